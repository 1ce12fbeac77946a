package gr.fenvomex.deltio_kairou.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.gc.materialdesign.views.Switch;
import com.gc.materialdesign.widgets.SnackBar;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.callbacks.OnSavedLocationPointIdCallback;
import gr.fenvomex.deltio_kairou.common.Definitions;
import gr.fenvomex.deltio_kairou.common.application.LdaApplication;
import gr.fenvomex.deltio_kairou.common.debug.Debug;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.database.model.Location;
import gr.fenvomex.deltio_kairou.network.parser.search.ResultsParser;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import gr.fenvomex.deltio_kairou.utils.Utils;

/**
 * ProfileActivity class.
 * <p/>
 * <p/>
 * A simple activity that contains the user settings used throughout the application,
 * like the UV radiation and air quality switches, the home and office locations
 * and a link to the information site.
 */
public class ProfileActivity extends ActionBarActivity implements OnSavedLocationPointIdCallback {


    private Toolbar mToolBar;
    private String TAG = ProfileActivity.class.getSimpleName();
    private RelativeLayout homeLocationRelativeLayout;
    private RelativeLayout officeLocationRelativeLayout;
    private ProgressBarIndeterminate progressBarIndeterminate;
    private TextView titleToolBar;
    private TextView subTitleToolBar;
    private TextView homeValueTextView;
    private TextView officeValueTextView;
    private Switch uvRadiationSwitch;
    private Switch airQualitySwitch;
    /**
     * These codes are used with startActivityForResult, matched in onActivityResult and passed to
     * SavedLocationTable.sync.
     */
    private final int HOME_REQUEST = 1;
    private final int OFFICE_REQUEST = 2;
    private RelativeLayout informationDetailsRelativeLayout;
    private SnackBar snackBar;

