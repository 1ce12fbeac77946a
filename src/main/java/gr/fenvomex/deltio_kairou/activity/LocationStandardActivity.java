package gr.fenvomex.deltio_kairou.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.gc.materialdesign.widgets.SnackBar;
import com.google.gson.Gson;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.adapter.StandardLocationExpandableAdapter;
import gr.fenvomex.deltio_kairou.callbacks.OnSavedLocationPointIdCallback;
import gr.fenvomex.deltio_kairou.common.Definitions;
import gr.fenvomex.deltio_kairou.common.debug.Debug;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.network.parser.search.ResultsParser;
import gr.fenvomex.deltio_kairou.network.parser.standard.AllCategoriesParser;
import gr.fenvomex.deltio_kairou.network.parser.standard.LocationsParser;
import gr.fenvomex.deltio_kairou.network.parser.standard.StandardLocationParser;
import gr.fenvomex.deltio_kairou.network.parser.standard.SubCategoriesParser;
import gr.fenvomex.deltio_kairou.utils.Utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * LocationStandardActivity class.
 *
 *
 * A simple activity for the selection of standard locations such as the locations of stadiums,
 * sea locations, destination locations, and finally locations of road network.
 *
 */
public class LocationStandardActivity extends ActionBarActivity implements OnSavedLocationPointIdCallback {

    private Toolbar mToolBar;
    private String TAG = LocationStandardActivity.class.getSimpleName();
    private int locationType;
    private ExpandableListView  standardLocationExpandableListView;
    private ProgressBarIndeterminate progressBarIndeterminate;
    private SnackBar snackBar;
    private StandardLocationParser standardLocationParser;
    private List<SubCategoriesParser> subCategoriesList;
    private HashMap<SubCategoriesParser, List<LocationsParser>> locationsHashMap;

    /**
     * Called when the activity is created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_location_standard);
        // getPassData must run before initLayout, which reads locationType and
        // standardLocationParser through updateTitleInActionBar.
        getPassData();
        initToolBar();
        initLayout();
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
        // snackBar stays null until a duplicate location is tapped, so the check is needed.
        // Dismissing here stops a pending message from outliving the screen.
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
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal processing happen (calling the item's Runnable or sending a message to its Handler as appropriate).
     * You can use this method for any items for which you would like to do processing without those other facilities.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            /*
            * Triggered, when we press the back button of the action bar
            */
            Debug.LogInfo(TAG, "Location Standard action bar back button pressed");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when the selected location has been saved. It stores the saved
     * locations state, finishes the Activity with a successful result and
     * comes back to the previous Activity
     *
     * it is Overriding from OnSavedLocationPointIdCallback interface
     *
     */
    @Override
    public void onSavedLocationPointIdCallback() {
        Debug.LogInfo(TAG, "onSavedLocationPointIdCallback");
        // This runs after the sync below completes. It stores the saved-locations state, hides the
        // progress bar and returns RESULT_OK to the caller before closing.
        SavedLocationTable.saveSavedLocationStateLocations(this);
        progressBarIndeterminate.setVisibility(View.GONE);
        setResult(RESULT_OK);
        finish();
    }

