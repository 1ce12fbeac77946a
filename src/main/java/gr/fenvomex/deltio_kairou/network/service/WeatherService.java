/*
 * Runs a weather refresh on each start. It gets a position from the fused location provider, asks
 * the server for the point ID of those coordinates, then fetches weather for a point and hands it
 * to the current, forecast and hourly tables. onCreate builds the location request and the Google
 * API client. onStartCommand rebuilds the widget view and connects the client, and then
 * onConnected or onLocationChanged send the point-ID request. A successful point-ID response leads
 * through sendRequestForLocations to the weather request. The widget view and the last coordinates
 * are fields shared by these callbacks, and the table syncs report back through the four callback
 * methods.
 */
package gr.fenvomex.deltio_kairou.network.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.callbacks.OnCurrentPointIdCallback;
import gr.fenvomex.deltio_kairou.callbacks.OnWeatherCallback;
import gr.fenvomex.deltio_kairou.common.Definitions;
import gr.fenvomex.deltio_kairou.common.debug.Debug;
import gr.fenvomex.deltio_kairou.database.CurrentLocationTable;
import gr.fenvomex.deltio_kairou.database.CurrentWeatherTable;
import gr.fenvomex.deltio_kairou.database.ForecastWeatherTable;
import gr.fenvomex.deltio_kairou.database.HourlyWeatherTable;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.network.GsonRequest;
import gr.fenvomex.deltio_kairou.network.VolleyApplication;
import gr.fenvomex.deltio_kairou.network.error.VolleyErrorHelper;
import gr.fenvomex.deltio_kairou.network.parser.pointId.LocationPointIdParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.WeatherParser;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import gr.fenvomex.deltio_kairou.utils.Utils;
import gr.fenvomex.deltio_kairou.widget.utils.NotificationUtils;
import gr.fenvomex.deltio_kairou.widget.utils.WidgetUtils;

public class WeatherService extends Service implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, OnCurrentPointIdCallback, OnWeatherCallback {

    public String TAG = WeatherService.class.getSimpleName();
	private LocationRequest mLocationRequest;
	/**
	 * Created once in onCreate and reused across starts; onStartCommand connects or reconnects it,
	 * and a weather success or onDestroy disconnects it.
	 */
	private GoogleApiClient mGoogleApiLocationClient;
	/**
	 * The latest fix, written by onConnected and onLocationChanged and captured when a point-ID
	 * listener is built.
	 */
	private double latitude;
	private double longitude;

    /**
     * Rebuilt on every start by initWidgetLayout; the progress and error paths record changes on
     * it and push it through WidgetUtils.
     */
    private RemoteViews widgetMediumRemoteView;

