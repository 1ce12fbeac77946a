/*
 * Static helpers with no shared state: network and location checks, status broadcasts to the
 * screens, an API-level test, hiding the keyboard and reading a stream into text.
 */
package gr.fenvomex.deltio_kairou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import gr.fenvomex.deltio_kairou.common.Definitions;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which counts as unavailable.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Sends the service's status to the screens as a broadcast with Definitions.BROADCAST_ACTION,
     * the message as a String extra under the given name.
     */
    public static void update(Context context, String extraName, String message) {
        Intent intent = new Intent(Definitions.BROADCAST_ACTION);
        intent.putExtra(extraName, message);
        context.sendBroadcast(intent);
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isLocationEnabled(Context context) {
        // From KitKat on, the location mode setting is read, with off as the default when it is
        // unset; older systems count location as on if either the GPS or the network provider is
        // enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void closeSoftKeyboard(Activity activity, Context context) {
        // With nothing focused, the decor view supplies the window token, so the keyboard can
        // still be hidden.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reads the whole stream as UTF-8 and closes it; gives "" when it can't be read.
     */
    public static String convertStreamToString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            // read returns -1 at end of stream; each pass copies only the n bytes actually read.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8 only after the whole stream is in, so a multi-byte
            // character split across two reads still decodes.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
