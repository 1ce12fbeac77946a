package gr.fenvomex.deltio_kairou.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import gr.fenvomex.deltio_kairou.R;

/**
 * Class used to contain all methods which concerns the shared preferences.
 */
public class SharedPreferencesUtils {

    /*********************************************
     * MEASUREMENTS
     ********************************************/

    /**
     * Get Units (Metric / Imperial)
     *
     * @return boolean Metric / Imperial
     */
    public static boolean getUnitSharedPreferences(Context mContext) {

        // Keys come from string resources, so changing a resource's text orphans any value stored
        // under the old key.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing key reads as true, and the setter's isMetric parameter ties true to metric.
        return sharedPreferences.getBoolean(mContext.getResources().getString(R.string.units_preferences), true);
    }

    /**
     * Set Units (Metric / Imperial)
     *
     * @param isMetric boolean User Info
     */
    public static void setUnitSharedPreferences(Context mContext, boolean isMetric) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // commit() writes to disk synchronously before it returns, so a caller on the main thread
        // waits for the write.
        sharedPreferences.edit().putBoolean(mContext.getResources().getString(R.string.units_preferences), isMetric).commit();
    }

    /*********************************************
     * TIME
     ********************************************/

    /**
     * Get Time interval information
     *
     * @return int Time
     */
    public static int getTimeIntervalSharedPreferences(Context mContext) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Reads 1 when no interval has been stored yet.
        return sharedPreferences.getInt(mContext.getResources().getString(R.string.time_preferences), 1);
    }

    /**
     * Set Time interval information
     *
     * @param timeID int Time Info
     */
    public static void setTimeIntervalSharedPreferences(Context mContext, int timeID) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sharedPreferences.edit().putInt(mContext.getResources().getString(R.string.time_preferences), timeID).commit();
    }

    /*********************************************
     * RADIATION
     ********************************************/

    /**
     * Get UV Radiation information
     *
     * @return boolean UV Radiation
     */
    public static boolean getUVRadiationSharedPreferences(Context mContext) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Reads true when unset, so the UV section counts as on until the user turns it off.
        return sharedPreferences.getBoolean(mContext.getResources().getString(R.string.radiation_preferences), true);
    }

    /**
     * Set UV Radiation information
     *
     * @param toggle boolean Radiation ON/OFF
     */
    public static void setUVRadiationSharedPreferences(Context mContext, boolean toggle) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sharedPreferences.edit().putBoolean(mContext.getResources().getString(R.string.radiation_preferences), toggle).commit();
    }

    /*********************************************
     * AIR QUALITY
     ********************************************/

    /**
     * Get Air Quality information
     *
     * @return boolean Air Quality
     */
    public static boolean getAirQualitySharedPreferences(Context mContext) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Reads true when unset, so air quality counts as on until the user turns it off.
        return sharedPreferences.getBoolean(mContext.getResources().getString(R.string.quality_preferences), true);
    }

    /**
     * Set Air Quality information
     *
     * @param toggle boolean AIR Quality ON/OFF
     */
    public static void setAirQualitySharedPreferences(Context mContext, boolean toggle) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sharedPreferences.edit().putBoolean(mContext.getResources().getString(R.string.quality_preferences), toggle).commit();
    }

    /*********************************************
     * IS ENABLED CURRENT LOCATION
     ********************************************/

    /**
     * Get Is Enabled the current Location function
     *
     * @return integer isEnabled
     */
    public static int getIsEnabledCurrentLocationSharedPreferences(Context mContext) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Reads -1 when unset. WeatherUtils.getNameLocation treats -1 as use the current location
        // and any other value as use the selected saved location.
        return sharedPreferences.getInt(mContext.getResources().getString(R.string.current_location_preferences), -1);
    }

    /**
     * Set Is Enabled the current Location function
     *
     * @param id integer isEnabled
     */
    public static void setIsEnabledCurrentLocationSharedPreferences(Context mContext, int id) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Storing -1 switches back to the current location; any other id selects the
        // saved-location path.
        sharedPreferences.edit().putInt(mContext.getResources().getString(R.string.current_location_preferences), id).commit();
    }

    /*********************************************
     * WIDGET
     ********************************************/

    /**
     * Get IS Widget Enabled on Preferences
     *
     * @param mContext Context
     */
    public static boolean getIsWidgetEnabledSharedPreferences(Context mContext) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Reads false until the widget has been marked enabled.
        return sharedPreferences.getBoolean(mContext.getResources().getString(R.string.widget_enabled), false);
    }


    /**
     * Set IS Widget Enabled on Preferences
     *
     * @param mContext Context
     * @param enabled  boolean isEnabled
     */
    public static void setIsWidgetEnabledSharedPreferences(Context mContext, boolean enabled) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sharedPreferences.edit().putBoolean(mContext.getResources().getString(R.string.widget_enabled), enabled).commit();
    }


    /**
     * Get MIN HEIGHT Widget on Preferences
     *
     * @param mContext Context
     */
    public static int getMinHeightWidgetSharedPreferences(Context mContext) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Reads 50 when no height has been stored.
        return sharedPreferences.getInt(mContext.getResources().getString(R.string.min_widget), 50);
    }


    /**
     * Set MIN HEIGHT Widget on Preferences
     *
     * @param mContext   Context
     * @param min_height integer
     */
    public static void setMinHeightWidgetSharedPreferences(Context mContext, int min_height) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sharedPreferences.edit().putInt(mContext.getResources().getString(R.string.min_widget), min_height).commit();
    }


    /**
     * Set Text Color on Preferences
     *
     * @param mContext Context
     * @param color    int
     */
    public static void setTextColorWidgetSharedPreferences(Context mContext, int color) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sharedPreferences.edit().putInt(mContext.getResources().getString(R.string.text_color_prefs), color).commit();
    }

    /**
     * Get Text Color on Preferences
     *
     * @param mContext Context
     */
    public static int getTextColorWidgetSharedPreferences(Context mContext) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The fallback is resolved from resources on every read and is never stored, so it stays
        // white until a color is set.
        return sharedPreferences.getInt(mContext.getResources().getString(R.string.text_color_prefs), mContext.getResources().getColor(android.R.color.white));
    }

    /**
     * Set Background Color on Preferences
     *
     * @param mContext Context
     * @param color    int
     */
    public static void setBackgroundColorWidgetSharedPreferences(Context mContext, int color) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sharedPreferences.edit().putInt(mContext.getResources().getString(R.string.back_color_prefs), color).commit();
    }

    /**
     * Get Background Color on Preferences
     *
     * @param mContext Context
     */
    public static int getBackgroundColorWidgetSharedPreferences(Context mContext) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Like the text color, the fallback comes from R.color.bg_widget on each read until a
        // color is stored.
        return sharedPreferences.getInt(mContext.getResources().getString(R.string.back_color_prefs), mContext.getResources().getColor(R.color.bg_widget));
    }

    /*********************************************
     * NOTIFICATION
     ********************************************/

    /**
     * Set Show Notification on Preferences
     *
     * @param mContext Context
     * @param isShow   boolean
     */
    public static void setShowNotificationSharedPreferences(Context mContext, boolean isShow) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sharedPreferences.edit().putBoolean(mContext.getResources().getString(R.string.show_notification_prefs), isShow).commit();
    }

    /**
     * Get Show Notification on Preferences
     *
     * @param mContext Context
     */
    public static boolean getShowNotificationSharedPreferences(Context mContext) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Reads true when unset, so notifications show by default.
        return sharedPreferences.getBoolean(mContext.getResources().getString(R.string.show_notification_prefs), true);
    }
}
