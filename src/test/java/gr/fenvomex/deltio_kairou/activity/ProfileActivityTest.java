/*
 * Tests the profile screen. The home and office rows open the location screen for a result with
 * place type 1 or 2, and the place chosen there by a search pick or a map tap is saved and shown
 * on return. Choosing the saved home again is refused with a message. The Location.getInstance()
 * singleton holds the point the location screen last chose and is read by both the screen and the
 * test. open captures the request, tapMap taps the map and waits for a point, and back finishes
 * the location screen and hands its result to the profile. A second test flips the two switches
 * and checks the stored preferences and a freshly built screen.
 */
package gr.fenvomex.deltio_kairou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.gc.materialdesign.views.Switch;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.WeatherHost;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.database.model.Location;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import weatherdata.WeatherDataServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void homeAndOfficeAreSetThroughTheLocationScreen() throws Exception {
        WeatherDataServer server = WeatherHost.startServer();
        try {
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            // Type 1 marks the request as the home place; the office row below sends 2.
            Intent request = open(profile, R.id.homeRelativeLayout, 1);
            LocationActivity location = Robolectric.buildActivity(LocationActivity.class, request).setup().get();
            SearchView search = (SearchView) location.findViewById(R.id.search);
            SearchView.SearchAutoComplete box = (SearchView.SearchAutoComplete) search.findViewById(R.id.search_src_text);
            // Typed without submitting, then the test waits for suggestions; showDropDown plus an
            // idle loop builds the popup rows that performItemClick needs.
            search.setQuery("thessa", false);
            assertTrue(WeatherHost.waitFor(() -> box.getAdapter() != null, 20000));
            box.showDropDown();
            shadowOf(Looper.getMainLooper()).idle();
            // a pick made while the point of an earlier map tap is on its way stays as picked
            MapFragment map = (MapFragment) location.getFragmentManager().findFragmentById(R.id.map);
            map.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.9465, 23.6645), 14));
            map.getView().performClick();
            ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).performItemClick(0);
            // For 3 s the chosen id must stay 100512, so the point from the earlier map tap must
            // not replace the pick.
            assertFalse(WeatherHost.waitFor(() -> Location.getInstance().getLocation().getID() != 100512, 3000));
            assertEquals(100512, Location.getInstance().getLocation().getID());
            // The result reaches the profile only through back, after which homeValue shows
            // "Thessaloniki".
            back(profile, request, location);
            assertTrue(WeatherHost.waitFor(() -> "Thessaloniki".equals(text(profile, R.id.homeValue)), 20000));

            request = open(profile, R.id.officeRelativeLayout, 2);
            location = Robolectric.buildActivity(LocationActivity.class, request).setup().get();
            // This tap names a point that the office row shows as "Karaiskakis Stadium", stored
            // with point id 200001.
            tapMap(location, new LatLng(37.9465, 23.6645));
            back(profile, request, location);
            assertTrue(WeatherHost.waitFor(() -> "Karaiskakis Stadium".equals(text(profile, R.id.officeValue)), 20000));
            // Home and office are stored as separate rows, and setting the office leaves the home
            // row at 100512.
            assertEquals(100512, SavedLocationTable.getHomeLocationTable().pointId);
            assertEquals(200001, SavedLocationTable.getOfficeLocationTable().pointId);

            // the home screen again: a tap where the saved home is
            request = open(profile, R.id.homeRelativeLayout, 1);
            location = Robolectric.buildActivity(LocationActivity.class, request).setup().get();
            // Passing null leaves the camera where it is, so the tap lands on the place already
            // saved as home.
            tapMap(location, null);
            back(profile, request, location);
            ViewGroup content = (ViewGroup) profile.findViewById(android.R.id.content);
            // The repeated home shows the existing_location message, and neither the row count nor
            // homeValue changes.
            assertEquals(profile.getString(R.string.existing_location),
                    ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
            assertEquals(2, SavedLocationTable.getAllSavedLocationList().size());
            assertEquals("Thessaloniki", text(profile, R.id.homeValue));
        } finally {
            server.stop();
        }
    }

    @Test
    public void switchesFlipTheStoredPreferenceAndShowItAgain() {
        Context app = RuntimeEnvironment.getApplication();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Switch uv = (Switch) profile.findViewById(R.id.switchRadiationView);
        Switch air = (Switch) profile.findViewById(R.id.switchAirQualityView);
        // Both switches start checked.
        assertTrue(uv.isCheck() && air.isCheck());
        uv.performClick();
        // Each click flips one switch and its stored preference and leaves the other untouched.
        assertFalse(uv.isCheck() || SharedPreferencesUtils.getUVRadiationSharedPreferences(app));
        assertTrue(air.isCheck() && SharedPreferencesUtils.getAirQualitySharedPreferences(app));
        air.performClick();
        assertFalse(air.isCheck() || SharedPreferencesUtils.getAirQualitySharedPreferences(app));
        uv.performClick();
        assertTrue(uv.isCheck() && SharedPreferencesUtils.getUVRadiationSharedPreferences(app));

        // A new activity reads the stored values: UV was clicked twice and is back on, air quality
        // was clicked once and is off.
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertTrue(((Switch) profile.findViewById(R.id.switchRadiationView)).isCheck());
        assertFalse(((Switch) profile.findViewById(R.id.switchAirQualityView)).isCheck());
    }

    /** Taps a place row; the location screen it asks for, with the place type. */
    private static Intent open(ProfileActivity profile, int row, int type) {
        profile.findViewById(row).performClick();
        // The shadow records the for-result start, which is the intent passed on to the location
        // screen and back to receiveResult.
        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(LocationActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(type, request.getIntExtra("type_location", 0));
        return request;
    }

    /** A tap on the map, moved to target first when given; waits for the point it names. */
    private static void tapMap(LocationActivity location, LatLng target) throws Exception {
        MapFragment map = (MapFragment) location.getFragmentManager().findFragmentById(R.id.map);
        if (target != null) {
            map.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(target, 14));
        }
        map.getView().performClick();
        // Waits up to 20 s for the singleton to hold a point.
        assertTrue(WeatherHost.waitFor(() -> Location.getInstance().getLocation() != null, 20000));
    }

    private static void back(ProfileActivity profile, Intent request, LocationActivity location) {
        location.onBackPressed();
        // Pressing back is expected to end the location screen with RESULT_OK; receiveResult then
        // delivers that result to the profile with the original request.
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
