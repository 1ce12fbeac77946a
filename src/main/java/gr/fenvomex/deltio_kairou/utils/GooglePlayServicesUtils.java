/*
 * Reports whether Google Play services can be used on this device, and logs which kind of failure
 * occurred when they cannot; the one static method keeps no state between calls.
 */
package gr.fenvomex.deltio_kairou.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import gr.fenvomex.deltio_kairou.common.debug.Debug;

public class GooglePlayServicesUtils {

    private static String TAG = GooglePlayServicesUtils.class.getSimpleName();

    /**
     * Get info about google play services
     *
     * @param mContext Context
     * @return boolean
     */
    public static boolean isEnabledGooglePlayServices(Context mContext) {

        boolean isGooglePlayServices;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        // Any result other than SUCCESS returns false. The recoverable-error check only chooses
        // which message is logged; it never changes the outcome.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Debug.LogDesc(TAG, "Error with the user google play services.");
            } else {
                Debug.LogDesc(TAG, "This device is not supported.");
            }
            isGooglePlayServices = false;
        } else {
            isGooglePlayServices = true;
        }
        return isGooglePlayServices;
    }
}
