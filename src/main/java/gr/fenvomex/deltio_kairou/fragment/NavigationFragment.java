/*
 * Builds and runs a navigation drawer whose list shows the user's saved locations between a header
 * (current location, profile, settings) and a footer (stadiums, destinations, sea, road network).
 * onCreateView inflates the three layouts, wires click listeners, fills the header from the stored
 * current-location row and attaches an adapter built from every saved-location row. The host
 * activity must call setup after the fragment is attached; only then do the toggle and drawer view
 * used by openDrawer, closeDrawer, isDrawerOpen and onConfigurationChanged exist. Taps on a list
 * row come back through onNavigationDrawerItemSelected, and taps on the current-location row come
 * through its click listener; both go to selectItem, which stores the choice in preferences and
 * the database, recolours the header, closes the drawer and forwards the event to the host
 * activity.
 */
package gr.fenvomex.deltio_kairou.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.activity.LocationStandardActivity;
import gr.fenvomex.deltio_kairou.activity.ProfileActivity;
import gr.fenvomex.deltio_kairou.activity.SettingsActivity;
import gr.fenvomex.deltio_kairou.adapter.NavigationRecyclerViewAdapter;
import gr.fenvomex.deltio_kairou.callbacks.NavigationCallback;
import gr.fenvomex.deltio_kairou.common.Definitions;
import gr.fenvomex.deltio_kairou.common.application.LdaApplication;
import gr.fenvomex.deltio_kairou.common.debug.Debug;
import gr.fenvomex.deltio_kairou.database.CurrentLocationTable;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.ui.SimpleDividerItemDecoration;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;

import java.util.List;

public class NavigationFragment extends Fragment implements NavigationCallback {

    /**
     * Log tag used by the error messages in onAttach.
     */
    private String                         TAG                      = NavigationFragment.class.getSimpleName();
    private View                           header;
    private View                           footer;
    private View                           fragmentView;
    private TextView                       nameSelectedLocationTextView;
    private RelativeLayout                 layoutCurrentLocationRelativeLayout;
    private RelativeLayout                 layoutProfileRelativeLayout;
    private ImageButton                    settingsImageButton;
    private RelativeLayout                 stadiumsRelativeLayout;
    private RelativeLayout                 destinationsRelativeLayout;
    private RelativeLayout                 seaRelativeLayout;
    private RelativeLayout                 roadNetworkRelativeLayout;
    /**
     * Host activity cast in onAttach; null when the activity does not implement the interface or
     * after onDetach, and selectItem checks for that before forwarding.
     */
    private NavigationCallback mCallbacks;
    private DrawerLayout                   mDrawerLayout;
    private ActionBarDrawerToggle          mActionBarDrawerToggle;
    /**
     * True once the drawer has been opened at least once; persisted as the string "true" so that
     * setup stops opening the drawer automatically on later launches.
     */
    private boolean                        mUserLearnedDrawer;
    /**
     * Last position passed to selectItem; written to the instance-state bundle and read back in
     * onCreate, so it survives recreation.
     */
    private int                            mCurrentSelectedPosition;
    /**
     * Set only when onCreate receives a saved bundle; setup then skips the automatic open, so a
     * recreated screen does not pop the drawer again.
     */
    private boolean                        mFromSavedInstanceState;
    private final static String            PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Name of the private preferences file shared by saveSharedSetting and readSharedSetting.
     */
    private final static String            PREFERENCES_FILE         = "my_app_settings";
    private static final String            STATE_SELECTED_POSITION  = "selected_navigation_drawer_position";
    /**
     * Request codes used when starting the profile and settings screens, so the host activity can
     * tell which one returned a result.
     */
    private final int                      RESULT_PROFILE           = 10;
    private final int                      RESULT_SETTINGS          = 11;
    private RecyclerView                   savedLocationsView;
    private NavigationRecyclerViewAdapter  navigationRecyclerViewAdapter;
    /**
     * Row loaded by setCurrentLocation; the current-location click listener checks it to pick
     * position -1 or -2.
     */
    private CurrentLocationTable           currentLocationTable;

