/*
 * Walks the settings screen against a live home screen. Once home has loaded at a position and
 * posted its notification, the test switches units to imperial, changes the refresh interval and
 * turns the notification off and on. Each change is checked in the stored preferences, the
 * settings texts, the notification text read through ShadowNotificationManager, and the
 * WidgetProvider timer period read by reflection. Home is paused and stopped while settings is in
 * front and restarted at the end to show the new units.
 */
package gr.fenvomex.deltio_kairou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gc.materialdesign.views.Switch;


import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.WeatherHost;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import gr.fenvomex.deltio_kairou.widget.WidgetProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import weatherdata.WeatherDataServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void unitsIntervalAndNotificationFollowTheSettings() throws Exception {
        WeatherDataServer server = WeatherHost.startServer();
        try {
            WeatherHost.setPosition(37.9838, 23.7275);
            Application app = RuntimeEnvironment.getApplication();
            ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            // Waits for both the current temperature 17°C and exactly one posted notification
            // before settings is opened.
            assertTrue(WeatherHost.waitFor(() -> now(home, R.id.container).equals("17°C") && notifications.size() == 1, 30000));
            // Home is paused and stopped while settings is in front, and is brought back with
            // restart, start and resume at the end.
            home.pause().stop();

            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            Switch units = (Switch) settings.findViewById(R.id.switchView);
            assertTrue(units.isCheck());
            // Unchecking switches to imperial: the preference becomes false, the label reads
            // Fahrenheit, and the notification text is rewritten in °F.
            units.performClick();
            assertFalse(SharedPreferencesUtils.getUnitSharedPreferences(app));
            assertFalse(units.isCheck());
            assertEquals("Fahrenheit (°F)", text(settings, R.id.unitsValue));
            assertTrue(WeatherHost.waitFor(() -> text(notifications).equals("62° - Partly cloudy"), 20000));

            // The default interval label is "30 minutes".
            assertEquals("30 minutes", text(settings, R.id.refreshInternalValue));
            settings.findViewById(R.id.refreshInternalRelativeLayout).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            // Idling lets the dialog's RecyclerView lay out its rows before row 0 is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            dialog.getRecyclerView().getChildAt(0).performClick();
            assertFalse(dialog.isShowing());
            // The first row is stored as 0 and shown as "15 minutes".
            assertEquals(0, SharedPreferencesUtils.getTimeIntervalSharedPreferences(app));
            assertEquals("15 minutes", text(settings, R.id.refreshInternalValue));
            // Creating a widget runs WidgetProvider, which starts its refresh timer with the
            // chosen interval.
            shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.layout_widget);
            // 15 minutes is 15 × 60 × 1000 = 900000 ms.
            assertEquals(900000L, timerPeriod());

            Switch notification = (Switch) settings.findViewById(R.id.notificationSwitchView);
            // Turning the notification off clears the preference and removes the notification;
            // turning it on posts one again.
            notification.performClick();
            assertFalse(SharedPreferencesUtils.getShowNotificationSharedPreferences(app));
            assertTrue(WeatherHost.waitFor(() -> notifications.size() == 0, 20000));
            notification.performClick();
            assertTrue(notification.isCheck());
            assertTrue(WeatherHost.waitFor(() -> notifications.size() == 1, 20000));

            home.restart().start().resume();
            // After the restart, home shows the current temperature in °F, and the first forecast
            // row follows at 66°F.
            assertTrue(WeatherHost.waitFor(() -> now(home, R.id.container).equals("62°F"), 30000));
            assertTrue(WeatherHost.waitFor(() -> now(home, R.id.forecastListView).equals("66°F"), 20000));
        } finally {
            server.stop();
        }
    }

    /** The period WidgetProvider's refresh timer runs with (a fixed rate is stored negated). */
    private static long timerPeriod() {
        Object task = ReflectionHelpers.getStaticField(WidgetProvider.class, "widgetUpdaterTimerTask");
        // Negating the stored value gives the period in milliseconds.
        return -(long) ReflectionHelpers.getField(task, "period");
    }

    /** The temperature shown first in the home screen's current weather or forecast list. */
    private static String now(ActivityController<HomeActivity> home, int id) {
        // For the forecast list, findViewById returns the first matching view in the tree, which
        // is the first row's temperature.
        View view = home.get().findViewById(id).findViewById(R.id.maxTemperatureTextView);
        // Returns "" while the view is absent, so the equals checks in waitFor stay false until it
        // appears.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private static String text(ShadowNotificationManager notifications) {
        // Reads the notification posted with id 1, or returns "" when none is showing.
        return notifications.size() == 0 ? "" : String.valueOf(shadowOf(notifications.getNotification(1)).getContentText());
    }

    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
