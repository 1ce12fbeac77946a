package gr.fenvomex.deltio_kairou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.gc.materialdesign.widgets.SnackBar;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.adapter.SelectLocationDropDownAdapter;
import gr.fenvomex.deltio_kairou.common.Definitions;
import gr.fenvomex.deltio_kairou.common.debug.Debug;
import gr.fenvomex.deltio_kairou.database.CurrentLocationTable;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.database.model.Location;
import gr.fenvomex.deltio_kairou.network.GsonRequest;
import gr.fenvomex.deltio_kairou.network.VolleyApplication;
import gr.fenvomex.deltio_kairou.network.error.VolleyErrorHelper;
import gr.fenvomex.deltio_kairou.network.parser.pointId.LocationPointIdParser;
import gr.fenvomex.deltio_kairou.network.parser.search.ResultsParser;
import gr.fenvomex.deltio_kairou.network.parser.search.SearchParser;
import gr.fenvomex.deltio_kairou.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Screen for choosing the home or office location, either by searching for a place or by clicking
 * or dragging a marker on the map. The choice is handed back through the Location singleton.
 */
public class LocationActivity extends ActionBarActivity {

  private String TAG = LocationActivity.class.getSimpleName();

  private Toolbar mToolBar;

  private int locationType;

  private GoogleMap googleMap;

  private SnackBar snackBar;

  private ProgressBarIndeterminate progressBarIndeterminate;

  private SearchView.SearchAutoComplete searchAutoComplete;

  private ResultsParser selectedLocationParser;

  private List<ResultsParser> searchingLocationsList;

  private GsonRequest<SearchParser> searchParserGsonRequest;

