/*
 * Checks how SavedLocationTable keeps the isSelected flags and the current-location preference in
 * step as favourite, home and office places are synced, replaced and deleted. Each sync builds a
 * search result with only an id and a name, passes it to SavedLocationTable.sync with a type, and
 * blocks until the save callback fires, so every assertion sees finished writes. selection() turns
 * the flags of all rows, in list order, into a digit string; for example "010" means the second of
 * three rows is selected. The tests show type 1 as the home, type 2 as the office and type 0 as a
 * plain favourite.
 */
package gr.fenvomex.deltio_kairou.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import gr.fenvomex.deltio_kairou.WeatherHost;
import gr.fenvomex.deltio_kairou.common.Definitions;
import gr.fenvomex.deltio_kairou.network.parser.search.ResultsParser;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedLocationTableTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These Definitions fields are static, so without this reset values set earlier in the
        // same JVM could carry into the test.
        Definitions.IS_SELECTED_HOME_LOCATION = 0;
        Definitions.IS_SELECTED_OFFICE_LOCATION = 0;
    }

    @Test
    public void syncOfFavouriteHomeAndOffice() throws Exception {
        // Two favourites leave only the newer one selected ("01"), and syncing does not change the
        // current-location preference from 0.
        sync(100325, 0);
        sync(100512, 0);
        assertEquals("01", selection());
        assertEquals(0, SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(app));
        // The selected place was synced with only an id and a name, so its county is expected back
        // as an empty string.
        assertEquals("", SavedLocationTable.getSelectedSavedLocation().county);

        // A home row is appended but does not take the selection from the favourite.
        sync(100618, 1);
        assertEquals("010", selection());
        // the home is chosen in the drawer, then replaced in the profile: the new home keeps the choice
        SavedLocationTable.unSelectedSavedLocations();
        SavedLocationTable.selectSavedLocation(100618);
        SavedLocationTable.deleteHomeLocations();
        sync(100703, 1);
        assertEquals("001", selection());
        assertEquals(100703, SavedLocationTable.getHomeLocationTable().pointId);
        assertFalse(SavedLocationTable.isExistingLocation(100618));

        // Unlike the home, the replaced office was not selected, so the new office row stays
        // unselected and the home keeps the flag ("0010").
        sync(100809, 2);
        SavedLocationTable.deleteOfficeLocations();
        sync(200001, 2);
        assertEquals("0010", selection());
        assertEquals(200001, SavedLocationTable.getOfficeLocationTable().pointId);
        assertEquals(2, SavedLocationTable.getOfficeLocationTable().type);

        // A new favourite takes the selection; saving the state then writes its list position, 4
        // of 0..4, into the current-location preference.
        sync(200101, 0);
        assertEquals("00001", selection());
        SavedLocationTable.saveSavedLocationStateLocations(app);
        assertEquals(4, SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(app));
    }

    @Test
    public void updateSavedLocationListMovesTheSelection() throws Exception {
        // Throughout this test, passing the selected row's position moves the flag one row up and
        // returns the new position (3 gives 2, 2 gives 1), or moves it down when it is row 0 (0
        // gives 1, 1 gives 0).
        sync(100325, 0);
        sync(100512, 0);
        sync(100618, 0);
        sync(100703, 0);
        assertEquals(2, SavedLocationTable.updateSavedLocationList(app, 3));
        assertEquals("0010", selection());
        assertEquals(1, SavedLocationTable.updateSavedLocationList(app, 2));
        assertEquals("0100", selection());
        // A position other than the selected one (row 1) leaves the flags as they were; here the
        // call returns 3.
        assertEquals(3, SavedLocationTable.updateSavedLocationList(app, 3));
        assertEquals("0100", selection());
        select(100325);
        assertEquals(1, SavedLocationTable.updateSavedLocationList(app, 0));
        assertEquals("0100", selection());
        assertEquals(0, SavedLocationTable.updateSavedLocationList(app, 1));
        assertEquals("1000", selection());
        SharedPreferencesUtils.setIsEnabledCurrentLocationSharedPreferences(app, -1);
        // With the preference at -1 the call returns -1, the current-position mode.
        assertEquals(-1, SavedLocationTable.updateSavedLocationList(app, 3));

        SavedLocationTable.deleteSavedLocationsByPointId(100512);
        SavedLocationTable.deleteSavedLocationsByPointId(100618);
        SavedLocationTable.deleteSavedLocationsByPointId(100703);
        SharedPreferencesUtils.setIsEnabledCurrentLocationSharedPreferences(app, 0);
        // Removing the position of the only remaining row falls back to the current position: both
        // the result and the stored preference become -1.
        assertEquals(-1, SavedLocationTable.updateSavedLocationList(app, 0));
        assertEquals(-1, SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(app));

        SavedLocationTable.deleteSavedLocationsByPointId(100325);
        SharedPreferencesUtils.setIsEnabledCurrentLocationSharedPreferences(app, 0);
        // With no saved rows left, saving the state also resets the preference to -1.
        SavedLocationTable.saveSavedLocationStateLocations(app);
        assertEquals(-1, SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(app));
    }

    private void sync(long pointId, int type) throws Exception {
        ResultsParser place = new ResultsParser();
        place.setID(pointId);
        place.setName("P" + pointId);
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        boolean[] saved = {false};
        SavedLocationTable.sync(app, place, () -> saved[0] = true, type);
        // waitFor polls for up to 20000 ms; the assertion fails the test if the callback never
        // runs.
        assertTrue(WeatherHost.waitFor(() -> saved[0], 20000));
    }

    private static void select(int pointId) {
        // Clearing every flag first leaves at most one row selected.
        SavedLocationTable.unSelectedSavedLocations();
        SavedLocationTable.selectSavedLocation(pointId);
    }

    /** isSelected of every row, in list order. */
    private static String selection() {
        StringBuilder flags = new StringBuilder();
        for (SavedLocationTable row : SavedLocationTable.getAllSavedLocationList()) {
            // isSelected is appended as a number, so each row adds one digit.
            flags.append(row.isSelected);
        }
        return flags.toString();
    }
}