	@Override
	public void onCreate() {
		super.onCreate();

        Debug.LogInfo(TAG, "==================================================");
        Debug.LogInfo(TAG, "Starting weather service.");

		// The client must exist before onStartCommand calls isConnected on it, and
		// createLocationRequest builds it.
		createLocationRequest();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

        Debug.LogInfo(TAG, "==================================================");
        Debug.LogInfo(TAG, "Preparing to get the FEED.");
        Debug.LogInfo(TAG, "==================================================");

		// The layout is created first, because setWidgetProgressBarVisible and every callback of
		// this start write to it.
		initWidgetLayout();

        VolleyApplication.getInstance(getApplicationContext()).cancelPendingRequests();

		if (Utils.isNetworkAvailable(getApplicationContext())) {

			setWidgetProgressBarVisible();

			// An idle client is simply connected; one that is already connected or connecting is
			// disconnected first, so that the connect brings a new onConnected for this start.
			if (!mGoogleApiLocationClient
					.isConnected() && !mGoogleApiLocationClient
					.isConnecting()) {
				mGoogleApiLocationClient
						.connect();
			} else {
				mGoogleApiLocationClient
						.disconnect();
				mGoogleApiLocationClient
						.connect();
			}

		} else {

            // Without a network the widget is pushed as just built, without the progress bar, and
            // an error is broadcast; no location or server request is made.
            WidgetUtils.updateWidget(getApplicationContext(), widgetMediumRemoteView);
            NotificationUtils.cancelNotification(getApplicationContext());
			Utils.update(getApplicationContext(), Definitions.ERROR_ACTION, getResources()
					.getString(R.string.network_services_is_not_available));

		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the location updates that a start left running when no weather answer disconnected.
		if (mGoogleApiLocationClient != null) {
			mGoogleApiLocationClient.disconnect();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onConnected(Bundle connectionHint) {

        Debug.LogInfo(TAG, "**************************************************");
        Debug.LogInfo(TAG, "Location services onConnected.");
        Debug.LogInfo(TAG, "**************************************************");

		// Only on Lollipop and newer is the cached last location tried first; older versions wait
		// for the first update from requestLocationUpdates.
		if (Utils.hasLollipop()) {
			Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiLocationClient);

			if (mLastLocation != null) {
				latitude = mLastLocation.getLatitude();
				longitude = mLastLocation.getLongitude();

				// These static Definitions fields are process-wide, so the fix stays readable
				// after this service instance ends.
				Definitions.START_LATITUBE = latitude;
				Definitions.START_LONDITUBE = longitude;

				addGsonCurrentLocation(mLastLocation.getLatitude(), mLastLocation.getLongitude());

				// With location on, updates keep arriving and each one sends another point-ID
				// request through onLocationChanged until the client disconnects. With location
				// off, the error is broadcast and point ID 0 makes weather fall back to the
				// selected saved location.
				if (Utils.isLocationEnabled(getApplicationContext())) {
					LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiLocationClient, mLocationRequest, this);
				} else {
					Utils.update(getApplicationContext(), Definitions.ERROR_LOCATION, "");
					sendRequestForLocations(0);
				}
			}
			else {
				Utils.update(getApplicationContext(), Definitions.ERROR_ACTION, getResources()
						.getString(R.string.generic_error));

                widgetMediumRemoteView.setViewVisibility(R.id.errorMessage, View.VISIBLE);
                widgetMediumRemoteView.setTextViewText(R.id.errorMessageTextView, getResources()
                        .getString(R.string.generic_error));
                WidgetUtils.invalidate(getApplicationContext(), widgetMediumRemoteView);

				if (Utils.isLocationEnabled(getApplicationContext())) {
					LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiLocationClient, mLocationRequest, this);
				} else {
					Utils.update(getApplicationContext(), Definitions.ERROR_LOCATION, "");
					sendRequestForLocations(0);
				}
			}
		}
		else {
			if (Utils.isLocationEnabled(getApplicationContext())) {
				LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiLocationClient, mLocationRequest, this);
			} else {
				Utils.update(getApplicationContext(), Definitions.ERROR_LOCATION, "");
				sendRequestForLocations(0);
			}
		}
	}

	@Override
	public void onConnectionSuspended(int i) {

        Debug.LogInfo(TAG, "**************************************************");
        Debug.LogInfo(TAG, "Location services suspended.");
		Debug.LogInfo(TAG, "**************************************************");
	}

	@Override
	public void onLocationChanged(Location location) {
		Debug.LogInfo(TAG, "Location changed. Location Lat: " + String.valueOf(location.getLatitude())
                        + " and Location lon: " + String.valueOf(location.getLongitude()));

		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();

			Definitions.START_LATITUBE = latitude;
			Definitions.START_LONDITUBE = longitude;

			addGsonCurrentLocation(location.getLatitude(), location.getLongitude());
		} else {
			Utils.update(getApplicationContext(), Definitions.ERROR_ACTION, getResources()
					.getString(R.string.generic_error));
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

		Debug.LogInfo(TAG, "**************************************************");
        Debug.LogInfo(TAG, "Location services failed.");
		Debug.LogInfo(TAG, "**************************************************");
		// No position can be had: as with location off, the selected saved location is used.
		Utils.update(getApplicationContext(), Definitions.ERROR_LOCATION, "");
		sendRequestForLocations(0);
	}

    @Override
    public void onCurrentPointIdCallback() {
        Utils.update(getApplicationContext(), Definitions.UPDATE_CURRENT_LOCATION_ACTION, getApplicationContext()
                .getResources().getString(R.string.action_saved));
    }

    @Override
    public void onCurrentWeatherCallback() {
        Utils.update(getApplicationContext(), Definitions.UPDATE_CURRENT_WEATHER_ACTION, getApplicationContext()
                .getResources().getString(R.string.action_saved));
    }

    /**
     * Of the four table callbacks, only this one also redraws the widget and notification, so they
     * refresh when the forecast table reports its sync.
     */
    @Override
    public void onForecastWeatherCallback() {
        Utils.update(getApplicationContext(), Definitions.UPDATE_FORECAST_WEATHER_ACTION, getApplicationContext()
                .getResources().getString(R.string.action_saved));
        WidgetUtils.updateWidget(getApplicationContext(), widgetMediumRemoteView);
        NotificationUtils.updateNotification(getApplicationContext());
    }

    @Override
    public void onHourlyWeatherCallback() {
        Utils.update(getApplicationContext(), Definitions.UPDATE_HOURLY_WEATHER_ACTION, getApplicationContext()
                .getResources().getString(R.string.action_saved));
    }

    /**
     * Fills the coordinates and the language code into the point-ID URL template (latitude 37.98
     * becomes "37.98" through String.valueOf) and queues the request on the shared Volley queue.
     */
    private void addGsonCurrentLocation(double lat, double lon) {
        String url = Definitions.REQUEST_CURRENT_LOCATION_POINT_COORDINATE
                .replace("{lat}", String.valueOf(lat))
                .replace("{la}", getApplicationContext()
                        .getResources().getString(R.string.language_code))
                .replace("{lon}", String.valueOf(lon));

		GsonRequest<LocationPointIdParser> locationPointIdParserGsonRequest = new GsonRequest<LocationPointIdParser>(
				url,
				LocationPointIdParser.class,
				onSuccessCurrentLocationPointId(),
				onErrorResponseListener());
        // The timeout is 600000 ms with one retry and a backoff multiplier of 1; Volley adds
        // timeout × multiplier before retrying, so the second try waits 1200000 ms.
        locationPointIdParserGsonRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1f));

		VolleyApplication.getInstance(getApplicationContext())
				.addToRequestQueue(locationPointIdParserGsonRequest);

		VolleyLog.d("URL REQUEST: %s", locationPointIdParserGsonRequest.getUrl());
    }

	/**
	 * Builds the weather URL from the language code and the point ID and queues it; success goes
	 * to onSuccessWeather and failure to the shared error listener.
	 */
	public void addGsonWeatherWithPointId(long id) {

		String url = Definitions.REQUEST_UPDATE_WEATHER_INFO_FORMAT
                .replace("{la}", getApplicationContext()
                        .getResources().getString(R.string.language_code))
                .replace("{id}", String.valueOf(id));
		GsonRequest<WeatherParser> weatherParserGsonRequest = new GsonRequest<WeatherParser>(
				url,
				WeatherParser.class,
				onSuccessWeather(), onErrorResponseListener());
        weatherParserGsonRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1f));

		VolleyApplication.getInstance(getApplicationContext())
				.addToRequestQueue(weatherParserGsonRequest);
		VolleyLog.d("URL REQUEST: %s", weatherParserGsonRequest.getUrl());

	}

	public Response.Listener<WeatherParser> onSuccessWeather() {
		return new Response.Listener<WeatherParser>() {
			@Override
			public void onResponse(final WeatherParser response) {
				if (response != null) {
					if (getApplicationContext() != null) {

						// Each sync gets this service as its OnWeatherCallback, which is how the
						// update broadcasts in the callback methods above fire.
						CurrentWeatherTable.sync(getApplicationContext(), WeatherService.this, response);

                        ForecastWeatherTable.sync(getApplicationContext(), WeatherService.this, response);

                        HourlyWeatherTable.sync(getApplicationContext(), WeatherService.this, response);

                        // Disconnecting after a successful sync ends the location updates, so no
                        // more point-ID requests are sent until the next start connects again.
                        if (mGoogleApiLocationClient != null) {
                            if (mGoogleApiLocationClient.isConnected()) {
                                mGoogleApiLocationClient.disconnect();
                            }
                        }

					}
				} else {
                    // A null parsed response is treated as the server being down: the notification
                    // is removed, and the error is broadcast and shown on the widget.
                    NotificationUtils.cancelNotification(getApplicationContext());
					Utils.update(getApplicationContext(), Definitions.ERROR_ACTION,
                            getResources().getString(R.string.generic_server_down));

                    widgetMediumRemoteView.setViewVisibility(R.id.errorMessage, View.VISIBLE);
                    widgetMediumRemoteView.setTextViewText(R.id.errorMessageTextView, getResources()
                            .getString(R.string.generic_server_down));
                    WidgetUtils.invalidate(getApplicationContext(), widgetMediumRemoteView);
				}
			}
		};
	}

	public Response.Listener<LocationPointIdParser> onSuccessCurrentLocationPointId() {
		// The coordinates this request is sent for; a later fix may change the fields meanwhile.
		final double requestLatitude = latitude;
		final double requestLongitude = longitude;
		return new Response.Listener<LocationPointIdParser>() {
			@Override
			public void onResponse(final LocationPointIdParser response) {
				if (response != null) {
                    // Stores the point with the coordinates it was requested for, then fetches
                    // weather for that point.
                    CurrentLocationTable.sync(response, WeatherService.this, requestLatitude, requestLongitude);

					// Whether this ID is used depends on the preference check in
					// sendRequestForLocations; otherwise the selected saved location is fetched
					// instead.
					sendRequestForLocations(response.getPointID());
				} else {
                    NotificationUtils.cancelNotification(getApplicationContext());
                    widgetMediumRemoteView.setViewVisibility(R.id.errorMessage, View.VISIBLE);
                    widgetMediumRemoteView.setTextViewText(R.id.errorMessageTextView, getResources()
                            .getString(R.string.generic_server_down));
                    WidgetUtils.invalidate(getApplicationContext(), widgetMediumRemoteView);
					Utils.update(getApplicationContext(), Definitions.ERROR_ACTION, getResources()
							.getString(R.string.generic_server_down));
				}
			}
		};
	}

	/**
	 * Both the point-ID and the weather requests use this listener, so either failure shows the
	 * same widget message and cancels the notification.
	 */
	public Response.ErrorListener onErrorResponseListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null) {

                    widgetMediumRemoteView.setViewVisibility(R.id.errorMessage, View.VISIBLE);
                    // The text comes from VolleyErrorHelper for the actual error; only a null
                    // error gets the generic message.
                    widgetMediumRemoteView.setTextViewText(R.id.errorMessageTextView, VolleyErrorHelper.getMessage(error,
                            getApplicationContext()));
                    Utils.update(getApplicationContext(), Definitions.ERROR_ACTION,
                            VolleyErrorHelper.getMessage(error, getApplicationContext()));
				} else {
                    widgetMediumRemoteView.setViewVisibility(R.id.errorMessage, View.VISIBLE);
                    widgetMediumRemoteView.setTextViewText(R.id.errorMessageTextView, getResources()
                            .getString(R.string.generic_error));
					Utils.update(getApplicationContext(), Definitions.ERROR_ACTION,
                            getResources().getString(R.string.generic_error));
				}

                NotificationUtils.cancelNotification(getApplicationContext());
                WidgetUtils.invalidate(getApplicationContext(), widgetMediumRemoteView);
			}
		};
	}

    /**
     * A new RemoteViews drops the actions recorded in an earlier start, such as the error message
     * or progress visibility.
     */
    public void initWidgetLayout() {
        widgetMediumRemoteView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.layout_widget);
    }

    public void setWidgetProgressBarVisible() {
        if(widgetMediumRemoteView != null) {
            widgetMediumRemoteView.setViewVisibility(R.id.progressRelativeLayout, View.VISIBLE);
            WidgetUtils.invalidate(getApplicationContext(), widgetMediumRemoteView);
        }
    }

	/**
	 * The given point is used only when the preference reads -1 and pointId is non-zero; otherwise
	 * the selected saved location's point is fetched. For example, sendRequestForLocations(0) from
	 * the location-off path always goes to the saved location. With none selected, the
	 * notification is cancelled and the widget is pushed without any request.
	 */
	public void sendRequestForLocations(long pointId) {
        if(SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(getApplicationContext()) == -1 && pointId != 0L) {
			addGsonWeatherWithPointId(pointId);
		} else {
            if (SavedLocationTable.getSelectedSavedLocation() != null) {
				addGsonWeatherWithPointId(SavedLocationTable.getSelectedSavedLocation().pointId);
			} else {
                NotificationUtils.cancelNotification(getApplicationContext());
                WidgetUtils.updateWidget(getApplicationContext(), widgetMediumRemoteView);
            }
		}
	}

	protected void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		// Asks for updates every 300000 ms (5 minutes), but accepts them as often as every 120000
		// ms (2 minutes), at high accuracy.
		mLocationRequest.setInterval(300000L);
		mLocationRequest.setFastestInterval(120000L);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		// The client is built right after the request, so both exist by the time onStartCommand
		// and onConnected use them.
		buildGoogleApiClient();
	}

	protected synchronized void buildGoogleApiClient() {
		// Registers this service for connection results and failures and adds the location API
		// used by FusedLocationApi.
		mGoogleApiLocationClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(LocationServices.API).build();
	}
}
