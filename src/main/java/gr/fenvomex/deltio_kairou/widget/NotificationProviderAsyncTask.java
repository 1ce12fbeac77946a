/*
 * Posts or removes one status-bar notification that shows the current temperature and weather
 * description for the active location. Preferences decide whether the notification is wanted,
 * which location's weather row to read and which unit to show. The weather row is looked up by the
 * location's pointId. The text is formatted and posted under a fixed id, so each run replaces what
 * the previous run showed.
 */
package gr.fenvomex.deltio_kairou.widget;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.activity.HomeActivity;
import gr.fenvomex.deltio_kairou.database.CurrentLocationTable;
import gr.fenvomex.deltio_kairou.database.CurrentWeatherTable;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import gr.fenvomex.deltio_kairou.utils.WeatherUtils;

public class NotificationProviderAsyncTask extends AsyncTask<String, String, String> {

    private Context mContext;
    /**
     * Same value as the constant in NotificationUtils, so cancelNotification there removes the
     * notification posted here.
     */
    private final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;

    public NotificationProviderAsyncTask(Context context) {
        this.mContext = context;
        this.mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected String doInBackground(String... params) {
        // With the notification turned off, any notification already posted is removed and no
        // weather data is read.
        if (!SharedPreferencesUtils.getShowNotificationSharedPreferences(mContext)) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        } else {
            CurrentWeatherTable currentWeatherTable = null;
            // A value of -1 selects the device's current location; any other value uses the saved
            // location marked as selected. If the chosen location has no row, currentWeatherTable
            // stays null.
            if (SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(mContext) == -1) {
                if (CurrentLocationTable.getCurrentLocation() != null) {
                    currentWeatherTable = CurrentWeatherTable.getCurrentWeatherTable(CurrentLocationTable.getCurrentLocation().pointId);
                }
            } else {
                if (SavedLocationTable.getSelectedSavedLocation() != null) {
                    currentWeatherTable = CurrentWeatherTable.getCurrentWeatherTable(SavedLocationTable.getSelectedSavedLocation().pointId);
                }
            }
            if (currentWeatherTable != null) {
                String temperature;
                // When the unit preference is true, the stored value is rounded, for example 21.6
                // becomes 22; otherwise WeatherUtils converts it to imperial. In both cases the
                // temperature separator string is appended.
                if (SharedPreferencesUtils.getUnitSharedPreferences(mContext)) {
                    temperature = String.valueOf(Math.round(currentWeatherTable.temperatureValue)) + mContext.getResources().getString(R.string.seperator_temperature);
                } else {
                    temperature = String.valueOf(WeatherUtils.convertTemperatureInImperial(currentWeatherTable.temperatureValue)) + mContext.getResources().getString(R.string.seperator_temperature);
                }
                // Tapping the notification brings HomeActivity forward. NEW_TASK is required
                // because the start comes from a non-activity context, and CLEAR_TOP with
                // SINGLE_TOP reuses an existing instance.
                Intent applicationIntent = new Intent(mContext, HomeActivity.class);
                applicationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                NotificationCompat.Builder mNotifyBuilder = new NotificationCompat
                        .Builder(mContext)
                        .setContentTitle(WeatherUtils.getNameLocation(mContext).getName())
                        .setContentText(temperature + " - " + currentWeatherTable.description)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(mContext, 0, applicationIntent, 0))
                        .setSmallIcon(WeatherUtils.getWeatherListIcon(mContext, currentWeatherTable.iconConditions));
                // Posting under the fixed id replaces any earlier notification instead of adding a
                // second one.
                mNotificationManager.notify(NOTIFICATION_ID, mNotifyBuilder.build());
            } else {
                // With no weather row for the location, a stale notification is cleared rather
                // than left showing old data.
                mNotificationManager.cancel(NOTIFICATION_ID);
            }
        }
        // Callers ignore the result.
        return null;
    }
}
