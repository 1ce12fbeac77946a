// Stand-in for Google Play services (not served), written for this project.
package com.google.android.gms.common;

import android.content.Context;

/** The stand-in services are always present. */
public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode != ConnectionResult.SUCCESS;
    }
}