    ExpandableListView.OnChildClickListener onLocationChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {

            // groupPosition indexes subCategoriesList and childPosition indexes that group's list
            // in locationsHashMap. Both must come from the same setAdapter call. The id is
            // narrowed to int for the duplicate check.
            if(!SavedLocationTable.isExistingLocation((int) locationsHashMap.get(subCategoriesList.get(groupPosition)).get(childPosition).getId())) {

                LocationsParser locationsParser = locationsHashMap.get(subCategoriesList.get(groupPosition)).get(childPosition);
                ResultsParser selectedLocation = new ResultsParser();

                /*
                * Fill-in the Standard Location Data
                */
                selectedLocation.setID(locationsParser.getId());
                // The English name is stored as the location name.
                selectedLocation.setName(locationsParser.getNameEn());
                selectedLocation.setState(locationsParser.getState());
                // The region is stored in the county field.
                selectedLocation.setCounty(locationsParser.getRegion());
                selectedLocation.setCountry(locationsParser.getCountry());
                selectedLocation.setLatitude(locationsParser.getLatitude());
                selectedLocation.setLongitude(locationsParser.getLongitude());

                // The progress bar stays visible until onSavedLocationPointIdCallback hides it.
                progressBarIndeterminate.setVisibility(View.VISIBLE);

                SavedLocationTable.sync(LocationStandardActivity.this, selectedLocation, LocationStandardActivity.this, Definitions.TYPE_SAVED_LOCATION);

            } else {
                snackBar = new SnackBar(LocationStandardActivity.this,getResources().getString(R.string.existing_location), null, null);
                snackBar.setDismissTimer(6000);
                snackBar.show();
            }

            // Returning false reports the click as not handled, whichever branch ran.
            return false;
        }
    };

    /**
     * get the options that has been passed from the calling activity
     */
    private void getPassData(){
        Bundle getPassDataBundle = getIntent().getExtras();
        // The caller must pass extras, or getPassDataBundle is null and this line throws. A
        // missing key yields 0, which matches no case in updateTitleInActionBar. The screen then
        // gets no title and no list.
        locationType = getPassDataBundle.getInt(getResources().getString(R.string.type_location_standand));

        // Reading the local locations raw resource
        InputStream in = getResources().openRawResource(R.raw.locations);
        String feedLocalLocations = Utils.convertStreamToString(in);

        // Parse the local locations by using GSON library
        standardLocationParser = new Gson().fromJson(feedLocalLocations, StandardLocationParser.class);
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
    private void initLayout(){

        TextView titleToolBar = (TextView) findViewById(R.id.title);
        TextView subTitleToolBar = (TextView) findViewById(R.id.subTitle);

        standardLocationExpandableListView = (ExpandableListView) findViewById(R.id.locations);
        standardLocationExpandableListView.setOnChildClickListener(onLocationChildClickListener);

        progressBarIndeterminate = (ProgressBarIndeterminate) findViewById(R.id.progressBarIndeterminate);

        progressBarIndeterminate.setVisibility(View.GONE);
        subTitleToolBar.setVisibility(View.GONE);

        updateTitleInActionBar(titleToolBar);
    }

    private void updateTitleInActionBar(TextView titleTextView) {

        // Only types 1 to 4 fill the title and the list. Any other value leaves subCategoriesList
        // and locationsHashMap null, but the list then has no children to click.
        switch (locationType) {
            case 1: {
                titleTextView.setText(getResources().getString(R.string.stadiums));
                setAdapterToStandardLocationExpandableListView(Definitions.TYPE_STADIUMS);
                break;
            }
            case 2: {
                titleTextView.setText(getResources().getString(R.string.destinations));
                setAdapterToStandardLocationExpandableListView(Definitions.TYPE_DESTINATION);
                break;
            }
            case 3: {
                titleTextView.setText(getResources().getString(R.string.sea));
                setAdapterToStandardLocationExpandableListView(Definitions.TYPE_SEA);
                break;
            }
            case 4: {
                titleTextView.setText(getResources().getString(R.string.road_network));
                setAdapterToStandardLocationExpandableListView(Definitions.TYPE_ROAD_NETWORK);
                break;
            }
        }
    }

    private void setAdapterToStandardLocationExpandableListView(int categoryType) {

        // The Definitions type is used as a 1-based position, so a value of 1 reads the first
        // category at index 0.
        subCategoriesList = standardLocationParser.getAllCategories().get(categoryType - 1).getSubCategories();
        // The map is rebuilt on every call so it always pairs with the subCategoriesList the click
        // listener reads.
        locationsHashMap  = new HashMap<SubCategoriesParser, List<LocationsParser>>();

        for (int i = 0; i < subCategoriesList.size(); i++) {
            locationsHashMap.put(subCategoriesList.get(i), subCategoriesList.get(i).getLocations());
        }

        StandardLocationExpandableAdapter standardLocationExpandableAdapter = new StandardLocationExpandableAdapter(this, subCategoriesList, locationsHashMap);

        standardLocationExpandableListView.setAdapter(standardLocationExpandableAdapter);

        standardLocationExpandableAdapter.notifyDataSetChanged();

        standardLocationExpandableListView.invalidate();
    }
}
