/*
 * Checks which message VolleyErrorHelper.getMessage gives for each kind of Volley error, comparing
 * against the string resources of the Robolectric application; response() builds a NetworkResponse
 * with a given status and body.
 */
package gr.fenvomex.deltio_kairou.network.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import gr.fenvomex.deltio_kairou.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolleyErrorHelperTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void givesAMessageForEachErrorKind() {
        String down = app.getString(R.string.generic_server_down);
        assertEquals(down, VolleyErrorHelper.getMessage(new TimeoutError(), app));
        assertEquals(app.getString(R.string.no_internet), VolleyErrorHelper.getMessage(new NoConnectionError(), app));
        // A 404 whose JSON body has an "error" field yields that field's text as the message.
        assertEquals("Point not found", VolleyErrorHelper.getMessage(new ServerError(response(404, "{\"error\":\"Point not found\"}")), app));
        // An auth failure gives null rather than any message, even with a JSON body.
        assertNull(VolleyErrorHelper.getMessage(new AuthFailureError(response(401, "{\"message\":\"Expired\"}")), app));
        // A body that is not JSON, and a 500 even with an "error" field, both fall back to the
        // server-down string.
        assertEquals(down, VolleyErrorHelper.getMessage(new ServerError(response(422, "not json")), app));
        assertEquals(down, VolleyErrorHelper.getMessage(new ServerError(response(500, "{\"error\":\"Boom\"}")), app));
        // Errors that carry no response, and parse errors, get the generic error string.
        assertEquals(app.getString(R.string.generic_error), VolleyErrorHelper.getMessage(new ServerError(), app));
        assertEquals(app.getString(R.string.generic_error), VolleyErrorHelper.getMessage(new ParseError(), app));
    }

    private static NetworkResponse response(int status, String body) {
        // The body is encoded with the platform charset, no headers are set, and notModified is
        // false.
        return new NetworkResponse(status, body.getBytes(), Collections.<String, String>emptyMap(), false);
    }
}
