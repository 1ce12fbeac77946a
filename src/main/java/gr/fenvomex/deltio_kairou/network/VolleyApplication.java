package gr.fenvomex.deltio_kairou.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one request queue of the app. Every request added here carries the same tag, so
 * cancelPendingRequests cancels them all.
 */
public class VolleyApplication {

    private static final String TAG = VolleyApplication.class.getSimpleName();

    private static VolleyApplication instance;

    private RequestQueue requestQueue;

    private VolleyApplication(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleyApplication getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyApplication(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        requestQueue.add(request);
    }

    public void cancelPendingRequests() {
        requestQueue.cancelAll(TAG);
    }
}