    /**
     * Called when the activity is created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile);
        initToolBar();
        initLayout();
        // Both calls below need the views found in initLayout, so they must come after it.
        updateLocationsUserInterface();
        retrieveSharePreferences();
    }

    /**
     * Called when the activity is becoming visible to the user.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called when the activity will start interacting with the user.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called when the system is about to start resuming another activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // snackBar is null until a message has been shown. Dismissing here stops it from staying
        // on screen after the activity is paused.
        if(snackBar != null) {
            snackBar.dismiss();
        }
    }

    /**
     * Called when the activity is no longer visible to the user.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Perform any final cleanup before an activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when database table row is saved successfully
     */
    @Override
    public void onSavedLocationPointIdCallback() {

        Debug.LogInfo(TAG, "Save the location point id");
        progressBarIndeterminate.setVisibility(View.GONE);
        // This refreshes the home and office labels once the new row has been saved.
        updateLocationsUserInterface();
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal processing happen (calling the item's Runnable or sending a message to its Handler as appropriate).
     * You can use this method for any items for which you would like to do processing without those other facilities.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            /**
             * Triggered, when we press the back button of the action bar
             */
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the location selected in LocationActivity for the home or the office location.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The selection is not read from the data Intent. It comes from the Location singleton
        // that the picker fills, so data is not used.
        super.onActivityResult(requestCode, resultCode, data);

        Debug.LogInfo(TAG, "================  onActivityResult ==================");

        if (requestCode == HOME_REQUEST) {

            if (resultCode == RESULT_OK) {

                /**
                 * We get the selected home location
                 */
                ResultsParser selectedLocation = Location.getInstance().getLocation();

                // A null result means nothing is saved and no message is shown.
                if (selectedLocation != null) {

                    /**
                     * Check if we already have this point in database.
                     * If not, then insert it in database. Otherwise, do not accept this
                     * selected location by this end-user
                     */
                    if (!SavedLocationTable.isExistingLocation((int) selectedLocation.getID())) {

                        progressBarIndeterminate.setVisibility(View.VISIBLE);

                        // The old home row is deleted before sync starts, so only one home row is
                        // kept. If the save then fails, no home location remains.
                        SavedLocationTable.deleteHomeLocations();

                        SavedLocationTable.sync(ProfileActivity.this, selectedLocation, ProfileActivity.this, Definitions.TYPE_HOME_LOCATION);

                    } else {
                        snackBar = new SnackBar(ProfileActivity.this,getResources().getString(R.string.existing_location), null, null);
                        snackBar.setDismissTimer(6000);
                        snackBar.show();
                    }
                }
            }
        } else if (requestCode == OFFICE_REQUEST) {

            if (resultCode == RESULT_OK) {

                /**
                 * We get the selected office location
                 */
                ResultsParser selectedLocation = Location.getInstance().getLocation();

                if (selectedLocation != null) {

                    /**
                     * Check if we already have this point in database.
                     * If not, then insert it in database. Otherwise, do not accept this
                     * selected location by this end-user
                     */
                    if (!SavedLocationTable.isExistingLocation((int) selectedLocation.getID())) {

                        progressBarIndeterminate.setVisibility(View.VISIBLE);

                        // The old office row is deleted before the new one is synced, so at most
                        // one office row is kept.
                        SavedLocationTable.deleteOfficeLocations();

                        SavedLocationTable.sync(ProfileActivity.this, selectedLocation, ProfileActivity.this, Definitions.TYPE_OFFICE_LOCATION);

                    } else {
                        snackBar = new SnackBar(ProfileActivity.this,getResources().getString(R.string.existing_location), null, null);
                        snackBar.setDismissTimer(6000);
                        snackBar.show();
                    }
                }
            }
        }
    }

    /**
     * initialize the toolbar, add the action bar and add
     * actions to the action bar
     */
    private void initToolBar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back));
    }

    /**
     * Initialize all layout sub-elements
     */
    private void initLayout() {

        /**
         * Set title into the action bar
         */
        titleToolBar = (TextView) findViewById(R.id.title);
        subTitleToolBar = (TextView) findViewById(R.id.subTitle);
        titleToolBar.setText(getResources().getString(R.string.my_profile));
        subTitleToolBar.setVisibility(View.GONE);

        uvRadiationSwitch = (Switch) findViewById(R.id.switchRadiationView);
        uvRadiationSwitch.setOncheckListener(onSwitchRadiationCheckListener);
        uvRadiationSwitch.setOnClickListener(onUVRadiationClickListener);

        airQualitySwitch = (Switch) findViewById(R.id.switchAirQualityView);
        airQualitySwitch.setOncheckListener(onSwitchAirQualityCheckListener);
        airQualitySwitch.setOnClickListener(onAirQualityClickListener);

        informationDetailsRelativeLayout = (RelativeLayout) findViewById(R.id.informationDetailsRelativeLayout);
        informationDetailsRelativeLayout.setOnClickListener(onInformationClickListener);

        homeLocationRelativeLayout = (RelativeLayout) findViewById(R.id.homeRelativeLayout);
        homeLocationRelativeLayout.setOnClickListener(onHomeLocationClickListener);

        officeLocationRelativeLayout = (RelativeLayout) findViewById(R.id.officeRelativeLayout);
        officeLocationRelativeLayout.setOnClickListener(onOfficeLocationClickListener);

        progressBarIndeterminate = (ProgressBarIndeterminate) findViewById(R.id.progressBarIndeterminate);

        progressBarIndeterminate.setVisibility(View.GONE);

        homeValueTextView = (TextView) findViewById(R.id.homeValue);
        officeValueTextView = (TextView) findViewById(R.id.officeValue);

        /**
         * Capture screen view to Google Analytics
         */
        ((LdaApplication) getApplication()).setScreenNameForGoogleAnalytics("Profile");
    }

    /**
     * Retrieve Share preferences values
     */
    private void retrieveSharePreferences() {
        // This sets both switches from the stored preferences. The check and click listeners call
        // it after every write to keep the UI matching storage.
        uvRadiationSwitch.setChecked(SharedPreferencesUtils.getUVRadiationSharedPreferences(this));
        airQualitySwitch.setChecked(SharedPreferencesUtils.getAirQualitySharedPreferences(this));
    }

    /**
     * Refresh home - office locations user interface
     */
    private void updateLocationsUserInterface() {
        SavedLocationTable homeLocationTable = SavedLocationTable.getHomeLocationTable();
        SavedLocationTable officeLocationTable = SavedLocationTable.getOfficeLocationTable();

        // A null table means no location is saved. The label then keeps the text from the layout.
        if (homeLocationTable != null) {
            homeValueTextView.setText(homeLocationTable.name);
        }

        if (officeLocationTable != null) {
            officeValueTextView.setText(officeLocationTable.name);
        }
    }

    /**
     * Uv radiation switch on check listener
     */
    Switch.OnCheckListener onSwitchRadiationCheckListener = new Switch.OnCheckListener() {
        @Override
        public void onCheck(boolean b) {
            // The stored value is written first and then read back into the switch.
            SharedPreferencesUtils.setUVRadiationSharedPreferences(ProfileActivity.this, b);
            retrieveSharePreferences();

            /**
             * Google Analytics event
             */
            ((LdaApplication) ProfileActivity.this.getApplication()).setEventForGoogleAnalytics("ui_action", "switch_uv", String.valueOf(SharedPreferencesUtils.getUVRadiationSharedPreferences(ProfileActivity.this)));
        }
    };

    /**
     * Uv radiation on click listener
     */
    View.OnClickListener onUVRadiationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The click stores the inverse of the switch's current state, so each tap toggles the
            // stored preference. retrieveSharePreferences then redraws the switch from it.
            SharedPreferencesUtils.setUVRadiationSharedPreferences(ProfileActivity.this, !uvRadiationSwitch.isCheck());
            retrieveSharePreferences();

            /**
             * Google Analytics event
             */
            ((LdaApplication) ProfileActivity.this.getApplication()).setEventForGoogleAnalytics("ui_action", "switch_uv", String.valueOf(SharedPreferencesUtils.getUVRadiationSharedPreferences(ProfileActivity.this)));
        }
    };

    /**
     * Air quality switch on check listener
     */
    Switch.OnCheckListener onSwitchAirQualityCheckListener = new Switch.OnCheckListener() {
        @Override
        public void onCheck(boolean b) {
            SharedPreferencesUtils.setAirQualitySharedPreferences(ProfileActivity.this, b);
            retrieveSharePreferences();

            /**
             * Google Analytics event
             */
            ((LdaApplication) ProfileActivity.this.getApplication()).setEventForGoogleAnalytics("ui_action", "switch_solar", String.valueOf(SharedPreferencesUtils.getAirQualitySharedPreferences(ProfileActivity.this)));
        }
    };

    /**
     * Air quality on click listener
     */
    View.OnClickListener onAirQualityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // As with the UV switch, the click writes the inverse of the current state and then
            // re-syncs the switch from storage.
            SharedPreferencesUtils.setAirQualitySharedPreferences(ProfileActivity.this, !airQualitySwitch.isCheck());
            retrieveSharePreferences();

            /**
             * Google Analytics event
             */
            ((LdaApplication) ProfileActivity.this.getApplication()).setEventForGoogleAnalytics("ui_action", "switch_solar", String.valueOf(SharedPreferencesUtils.getAirQualitySharedPreferences(ProfileActivity.this)));
        }
    };

    /**
     * Information on click listener
     */
    View.OnClickListener onInformationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a network the site is not opened and only a message is shown.
            if (Utils.isNetworkAvailable(ProfileActivity.this)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Definitions.SITE)));
            } else {
                snackBar = new SnackBar(ProfileActivity.this,getResources().getString(R.string.network_services_is_not_available), null, null);
                snackBar.setDismissTimer(6000);
                snackBar.show();
            }
        }
    };

    /**
     * Home location on click listener
     */
    View.OnClickListener onHomeLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Choosing a location requires a network connection. When offline, LocationActivity is
            // not started and a message is shown instead.
            if (Utils.isNetworkAvailable(ProfileActivity.this)) {

                Intent homeLocationIntent = new Intent(ProfileActivity.this, LocationActivity.class);
                Bundle homeLocationBundle = new Bundle();
                homeLocationBundle.putInt(getResources().getString(R.string.type_location), Definitions.TYPE_HOME_LOCATION);
                homeLocationIntent.putExtras(homeLocationBundle);
                ProfileActivity.this.startActivityForResult(homeLocationIntent, HOME_REQUEST);

                /**
                 * Google Analytics event
                 */
                ((LdaApplication) ProfileActivity.this.getApplication()).setEventForGoogleAnalytics("ui_action", "select_my_location", "House");
            } else {
                // This replaces any previous snackBar reference. onPause only dismisses the most
                // recent one.
                snackBar = new SnackBar(ProfileActivity.this,getResources().getString(R.string.network_services_is_not_available), null, null);
                snackBar.setDismissTimer(6000);
                snackBar.show();
            }
        }
    };

    /**
     * Office location on click listener
     */
    View.OnClickListener onOfficeLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (Utils.isNetworkAvailable(ProfileActivity.this)) {

                Intent officeLocationIntent = new Intent(ProfileActivity.this, LocationActivity.class);
                Bundle officeLocationBundle = new Bundle();
                officeLocationBundle.putInt(getResources().getString(R.string.type_location), Definitions.TYPE_OFFICE_LOCATION);
                officeLocationIntent.putExtras(officeLocationBundle);
                ProfileActivity.this.startActivityForResult(officeLocationIntent, OFFICE_REQUEST);

                /**
                 * Google Analytics event
                 */
                ((LdaApplication) ProfileActivity.this.getApplication()).setEventForGoogleAnalytics("ui_action", "select_my_location", "Office");
            } else {
                snackBar = new SnackBar(ProfileActivity.this,getResources().getString(R.string.network_services_is_not_available), null, null);
                snackBar.setDismissTimer(6000);
                snackBar.show();
            }
        }
    };

}
