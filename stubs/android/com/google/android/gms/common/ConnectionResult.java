// Stand-in for Google Play services (not served), written for this project.
package com.google.android.gms.common;

/** Result of a connection attempt; only SUCCESS is ever reported here. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
