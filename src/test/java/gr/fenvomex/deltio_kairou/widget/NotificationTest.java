/*
 * Starts WeatherService against the local weather data server with a fixed device position and
 * checks the notification with id 1 that appears: the place name as title, temperature and
 * description as text, a small weather icon, and a tap that opens HomeActivity. After the
 * notification setting is turned off, starting the service again is expected to leave no
 * notifications.
 */
package gr.fenvomex.deltio_kairou.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.WeatherHost;
import gr.fenvomex.deltio_kairou.activity.HomeActivity;
import gr.fenvomex.deltio_kairou.network.service.WeatherService;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import weatherdata.WeatherDataServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void showsTheActivePlacesWeatherWhenEnabled() throws Exception {
        WeatherDataServer server = WeatherHost.startServer();
        try {
            // The position is set before the service starts, so its location request has an
            // answer.
            WeatherHost.setPosition(37.9838, 23.7275);
            Application app = RuntimeEnvironment.getApplication();
            ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
            app.startService(new Intent(app, WeatherService.class));
            // The wait lasts until the title reads Athens, not only until some notification with
            // id 1 exists, because the service fills it in asynchronously.
            assertTrue(WeatherHost.waitFor(() -> notifications.getNotification(1) != null
                    && "Athens".equals(String.valueOf(shadowOf(notifications.getNotification(1)).getContentTitle())), 30000));
            Notification notification = notifications.getNotification(1);
            assertEquals("17° - Partly cloudy", shadowOf(notification).getContentText().toString());
            assertEquals(R.drawable.ic_weather_s_2, notification.getSmallIcon().getResId());
            // The notification's content intent is expected to target HomeActivity.
            assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

            SharedPreferencesUtils.setShowNotificationSharedPreferences(app, false);
            app.startService(new Intent(app, WeatherService.class));
            // The second start must remove the notification, not merely leave it unchanged.
            assertTrue(WeatherHost.waitFor(() -> notifications.size() == 0, 30000));
        } finally {
            // Stopping the server in finally keeps it from running on after a failed assertion.
            server.stop();
        }
    }
}
