/*
 * Turns a Volley error into a message for the user, taken either from the app's string resources
 * or from the server's JSON response body. getMessage checks the error type in a fixed order:
 * timeout first, then server and auth failures, then network and connection failures, and a
 * generic message for anything else. Server and auth failures go through handleServerError, which
 * reads the HTTP response. For a few status codes it parses the body as a flat JSON object of
 * string pairs and returns its "error" entry.
 */
package gr.fenvomex.deltio_kairou.network.error;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gr.fenvomex.deltio_kairou.R;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Utility class
 * Used to extract the error message from a Volley error
 */
public class VolleyErrorHelper {

    /**
     * The parameter is Object, so a null or non-Volley value fails every instanceof check and gets
     * generic_error.
     */
    public static String getMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        }
        else if (isServerProblem(error)) {
            return handleServerError(error, context);
        }
        else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        }
        return context.getResources().getString(R.string.generic_error);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * AuthFailureError is grouped with server errors so that its response body is also searched
     * for an "error" message.
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String handleServerError(Object err, Context context) {
        // The cast holds because this method is only reached after isServerProblem matched a
        // Volley error subtype.
        VolleyError error = (VolleyError) err;
        String message;
        NetworkResponse response = error.networkResponse;
        // With no response at all there is no status or body to read, so the generic error is
        // returned.
        if (response != null) {
            // Only the bodies of 404, 422 and 401 responses are parsed. Any other status, for
            // example 500, gives generic_server_down.
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    // Try to extract the error
                    try {
                        // The bytes are decoded with the platform default charset.
                        String json = new String(response.data);
                        Gson gson = new Gson();
                        Type type = new TypeToken<Map<String, String>>(){}.getType();
                        // Gson returns null for an empty body, which the null check below handles.
                        Map<String, String> errorPairs = gson.fromJson(json, type);
                        // For example, a body of {"error":"Not found"} yields "Not found". A body
                        // of {"message":"x"} falls back to the VolleyError's own message, which
                        // can be null.
                        if (errorPairs != null && errorPairs.containsKey("error")) {
                            message = errorPairs.get("error");
                        } else {
                            message = error.getMessage();
                        }
                    } catch (Exception e) {
                        message = context.getResources().getString(R.string.generic_server_down);
                    }
                    break;
                default:
                    message = context.getResources().getString(R.string.generic_server_down);
            }
        } else {
            message = context.getResources().getString(R.string.generic_error);
        }
        return message;
    }
}
