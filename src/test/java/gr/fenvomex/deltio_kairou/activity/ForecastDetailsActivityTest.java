/*
 * Drives the home screen against a local weather data server at one fixed position, opens the
 * details screen for a forecast day or for today, and checks the texts it shows in metric and in
 * imperial units. The server is started before each test and stopped after it. startHome builds
 * the home activity, stores it in the home field and waits for the forecast list. details then
 * reads the intent that home started, checks its extras and builds the details activity from it,
 * so startHome must run first. tapHour selects an hourly entry, and values joins seven texts with
 * "|" so that a whole header is checked in one assert.
 */
package gr.fenvomex.deltio_kairou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.WeatherHost;
import gr.fenvomex.deltio_kairou.ui.listView.HorizontalListView;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import weatherdata.WeatherDataServer;

@RunWith(RobolectricTestRunner.class)
public class ForecastDetailsActivityTest {

    /**
     * Created in setUp and stopped in tearDown, so each test talks to its own server instance.
     */
    private WeatherDataServer server;
    /**
     * Assigned by startHome; details reads the next activity that this home started, so it is only
     * usable after startHome.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = WeatherHost.startServer();
        // Every test in this class starts at this position, for which the details title is
        // expected to be "Athens".
        WeatherHost.setPosition(37.9838, 23.7275);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void forecastRowOpensThatDayAndAnHourShowsItsValues() throws Exception {
        ListView list = startHome();
        // The day name is read before the click because the details header starts with that same
        // name, and after an hour tap it shows that name plus the hour, e.g. "<day> 21:00".
        String day = text(list.getChildAt(3), R.id.dayNameTextView);
        // Row 3 of the list starts the details screen with day offset 4, as details(4) asserts;
        // the today card used in the other test gives offset 0.
        list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
        ForecastDetailsActivity details = details(4);
        View root = details.getWindow().getDecorView();
        assertEquals("Athens", text(root, R.id.title));
        // Order of the joined fields: day, description, max temperature, wind, rain, sunrise,
        // sunset.
        assertEquals(day + "|Light rain|18°C|6km/h|2.5mm|Sunrise 07:32|Sunset 17:09", values(root));
        assertEquals("10°C", text(root, R.id.minTemperatureTextView));
        HorizontalListView hours = (HorizontalListView) details.findViewById(R.id.hourlyHorizontalListView);
        // Three hourly entries are laid out, and position 2 is the 21:00 one that tapHour(details,
        // 2) selects next.
        assertEquals(3, hours.getChildCount());
        assertEquals("21:00", text(hours.getChildAt(2), R.id.dateTimeTextView));
        tapHour(details, 2);
        assertEquals(day + " 21:00|Light rain|12°C|3km/h|1mm|Sunrise 07:32|Sunset 17:09", values(root));
        // Once an hour is selected the minimum temperature view is GONE, so only
        // maxTemperatureTextView carries the hour's temperature.
        assertEquals(View.GONE, details.findViewById(R.id.minTemperatureTextView).getVisibility());
        assertEquals("80%", text(root, R.id.cloudCoverageValue));
    }

    @Test
    public void imperialDetailsShowHourIconAndRainInInches() throws Exception {
        // false selects imperial units, as the later °F, Mph and inch values show; it is stored
        // before home is built so that the first render already uses it.
        SharedPreferencesUtils.setUnitSharedPreferences(RuntimeEnvironment.getApplication(), false);
        ListView list = startHome();
        // The today card opens the details screen with day offset 0.
        home.findViewById(R.id.bg_day_offset).performClick();
        ForecastDetailsActivity details = details(0);
        View root = details.getWindow().getDecorView();
        ImageView icon = (ImageView) details.findViewById(R.id.iconWeather);
        // The icon arrives asynchronously, so the test polls for up to 20 s until the day's icon
        // matches ic_weather_2; after the hour tap it must turn into ic_weather_1.
        assertTrue(WeatherHost.waitFor(() -> shows(icon, R.drawable.ic_weather_2), 20000));
        tapHour(details, 2);
        assertTrue(text(root, R.id.dayNameTextView).endsWith(" 21:00"));
        assertEquals("51°F", text(root, R.id.maxTemperatureTextView));
        assertEquals("2Mph", text(root, R.id.windValue));
        assertTrue(WeatherHost.waitFor(() -> shows(icon, R.drawable.ic_weather_1), 20000));

        // The same home list is reused; details(4) reads the intent this click started, because
        // the earlier intent was already taken from the queue.
        list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
        details = details(4);
        root = details.getWindow().getDecorView();
        assertEquals("65°F|51°F|0.1in", text(root, R.id.maxTemperatureTextView) + "|"
                + text(root, R.id.minTemperatureTextView) + "|" + text(root, R.id.rainValue));
        tapHour(details, 0);
        assertEquals("56°F|0.03in", text(root, R.id.maxTemperatureTextView) + "|" + text(root, R.id.rainValue));
    }

    private ListView startHome() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.forecastListView);
        assertTrue(WeatherHost.waitFor(() -> list.getChildCount() == 5, 30000));
        return list;
    }

    /** The details screen home started for that day offset, started as Android would. */
    private ForecastDetailsActivity details(long dayOffset) {
        // Runs main-looper work due within 400 ms, so that a start posted by the click has
        // happened before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ForecastDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // -1 is the default, so a missing extra fails the check instead of passing as some real
        // offset.
        assertEquals(dayOffset, intent.getLongExtra("type_forecast", -1));
        // The point id of the current position is sent along with the day offset.
        assertEquals(100325, intent.getLongExtra("type_point", -1));
        // setup() takes the activity through create, start and resume with the captured intent, as
        // the system would deliver it.
        return Robolectric.buildActivity(ForecastDetailsActivity.class, intent).setup().get();
    }

    private static void tapHour(ForecastDetailsActivity details, int position) {
        HorizontalListView hours = (HorizontalListView) details.findViewById(R.id.hourlyHorizontalListView);
        // The adapter's item id is passed because performItemClick forwards it to the item click
        // listener.
        hours.performItemClick(hours.getChildAt(position), position, hours.getAdapter().getItemId(position));
    }

    /** Whether the view shows that drawable (Picasso delivers it later). */
    private static boolean shows(ImageView view, int drawable) {
        // The instanceof check returns false while no bitmap is set yet, which keeps waitFor
        // polling; sameAs then compares pixels against a freshly decoded copy of the resource.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(view.getResources(), drawable));
    }

    private static String values(View root) {
        return text(root, R.id.dayNameTextView) + "|" + text(root, R.id.descriptionTextView) + "|"
                + text(root, R.id.maxTemperatureTextView) + "|" + text(root, R.id.windValue) + "|" + text(root, R.id.rainValue) + "|"
                + text(root, R.id.sunriseValue) + "|" + text(root, R.id.sunsetValue);
    }

    private static String text(View root, int id) {
        // getText returns a CharSequence, which is turned into a String so that assertEquals
        // against string literals can match.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
