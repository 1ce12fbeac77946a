package gr.fenvomex.deltio_kairou;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import gr.fenvomex.deltio_kairou.common.Definitions;
import gr.fenvomex.deltio_kairou.network.VolleyApplication;
import gr.fenvomex.deltio_kairou.network.service.WeatherService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import weatherdata.WeatherDataServer;

/**
 * What the start and the tests share: the weather-data stand-in, the setting that points the app
 * at it, the device's position and waiting for the app's work to end.
 */
public class WeatherHost {

    private static WeatherService service;
    private static int startId;

    /** The site prefix the app's URLs hold now: the named host, or the last stand-in's address. */
    private static String site = "http://www.weather-data.example/";

    public static WeatherDataServer startServer() throws Exception {
        settle();
        service = null;
        WeatherDataServer server = WeatherDataServer.start();
        Definitions.SITE = Definitions.SITE.replace(site, server.baseUrl());
        Definitions.REQUEST_CURRENT_LOCATION_POINT_COORDINATE = Definitions.REQUEST_CURRENT_LOCATION_POINT_COORDINATE.replace(site, server.baseUrl());
        Definitions.REQUEST_UPDATE_WEATHER_INFO_FORMAT = Definitions.REQUEST_UPDATE_WEATHER_INFO_FORMAT.replace(site, server.baseUrl());
        Definitions.REQUEST_SEARCH = Definitions.REQUEST_SEARCH.replace(site, server.baseUrl());
        site = server.baseUrl();
        return server;
    }

    /** Lets the work that an earlier test left running end before this test starts. */
    private static void settle() throws InterruptedException {
        VolleyApplication.getInstance(RuntimeEnvironment.getApplication()).cancelPendingRequests();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 10000);
    }

    public static void setPosition(double latitude, double longitude) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Runs the main looper, with short real sleeps for the network and database threads, and
     * starts each service the app asks for, as Android would.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(WeatherService.class.getName())) {
                if (service == null) {
                    service = Robolectric.buildService(WeatherService.class, intent).create().get();
                }
                service.onStartCommand(intent, 0, ++startId);
            }
        }
    }
}