    public NavigationFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the cast fails, the error is only logged and mCallbacks stays null, so selections
        // still update local state but are not forwarded.
        try {
            mCallbacks = (NavigationCallback) activity;

        } catch (ClassCastException e) {
            Debug.LogError(TAG, "==================================================");
            Debug.LogError(TAG, "Activity must implement NavigationCallbacks.");
            Debug.LogError(TAG, "==================================================");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is stored as a string, and Boolean.valueOf yields true only for "true" ignoring
        // case; a missing key falls back to "false".
        mUserLearnedDrawer = Boolean.valueOf(readSharedSetting(getActivity(), PREF_USER_LEARNED_DRAWER, "false"));

        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header and footer are inflated separately rather than added to this layout; they are
        // passed to the adapter in setAdapterToSavedLocationsListView.
        View view = inflater.inflate(R.layout.layout_navigation, container, false);
        header = inflater.inflate(R.layout.layout_navigation_header, container, false);
        footer = inflater.inflate(R.layout.layout_navigation_footer, container, false);
        // Views must be looked up first, because setCurrentLocation and setUserInterfaceSelection
        // write to the header's text view.
        initLayout(view, header, footer);
        setCurrentLocation();
        setAdapterToSavedLocationsListView();
        setUserInterfaceSelection();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the drawer indicator consistent after rotation; depends on setup having created
        // the toggle.
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, int mode, SavedLocationTable savedLocationTable) {
        // Adapter rows call back here through the callback set in
        // setAdapterToSavedLocationsListView; the current-location row reaches selectItem through
        // its own listener instead.
        selectItem(position, mode, savedLocationTable);
    }

