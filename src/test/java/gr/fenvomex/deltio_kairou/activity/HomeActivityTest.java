/*
 * Exercises the home screen against a local weather data server: the first load at a position,
 * adding a place through search, switching and deleting saved places in the drawer, and the
 * messages shown with no network or an unknown point. Tests set up SavedLocationTable rows with
 * save, and shared preferences, before the activity is built. They then check both the views and
 * the current, forecast, hourly and saved-location tables. Asynchronous loads are awaited with
 * WeatherHost.waitFor. snack treats the last child of the content view as the message on screen.
 * The server is started and stopped around each test.
 */
package gr.fenvomex.deltio_kairou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.WeatherHost;
import gr.fenvomex.deltio_kairou.common.Definitions;
import gr.fenvomex.deltio_kairou.database.CurrentLocationTable;
import gr.fenvomex.deltio_kairou.database.CurrentWeatherTable;
import gr.fenvomex.deltio_kairou.database.ForecastWeatherTable;
import gr.fenvomex.deltio_kairou.database.HourlyWeatherTable;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import weatherdata.WeatherDataServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private WeatherDataServer server;
    /**
     * The application context, used for preferences and system services shared with the activity
     * under test.
     */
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
    public void openShowsTheWeatherOfThePosition() throws Exception {
        // 37.9 is sent as is: the nearest place is Karaiskakis Stadium (the slipped URL sent 37.98, Athens)
        WeatherHost.setPosition(37.9, 23.7275);
        // start returns only after the forecast list has laid out its five rows, so the assertions
        // below read loaded data.
        HomeActivity home = start();
        assertEquals("Karaiskakis Stadium", text(home, R.id.title));
        assertEquals("Clear", now(home));
        // The position is stored as the current location with this point id, which the table
        // lookups below use.
        assertEquals(200001, CurrentLocationTable.getCurrentLocation().pointId);
        // The subtitle is the stored location time formatted with the app's DATE_FORMAT, so the
        // expected text is produced with the same pattern at test time.
        assertEquals(new SimpleDateFormat(Definitions.DATE_FORMAT).format(CurrentLocationTable.getCurrentLocation().dateTime),
                text(home, R.id.subTitle));
        assertEquals("18°C", text(home.findViewById(R.id.container), R.id.maxTemperatureTextView));
        View today = home.findViewById(R.id.bg_day_offset);
        // The three texts joined give "21°C/14°C", so the separator view shows "/".
        assertEquals("21°C/14°C", text(today, R.id.maxTemperatureTextView) + text(today, R.id.seperatorTextView)
                + text(today, R.id.minTemperatureTextView));
        ListView list = (ListView) home.findViewById(R.id.forecastListView);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("22°C", text(list.getChildAt(0), R.id.maxTemperatureTextView));
        assertEquals("10°C", text(list.getChildAt(4), R.id.minTemperatureTextView));
        assertNotNull(CurrentWeatherTable.getCurrentWeatherTable(200001));
        // The table holds six forecast rows for the point, while the list shows five.
        assertEquals(6, ForecastWeatherTable.getSelectedForecastTable(200001).size());
        assertEquals(3, HourlyWeatherTable.getCurrentHourlyList(200001, 5).size());
    }

    @Test
    public void searchAddsAPlaceOnce() throws Exception {
        WeatherHost.setPosition(37.9838, 23.7275);
        HomeActivity home = start();
        // Three suggestions come back for "athens", and the second one has "Georgia" as its state.
        SearchView.SearchAutoComplete box = search(home, "athens");
        assertEquals(3, box.getAdapter().getCount());
        assertEquals("Georgia", text(box.getAdapter().getView(1, null, null), R.id.stateLocation));
        // Picking suggestion 1 saves it as the selected place and loads its weather, awaited here
        // through the current description.
        pick(box, 1);
        assertTrue(WeatherHost.waitFor(() -> "Thunderstorm".equals(now(home)), 20000));
        assertEquals("Athens", text(home, R.id.title));
        List<SavedLocationTable> saved = SavedLocationTable.getAllSavedLocationList();
        // Exactly one saved row exists, and isSelected 1 marks it as the shown place.
        assertEquals(1, saved.size());
        assertEquals(100417, saved.get(0).pointId);
        assertEquals(1, saved.get(0).isSelected);
        assertEquals(6, ForecastWeatherTable.getSelectedForecastTable(100417).size());
        // Picking the same place again shows the existing_location message and adds no second row.
        pick(search(home, "athens"), 1);
        assertEquals(home.getString(R.string.existing_location), snack(home));
        assertEquals(1, SavedLocationTable.getAllSavedLocationList().size());
        // A one-letter query must leave the indeterminate progress bar GONE.
        searchView(home).setQuery("b", false);
        assertEquals(View.GONE, home.findViewById(R.id.progressBarIndeterminate).getVisibility());
    }

    @Test
    public void drawerSwitchesBetweenPositionAndSavedPlace() throws Exception {
        WeatherHost.setPosition(37.9838, 23.7275);
        // isSelected 0 stores the place without selecting it, so start still shows the weather of
        // the position.
        save(100512, "Thessaloniki", 0);
        HomeActivity home = start();
        RecyclerView drawer = (RecyclerView) home.findViewById(R.id.fragment_drawer);
        // With one saved place, adapter position 1 holds Thessaloniki; clicking it selects that
        // place and loads its weather.
        drawer.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Thessaloniki", text(home, R.id.title));
        assertTrue(WeatherHost.waitFor(() -> "Overcast".equals(now(home)), 20000));
        assertEquals("13°C", text(home.findViewById(R.id.bg_day_offset), R.id.maxTemperatureTextView));
        assertEquals(100512, SavedLocationTable.getSelectedSavedLocation().pointId);
        // The current-location row switches back to the position and clears the selected saved
        // place, which the final assertNull checks.
        home.findViewById(R.id.layoutCurrentLocation).performClick();
        assertTrue(WeatherHost.waitFor(() -> "Partly cloudy".equals(now(home)), 20000));
        assertEquals("Athens", text(home, R.id.title));
        assertEquals("18°C", text(home.findViewById(R.id.bg_day_offset), R.id.maxTemperatureTextView));
        assertNull(SavedLocationTable.getSelectedSavedLocation());
    }

    @Test
    public void drawerDeletesSavedPlaceAndItsWeather() throws Exception {
        WeatherHost.setPosition(37.9838, 23.7275);
        save(100512, "Thessaloniki", 0);
        save(100618, "Patra", 1);
        save(100703, "Ioannina", 0);
        // 0 turns the current location off, so start shows the selected saved place, Patra, whose
        // current description is "Windy".
        SharedPreferencesUtils.setIsEnabledCurrentLocationSharedPreferences(app, 0);
        HomeActivity home = start();
        assertEquals("Windy", now(home));
        assertNotNull(CurrentWeatherTable.getCurrentWeatherTable(100618));
        RecyclerView drawer = (RecyclerView) home.findViewById(R.id.fragment_drawer);
        // Adapter position 2 is Patra, the second saved row; after its delete button is clicked,
        // Thessaloniki becomes the selected place and its weather loads.
        drawer.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.deleteImageButton).performClick();
        assertTrue(WeatherHost.waitFor(() -> "Overcast".equals(now(home)), 20000));
        assertEquals("Thessaloniki", text(home, R.id.title));
        assertEquals(100512, SavedLocationTable.getSelectedSavedLocation().pointId);
        assertEquals(2, SavedLocationTable.getAllSavedLocationList().size());
        // Two saved places remain, yet the drawer adapter reports 4 items, so two of its items are
        // not saved places.
        assertEquals(4, drawer.getAdapter().getItemCount());
        assertFalse(SavedLocationTable.isExistingLocation(100618));
        // The delete also removes the point's rows from the current, forecast and hourly weather
        // tables.
        assertNull(CurrentWeatherTable.getCurrentWeatherTable(100618));
        assertEquals(0, ForecastWeatherTable.getSelectedForecastTable(100618).size());
        assertEquals(0, HourlyWeatherTable.getCurrentHourlyList(100618, 0).size());
    }

    @Test
    public void errorsShowTheirMessages() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app report network services as unavailable; the original
        // NetworkInfo is kept so it can be restored for the second half of the test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<HomeActivity> offline = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(app.getString(R.string.network_services_is_not_available), snack(offline.get()));
        // The offline activity is taken through pause, stop and destroy before the second one is
        // built.
        offline.pause().stop().destroy();

        shadowOf(connectivity).setActiveNetworkInfo(network);
        WeatherHost.setPosition(37.9838, 23.7275);
        // Location services are switched off, which leads to the dialog whose positive button must
        // start the location source settings.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        // A selected saved place with point 999, with the current location disabled, makes the app
        // request a point the server reports as "Point not found".
        save(999, "Nowhere", 1);
        SharedPreferencesUtils.setIsEnabledCurrentLocationSharedPreferences(app, 0);
        // start is not used here because the forecast list never fills for an unknown point.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(WeatherHost.waitFor(() -> "Point not found".equals(snack(home)), 20000));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.location_services_title), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    private HomeActivity start() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.forecastListView);
        assertTrue(WeatherHost.waitFor(() -> list.getChildCount() == 5, 20000));
        return home;
    }

    private static SearchView searchView(HomeActivity home) {
        Toolbar bar = (Toolbar) home.findViewById(R.id.toolbar_actionbar);
        // The SearchView is the action view of the search menu item in the toolbar.
        return (SearchView) bar.getMenu().findItem(R.id.search).getActionView();
    }

    private static SearchView.SearchAutoComplete search(HomeActivity home, String query) throws Exception {
        SearchView view = searchView(home);
        SearchView.SearchAutoComplete box = (SearchView.SearchAutoComplete) view.findViewById(R.id.search_src_text);
        view.setQuery(query, false); // typed, not submitted: a submit closes the drop-down
        // The adapter is only set once suggestions have arrived, so waiting for it also waits for
        // the query to be answered.
        assertTrue(WeatherHost.waitFor(() -> box.getAdapter() != null, 20000));
        return box;
    }

    /** A tap on a drop-down row (Robolectric lays out no rows in the popup, so performCompletion finds none). */
    private static void pick(SearchView.SearchAutoComplete box, int position) {
        // The position is passed both as the position and as the row id; the parent and view
        // arguments are null.
        box.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    private static void save(long pointId, String name, int selected) {
        SavedLocationTable row = new SavedLocationTable();
        row.pointId = pointId;
        row.name = name;
        // County and state are empty strings and the country is fixed, so only the point id, the
        // name and the selection flag vary between rows.
        row.county = row.state = "";
        row.country = "Greece";
        row.isSelected = selected;
        row.save();
    }

    private static String now(HomeActivity home) {
        // descriptionValue inside the container holds the current weather description that the
        // tests wait on.
        return text(home.findViewById(R.id.container), R.id.descriptionValue);
    }

    private static String snack(HomeActivity home) {
        ViewGroup content = (ViewGroup) home.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        // Returns null when the last child is not a TextView, so equality checks against it fail
        // and waitFor keeps polling.
        return last instanceof TextView ? ((TextView) last).getText().toString() : null;
    }

    private static String text(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        // Returns null when the id is not found under the parent.
        return view == null ? null : view.getText().toString();
    }

    private static String text(HomeActivity home, int id) {
        return text(home.getWindow().getDecorView(), id);
    }
}
