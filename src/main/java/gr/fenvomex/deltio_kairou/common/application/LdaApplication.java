package gr.fenvomex.deltio_kairou.common.application;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

import gr.fenvomex.deltio_kairou.common.debug.Debug;

/**
 * The application: prepares the database before any screen, service or widget queries it and
 * starts crash reporting. Screens and events go to the debug log.
 */
public class LdaApplication extends Application {

    private static String TAG = LdaApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
        Debug.initMint(this);
    }

    public void setScreenNameForGoogleAnalytics(String screenName) {
        Debug.LogInfo(TAG, "Screen: " + screenName);
    }

    public void setEventForGoogleAnalytics(String category, String action, String label) {
        Debug.LogInfo(TAG, "Event: " + category + ", " + action + ", " + label);
    }
}
