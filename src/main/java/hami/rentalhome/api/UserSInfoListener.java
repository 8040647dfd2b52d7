/*
 * Package-private Volley listener that parses a String response as a JSON object and, when its
 * "code" is "1", passes the whole body to onSuccess, and otherwise to onFailure. A parse error is
 * logged through ErrorReporter together with the params, and the callback receives the exception
 * message.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class UserSInfoListener implements Response.Listener {

    UserSInfoListener(ApiClient hotelTourApi, StringCallback stringCallback, Map params) {
        api = hotelTourApi;
        callback = stringCallback;
        this.params = params;
    }

    @Override
    public final void onResponse(Object object) {
        // The cast precedes the try block, so a result that is not a String throws
        // ClassCastException, which this method does not catch.
        String str = (String)object;
        try {
            JSONObject json = new JSONObject(str);
            if (json.optString("code").equals("1")) {
                callback.onSuccess(str);
            } else {
                callback.onFailure(str);
            }
        } catch (JSONException e) {
            // the anonymous class yields the name of the method it is created in
            new ErrorReporter(api.context, params.toString(), getClass().getName(), new Object() { }.getClass().getEnclosingMethod().getName() + "getUserSInfo", e.getMessage() + ".." + e.getLocalizedMessage());
            // The caller cannot get the raw body on this path: onFailure receives only the
            // JSONException text, so it must handle both message text and server bodies.
            callback.onFailure(e.getMessage());
        }
    }

    final ApiClient api;
    final StringCallback callback;
    final Map params;
}
