/*
 * Static helpers that refresh the weather notification through NotificationProviderAsyncTask or
 * remove it directly.
 */
package gr.fenvomex.deltio_kairou.widget.utils;

import android.app.NotificationManager;
import android.content.Context;

import gr.fenvomex.deltio_kairou.widget.NotificationProviderAsyncTask;

public class NotificationUtils {

    /**
     * Must equal the id used by NotificationProviderAsyncTask.
     */
    private static final int NOTIFICATION_ID = 1;

    public static void updateNotification(Context mContext) {
        // The task ignores the empty string; AsyncTask.execute must be called from the main
        // thread.
        new NotificationProviderAsyncTask(mContext).execute("");
    }

    public static void cancelNotification(Context mContext) {
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
}
