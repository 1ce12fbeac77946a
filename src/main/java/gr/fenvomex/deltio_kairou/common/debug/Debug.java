/*
 * Gathers third-party setup and logging entry points as static methods: initMint starts a Mint
 * session for a Context, initPollFish sets up and immediately shows the PollFish overlay for an
 * Activity using the key from Definitions, closePollFish hides it, and the Log methods take a tag
 * and a message.
 */
package gr.fenvomex.deltio_kairou.common.debug;

import android.app.Activity;
import android.content.Context;

import com.pollfish.constants.Position;
import com.pollfish.main.PollFish;
import com.splunk.mint.Mint;

import gr.fenvomex.deltio_kairou.common.Definitions;

public class Debug {
    private static String TAG = Debug.class.getSimpleName();

    public static void initMint(Context mContext) {
        Mint.initAndStartSession(mContext, "YOUR_MINT_API_KEY");
    }

    /**
     * init is called before show inside the same method, so the overlay is configured before it is
     * displayed; the position and trailing argument are passed to the library unchanged.
     */
    public static void initPollFish(Activity activity) {
        PollFish.init(activity, Definitions.POLLFISH_API_KEY, Position.MIDDLE_RIGHT, 5);
        PollFish.show();
    }

    public static void closePollFish() {
        PollFish.hide();
    }

    // Logging is disabled in this build; these methods intentionally do nothing.
    public static void LogDesc(String TAG, String message) {
    }

    public static void LogLine(String TAG, String message) {
    }

    public static void LogInfo(String TAG, String message) {
    }

    /**
     * CurrentWeatherTable calls this from its catch block, so in this build a failed weather save
     * leaves no log entry, although the caller still builds the concatenated message.
     */
    public static void LogError(String TAG, String message) {
    }

    public static void LogWarn(String TAG, String message) {
    }

    public static void LogVerbose(String TAG, String message) {
    }
}
