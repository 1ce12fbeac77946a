// Stand-in for Google Play services (not served), written for this project.
package com.google.android.gms.common.api;

/** Names a service a GoogleApiClient is built with (LocationServices.API). */
public final class Api {
}
