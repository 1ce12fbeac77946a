// Stand-in for Google Play services (not served), written for this project.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/** Device position from android.location.LocationManager (GPS, then network, then passive). */
public class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    /** The newest last known position of the providers, or null when there is none. */
    public Location getLastLocation(GoogleApiClient client) {
        // The client's connection state is not checked, unlike Play services, which requires a
        // connected client here.
        LocationManager manager = locationManager(client);
        Location best = null;
        for (String provider : PROVIDERS) {
            if (manager.getAllProviders().contains(provider)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        return best;
    }

    /** Updates from the first enabled provider, on the main thread, until the client disconnects. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        final LocationManager manager = locationManager(client);
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                final android.location.LocationListener adapter = new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                // Only the request's interval is used; its fastest interval and priority are
                // ignored, unlike the fused provider, which honours both.
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, adapter, Looper.getMainLooper());
                client.addDisconnectAction(new Runnable() {
                    @Override
                    public void run() {
                        manager.removeUpdates(adapter);
                    }
                });
                // When no provider is enabled, the loop ends without registering anything and
                // without reporting any error.
                return;
            }
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
