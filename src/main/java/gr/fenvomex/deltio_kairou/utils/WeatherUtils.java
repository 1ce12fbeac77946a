/*
 * Static helpers for the weather screens and widget. They map numeric weather symbol strings to
 * drawable ids, turn epoch times and local date strings into display text, read the active
 * location's name and time from preferences and the database, start the weather service after a
 * delay, and convert metric values to imperial ones. The only shared state is the unit map and a
 * formatter field, which each date method overwrites before it parses.
 */
package gr.fenvomex.deltio_kairou.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.common.Definitions;
import gr.fenvomex.deltio_kairou.common.debug.Debug;
import gr.fenvomex.deltio_kairou.database.CurrentLocationTable;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.network.service.WeatherService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WeatherUtils {

    public static final String TAG = WeatherUtils.class.getSimpleName();
    /**
     * Maps each quantity key to the unit label shown beside it. getImperialUnits returns this same
     * instance, so any change a caller makes is seen by every other caller.
     */
    public static Map<String, String> imperialHashMap = new HashMap<String, String>() {{
        put("Temperature", "\u00b0F");
        put("Pressure", "mb");
        put("WindSpeed", "Mph");
        put("Distance", "km");
        put("Percentage", "%");
        put("Precipitation", "in");
        put("Elevation", "m");
    }};

    /**
     * Reassigned at the start of each date-parsing method, so no pattern carries over from one
     * call to the next.
     */
    private static SimpleDateFormat date_formatted;

    /**
     * Redirect to the correct icon according to the weather symbol
     *
     * @param mContext Context
     * @param icon     String icon
     * @return int
     */
    public static int getWeatherIcon(Context mContext, String icon) {

        int weatherIcon;
        int iconStatement = 0;
        // An empty string becomes 0, which falls to the default icon. A non-numeric string makes
        // parseInt throw NumberFormatException, and null throws on equals.
        if (!icon.equals(""))
            iconStatement = Integer.parseInt(icon);

        // Only the listed symbols have their own drawable. For example, "7" gives ic_weather_7,
        // while "10" or "14" has no case and falls to the default.
        switch (iconStatement) {
            case 1:
                weatherIcon = R.drawable.ic_weather_1;
                break;
            case 2:
                weatherIcon = R.drawable.ic_weather_2;
                break;
            case 3:
                weatherIcon = R.drawable.ic_weather_3;
                break;
            case 4:
                weatherIcon = R.drawable.ic_weather_4;
                break;
            case 5:
                weatherIcon = R.drawable.ic_weather_5;
                break;
            case 6:
                weatherIcon = R.drawable.ic_weather_6;
                break;
            case 7:
                weatherIcon = R.drawable.ic_weather_7;
                break;
            case 8:
                weatherIcon = R.drawable.ic_weather_8;
                break;
            case 9:
                weatherIcon = R.drawable.ic_weather_9;
                break;
            case 11:
                weatherIcon = R.drawable.ic_weather_11;
                break;
            case 12:
                weatherIcon = R.drawable.ic_weather_12;
                break;
            case 13:
                weatherIcon = R.drawable.ic_weather_13;
                break;
            case 15:
                weatherIcon = R.drawable.ic_weather_15;
                break;
            case 20:
                weatherIcon = R.drawable.ic_weather_20;
                break;
            case 21:
                weatherIcon = R.drawable.ic_weather_21;
                break;
            case 22:
                weatherIcon = R.drawable.ic_weather_22;
                break;
            case 23:
                weatherIcon = R.drawable.ic_weather_23;
                break;
            case 24:
                weatherIcon = R.drawable.ic_weather_24;
                break;
            case 25:
                weatherIcon = R.drawable.ic_weather_25;
                break;
            case 26:
                weatherIcon = R.drawable.ic_weather_26;
                break;
            case 50:
                weatherIcon = R.drawable.ic_weather_50;
                break;
            default:
                // Used for 0, for an empty string and for any symbol without a case.
                weatherIcon = R.drawable.ic_background;
                break;
        }
        return weatherIcon;
    }


    /**
     * Redirect to the correct list icon according to the weather symbol
     *
     * @param mContext Context
     * @param icon     String icon
     * @return int
     */
    public static int getWeatherListIcon(Context mContext, String icon) {

        int weatherIcon;
        int iconStatement = 0;
        // Follows the same parsing rules as getWeatherIcon: an empty string gives 0 and
        // non-numeric text throws.
        if (!icon.equals(""))
            iconStatement = Integer.parseInt(icon);

        // Uses the same symbol set as getWeatherIcon but picks the small "s" variants. For
        // example, "22" gives ic_weather_s_22, and an unmatched symbol gives ic_s_background.
        switch (iconStatement) {
            case 1:
                weatherIcon = R.drawable.ic_weather_s_1;
                break;
            case 2:
                weatherIcon = R.drawable.ic_weather_s_2;
                break;
            case 3:
                weatherIcon = R.drawable.ic_weather_s_3;
                break;
            case 4:
                weatherIcon = R.drawable.ic_weather_s_4;
                break;
            case 5:
                weatherIcon = R.drawable.ic_weather_s_5;
                break;
            case 6:
                weatherIcon = R.drawable.ic_weather_s_6;
                break;
            case 7:
                weatherIcon = R.drawable.ic_weather_s_7;
                break;
            case 8:
                weatherIcon = R.drawable.ic_weather_s_8;
                break;
            case 9:
                weatherIcon = R.drawable.ic_weather_s_9;
                break;
            case 11:
                weatherIcon = R.drawable.ic_weather_s_11;
                break;
            case 12:
                weatherIcon = R.drawable.ic_weather_s_12;
                break;
            case 13:
                weatherIcon = R.drawable.ic_weather_s_13;
                break;
            case 15:
                weatherIcon = R.drawable.ic_weather_s_15;
                break;
            case 20:
                weatherIcon = R.drawable.ic_weather_s_20;
                break;
            case 21:
                weatherIcon = R.drawable.ic_weather_s_21;
                break;
            case 22:
                weatherIcon = R.drawable.ic_weather_s_22;
                break;
            case 23:
                weatherIcon = R.drawable.ic_weather_s_23;
                break;
            case 24:
                weatherIcon = R.drawable.ic_weather_s_24;
                break;
            case 25:
                weatherIcon = R.drawable.ic_weather_s_25;
                break;
            case 26:
                weatherIcon = R.drawable.ic_weather_s_26;
                break;
            case 50:
                weatherIcon = R.drawable.ic_weather_s_50;
                break;
            default:
                weatherIcon = R.drawable.ic_s_background;
                break;
        }
        return weatherIcon;
    }

    /**
     * Redirect to the correct wind icon according to the weather symbol
     *
     * @param mContext Context
     * @param icon     String icon
     * @return int drawable resource id
     */
    public static int getWindIcon(Context mContext, String icon) {

        // Builds the resource name from the icon file name. For example, "NW.png" becomes
        // "ic_wind_nw". Only the ".png" text is removed, so other extensions stay in the name.
        String drawableName = "ic_wind_" + icon.toLowerCase().replace(".png", "");
        Debug.LogDesc(TAG, "Lower case: " + drawableName);
        // Resolves the name at run time in this app's package; getIdentifier returns 0 when no
        // drawable has that name.
        int resource = mContext.getResources().getIdentifier(drawableName, "drawable", mContext.getPackageName());
        Debug.LogDesc(TAG, "Resource: " + resource);
        return resource;
    }

    /**
     * Start the weather service after a short delay
     *
     * @param context    Context
     */
    public static void updateWeather(final Context context) {
        // A null context does nothing. The Handler binds to the calling thread's Looper, so this
        // must run on a thread that has one, such as the main thread.
        if(context != null) {
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    // Runs after 1000 ms. The service is started with the context captured at call
                    // time.
                    context.startService(new Intent(context, WeatherService.class));
                }
            }, 1000L);
        }
    }

    /**
     * Formatted DATE
     *
     * @param timestamp long
     * @return String
     */
    public static String formattedWidgetCurrentTimeDate(long timestamp) {

        String dateOnly = "";
        try {
            // Formats in the default locale as the full weekday name, abbreviated month, two-digit
            // day, and 12-hour time with an AM/PM marker. The long is boxed and read as epoch
            // milliseconds.
            SimpleDateFormat dayformatter = new SimpleDateFormat("EEEE, MMM dd hh:mm a");
            dateOnly = dayformatter.format(timestamp);
        } catch (Exception ex) {
            // On failure the method returns the empty string it started with.
            Debug.LogError(TAG, ex.toString());
        }
        return dateOnly;
    }

    /**
     * Formatted DATE
     *
     * @param local_date String
     * @return String
     */
    public static String formattedWidgetHourlyDate(String local_date) {

        // Parses with the shared local-date pattern. If parsing fails, the builder stays empty and
        // the method returns "".
        date_formatted = new SimpleDateFormat(Definitions.DATE_LOCAL_FORMAT);
        StringBuilder datelineText = new StringBuilder();
        try {
            Date date = date_formatted.parse(local_date);
            // "EEE" keeps only the short weekday name, in the default locale.
            datelineText.append(new SimpleDateFormat("EEE").format(date));
        } catch (Exception ex) {
            Debug.LogError(TAG, ex.toString());
        }
        return datelineText.toString();
    }

    /**
     * Formatted Time
     *
     * @param local_date String
     * @return String
     */
    public static String formattedGeneralDate(String local_date) {

        // Takes the same input pattern as formattedWidgetHourlyDate but outputs the 24-hour clock
        // time instead of the weekday.
        date_formatted = new SimpleDateFormat(Definitions.DATE_LOCAL_FORMAT);
        StringBuilder datelineText = new StringBuilder();
        try {
            Date date = date_formatted.parse(local_date);
            datelineText.append(new SimpleDateFormat("HH:mm").format(date));
        } catch (Exception ex) {
            Debug.LogError(TAG, ex.toString());
        }
        return datelineText.toString();
    }

    /**
     * Formatted DATE
     *
     * @param local_date String
     * @return String
     */
    public static String formattedIconSunriseAndSunsetDate(String local_date) {

        // Sunrise and sunset strings use their own input pattern, DATE_LOCAL_FORMAT_SUN. A string
        // in the general local pattern may fail to parse here and give "".
        date_formatted = new SimpleDateFormat(Definitions.DATE_LOCAL_FORMAT_SUN);
        StringBuilder datelineText = new StringBuilder();
        try {
            Date date = date_formatted.parse(local_date);
            datelineText.append(new SimpleDateFormat("HH:mm").format(date));
        } catch (Exception ex) {
            Debug.LogError(TAG, ex.toString());
        }
        return datelineText.toString();
    }

    /**
     * Get Current Location info
     *
     * @param mContext Context
     * @return LocationActionBarUtils
     */
    public static LocationActionBarUtils getNameLocation(Context mContext) {

        // These defaults are returned when no matching row exists, so callers get "" and 0 rather
        // than null.
        String name = "";
        long timestamp = 0;
        // -1 means the current-location mode; any other stored id reads the selected saved
        // location.
        // Each row is read once: a location sync may delete and save it again meanwhile.
        if (SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(mContext) == -1) {
            CurrentLocationTable currentLocation = CurrentLocationTable.getCurrentLocation();
            if (currentLocation != null) {
                name = currentLocation.name;
                timestamp = currentLocation.dateTime;
            }
        } else {
            SavedLocationTable selectedSavedLocation = SavedLocationTable.getSelectedSavedLocation();
            if (selectedSavedLocation != null) {
                name = selectedSavedLocation.name;
                timestamp = selectedSavedLocation.dateTime;
            }
        }
        // Always returns a new holder, even when neither table had a row.
        return new LocationActionBarUtils(name, timestamp);
    }

    /*********************************************
     * IMPERIAL MODE
     ********************************************/


    public static int convertTemperatureInImperial(double temperatureForView) {

        //For Metric -> Imperial (θ°F = 9/5(θ°C) + 32°)
        return (int) Math.round(1.8 * temperatureForView + 32.0);
    }

    /**
     * Multiplies by the kilometre-to-mile factor and rounds to the nearest integer. For example,
     * 10 gives 6.21, which rounds to 6.
     */
    public static int convertWindSpeedInImperial(double windSpeedForView) {
        return (int) Math.round(windSpeedForView * 0.621371192);
    }

    public static double convertPercipitationInImperial(double percipitationForView) {
        // The factor converts millimetres to inches, rounded to two decimals: 10 mm gives 0.39.
        return Math.round(percipitationForView * 0.0393700787 * 100) / 100.0;
    }

    /**
     * Returns the shared static map itself, not a copy.
     */
    public static Map<String, String> getImperialUnits() {
        return imperialHashMap;
    }
}