  private SavedLocationTable savedLocationTable;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_location);
    // getPassData must run first: updateTitleInActionBar, called from initLayout, switches on
    // locationType and picks savedLocationTable. retrieveLocation needs both savedLocationTable
    // and googleMap, so it runs last. The search view is set up later, in onCreateOptionsMenu.
    getPassData();
    initToolBar();
    initLayout();
    initMap();
    retrieveLocation();
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onStop() {
    super.onStop();
    // Dismiss any pending message so it does not outlive the visible screen.
    if (snackBar != null) {
      snackBar.dismiss();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override public void onBackPressed() {
    Debug.LogInfo(TAG, "Location native back button pressed");
    // Both back paths return RESULT_OK. The chosen location is passed through the Location
    // singleton, not through result data.
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_main, menu);
    initMenu(menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      Debug.LogInfo(TAG, "Location action bar back button pressed");
      // Same result as the hardware back button, so both exits behave alike for the caller.
      setResult(Activity.RESULT_OK);
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Get the location type passed with the starting intent
   */
  private void getPassData() {
    Bundle getPassDataBundle = getIntent().getExtras();
    locationType = getPassDataBundle.getInt(getResources().getString(R.string.type_location));
    // Clear any selection left from an earlier visit. From here on, only a dropdown pick or a
    // point-id response publishes a location, so the caller never sees a stale one.
    Location.getInstance().setLocation(null);
  }

  /**
   * Initialize the Main Toolbar
   */
  private void initToolBar() {
    mToolBar = (Toolbar) findViewById(R.id.toolbar_actionbar);
    mToolBar.setTitle("");
    setSupportActionBar(mToolBar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    mToolBar.setNavigationIcon(
        getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back));
  }

  /**
   * Initialize Layout Elements
   */
  private void initLayout() {
    TextView titleToolBar = (TextView) findViewById(R.id.title);
    TextView subTitleToolBar = (TextView) findViewById(R.id.subTitle);
    subTitleToolBar.setVisibility(View.GONE);
    updateTitleInActionBar(titleToolBar);

    // getMap() can return null. initMap checks for this before configuring the map.
    googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

    progressBarIndeterminate =
        (ProgressBarIndeterminate) findViewById(R.id.progressBarIndeterminate);
    progressBarIndeterminate.setVisibility(View.GONE);
  }

  /**
   * Initialize the Main Menu
   */
  private void initMenu(Menu menu) {
    SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
    // Keeps the search field expanded instead of showing only an icon.
    searchView.setIconifiedByDefault(false);
    searchView.setOnQueryTextListener(onQueryTextListener);
    searchAutoComplete = ((SearchView.SearchAutoComplete) searchView.findViewById(
        R.id.search_src_text));
    searchAutoComplete.setDropDownBackgroundResource(R.color.bg_current_weather);
    searchAutoComplete.setDropDownBackgroundResource(R.drawable.abc_list_pressed_holo_light);
    searchAutoComplete.setHintTextColor(getResources().getColor(R.color.text_color_primary_toolbar));
    searchAutoComplete.setTextColor(getResources().getColor(R.color.text_color_currentLocation));
    // The size is in scaled pixels (sp), the default unit for TextView.setTextSize(float).
    searchAutoComplete.setTextSize(14);
    searchAutoComplete.setHint(getResources().getString(R.string.search_city));
    searchAutoComplete.setOnItemClickListener(onItemDropDownClickListener);
    ((ImageView) searchView.findViewById(R.id.search_mag_icon)).setImageResource(
        R.drawable.ic_action_action_search);
    ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageResource(
        R.drawable.ic_action_navigation_close);
  }

  /**
   * Initialize the starting paramenter
   * for Google Maps
   */
  private void initMap() {
    if (googleMap != null) {
      googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
      googleMap.getUiSettings().setZoomControlsEnabled(false);
      googleMap.getUiSettings().setCompassEnabled(false);
      googleMap.getUiSettings().setMyLocationButtonEnabled(false);
      googleMap.getUiSettings().setRotateGesturesEnabled(true);
      googleMap.getUiSettings().setScrollGesturesEnabled(true);
      googleMap.getUiSettings().setTiltGesturesEnabled(true);
      googleMap.getUiSettings().setZoomGesturesEnabled(true);
      // Start view at the default coordinates at zoom 12. retrieveLocation may move it to a closer
      // position.
      googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
          new LatLng(Definitions.START_LATITUBE, Definitions.START_LONDITUBE), 12));
      googleMap.setMyLocationEnabled(true);
      googleMap.setOnMarkerDragListener(onMarkerDragListener);
      googleMap.setOnMapClickListener(onGoogleMapClickListener);
    }
  }

  /**
   * Update the title in action bar ToolBar according
   * with the current activity, home/office
   *
   * @param titleTextView title TextView.
   */
  private void updateTitleInActionBar(TextView titleTextView) {
    // Home and office types set the title and saved location. Any other value leaves the title
    // unchanged and savedLocationTable null, so retrieveLocation falls back to the current
    // location.
    switch (locationType) {
      case Definitions.TYPE_HOME_LOCATION:
        titleTextView.setText(getResources().getString(R.string.home));
        savedLocationTable = SavedLocationTable.getHomeLocationTable();
        break;
      case Definitions.TYPE_OFFICE_LOCATION:
        titleTextView.setText(getResources().getString(R.string.office));
        savedLocationTable = SavedLocationTable.getOfficeLocationTable();
        break;
    }
  }

  /**
   * Setting Adapter
   * according to the list returned when the
   * search succeeded.
   *
   * @param resultsParser The parser that has the response
   * of the server.
   */
  private void setSearchingLocationAdapter(List<ResultsParser> resultsParser) {
    SelectLocationDropDownAdapter selectLocationDropDownAdapter =
        new SelectLocationDropDownAdapter(LocationActivity.this, R.layout.row_searching_location,
            R.id.nameLocation, resultsParser);
    searchAutoComplete.setAdapter(selectLocationDropDownAdapter);
    selectLocationDropDownAdapter.notifyDataSetChanged();
    searchAutoComplete.invalidate();
  }

  /**
   *
   * Search Corresponded Location according with the given string
   *
   * @param searchLocation String that typed from the user.
   */
  private void addGsonSearchSelectedLocation(String searchLocation) {
    progressBarIndeterminate.setVisibility(View.VISIBLE);
    String searchUrl = "";
    try {
      // URLEncoder does form encoding and turns spaces into '+', so they are rewritten as %20. For
      // example, "New York" becomes "New+York" and then "New%20York". A literal '+' typed by the
      // user is already "%2B", so only spaces are affected.
      searchUrl = Definitions.REQUEST_SEARCH.replace("{la}",
              LocationActivity.this.getApplicationContext().getResources().getString(R.string.language_code))
              .replace("{query}", URLEncoder.encode(searchLocation, "UTF-8").replace("+", "%20"));
    } catch (UnsupportedEncodingException e) {
      Debug.LogError(TAG, e.toString());
    }
    // A search still on its way is cancelled, so its late answer cannot replace newer results.
    if (searchParserGsonRequest != null) {
      searchParserGsonRequest.cancel();
    }
    searchParserGsonRequest =
        new GsonRequest<>(searchUrl, SearchParser.class, onSuccessSearch(),
            onErrorResponseListener());
    // The first timeout is 10 * 60 * 1000 = 600000 ms (ten minutes), with one retry. A backoff
    // multiplier of 1.0 doubles the timeout for the retry.
    searchParserGsonRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60 * 1000,
        1, 1.0F));
    VolleyApplication.getInstance(LocationActivity.this.getApplicationContext())
        .addToRequestQueue(searchParserGsonRequest);
    VolleyLog.d("URL REQUEST: %s", searchParserGsonRequest.getUrl());
  }

  /**
   *
   * Search Corresponding id in json
   * and return the Info of the parser
   *
   * @param lat Latitude of the selected location.
   * @param lon Longitude of the selected location.
   */
  private void addGsonLocation(double lat, double lon) {
    progressBarIndeterminate.setVisibility(View.VISIBLE);
    // Three placeholders are filled: {lat}, {lon} and {la}. They are distinct tokens, so the order
    // of the replace calls does not matter.
    String locationUrl =
        Definitions.REQUEST_CURRENT_LOCATION_POINT_COORDINATE.replace("{lat}", String.valueOf(lat))
            .replace("{la}",
                    LocationActivity.this.getApplicationContext().getResources().getString(R.string.language_code))
            .replace("{lon}", String.valueOf(lon));
    GsonRequest<LocationPointIdParser> locationPointIdParserGsonRequest =
        new GsonRequest<>(locationUrl, LocationPointIdParser.class, onSuccessLocationPointId(),
            onErrorResponseListener());
    locationPointIdParserGsonRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60 * 1000,
        1, 1.0F));
    VolleyApplication.getInstance(LocationActivity.this.getApplicationContext())
        .addToRequestQueue(locationPointIdParserGsonRequest);
    VolleyLog.d("URL REQUEST: %s", locationPointIdParserGsonRequest.getUrl());
  }

  /**
   * If it is possible draw google maps
   * and retrieve the desire location
   * else set no location.
   */
  private void retrieveLocation() {
    // default start location
    double latitude = Definitions.START_LATITUBE;
    double logtitude = Definitions.START_LONDITUBE;
    // A saved home or office location takes priority over the current location. Both zoom to 14,
    // replacing the zoom-12 start view set in initMap.
    if (savedLocationTable != null) {
      if (googleMap != null) {
        latitude = savedLocationTable.latitude;
        logtitude = savedLocationTable.longitude;
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
            new LatLng(savedLocationTable.latitude, savedLocationTable.longitude), 14));
      }
    } else {
      CurrentLocationTable currentLocationTable = CurrentLocationTable.getCurrentLocation();
      // start location current location
      if (currentLocationTable != null && googleMap != null) {
        latitude = currentLocationTable.latitude;
        logtitude = currentLocationTable.longitude;
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
            new LatLng(currentLocationTable.latitude, currentLocationTable.longitude), 14));
      }
      // show SnackBar for not existing location
      snackBar =
          new SnackBar(LocationActivity.this, getResources().getString(R.string.not_existing_location), null,
              null);
      snackBar.setDismissTimer(2000);
      snackBar.show();
    }
    // One draggable marker goes at the saved, current or default start coordinates, whichever
    // applied above. Dragging it triggers onMarkerDragEnd.
    if (googleMap != null) {
      googleMap.addMarker(
          new MarkerOptions().position(new LatLng(latitude, logtitude)).draggable(true));
    }
  }

  /**
   * Listener when typing the
   * input on search text view
   */
  public SearchView.OnQueryTextListener onQueryTextListener =
      new SearchView.OnQueryTextListener() {

        @Override public boolean onQueryTextSubmit(String s) {
          // Returning false lets the SearchView carry out its default submit action.
          return false;
        }

        @Override public boolean onQueryTextChange(String s) {
          if (s != null) {
            // Queries shorter than two characters send no request. Every longer change sends a new
            // search, and each response replaces the dropdown list.
            if (s.length() >= 2) {
              addGsonSearchSelectedLocation(s);
            }
          } else {
            snackBar = new SnackBar(LocationActivity.this,
                getResources().getString(R.string.search_problem_with_string), null, null);
            snackBar.setDismissTimer(6000);
            snackBar.show();
          }
          return false;
        }
      };

  /**
   * Listener when we select one location from
   * the drop down layout with suggested List of Location
   */
  public AdapterView.OnItemClickListener onItemDropDownClickListener =
      new AdapterView.OnItemClickListener() {

        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          if (searchingLocationsList != null) {
            // The result id is cast to int for the lookup. A location that is already saved is
            // refused with a message, and the current selection and marker stay as they were.
            if (!SavedLocationTable.isExistingLocation(
                (int) searchingLocationsList.get(position).getID())) {
              Utils.closeSoftKeyboard(LocationActivity.this, LocationActivity.this);
              selectedLocationParser = searchingLocationsList.get(position);
              if (googleMap != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(selectedLocationParser.getLatitude(),
                        selectedLocationParser.getLongitude()), 14));
              }
              // This asks for the menu to be rebuilt. onCreateOptionsMenu runs again and initMenu
              // rebinds searchAutoComplete and its listeners.
              invalidateOptionsMenu();
              Location.getInstance().setLocation(selectedLocationParser);
              clearGoogleMaps(selectedLocationParser.getLatitude(),
                  selectedLocationParser.getLongitude());
            } else {
              snackBar = new SnackBar(LocationActivity.this, getResources().getString(R.string.existing_location),
                  null, null);
              snackBar.setDismissTimer(6000);
              snackBar.show();
            }
          }
          // The progress bar is hidden whether or not the pick was accepted.
          progressBarIndeterminate.setVisibility(View.GONE);
        }
      };

  /**
   * Listener when we get information of the coordinates
   * after we drag and drop to the marker
   */
  public GoogleMap.OnMarkerDragListener onMarkerDragListener =
      new GoogleMap.OnMarkerDragListener() {

        @Override public void onMarkerDragStart(Marker marker) {
        }

        @Override public void onMarkerDrag(Marker marker) {
        }

        @Override public void onMarkerDragEnd(Marker marker) {
          Debug.LogInfo(TAG, "==================================================");
          Debug.LogInfo(TAG, "Drag google map marker stopped. Started to get the external information");
          // A drag starts a fresh selection holding only coordinates. Name, country, county, state
          // and id arrive in onSuccessLocationPointId. The marker is not redrawn because it
          // already sits at the dropped position.
          selectedLocationParser = new ResultsParser();
          selectedLocationParser.setLatitude(marker.getPosition().latitude);
          selectedLocationParser.setLongitude(marker.getPosition().longitude);
          addGsonLocation(marker.getPosition().latitude, marker.getPosition().longitude);
        }
      };

  /**
   * Listener of the google map when
   * user click on a POINT in the map
   */
  GoogleMap.OnMapClickListener onGoogleMapClickListener = new GoogleMap.OnMapClickListener() {
    public void onMapClick(LatLng latlng) {
      // The marker moves at once. The location details follow only once the point-id request
      // answers.
      clearGoogleMaps(latlng.latitude, latlng.longitude);
      selectedLocationParser = new ResultsParser();
      selectedLocationParser.setLatitude(latlng.latitude);
      selectedLocationParser.setLongitude(latlng.longitude);
      addGsonLocation(latlng.latitude, latlng.longitude);
    }
  };

  /**
   * Listener when we get the results
   * of the search location Json object
   *
   * @return listener for the search response.
   */
  public Response.Listener<SearchParser> onSuccessSearch() {
    return new Response.Listener<SearchParser>() {

      @Override public void onResponse(SearchParser searchParserResponse) {
        if (searchParserResponse != null) {
          progressBarIndeterminate.setVisibility(View.GONE);
          // The list is kept so onItemClick can map a dropdown position to its result. The adapter
          // is built on this same list, so positions line up.
          searchingLocationsList = searchParserResponse.getResults();
          setSearchingLocationAdapter(searchingLocationsList);
        } else {
          progressBarIndeterminate.setVisibility(View.GONE);
          snackBar = new SnackBar(LocationActivity.this,
              getResources().getString(R.string.search_problem_with_string), null, null);
          snackBar.setDismissTimer(6000);
          snackBar.show();
        }
      }
    };
  }

  /**
   * Listener when we get the results
   * of the id Json object
   *
   * @return listener for the location point id response.
   */
  public Response.Listener<LocationPointIdParser> onSuccessLocationPointId() {
    // The selection this request was made for: the object created by the map click or marker drag
    // that sends it.
    final ResultsParser requestedLocationParser = selectedLocationParser;
    return new Response.Listener<LocationPointIdParser>() {

      @Override public void onResponse(LocationPointIdParser locationPointIdParserResponse) {
        // A response that arrives after a newer click, drag or dropdown pick is left out.
        if (requestedLocationParser != selectedLocationParser) {
          return;
        }
        if (locationPointIdParserResponse != null) {
          // Only a filled-in object is published to Location.
          selectedLocationParser.setCountry(locationPointIdParserResponse.getCountry());
          selectedLocationParser.setCounty(locationPointIdParserResponse.getCounty());
          selectedLocationParser.setState(locationPointIdParserResponse.getState());
          selectedLocationParser.setName(locationPointIdParserResponse.getName());
          selectedLocationParser.setID(locationPointIdParserResponse.getPointID());
          progressBarIndeterminate.setVisibility(View.GONE);
          Location.getInstance().setLocation(selectedLocationParser);
        } else {
          // On an empty response the selection is dropped, so coordinates without a point id are
          // never published.
          selectedLocationParser = null;
          progressBarIndeterminate.setVisibility(View.GONE);
          snackBar = new SnackBar(LocationActivity.this,
              getResources().getString(R.string.generic_server_down), null, null);
          snackBar.setDismissTimer(2000);
          snackBar.show();
        }
      }
    };
  }

  /**
   * Error Response to catch to return to the
   * user a snackBar notification of a failure
   *
   * @return the return value of onErrorListener.
   */
  public Response.ErrorListener onErrorResponseListener() {
    return new Response.ErrorListener() {

      @Override public void onErrorResponse(VolleyError volleyError) {
        progressBarIndeterminate.setVisibility(View.GONE);
        // No message is shown once the activity is finishing. The progress bar is hidden in every
        // case.
        if (!isFinishing()) {
          if (volleyError != null) {
            snackBar = new SnackBar(LocationActivity.this, VolleyErrorHelper.getMessage(volleyError,
                LocationActivity.this), null, null);
            snackBar.setDismissTimer(3000);
            snackBar.show();
          } else {
            snackBar = new SnackBar(LocationActivity.this,
                getResources().getString(R.string.generic_error), null, null);
            snackBar.setDismissTimer(3000);
            snackBar.show();
          }
        }
      }
    };
  }

  /**
   *
   * Clear the google map and
   * add the selected marker
   * on the new selected location
   *<p>Used when the user clicks on the map or selects a suggested location</p>
   *@param lat Latitude.
   *@param lon Longitude.
   */
  public void clearGoogleMaps(double lat, double lon) {
    // clear() removes every marker, so exactly one draggable marker remains afterwards.
    if (googleMap != null) {
      googleMap.clear();
      googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).draggable(true));
    }
  }
}
