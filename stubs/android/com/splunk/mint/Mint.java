// Stand-in for Splunk MINT (not served), written for this project.
package com.splunk.mint;

import android.content.Context;

/** Crash reports are not sent anywhere: starting a session does nothing. */
public class Mint {

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
