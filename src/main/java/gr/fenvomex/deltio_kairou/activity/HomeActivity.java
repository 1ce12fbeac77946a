/*
 * Drives the main weather screen: a toolbar titled with the active location, a current-weather
 * fragment, a forecast list with a summary row for the first day, a navigation drawer of saved
 * locations, and a search box that looks up new locations over the network. Lifecycle methods and
 * drawer callbacks start a weather update. The broadcast receiver reads extras on each broadcast
 * and decides which views to rebuild from the database. setAdapterToForecastListView fills the two
 * shared fields, forecastWeatherList and firstForecastWeatherTable, and the click listeners read
 * them when opening ForecastDetailsActivity. The receiver is registered in onStart and
 * unregistered in onStop, so refreshes only reach a started activity.
 */
package gr.fenvomex.deltio_kairou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialogCompat;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.gc.materialdesign.widgets.SnackBar;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.squareup.picasso.Picasso;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.adapter.ForecastListViewAdapter;
import gr.fenvomex.deltio_kairou.adapter.SelectLocationDropDownAdapter;
import gr.fenvomex.deltio_kairou.callbacks.NavigationCallback;
import gr.fenvomex.deltio_kairou.callbacks.OnSavedLocationPointIdCallback;
import gr.fenvomex.deltio_kairou.common.Definitions;
import gr.fenvomex.deltio_kairou.common.application.LdaApplication;
import gr.fenvomex.deltio_kairou.common.debug.Debug;
import gr.fenvomex.deltio_kairou.database.CurrentLocationTable;
import gr.fenvomex.deltio_kairou.database.ForecastWeatherTable;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.fragment.CurrentWeatherFragment;
import gr.fenvomex.deltio_kairou.fragment.NavigationFragment;
import gr.fenvomex.deltio_kairou.network.GsonRequest;
import gr.fenvomex.deltio_kairou.network.VolleyApplication;
import gr.fenvomex.deltio_kairou.network.error.VolleyErrorHelper;
import gr.fenvomex.deltio_kairou.network.parser.search.ResultsParser;
import gr.fenvomex.deltio_kairou.network.parser.search.SearchParser;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import gr.fenvomex.deltio_kairou.utils.GooglePlayServicesUtils;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import gr.fenvomex.deltio_kairou.utils.Utils;
import gr.fenvomex.deltio_kairou.utils.WeatherUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Serves as its own callback for drawer selections, for the saved-location pointId notification
 * passed into SavedLocationTable.sync, and for the Pollfish survey listeners, so each of those
 * paths ends in a method of this class.
 */
