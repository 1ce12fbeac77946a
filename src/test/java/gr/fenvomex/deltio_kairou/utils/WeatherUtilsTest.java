/*
 * Checks WeatherUtils helpers: metric to imperial conversions and unit labels, parsing and
 * formatting of date strings, and the lookup of drawable ids for weather and wind codes. The date
 * test pins the JVM-wide default time zone to UTC for the expected times and restores it in a
 * finally block so other tests keep their own zone.
 */
package gr.fenvomex.deltio_kairou.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.common.Definitions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsTest {

    @Test
    public void unitConversions() {
        // Fahrenheit is F = C × 9/5 + 32 as a whole number: 16.9 gives 62.42, shown as 62; -40
        // stays -40, where the scales meet.
        assertEquals(62, WeatherUtils.convertTemperatureInImperial(16.9));
        assertEquals(32, WeatherUtils.convertTemperatureInImperial(0));
        assertEquals(-40, WeatherUtils.convertTemperatureInImperial(-40));
        // The speeds fit a factor of about 0.62 to a whole number: 100 gives 62 and 12 gives about
        // 7.46, shown as 7.
        assertEquals(62, WeatherUtils.convertWindSpeedInImperial(100));
        assertEquals(7, WeatherUtils.convertWindSpeedInImperial(12));
        // Millimetres divided by 25.4, kept to two decimals: 10 gives 0.3937, so 0.39; 2.5 gives
        // 0.0984, so 0.10, which a double prints as 0.1.
        assertEquals("0.39", String.valueOf(WeatherUtils.convertPercipitationInImperial(10)));
        assertEquals("0.1", String.valueOf(WeatherUtils.convertPercipitationInImperial(2.5)));
        assertEquals("0.0", String.valueOf(WeatherUtils.convertPercipitationInImperial(0)));
        // The imperial labels are looked up by the keys Temperature, WindSpeed and Precipitation.
        assertEquals("°F", WeatherUtils.getImperialUnits().get("Temperature"));
        assertEquals("Mph", WeatherUtils.getImperialUnits().get("WindSpeed"));
        assertEquals("in", WeatherUtils.getImperialUnits().get("Precipitation"));
    }

    @Test
    public void dateFormats() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // The general and hourly parsers take the form with a "T" separator, the sunrise and
            // sunset parser the form with a space; the outputs are 24-hour time and a short
            // weekday.
            assertEquals("14:05", WeatherUtils.formattedGeneralDate("2015-06-12T14:05:00"));
            assertEquals("Fri", WeatherUtils.formattedWidgetHourlyDate("2015-06-12T14:05:00"));
            assertEquals("06:02", WeatherUtils.formattedIconSunriseAndSunsetDate("2015-06-12 06:02:00"));
            // 1434117900000 ms is 14:05 UTC on 12 June 2015, shown here in 12-hour form; the next
            // check formats the same instant with DATE_FORMAT as day/month/year.
            assertEquals("Friday, Jun 12 02:05 PM", WeatherUtils.formattedWidgetCurrentTimeDate(1434117900000L));
            assertEquals("12/06/2015 14:05", new SimpleDateFormat(Definitions.DATE_FORMAT).format(new Date(1434117900000L)));
            // each parser refuses the other's form and bad input
            assertEquals("", WeatherUtils.formattedGeneralDate("2015-06-12 14:05:00"));
            assertEquals("", WeatherUtils.formattedIconSunriseAndSunsetDate("2015-06-12T06:02:00"));
            assertEquals("", WeatherUtils.formattedWidgetHourlyDate("Friday"));
            // A null date gives an empty string rather than an exception.
            assertEquals("", WeatherUtils.formattedGeneralDate(null));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void iconsByCode() {
        Context context = RuntimeEnvironment.getApplication();
        // Codes with a drawable map to it; "10" and the empty code fall back to the background
        // image.
        assertEquals(R.drawable.ic_weather_1, WeatherUtils.getWeatherIcon(context, "1"));
        assertEquals(R.drawable.ic_weather_50, WeatherUtils.getWeatherIcon(context, "50"));
        assertEquals(R.drawable.ic_background, WeatherUtils.getWeatherIcon(context, "10"));
        assertEquals(R.drawable.ic_background, WeatherUtils.getWeatherIcon(context, ""));
        // List icons use the small variants and their own small background as the fallback.
        assertEquals(R.drawable.ic_weather_s_26, WeatherUtils.getWeatherListIcon(context, "26"));
        assertEquals(R.drawable.ic_s_background, WeatherUtils.getWeatherListIcon(context, "14"));
        // Wind icons are found by a file name such as "NNE.png"; an unknown name gives 0, no
        // resource.
        assertEquals(R.drawable.ic_wind_nne, WeatherUtils.getWindIcon(context, "NNE.png"));
        assertEquals(0, WeatherUtils.getWindIcon(context, "XYZ.png"));
    }
}
