/*
 * Drives WeatherService against a local weather data server, started before and stopped after each
 * test, and checks whose current weather the service fetches and stores in CurrentWeatherTable.
 * The current-location preference picks the mode: -1 for the current position, 0 for the selected
 * saved place. Replies arrive asynchronously, so weather() clears the table, sends a request and
 * polls for the stored row within a time limit. The second test covers a failed connection to the
 * location services and the removal of location listeners when the service is destroyed.
 */
package gr.fenvomex.deltio_kairou.network.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.android.gms.common.ConnectionResult;

import gr.fenvomex.deltio_kairou.WeatherHost;
import gr.fenvomex.deltio_kairou.database.CurrentWeatherTable;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import weatherdata.WeatherDataServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {

    private WeatherDataServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = WeatherHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void asksForTheCurrentPointOrTheSelectedSavedPlace() throws Exception {
        WeatherService service = Robolectric.buildService(WeatherService.class).create().get();
        service.initWidgetLayout();
        SavedLocationTable patra = new SavedLocationTable();
        patra.pointId = 100618;
        // The row is saved without setting isSelected, so at first no saved place is selected.
        patra.save();
        // Mode 0 with no selected place stores nothing; the short 2000 ms wait only bounds how
        // long the test waits for the expected null.
        assertNull(weather(service, 0, 100512, 2000));
        SavedLocationTable.selectSavedLocation(100618);
        // In mode -1 the passed id is asked for (100512 gives Overcast); with id 0, and in mode 0
        // whatever the id, the reply matches the selected place 100618 (Windy).
        assertEquals("Overcast", weather(service, -1, 100512, 20000));
        assertEquals("Windy", weather(service, -1, 0, 20000));
        assertEquals("Windy", weather(service, 0, 100512, 20000));
    }

    @Test
    public void failedOrLeftLocationClientLetsGoOfThePosition() throws Exception {
        // no connection to the location services: the selected saved place gets its weather
        SavedLocationTable patra = new SavedLocationTable();
        patra.pointId = 100618;
        patra.isSelected = 1;
        patra.save();
        SharedPreferencesUtils.setIsEnabledCurrentLocationSharedPreferences(app, 0);
        WeatherService service = Robolectric.buildService(WeatherService.class).create().get();
        service.initWidgetLayout();
        service.onConnectionFailed(new ConnectionResult());
        // Success is a stored row keyed by the selected place's point id.
        assertTrue(WeatherHost.waitFor(() -> CurrentWeatherTable.getCurrentWeatherTable(100618) != null, 20000));

        // a service closed while its requests are on their way ends the location updates
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Gives the emulated location service a fixed position before the second service starts.
        WeatherHost.setPosition(37.9838, 23.7275);
        ServiceController<WeatherService> controller = Robolectric.buildService(WeatherService.class).create();
        controller.get().onStartCommand(new Intent(), 0, 1);
        // Idling the main looper runs the tasks the start posted, so the listener registration has
        // happened before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        controller.destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    /** Description of the current weather stored after sendRequestForLocations in that mode (-1 current position, 0 saved place). */
    private String weather(WeatherService service, int mode, long pointId, long millis) throws Exception {
        // Emptying the table first means the single row read back can only come from this request.
        new Delete().from(CurrentWeatherTable.class).execute();
        SharedPreferencesUtils.setIsEnabledCurrentLocationSharedPreferences(app, mode);
        service.sendRequestForLocations(pointId);
        // The result of waitFor is ignored, so a timeout returns null here instead of failing the
        // test.
        WeatherHost.waitFor(() -> new Select().from(CurrentWeatherTable.class).executeSingle() != null, millis);
        CurrentWeatherTable row = new Select().from(CurrentWeatherTable.class).executeSingle();
        return row == null ? null : row.description;
    }
}
