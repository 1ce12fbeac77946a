/*
 * Puts a WidgetProvider widget on a Robolectric home screen, with the local weather data server
 * and a fixed position, and checks what it draws: current weather, the unit switch after an update
 * broadcast, what its clicks open, and which detail rows are filled at each height. The
 * ProviderUpdates shadow delivers a provider-wide updateAppWidget to every widget id of that
 * provider, so the view from getViewFor shows what the provider draws. Each test must call
 * showWidget first, since it sets id, which resize needs.
 */
package gr.fenvomex.deltio_kairou.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.WeatherHost;
import gr.fenvomex.deltio_kairou.activity.ConfigurationWidgetActivity;
import gr.fenvomex.deltio_kairou.activity.HomeActivity;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import weatherdata.WeatherDataServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetProviderTest.ProviderUpdates.class)
public class WidgetProviderTest {

    /** The part of Android's widget service the host lacks: an update for a provider reaches each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the per-id overload with all ids of this provider, so the views reach
            // the widget that showWidget created.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private WeatherDataServer server;
    private Application app;
    private AppWidgetManager manager;
    /**
     * Set by showWidget and used by resize and the update broadcast.
     */
    private int id;

    @Before
    public void setUp() throws Exception {
        server = WeatherHost.startServer();
        WeatherHost.setPosition(37.9838, 23.7275);
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Places the widget as the launcher does; its timer starts the service, which draws Athens. */
    private View showWidget() throws Exception {
        id = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.layout_widget);
        View widget = shadowOf(manager).getViewFor(id);
        // The wait allows up to 30000 ms for the asynchronous fetch to fill in the place name.
        assertTrue(WeatherHost.waitFor(() -> text(widget, R.id.nameWidgetLocation).equals("Athens"), 30000));
        return widget;
    }

    @Test
    public void showsTheWeatherRefreshesOnItsTimerAndOpensTheApp() throws Exception {
        View widget = showWidget();
        assertEquals("17°", text(widget, R.id.temperatureWidgetTextView));
        assertEquals("18°/9°", text(widget, R.id.maxAndMinTemperatureTextView));
        assertNotNull(((ImageView) widget.findViewById(R.id.iconWidgetWeather)).getDrawable());
        // Once data is shown, the error message and the progress overlay are both hidden.
        assertEquals(View.GONE, widget.findViewById(R.id.errorMessage).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.progressRelativeLayout).getVisibility());

        // Setting this preference to false makes the next redraw use imperial units, so 17° is
        // expected to become 62°F.
        SharedPreferencesUtils.setUnitSharedPreferences(app, false);
        // The broadcast names the provider class and this widget's id, like a system update, so
        // the provider redraws only this widget.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, WidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        assertTrue(WeatherHost.waitFor(() -> text(widget, R.id.temperatureWidgetTextView).equals("62°F"), 30000));

        // getNextStartedActivity takes one started intent from the queue each time, so each check
        // sees the activity opened by the click just before it.
        widget.findViewById(R.id.bg_widget).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        widget.findViewById(R.id.settings).performClick();
        assertEquals(ConfigurationWidgetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsFollowTheHeight() throws Exception {
        View widget = showWidget();
        // default 50 dp: labels only
        assertEquals("Cloud cover", text(widget, R.id.cloudCoverage));
        assertEquals("Humidity", text(widget, R.id.humidity));
        assertEquals("", text(widget, R.id.humidityValue));
        assertEquals("", text(widget, R.id.cloudCoverageValue));
        assertNull(((ImageView) widget.findViewById(R.id.cloudCoverageImageView)).getDrawable());
        // At this height the five-day forecast row is left empty as well.
        assertEquals("", text(widget, R.id.firstDay));

        // At 150 dp the humidity and cloud values and the cloud icon are filled in, but the
        // forecast is still empty.
        resize(150);
        assertEquals("55%", text(widget, R.id.humidityValue));
        assertEquals("25%", text(widget, R.id.cloudCoverageValue));
        assertNotNull(((ImageView) widget.findViewById(R.id.cloudCoverageImageView)).getDrawable());
        assertEquals("", text(widget, R.id.firstDayMaxTemperature));

        // At 200 dp the forecast row is added, with a day name, a max/min pair and an icon for
        // each day up to the fifth.
        resize(200);
        assertFalse(text(widget, R.id.firstDay).isEmpty());
        assertEquals("19°/11°", text(widget, R.id.firstDayMaxTemperature));
        assertEquals("20°/11°", text(widget, R.id.fifthDayMaxTemperature));
        assertNotNull(((ImageView) widget.findViewById(R.id.fifthDayImageView)).getDrawable());

        // Shrinking to 100 dp clears the values and forecast images again instead of leaving the
        // larger layout's content, while the current temperature stays.
        resize(100);
        assertEquals("", text(widget, R.id.humidityValue));
        assertEquals("", text(widget, R.id.fifthDayMaxTemperature));
        assertNull(((ImageView) widget.findViewById(R.id.fifthDayImageView)).getDrawable());
        assertEquals("17°", text(widget, R.id.temperatureWidgetTextView));
    }

    private void resize(int minHeight) {
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, minHeight);
        // The assertions after resize do not wait, so the widget is expected to be redrawn for the
        // new options within this call.
        manager.updateAppWidgetOptions(id, options);
    }

    private static String text(View widget, int id) {
        // String.valueOf turns the CharSequence into a String, so an empty field compares equal to
        // "".
        return String.valueOf(((TextView) widget.findViewById(id)).getText());
    }
}
