/*
 * Goes from the home screen through the drawer's Stadiums row to the standard location list and
 * picks a stadium. It checks that the stadium is saved and selected, that home reloads for it once
 * the result is handed back, and that picking it again is refused with a message. stadiums taps
 * the drawer row and returns the captured for-result request after checking its extras. pickToumba
 * expands the single group and taps its second place. The server is started inside the test and
 * stopped in finally.
 */
package gr.fenvomex.deltio_kairou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.WeatherHost;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.network.parser.standard.LocationsParser;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import weatherdata.WeatherDataServer;

@RunWith(RobolectricTestRunner.class)
public class LocationStandardActivityTest {

    @Test
    public void stadiumPickIsSavedSelectedAndItsWeatherLoaded() throws Exception {
        WeatherDataServer server = WeatherHost.startServer();
        try {
            WeatherHost.setPosition(37.9838, 23.7275);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            View today = home.findViewById(R.id.bg_day_offset);
            // Waiting for the position's 18°C first means the later change to 10°C can only come
            // from the pick.
            assertTrue(WeatherHost.waitFor(() -> "18°C".equals(text(today, R.id.maxTemperatureTextView)), 30000));

            ShadowActivity.IntentForResult request = stadiums(home);
            LocationStandardActivity stadiums = Robolectric.buildActivity(LocationStandardActivity.class, request.intent).setup().get();
            assertEquals("Stadiums", text(stadiums.getWindow().getDecorView(), R.id.title));
            ExpandableListView list = pickToumba(stadiums);
            // Flat positions after expanding are 0 for the group header and 1 and 2 for its
            // places, so position 2 is the second place, "Toumba Stadium".
            assertEquals("Toumba Stadium", ((LocationsParser) list.getItemAtPosition(2)).getNameEn());
            // After the pick is saved the list screen finishes itself with RESULT_OK, which is
            // polled for up to 20 s.
            assertTrue(WeatherHost.waitFor(stadiums::isFinishing, 20000));
            assertEquals(Activity.RESULT_OK, shadowOf(stadiums).getResultCode());
            SavedLocationTable saved = SavedLocationTable.getSelectedSavedLocation();
            assertEquals(200002, saved.pointId);
            // The stadium is saved with type 0 and is the only saved row.
            assertEquals("Toumba Stadium|0|1", saved.name + "|" + saved.type + "|" + SavedLocationTable.getAllSavedLocationList().size());
            // Picking a stadium switches the current-location preference to 0, so home will show
            // the saved place.
            assertEquals(0, SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(home));

            // Robolectric does not return results by itself, so the result is handed to home with
            // the original request intent; home then reloads and shows 10°C.
            shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
            assertTrue(WeatherHost.waitFor(() -> "10°C".equals(text(today, R.id.maxTemperatureTextView)), 15000));

            // the same stadium again
            stadiums = Robolectric.buildActivity(LocationStandardActivity.class, stadiums(home).intent).setup().get();
            pickToumba(stadiums);
            ViewGroup content = (ViewGroup) stadiums.findViewById(android.R.id.content);
            assertEquals(stadiums.getString(R.string.existing_location),
                    ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
            // The duplicate pick leaves the screen open: waitFor is expected to time out after 500
            // ms.
            assertFalse(WeatherHost.waitFor(stadiums::isFinishing, 500));
            assertEquals(1, SavedLocationTable.getAllSavedLocationList().size());
        } finally {
            server.stop();
        }
    }

    /** Taps Stadiums in the drawer footer; the list screen it asks for. */
    private static ShadowActivity.IntentForResult stadiums(HomeActivity home) {
        home.findViewById(R.id.stadiumsRelativeLayout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LocationStandardActivity.class.getName(), request.intent.getComponent().getClassName());
        // A missing extra reads as the default 0 and fails the check; the request code must be 1.
        assertEquals(1, request.intent.getIntExtra("type_location_standand", 0));
        assertEquals(1, request.requestCode);
        return request;
    }

    /** Opens the first group and taps its second place. */
    private static ExpandableListView pickToumba(LocationStandardActivity activity) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.locations);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // Clicking the group header at flat position 0 expands it; idling the main looper lets the
        // list lay out the new rows before they are counted.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        // Three visible rows means the header plus two places.
        assertEquals(3, list.getChildCount());
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        return list;
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
