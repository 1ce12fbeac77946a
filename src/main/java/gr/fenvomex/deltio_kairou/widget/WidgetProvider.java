/*
 * Home-screen widget provider that stores the widget's enabled state and colours in preferences
 * and keeps the widget fresh with one repeating Timer. The timer fires
 * WidgetUtils.runWidgetApplication with the last Context it was given. onUpdate rebuilds the timer
 * at the period chosen by a preference index, and onDisabled stops it. The timer, its task and the
 * Context are static, so they outlive any single provider instance that receives a broadcast.
 */
package gr.fenvomex.deltio_kairou.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViews;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import gr.fenvomex.deltio_kairou.widget.utils.WidgetUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WidgetProvider extends AppWidgetProvider {

    public static String TAG = WidgetProvider.class.getSimpleName();
    private static Timer widgetRefreshTimer;
    private static WidgetUpdaterTimerTask widgetUpdaterTimerTask;
    /**
     * Written by updateTheWidgetInternal and stopUpdateService, and read on the Timer's background
     * thread by WidgetUpdaterTimerTask.
     */
    private static Context mContext;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        SharedPreferencesUtils.setIsWidgetEnabledSharedPreferences(context, true);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The manager and widget ids are not used; all drawing happens through the timer, whose
        // first run starts at once because its delay is 0.
        updateTheWidgetInternal(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the broadcast to the callbacks in this class; the wake lock is acquired
        // and released after that dispatch returns.
        super.onReceive(context, intent);
        PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Battery Management");
        wakeLock.acquire();
        wakeLock.release();
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Stores white text and the bg_widget background as the colour preferences when widgets
        // are removed.
        SharedPreferencesUtils.setIsWidgetEnabledSharedPreferences(context, false);
        SharedPreferencesUtils.setTextColorWidgetSharedPreferences(context, context.getResources().getColor(android.R.color.white));
        SharedPreferencesUtils.setBackgroundColorWidgetSharedPreferences(context, context.getResources().getColor(R.color.bg_widget));
    }

    @Override
    public void onDisabled(Context context) {
        // The timer is cancelled before the framework finishes disabling, so no further refreshes
        // fire after the last widget is gone.
        stopUpdateService(context);
        super.onDisabled(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // A null bundle leaves everything unchanged.
        if(newOptions != null) {
            // The new minimum height is saved, and the layout is pushed with its progress overlay
            // visible.
            SharedPreferencesUtils.setMinHeightWidgetSharedPreferences(context, newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));
            RemoteViews widgetMediumRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
            widgetMediumRemoteView.setViewVisibility(R.id.progressRelativeLayout, View.VISIBLE);
            WidgetUtils.updateWidget(context, widgetMediumRemoteView);
        }
    }

    public void stopUpdateService(Context context) {
        mContext = context;
        // Only acts when a timer was created earlier. The fields keep their cancelled objects
        // until updateTheWidgetInternal replaces them.
        if (widgetRefreshTimer != null && widgetUpdaterTimerTask != null) {
            widgetUpdaterTimerTask.cancel();
            widgetRefreshTimer.cancel();
            widgetRefreshTimer.purge();
        }
    }

    public static void updateTheWidgetInternal(Context context) {
        mContext = context;
        int interval = SharedPreferencesUtils.getTimeIntervalSharedPreferences(mContext);
        // Preference index to period: 0 is 15 min, 1 is 30 min, 2 is 1 h, 3 is 3 h, 4 is 6 h and 5
        // is 9 h. For example, 2 gives 60 × 60 × 1000 = 3600000 ms. Any other index matches no
        // case and leaves the current timer running as it was.
        switch (interval) {
            case 0:
                // A cancelled Timer cannot schedule again, and a TimerTask cannot be scheduled
                // twice. So the old pair is cancelled and purged, and new ones are made, which
                // leaves only one timer thread refreshing the widget.
                if (widgetRefreshTimer != null && widgetUpdaterTimerTask != null) {
                    widgetUpdaterTimerTask.cancel();
                    widgetRefreshTimer.cancel();
                    widgetRefreshTimer.purge();
                }
                widgetRefreshTimer = new Timer();
                widgetUpdaterTimerTask = new WidgetUpdaterTimerTask();
                // 15 minutes
                widgetRefreshTimer.schedule(widgetUpdaterTimerTask, 0, 900000L);
                break;
            case 1:
                if (widgetRefreshTimer != null && widgetUpdaterTimerTask != null) {
                    widgetUpdaterTimerTask.cancel();
                    widgetRefreshTimer.cancel();
                    widgetRefreshTimer.purge();
                }
                widgetRefreshTimer = new Timer();
                widgetUpdaterTimerTask = new WidgetUpdaterTimerTask();
                // 30 minutes
                widgetRefreshTimer.schedule(widgetUpdaterTimerTask, 0, 1800000L);
                break;
            case 2:
                if (widgetRefreshTimer != null && widgetUpdaterTimerTask != null) {
                    widgetUpdaterTimerTask.cancel();
                    widgetRefreshTimer.cancel();
                    widgetRefreshTimer.purge();
                }
                widgetRefreshTimer = new Timer();
                widgetUpdaterTimerTask = new WidgetUpdaterTimerTask();
                // 1 hour
                widgetRefreshTimer.schedule(widgetUpdaterTimerTask, 0, 3600000L);
                break;
            case 3:
                if (widgetRefreshTimer != null && widgetUpdaterTimerTask != null) {
                    widgetUpdaterTimerTask.cancel();
                    widgetRefreshTimer.cancel();
                    widgetRefreshTimer.purge();
                }
                widgetRefreshTimer = new Timer();
                widgetUpdaterTimerTask = new WidgetUpdaterTimerTask();
                // 3 hours
                widgetRefreshTimer.schedule(widgetUpdaterTimerTask, 0, 10800000L);
                break;
            case 4:
                if (widgetRefreshTimer != null && widgetUpdaterTimerTask != null) {
                    widgetUpdaterTimerTask.cancel();
                    widgetRefreshTimer.cancel();
                    widgetRefreshTimer.purge();
                }
                widgetRefreshTimer = new Timer();
                widgetUpdaterTimerTask = new WidgetUpdaterTimerTask();
                // 6 hours
                widgetRefreshTimer.schedule(widgetUpdaterTimerTask, 0, 21600000L);
                break;
            case 5:
                if (widgetRefreshTimer != null && widgetUpdaterTimerTask != null) {
                    widgetUpdaterTimerTask.cancel();
                    widgetRefreshTimer.cancel();
                    widgetRefreshTimer.purge();
                }
                widgetRefreshTimer = new Timer();
                widgetUpdaterTimerTask = new WidgetUpdaterTimerTask();
                // 9 hours
                widgetRefreshTimer.schedule(widgetUpdaterTimerTask, 0, 32400000L);
                break;
        }
    }

    /**
     * run executes on the Timer's own thread and does nothing until a Context has been stored.
     */
    static class WidgetUpdaterTimerTask extends TimerTask {
        @Override
        public void run() {
            if (mContext != null) {
                WidgetUtils.runWidgetApplication(mContext);
            }
        }
    }
}
