package gr.fenvomex.deltio_kairou.network.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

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
        patra.save();
        assertNull(weather(service, 0, 100512, 2000));
        SavedLocationTable.selectSavedLocation(100618);
        assertEquals("Overcast", weather(service, -1, 100512, 20000));
        assertEquals("Windy", weather(service, -1, 0, 20000));
        assertEquals("Windy", weather(service, 0, 100512, 20000));
    }

    /** Description of the current weather stored after sendRequestForLocations in that mode (-1 current position, 0 saved place). */
    private String weather(WeatherService service, int mode, long pointId, long millis) throws Exception {
        new Delete().from(CurrentWeatherTable.class).execute();
        SharedPreferencesUtils.setIsEnabledCurrentLocationSharedPreferences(app, mode);
        service.sendRequestForLocations(pointId);
        WeatherHost.waitFor(() -> new Select().from(CurrentWeatherTable.class).executeSingle() != null, millis);
        CurrentWeatherTable row = new Select().from(CurrentWeatherTable.class).executeSingle();
        return row == null ? null : row.description;
    }
}