public class HomeActivity extends ActionBarActivity implements NavigationCallback, OnSavedLocationPointIdCallback,
        PollfishSurveyReceivedListener,
        PollfishSurveyNotAvailableListener,
        PollfishUserNotEligibleListener{

    /**
     * Log tag passed to every Debug.LogInfo and Debug.LogError call in this class.
     */
    private String TAG = HomeActivity.class.getSimpleName();

    private NavigationFragment mNavigationFragment;
    private Toolbar mToolBar;
    private ProgressBarIndeterminate progressBarIndeterminate;
    private TextView titleToolBar;
    private TextView subTitleToolBar;

    private ListView forecastListView;
    /**
     * Rows of the forecast list for the active location; replaced or cleared by
     * setAdapterToForecastListView, and indexed by click position in onForecastItemClickListener,
     * so it must match the adapter currently set on forecastListView.
     */
    private List<ForecastWeatherTable> forecastWeatherList = null;
    private ForecastListViewAdapter forecastListViewAdapter;
    private TextView seperatorTextView;
    private TextView dayNameTextView;
    private TextView dateTextView;
    private TextView maxTemperatureTextView;
    private TextView minTemperatureTextView;
    private ImageView iconWeatherImageView;
    private RelativeLayout backgroundInfoWeatherRelativeLayout;
    private ImageView arrowImageView;

    private SlidingUpPanelLayout slidingUpPanelLayout;

    private SearchView.SearchAutoComplete searchAutoComplete;
    /**
     * Results of the latest search response; the drop-down adapter is built from this same list,
     * so a drop-down position indexes it directly.
     */
    private List<ResultsParser> searchingLocationsList;
    /**
     * Holds the last search request sent, so a newer query can cancel it before sending its own.
     */
    private GsonRequest<SearchParser> searchParserGsonRequest;
    /**
     * Last snackbar stored by this activity, kept so onPause can dismiss it; the two click
     * listeners further down show snackbars held in local variables instead.
     */
    private SnackBar snackBar;

    /**
     * First-day forecast row backing the summary row above the list; null when the active location
     * has no data, which makes onTodayClickListener show an error instead of opening details.
     */
    private ForecastWeatherTable firstForecastWeatherTable = null;

    /**
     * Set to true in initLayout and to false after the first location error broadcast, so the
     * location-services dialog is shown at most once between activity creations.
     */
    private boolean onShowLocationServices = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home);
        // The toolbar must exist before initLayout, because the navigation fragment's setup
        // receives mToolBar.
        initToolBar();
        initLayout();
        // Passes false for the refreshing flag: the first fragment is built before any network
        // update has run.
        setCurrentWeatherContainerFrameLayout(false);
        // Fills the forecast list and summary row from stored data so the screen shows something
        // before the update finishes.
        setAdapterToForecastListView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        /* Register the brodcast receiver; onStop unregisters it */
        registerReceiver(weatherBroadcastReceiver, new IntentFilter(
                Definitions.BROADCAST_ACTION));
    }

    /**
     * The method {@code onResume()}. Initializes the Pollfish SDK, retrieves the
     * current location and weather.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume and closed in onStop and in the two "not available" callbacks,
        // so each resume begins a new Pollfish session.
        Debug.initPollFish(HomeActivity.this);
        // Runs on every resume, so returning from settings or another screen also triggers a fresh
        // location and weather request.
        retrieveCurrentLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Collapses the sliding panel so the screen reopens with the forecast panel down.
        if (slidingUpPanelLayout != null) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // Removes a pending message so it does not stay on screen while the activity is paused.
        if (snackBar != null) {
            snackBar.dismiss();
        }
    }

    /**
     * Unregisters the receiver that onStart() registers, so no broadcasts reach this activity
     * after it stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Closing Pollfish here pairs with the initPollFish call made in onResume.
        Debug.closePollFish();
        /* Unregister the brodcast receiver */
        unregisterReceiver(weatherBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A back press closes an open drawer first; only with the drawer closed does the activity
     * handle back normally.
     */
    @Override
    public void onBackPressed() {
        // if the navigation drawer is open then close the drawer
        if (mNavigationFragment.isDrawerOpen()) {
            mNavigationFragment.closeDrawer();
        } else {
            // else continue with back pressed
            super.onBackPressed();
        }
    }

    /**
     * Method {@code onCreateOptionsMenu()} Creates a menu and search menu item
     * in new menu bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Runs each time the menu is built, including after invalidateOptionsMenu, so the search
        // view and searchAutoComplete are set up again each time.
        initMenu(menu);
        return true;
    }

    /**
     * This method with {@code  onNavigationDrawerItemSelected()} adapts the
     * interface to NavigationCallback interface which is applied to activities
     * from NavigationDrawerCallbacks.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position, int selectionOrDeletionMode, SavedLocationTable savedLocationTable) {
        // Drops requests still queued for the previous selection, so an older response cannot
        // overwrite the new location's data.
        VolleyApplication.getInstance(HomeActivity.this).cancelPendingRequests();
        // Position -2 opens the location-services dialog instead of loading weather.
        if (position != -2) {
            // Shows progress until the receiver handles an update or error broadcast.
            // runOnUiThread on the UI thread runs the title refresh at once, before updateWeather
            // is called.
            progressBarIndeterminate.setVisibility(View.VISIBLE);
            runOnUiThread(updateCurrentLocationRunnable);
            WeatherUtils.updateWeather(HomeActivity.this);
        } else {
            // Position -2 does not change location; it only shows the dialog that links to the
            // system location settings.
            runOnUiThread(onLocationServicesEnabledRunnable);
        }
    }

    @Override
    public void onSavedLocationPointIdCallback() {
        // Called after a searched location has been stored with its pointId: saves location state,
        // then refreshes the drawer and title before asking for weather of the new selection.
        Debug.LogInfo(TAG, "Stored Saved location pointId in database");
        progressBarIndeterminate.setVisibility(View.VISIBLE);
        SavedLocationTable.saveSavedLocationStateLocations(HomeActivity.this);
        runOnUiThread(updateNavigationRunnable);
        runOnUiThread(updateCurrentLocationRunnable);
        WeatherUtils.updateWeather(HomeActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.LogInfo(TAG, "**************************************************");
        Debug.LogInfo(TAG, "onActivityResult update the user interface");
        Debug.LogInfo(TAG, "**************************************************");
        // Refreshes the drawer after any returning activity, whatever the result code; the weather
        // update is only requested when a network is available.
        runOnUiThread(updateNavigationRunnable);
        if (Utils.isNetworkAvailable(HomeActivity.this)) {
            WeatherUtils.updateWeather(HomeActivity.this);
        }
    }

    @Override
    public void onPollfishSurveyNotAvailable() {
        Debug.LogInfo(TAG, "**************************************************");
        Debug.LogInfo(TAG, "Pollfish Survey Not Available");
        Debug.LogInfo(TAG, "**************************************************");
        // No survey is coming, so the Pollfish session is closed straight away, as in
        // onUserNotEligible.
        Debug.closePollFish();
    }

    @Override
    public void onUserNotEligible() {
        Debug.LogInfo(TAG, "**************************************************");
        Debug.LogInfo(TAG, "Pollfish User Not Eligible");
        Debug.LogInfo(TAG, "**************************************************");
        Debug.closePollFish();
    }

    @Override
    public void onPollfishSurveyReceived(boolean playfulSurvey, int surveyPrice) {
        Debug.LogInfo(TAG, "**************************************************");
        Debug.LogInfo(TAG, "Pollfish Survey Received");
        Debug.LogInfo(TAG, "**************************************************");
        // Only logs the survey's details; receiving a survey changes nothing else in this
        // activity.
        Debug.LogInfo(TAG, "Pollfish survey received - Playful survey: " + playfulSurvey + " with price: " + String.valueOf(surveyPrice));
    }

    /**
     * The method {@code initLayout()} is called to initialize variables of the
     * View-Layout.
     */
    private void initLayout() {
        titleToolBar = (TextView) findViewById(R.id.title);
        subTitleToolBar = (TextView) findViewById(R.id.subTitle);
        // The drawer fragment is declared in the layout and looked up here; it is set up with the
        // drawer view and the toolbar made by initToolBar, then closed so the screen starts with
        // the drawer shut.
        mNavigationFragment = (NavigationFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationFragment.setup(R.id.fragment_drawer,
                (DrawerLayout) findViewById(R.id.drawer), mToolBar);
        mNavigationFragment.closeDrawer();
        progressBarIndeterminate = (ProgressBarIndeterminate) findViewById(R.id.progressBarIndeterminate);
        // Hidden at start; retrieveCurrentLocation and the drawer callbacks make it visible while
        // an update runs.
        progressBarIndeterminate.setVisibility(View.GONE);
        forecastListView = (ListView) findViewById(R.id.forecastListView);
        forecastListView.setOnItemClickListener(onForecastItemClickListener);
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Lets touches inside the drag view reach its children, so the forecast list can be
        // clicked and scrolled while the panel can still be dragged.
        slidingUpPanelLayout.setEnableDragViewTouchEvents(true);
        slidingUpPanelLayout.setTouchEnabled(true);
        seperatorTextView = (TextView) findViewById(R.id.seperatorTextView);
        dayNameTextView = (TextView) findViewById(R.id.dayNameTextView);
        dateTextView = (TextView) findViewById(R.id.dateTextView);
        maxTemperatureTextView = (TextView) findViewById(R.id.maxTemperatureTextView);
        minTemperatureTextView = (TextView) findViewById(R.id.minTemperatureTextView);
        iconWeatherImageView = (ImageView) findViewById(R.id.iconWeather);
        arrowImageView = (ImageView) findViewById(R.id.arrow);
        backgroundInfoWeatherRelativeLayout = (RelativeLayout) findViewById(R.id.bg_day_offset);
        // Tapping the summary row opens the details of the first forecast day, the same way a list
        // row does.
        backgroundInfoWeatherRelativeLayout.setOnClickListener(onTodayClickListener);
        ((LdaApplication)getApplication()).setScreenNameForGoogleAnalytics("Main");
        // Resetting here means a newly created activity may show the location-services dialog once
        // again.
        onShowLocationServices = true;
    }

    /**
     * The method {@code initToolBar()} is called to define the toolbar.
     */
    private void initToolBar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
    }

    /**
     * The method {@code initMenu()} is called to initializes the Menu.
     */
    private void initMenu(Menu menu) {
        // Expands the search field by default, and query changes feed
        // addGsonSearchSelectedLocation through onQueryTextListener.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(onQueryTextListener);
        // Looks up the search view's inner text field by id to style it and to set the drop-down
        // adapter and item click listener on it.
        searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setDropDownBackgroundResource(R.color.bg_current_weather);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.text_color_primary_toolbar));
        searchAutoComplete.setTextColor(getResources().getColor(R.color.text_color_currentLocation));
        searchAutoComplete.setTextSize(14);
        searchAutoComplete.setHint(getResources().getString(R.string.search_city));
        // Selecting a drop-down suggestion adds it as a saved location; see
        // onItemDropDownClickListener.
        searchAutoComplete.setOnItemClickListener(onItemDropDownClickListener);

        ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        searchButton.setImageResource(R.drawable.ic_action_action_search);

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_action_navigation_close);
    }

    /**
     * The method {@code setSearchingLocationAdapter()} adapter to the search menu.
     */
    private void setSearchingLocationAdapter(List<ResultsParser> resultsParsers) {
        // Builds a new adapter per response instead of updating one, so the drop-down always shows
        // exactly the list passed in, the same list the click listener indexes.
        SelectLocationDropDownAdapter selectLocationDropDownAdapter = new SelectLocationDropDownAdapter(HomeActivity.this,
                R.layout.row_searching_location,
                R.id.nameLocation,
                resultsParsers);
        searchAutoComplete.setAdapter(selectLocationDropDownAdapter);
        // The list was passed in at construction; this only asks the drop-down to redraw with it.
        selectLocationDropDownAdapter.notifyDataSetChanged();
    }

    /**
     * The method {@code setCurrentWeatherContainerFrameLayout()} is called to adapts the
     * CurrentWeatherFragment to the container of FrameLayout.
     *
     * @param hasRefreshingFromNetworking for the selected location.
     */
    private void setCurrentWeatherContainerFrameLayout(boolean hasRefreshingFromNetworking) {
        // update the main content by replacing fragments
        CurrentWeatherFragment currentWeatherFragment = new CurrentWeatherFragment();
        Bundle refreshingBundle = new Bundle();
        // The fragment reads this flag from its arguments under the type_refreshing string key:
        // true after a network update broadcast, false on start and on error.
        refreshingBundle.putBoolean(getResources().getString(R.string.type_refreshing), hasRefreshingFromNetworking);
        currentWeatherFragment.setArguments(refreshingBundle);
        // Replacing the fragment builds a new CurrentWeatherFragment each time, so it rereads its
        // data rather than being updated in place.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, currentWeatherFragment)
                .commit();
    }

    /**
     * The method {@code setAdapterToForecastListView()} Fills in the Forecast ListView.
     */
    private void setAdapterToForecastListView() {
        /* If the current location is on */
        if (SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(HomeActivity.this) == -1) {
            // A stored value of -1 selects the current-location branch; any other value reads the
            // selected saved location. With no location in either case, the list is emptied and
            // the summary row blanked.
            if (CurrentLocationTable.getCurrentLocation() != null) {
                forecastWeatherList = ForecastWeatherTable.getForecastList(CurrentLocationTable.getCurrentLocation().pointId);
                firstForecastWeatherTable = ForecastWeatherTable.getFirstDayOffSetTable(CurrentLocationTable
                        .getCurrentLocation().pointId);
            } else {
                // Clears the list the adapter already holds rather than making a new one, so the
                // next notifyDataSetChanged shows an empty list.
                if (forecastWeatherList != null) {
                    forecastWeatherList.clear();
                }
                firstForecastWeatherTable = null;
            }
        } else {
            if (SavedLocationTable.getSelectedSavedLocation() != null) {
                forecastWeatherList = ForecastWeatherTable.getForecastList(SavedLocationTable.getSelectedSavedLocation().pointId);
                firstForecastWeatherTable = ForecastWeatherTable.getFirstDayOffSetTable(SavedLocationTable.getSelectedSavedLocation()
                        .pointId);
            } else {
                if (forecastWeatherList != null) {
                    forecastWeatherList.clear();
                }
                firstForecastWeatherTable = null;
            }
        }

        /* populate and adapter views */
        if (forecastWeatherList != null) {
            // A new adapter is attached each time the list is refilled; when no list has been
            // loaded yet the old adapter, if any, is left in place.
            forecastListViewAdapter = new ForecastListViewAdapter(HomeActivity.this, forecastWeatherList);
            forecastListView.setAdapter(forecastListViewAdapter);
            forecastListViewAdapter.notifyDataSetChanged();
            forecastListView.invalidate();
        }

        /* populate today with data */
        if (firstForecastWeatherTable != null) {
            /* update - today information */
            dayNameTextView.setText(getResources().getString(R.string.see));
            dateTextView.setText(getResources().getString(R.string.more));
            if (SharedPreferencesUtils.getUnitSharedPreferences(HomeActivity.this)) {
                // When the unit preference is true the stored value is rounded and the stored unit
                // appended; for 21.6 with unit "°C" the text is "22°C", and the span from index 2
                // to the end draws "°C" at 0.8 of the text size.
                SpannableStringBuilder spannableMaxTemperatureStringBuilder = new SpannableStringBuilder(
                        String.valueOf(Math.round(firstForecastWeatherTable.maxTemperatureValue)) + firstForecastWeatherTable
                                .maxTemperatureUnit);
                spannableMaxTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f),
                        String.valueOf(Math.round(firstForecastWeatherTable.maxTemperatureValue)).length(),
                        spannableMaxTemperatureStringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                maxTemperatureTextView.setText(spannableMaxTemperatureStringBuilder);
                SpannableStringBuilder spannableMinTemperatureStringBuilder = new SpannableStringBuilder(
                        String.valueOf(Math.round(firstForecastWeatherTable.minTemperatureValue)) + firstForecastWeatherTable
                                .minTemperatureUnit);
                spannableMinTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f),
                        String.valueOf(Math.round(firstForecastWeatherTable.minTemperatureValue)).length(),
                        spannableMinTemperatureStringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                minTemperatureTextView.setText(spannableMinTemperatureStringBuilder);
            } else {
                // Otherwise the value is converted with convertTemperatureInImperial and the
                // temperature unit is taken from getImperialUnits; the span again starts right
                // after the number's digits, so only the unit is drawn smaller.
                SpannableStringBuilder spannableMaxTemperatureStringBuilder = new SpannableStringBuilder(
                        String.valueOf(WeatherUtils.convertTemperatureInImperial(firstForecastWeatherTable.maxTemperatureValue)) +
                                WeatherUtils.getImperialUnits().get("Temperature"));
                spannableMaxTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f),
                        String.valueOf(WeatherUtils.convertTemperatureInImperial(firstForecastWeatherTable
                                .maxTemperatureValue)).length(),
                        spannableMaxTemperatureStringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                maxTemperatureTextView.setText(spannableMaxTemperatureStringBuilder);
                SpannableStringBuilder spannableMinTemperatureStringBuilder = new SpannableStringBuilder(
                        String.valueOf(WeatherUtils.convertTemperatureInImperial(firstForecastWeatherTable.minTemperatureValue)) +
                                WeatherUtils.getImperialUnits().get("Temperature"));
                spannableMinTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f),
                        String.valueOf(WeatherUtils.convertTemperatureInImperial(firstForecastWeatherTable
                                .minTemperatureValue)).length(),
                        spannableMinTemperatureStringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                minTemperatureTextView.setText(spannableMinTemperatureStringBuilder);
            }
            seperatorTextView.setText(getString(R.string.seperator_weather));
            arrowImageView.setVisibility(View.VISIBLE);
            // Loads the icon that getWeatherListIcon picks for the day's condition into the
            // summary row through Picasso.
            Picasso.with(HomeActivity.this).load(WeatherUtils.getWeatherListIcon(
                    HomeActivity.this, firstForecastWeatherTable.iconConditions)).into(iconWeatherImageView);
        } else {
            // Without first-day data every text in the summary row is blanked and the arrow
            // hidden, so it shows no earlier location's values.
            dayNameTextView.setText("");
            dateTextView.setText("");
            maxTemperatureTextView.setText("");
            minTemperatureTextView.setText("");
            seperatorTextView.setText("");
            // Puts a plain colour in place of the weather icon while there is no data.
            iconWeatherImageView.setImageResource(R.color.bg_list_forecast_today);
            arrowImageView.setVisibility(View.GONE);
            // The list was cleared above but the adapter may still hold it, so the adapter is told
            // to redraw the now empty list.
            if (forecastWeatherList != null && forecastListViewAdapter != null) {
                forecastListViewAdapter.notifyDataSetChanged();
                forecastListView.invalidate();
            }
        }
    }

    /**
     * The method {@code retrieveCurrentLocation()} is called to load current location.
     */
    private void retrieveCurrentLocation() {
        // Cancels queued network requests before starting a new update, just as a drawer selection
        // does.
        VolleyApplication.getInstance(this).cancelPendingRequests();
        runOnUiThread(updateCurrentLocationRunnable);
        // Weather is only requested when Google Play services check as enabled and a network is
        // available; otherwise a snackbar or a dialog explains why nothing is loading.
        if (GooglePlayServicesUtils.isEnabledGooglePlayServices(HomeActivity.this)) {
            if(Utils.isNetworkAvailable(HomeActivity.this)){
                // get updated location and weather
                progressBarIndeterminate.setVisibility(View.VISIBLE);
                WeatherUtils.updateWeather(HomeActivity.this);
            }else{
                // Without a network no update is requested, so the progress bar is not shown and
                // stored data stays on screen.
                snackBar = new SnackBar(HomeActivity.this,
                        getResources().getString(R.string.network_services_is_not_available),
                        null,
                        null);
                // The dismiss timer is 3000 here and for most messages in this class; the two
                // click listeners below use 6000.
                snackBar.setDismissTimer(3000);
                snackBar.show();
            }
        } else {
            Debug.LogInfo(TAG, "==================================================");
            Debug.LogInfo(TAG, "The google play services are not valid.");
            Debug.LogInfo(TAG, "==================================================");
            // The positive button opens the Google Play services page from Definitions in a
            // browser; the negative button only closes the dialog.
            MaterialDialogCompat.Builder dialogBuilder = new MaterialDialogCompat.Builder(HomeActivity.this);
            dialogBuilder.setMessage(R.string.play_services_message);
            dialogBuilder.setTitle(R.string.play_services_title);
            dialogBuilder.setNegativeButton(R.string.play_services_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.setPositiveButton(R.string.play_services_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Open the Google Play services page
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            Definitions.GOOGLE_PLAY_SERVICES_URL));
                    HomeActivity.this.startActivity(browserIntent);
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
        }
    }

    private void addGsonSearchSelectedLocation(String searchLocation) {
        progressBarIndeterminate.setVisibility(View.VISIBLE);
        // Starts empty and is only replaced when encoding succeeds; the request below is sent with
        // whatever value it holds.
        String searchUrl = "";
        try {
            // Fills the {la} and {query} placeholders of the search template. URLEncoder writes
            // spaces as "+", so they are replaced with "%20": "New York" becomes "New+York" and
            // then "New%20York". A typed "+" is encoded as "%2B" and is not affected.
            searchUrl = Definitions.REQUEST_SEARCH
                    .replace("{la}",
                            getApplicationContext().getResources().getString(R.string.language_code))
                    .replace("{query}", URLEncoder.encode(searchLocation, "UTF-8")
                            .replace("+", "%20"));
        } catch (UnsupportedEncodingException e) {
            Debug.LogError(TAG, e.toString());
        }
        // A search still on its way is cancelled, so its late answer cannot replace newer results.
        if (searchParserGsonRequest != null) {
            // Cancelling the old request means only the newest query's response updates the
            // drop-down while the user types.
            searchParserGsonRequest.cancel();
        }
        searchParserGsonRequest = new GsonRequest<>(searchUrl,
                SearchParser.class, onSuccessSearch(), onErrorResponseListener());
        // Volley's DefaultRetryPolicy with a 600000 ms timeout, one retry and a backoff multiplier
        // of 1.0, so a retry waits as long as the first try.
        searchParserGsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));
        // Requests go through the shared Volley queue, so cancelPendingRequests in
        // retrieveCurrentLocation and the drawer callback can remove a search still queued there.
        VolleyApplication.getInstance(getApplicationContext()).addToRequestQueue(searchParserGsonRequest);
        VolleyLog.d("URL REQUEST: %s", searchParserGsonRequest.getUrl());
    }

    public Response.Listener<SearchParser> onSuccessSearch() {
        return new Response.Listener<SearchParser>() {
            @Override
            public void onResponse(SearchParser searchParser) {
                // A null result is treated as a failed search and shown as a snackbar; in both
                // branches the progress bar is hidden at the end.
                if (searchParser != null) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    // Stored in the field before the adapter is built, so a drop-down click and
                    // the adapter see the same list.
                    searchingLocationsList = searchParser.getResults();
                    progressBarIndeterminate.setVisibility(View.GONE);
                    setSearchingLocationAdapter(searchingLocationsList);
                } else {
                    snackBar = new SnackBar(HomeActivity.this,
                            getResources().getString(R.string.search_problem_with_string),
                            null,
                            null);
                    snackBar.setDismissTimer(3000);
                    snackBar.show();
                }
                progressBarIndeterminate.setVisibility(View.GONE);
            }
        };
    }

    public Response.ErrorListener onErrorResponseListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Shows the message VolleyErrorHelper gives for the error, or the generic error
                // string if no error object came in.
                if (volleyError != null) {
                    snackBar = new SnackBar(HomeActivity.this,
                            VolleyErrorHelper.getMessage(volleyError, HomeActivity.this),
                            null,
                            null);
                    snackBar.setDismissTimer(3000);
                    snackBar.show();
                } else {
                    snackBar = new SnackBar(HomeActivity.this,
                            getResources().getString(R.string.generic_error),
                            null,
                            null);
                    snackBar.setDismissTimer(3000);
                    snackBar.show();
                }
                progressBarIndeterminate.setVisibility(View.GONE);
            }
        };
    }

    public SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit handling to the SearchView; searches are started while
            // typing instead.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            if (s != null) {
                // Only a trimmed query of two or more characters is searched: "At" sends a
                // request, "A" only logs an analytics event, and an empty or all-space query does
                // nothing.
                if (s.trim().length() >= 2) {
                    // The untrimmed text is sent, so surrounding spaces are encoded into the query
                    // as "%20".
                    addGsonSearchSelectedLocation(s);
                } else if (s.trim().length() == 1) {
                    ((LdaApplication) getApplication()).setEventForGoogleAnalytics(
                            "ui_action", "search", "add_location");
                }
            } else {
                snackBar = new SnackBar(HomeActivity.this,
                        getResources().getString(R.string.search_problem_with_string),
                        null,
                        null);
                snackBar.setDismissTimer(3000);
                snackBar.show();
            }
            return false;
        }
    };

    public AdapterView.OnItemClickListener onItemDropDownClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (searchingLocationsList != null) {
                // The result's ID is cast to int before the existence check; a location already
                // saved only shows a message and is not added again.
                if (!SavedLocationTable.isExistingLocation((int) searchingLocationsList.get(position).getID())) {
                    runOnUiThread(updateNavigationRunnable);
                    // Passes this activity as the callback, so once the pointId is stored
                    // onSavedLocationPointIdCallback saves state, refreshes the drawer and title,
                    // and requests weather.
                    SavedLocationTable.sync(HomeActivity.this, searchingLocationsList.get(position), HomeActivity.this, Definitions.TYPE_SAVED_LOCATION);
                    // Rebuilds the options menu, which runs onCreateOptionsMenu and initMenu again
                    // with a new search view.
                    invalidateOptionsMenu();
                    Utils.closeSoftKeyboard(HomeActivity.this, HomeActivity.this);
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    snackBar = new SnackBar(HomeActivity.this,
                            getResources().getString(R.string.existing_location),
                            null,
                            null);
                    snackBar.setDismissTimer(3000);
                    snackBar.show();
                }
            }
        }
    };

    private AdapterView.OnItemClickListener onForecastItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
            if (forecastWeatherList != null) {
                // Collapses the panel first and delays the details screen by 350 so the collapse
                // can run before the transition starts.
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                // Delay transition so panel can collapse
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the forecast list as the shared element under
                        // ForecastDetailsActivity.TAG for the scene transition.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                HomeActivity.this,
                                forecastListView,
                                ForecastDetailsActivity.TAG);
                        Intent forecastDetailsIntent = new Intent(HomeActivity.this, ForecastDetailsActivity.class);
                        Bundle forecastBundle = new Bundle();
                        // The details screen gets the row's dayOffset and pointId under the
                        // type_forecast and type_point string keys, and reads the day from them.
                        forecastBundle.putLong(
                                getResources().getString(R.string.type_forecast), forecastWeatherList.get(position).dayOffset);
                        forecastBundle.putLong(
                                getResources().getString(R.string.type_point), forecastWeatherList.get(position).pointId);
                        forecastDetailsIntent.putExtras(forecastBundle);
                        ActivityCompat.startActivity(HomeActivity.this, forecastDetailsIntent, options.toBundle());
                    }
                }, 350);
                ((LdaApplication) getApplication()).setEventForGoogleAnalytics(
                        "ui_action", "select_day", forecastWeatherList.get(position).dayName);
            } else {
                SnackBar snackBar = new SnackBar(HomeActivity.this,
                        getResources().getString(R.string.problem_occured),
                        null,
                        null);
                snackBar.setDismissTimer(6000);
                snackBar.show();
            }
        }
    };

    public View.OnClickListener onTodayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the same details screen as a list row, with the dayOffset and pointId of the
            // first-day record; without that record a snackbar is shown instead.
            if (firstForecastWeatherTable != null) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                // Delay transition so panel can collapse
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                HomeActivity.this,
                                forecastListView,
                                ForecastDetailsActivity.TAG);
                        Intent forecastDetailsIntent = new Intent(HomeActivity.this, ForecastDetailsActivity.class);
                        Bundle forecastBundle = new Bundle();
                        forecastBundle.putLong(
                                getResources().getString(R.string.type_forecast),
                                firstForecastWeatherTable.dayOffset);
                        forecastBundle.putLong(
                                getResources().getString(R.string.type_point),
                                firstForecastWeatherTable.pointId);
                        forecastDetailsIntent.putExtras(forecastBundle);
                        ActivityCompat.startActivity(HomeActivity.this, forecastDetailsIntent, options.toBundle());
                    }
                }, 350);
                ((LdaApplication) getApplication()).setEventForGoogleAnalytics(
                        "ui_action", "select_day", firstForecastWeatherTable.dayName);
            } else {
                SnackBar snackBar = new SnackBar(HomeActivity.this,
                        getResources().getString(R.string.problem_occured),
                        null,
                        null);
                snackBar.setDismissTimer(6000);
                snackBar.show();
            }
        }
    };

    public Runnable updateCurrentLocationRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the active location's name for the title; the subtitle shows its refresh time
            // formatted with DATE_FORMAT, or stays blank when that time is 0, meaning no refresh
            // has been recorded.
            titleToolBar.setText(WeatherUtils.getNameLocation(HomeActivity.this).getName());
            if (WeatherUtils.getNameLocation(HomeActivity.this).getRefreshingTime() != 0) {
                subTitleToolBar.setText(new SimpleDateFormat(Definitions.DATE_FORMAT).format(
                        WeatherUtils.getNameLocation(HomeActivity.this).getRefreshingTime()));
            } else {
                subTitleToolBar.setText("");
            }
        }
    };

    public Runnable updateNavigationRunnable = new Runnable() {
        @Override
        public void run() {
            // Refreshes the drawer's current-location entry and rebuilds its list of saved
            // locations from stored data.
            mNavigationFragment.setCurrentLocation();
            mNavigationFragment.setAdapterToSavedLocationsListView();
        }
    };

    public Runnable onLocationServicesEnabledRunnable = new Runnable() {
        @Override
        public void run() {
            // Offers to open the system location settings; cancel only closes the dialog.
            MaterialDialogCompat.Builder dialogBuilder = new MaterialDialogCompat.Builder(HomeActivity.this);
            dialogBuilder.setMessage(R.string.location_services_message);
            dialogBuilder.setTitle(R.string.location_services_title);
            dialogBuilder.setNegativeButton(R.string.location_services_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.setPositiveButton(R.string.location_services_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Open the location settings
                    Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Coming back from settings runs onResume, which calls retrieveCurrentLocation
                    // again.
                    HomeActivity.this.startActivity(settingsIntent);
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
        }
    };

    public BroadcastReceiver weatherBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while the activity is finishing are ignored so no views or
            // snackbars are touched.
            if (isFinishing()) return;
            // The four extras are checked one after another, not as alternatives, so one broadcast
            // carrying several of them runs each matching branch in this order.
            if (intent.hasExtra(Definitions.ERROR_ACTION)) {
                String message = intent.getStringExtra(Definitions.ERROR_ACTION);
                if (message != null) {
                    snackBar = new SnackBar(HomeActivity.this,
                            message,
                            null,
                            null);
                    snackBar.setDismissTimer(3000);
                    snackBar.show();
                } else {
                    snackBar = new SnackBar(HomeActivity.this,
                            getResources().getString(R.string.generic_error),
                            null,
                            null);
                    snackBar.setDismissTimer(3000);
                    snackBar.show();
                }
                // After an error the screen is rebuilt from stored data with the refreshing flag
                // false, and the progress bar is hidden.
                setCurrentWeatherContainerFrameLayout(false);
                setAdapterToForecastListView();
                progressBarIndeterminate.setVisibility(View.GONE);
            }
            if (intent.hasExtra(Definitions.ERROR_LOCATION)) {
                // The location-services dialog shows only for the first location error since
                // initLayout; later location errors skip it because onShowLocationServices is set
                // to false at the end of this branch.
                if (onShowLocationServices) {
                    runOnUiThread(onLocationServicesEnabledRunnable);
                }
                // The progress bar is hidden and the fragment rebuilt only when the current
                // location is the active choice (-1); with a saved location selected the list and
                // drawer are still refreshed.
                if (SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(
                        HomeActivity.this) == -1) {
                    progressBarIndeterminate.setVisibility(View.GONE);
                    setCurrentWeatherContainerFrameLayout(true);
                }
                setAdapterToForecastListView();
                runOnUiThread(updateNavigationRunnable);
                onShowLocationServices = false;
            }
            // Only the title and the drawer change; the forecast views wait for the forecast
            // update extra.
            if (intent.hasExtra(Definitions.UPDATE_CURRENT_LOCATION_ACTION)) {
                runOnUiThread(updateCurrentLocationRunnable);
                runOnUiThread(updateNavigationRunnable);
            }
            // New forecast data was stored: the fragment is rebuilt with the refreshing flag true,
            // then the drawer, list and summary row are refreshed and the progress bar hidden.
            if (intent.hasExtra(Definitions.UPDATE_FORECAST_WEATHER_ACTION)) {
                setCurrentWeatherContainerFrameLayout(true);
                runOnUiThread(updateNavigationRunnable);
                setAdapterToForecastListView();
                progressBarIndeterminate.setVisibility(View.GONE);
            }
        }
    };

}
