// Stand-in for the Pollfish SDK (not served), written for this project.
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;

/**
 * The survey service is not reached: init reports, on the main thread after the current
 * message, that no survey is available; show() and hide() have nothing to show.
 */
public class PollFish {

    public static void init(Activity activity, String apiKey, Position position, int padding) {
        if (activity instanceof PollfishSurveyNotAvailableListener) {
            final PollfishSurveyNotAvailableListener listener = (PollfishSurveyNotAvailableListener) activity;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onPollfishSurveyNotAvailable();
                }
            });
        }
    }

    public static void show() {
    }

    public static void hide() {
    }
}