    public void initLayout(View layout, View header, View footer) {
        savedLocationsView = (RecyclerView) layout.findViewById(R.id.drawerList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        savedLocationsView.setLayoutManager(layoutManager);
        // The list's own size does not depend on its contents, which lets the RecyclerView skip
        // re-measuring itself when items change.
        savedLocationsView.setHasFixedSize(true);
        savedLocationsView.setItemAnimator(new DefaultItemAnimator());
        savedLocationsView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // The header and footer views are searched rather than the root layout, because their
        // widgets live in those separately inflated trees.
        layoutCurrentLocationRelativeLayout = (RelativeLayout) header.findViewById(R.id.layoutCurrentLocation);
        layoutCurrentLocationRelativeLayout.setOnClickListener(onCurrentLocationClickListener);
        nameSelectedLocationTextView = (TextView) header.findViewById(R.id.nameSelectedLocation);
        settingsImageButton = (ImageButton) header.findViewById(R.id.settings);
        settingsImageButton.setOnClickListener(onSettingsClickListener);
        layoutProfileRelativeLayout = (RelativeLayout) header.findViewById(R.id.layoutProfileContent);
        layoutProfileRelativeLayout.setOnClickListener(onProfileClickListener);
        stadiumsRelativeLayout = (RelativeLayout) footer.findViewById(R.id.stadiumsRelativeLayout);
        stadiumsRelativeLayout.setOnClickListener(onStadiumsClickListener);
        destinationsRelativeLayout = (RelativeLayout) footer.findViewById(R.id.destinationsRelativeLayout);
        destinationsRelativeLayout.setOnClickListener(onDestinationsClickListener);
        seaRelativeLayout = (RelativeLayout) footer.findViewById(R.id.seaRelativeLayout);
        seaRelativeLayout.setOnClickListener(onSeaClickListener);
        roadNetworkRelativeLayout = (RelativeLayout) footer.findViewById(R.id.roadRelativeLayout);
        roadNetworkRelativeLayout.setOnClickListener(onRoadNetworkClickListener);
    }

    /**
     * Loads every SavedLocationTable row through an ActiveAndroid query and builds a fresh
     * adapter, so calling it again rebuilds the list from the database.
     */
    public void setAdapterToSavedLocationsListView() {
        List<SavedLocationTable> savedLocationList = new Select().from(SavedLocationTable.class).execute();

        if (savedLocationList != null) {
            navigationRecyclerViewAdapter = new NavigationRecyclerViewAdapter(getActivity(), header, footer, savedLocationList);
            // Registering this fragment lets the adapter report taps, which then go through
            // selectItem like header taps.
            navigationRecyclerViewAdapter.setNavigationCallbacks(this);
            savedLocationsView.setAdapter(navigationRecyclerViewAdapter);
        }

        setUserInterfaceSelection();
    }

    /**
     * Reads the stored flag: -1, which selectItem writes when the current location is chosen,
     * gives the accent colour; 0 or any other value gives the normal toolbar text colour.
     */
    public void setUserInterfaceSelection() {
        if (SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(getActivity()) == -1) {
            nameSelectedLocationTextView.setTextColor(getActivity().getResources().getColor(R.color.myAccentColor));
        } else {
            nameSelectedLocationTextView.setTextColor(getActivity().getResources().getColor(R.color.text_color_primary_toolbar));
        }

        // Rebinds every row so the adapter can redraw its selection state after a change.
        navigationRecyclerViewAdapter.notifyDataSetChanged();
    }

    public void setCurrentLocation() {
        // executeSingle returns one row or null when the table is empty.
        currentLocationTable = new Select().from(CurrentLocationTable.class).executeSingle();

        // With the comma separator resource S, the label is name + S + " " + state + S + " " +
        // country; without a stored row the current-location row stays visible and its label is
        // emptied.
        if (currentLocationTable != null) {
            layoutCurrentLocationRelativeLayout.setVisibility(View.VISIBLE);
            nameSelectedLocationTextView.setText(currentLocationTable.name + getActivity().getResources().getString(R.string.comma_seperator)
                    + " " + currentLocationTable.state + getActivity().getResources().getString(R.string.comma_seperator) + " "
                    + currentLocationTable.country);
        } else {
            layoutCurrentLocationRelativeLayout.setVisibility(View.VISIBLE);
            nameSelectedLocationTextView.setText("");
        }
    }

    /**
     * apply writes to disk in the background, so the value is readable from memory at once but a
     * crash right after may lose it.
     */
    public static void saveSharedSetting(Context ctx, String settingName, String settingValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(settingName, settingValue);
        editor.apply();
    }

    public static String readSharedSetting(Context ctx, String settingName, String defaultValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sharedPref.getString(settingName, defaultValue);
    }

    /**
     * Must run after the fragment is attached, since it reads views and resources through
     * getActivity; fragmentId is the id of this fragment's container in the activity layout, which
     * the drawer opens and closes.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        fragmentView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.myPrimaryDarkColor));
        mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                // The listener can fire after the fragment is removed, when getActivity would be
                // null, so these callbacks return early unless isAdded.
                if (!isAdded()) {
                    return;
                }

                // Rebuilds the options menu so the activity can show different items while the
                // drawer is closed or open.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (!isAdded()) {
                    return;
                }

                // Marks the drawer as learned only on its first opening and persists it, so a
                // fresh install opens once automatically and then never again.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    saveSharedSetting(getActivity(), PREF_USER_LEARNED_DRAWER, "true");
                }

                getActivity().invalidateOptionsMenu();
            }
        };

        // Auto-open needs both flags false: a user who has never opened the drawer, and not a
        // recreation from saved state.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(fragmentView);
        }

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Run after the pending layout pass so the toggle reads the drawer's restored open
                // or closed state and shows the matching indicator.
                mActionBarDrawerToggle.syncState();
            }
        });

        // Without registering the toggle as listener, the drawer would not animate the indicator
        // or run the open and close callbacks above.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
    }

    /**
     * Like closeDrawer, needs setup to have run first so fragmentView and mDrawerLayout are set.
     */
    public void openDrawer() {
        mDrawerLayout.openDrawer(fragmentView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(fragmentView);
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.mDrawerLayout = drawerLayout;
    }

    public ActionBarDrawerToggle getActionBarDrawerToggle() {
        return mActionBarDrawerToggle;
    }

    public void setActionBarDrawerToggle(ActionBarDrawerToggle actionBarDrawerToggle) {
        this.mActionBarDrawerToggle = actionBarDrawerToggle;
    }

    public boolean isDrawerOpen() {
        // Returns false instead of failing when setup has not supplied a drawer yet.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(fragmentView);
    }

    void selectItem(int position, int mode, SavedLocationTable savedLocationTable) {
        // The selection is persisted only while the activity is alive; the position, drawer close
        // and callback below still run when it is finishing.
        if (!getActivity().isFinishing()) {
            if (savedLocationTable != null) {
                // A saved location was chosen: the flag becomes 0, all saved rows are cleared,
                // then the chosen row is selected by its pointId, in that order so exactly that
                // one ends up selected.
                SharedPreferencesUtils.setIsEnabledCurrentLocationSharedPreferences(getActivity(), 0);
                SavedLocationTable.unSelectedSavedLocations();
                SavedLocationTable.selectSavedLocation((int) savedLocationTable.pointId);

                ((LdaApplication) getActivity().getApplication()).setEventForGoogleAnalytics("ui_action",
                        "select_location_navigation", "saved_location");
            } else {
                // No table means the current location was chosen: the flag becomes -1 and every
                // saved row is cleared, so setUserInterfaceSelection paints the header label in
                // the accent colour.
                SharedPreferencesUtils.setIsEnabledCurrentLocationSharedPreferences(getActivity(), -1);
                SavedLocationTable.unSelectedSavedLocations();

                ((LdaApplication) getActivity().getApplication()).setEventForGoogleAnalytics("ui_action",
                        "select_location_navigation", "current_location");
            }

            // Runs after the preference write so the colour reflects the new choice.
            setUserInterfaceSelection();
        }

        mCurrentSelectedPosition = position;

        // In deletion mode the drawer stays open so the user can keep removing entries; any other
        // mode closes it.
        if (mode != Definitions.DELETION_MODE) {
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(fragmentView);
            }
        }

        if (mCallbacks != null) {
            // The activity receives the same arguments, including a null table for the current
            // location.
            mCallbacks.onNavigationDrawerItemSelected(position, mode, savedLocationTable);
        }
    }

    // onClick Event Listeners.
    View.OnClickListener onCurrentLocationClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Position -1 is sent when a current-location row exists and -2 when it does not; both
            // pass a null table, so selectItem treats them as choosing the current location.
            if (currentLocationTable != null) {
                selectItem(-1, Definitions.SELECTION_MODE, null);
            } else {
                selectItem(-2, Definitions.SELECTION_MODE, null);
            }
        }
    };
    View.OnClickListener          onSettingsClickListener    = new View.OnClickListener() {

                                                                 @Override
                                                                 public void onClick(View view) {
                                                                     // Started through the activity, not the fragment, so
                                                                     // the result arrives in the activity's
                                                                     // onActivityResult with code 11.
                                                                     getActivity().startActivityForResult(new Intent(getActivity(), SettingsActivity.class), RESULT_SETTINGS);
                                                                 }
                                                             };
    View.OnClickListener          onProfileClickListener     = new View.OnClickListener() {

                                                                 @Override
                                                                 public void onClick(View view) {
                                                                     // Likewise routed through the activity, with request
                                                                     // code 10.
                                                                     getActivity().startActivityForResult(new Intent(getActivity(), ProfileActivity.class), RESULT_PROFILE);
                                                                 }
                                                             };
    View.OnClickListener          onStadiumsClickListener    = new View.OnClickListener() {

                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     Intent appIntent = new Intent(getActivity(), LocationStandardActivity.class);
                                                                     Bundle appExtras = new Bundle();
                                                                     // The extra key comes from a string resource, so
                                                                     // LocationStandardActivity must read it with the
                                                                     // same resource; the type constant also serves as
                                                                     // the request code.
                                                                     appExtras.putInt(getResources().getString(R.string.type_location_standand), Definitions.TYPE_STADIUMS);

                                                                     appIntent.putExtras(appExtras);
                                                                     getActivity().startActivityForResult(appIntent, Definitions.TYPE_STADIUMS);
                                                                 }
                                                             };
    View.OnClickListener          onDestinationsClickListener = new View.OnClickListener() {

                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      Intent appIntent = new Intent(getActivity(), LocationStandardActivity.class);
                                                                      Bundle appExtras = new Bundle();
                                                                      // Same pattern as the stadiums listener, using the
                                                                      // destination type as both extra value and request
                                                                      // code.
                                                                      appExtras.putInt(getResources().getString(R.string.type_location_standand), Definitions.TYPE_DESTINATION);

                                                                      appIntent.putExtras(appExtras);
                                                                      getActivity().startActivityForResult(appIntent, Definitions.TYPE_DESTINATION);
                                                                  }
                                                              };
    View.OnClickListener          onSeaClickListener         = new View.OnClickListener() {

                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     Intent appIntent = new Intent(getActivity(), LocationStandardActivity.class);
                                                                     Bundle appExtras = new Bundle();
                                                                     // Same pattern, with the sea type as extra value and
                                                                     // request code.
                                                                     appExtras.putInt(getResources().getString(R.string.type_location_standand), Definitions.TYPE_SEA);

                                                                     appIntent.putExtras(appExtras);
                                                                     getActivity().startActivityForResult(appIntent, Definitions.TYPE_SEA);
                                                                 }
                                                             };
    View.OnClickListener          onRoadNetworkClickListener = new View.OnClickListener() {

                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     Intent appIntent = new Intent(getActivity(), LocationStandardActivity.class);
                                                                     Bundle appExtras = new Bundle();
                                                                     // Same pattern, with the road-network type as extra
                                                                     // value and request code, so the activity can tell
                                                                     // which of the four screens returned.
                                                                     appExtras.putInt(getResources().getString(R.string.type_location_standand), Definitions.TYPE_ROAD_NETWORK);

                                                                     appIntent.putExtras(appExtras);
                                                                     getActivity().startActivityForResult(appIntent, Definitions.TYPE_ROAD_NETWORK);
                                                                 }
                                                             };
}
