/*
 * Volley listener for a String response: the text is parsed as a JSON object, and a top-level
 * "code" of "1" routes the whole body to onSuccess, while any other code routes it to onFailure.
 * If the text is not a JSON object, the error and the request params go to ErrorReporter and the
 * callback receives an empty string.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShebaInfoListener implements Response.Listener {
    public ShebaInfoListener(ApiClient hotelTourApi, StringCallback stringCallback, Map params) {
        api = hotelTourApi;
        callback = stringCallback;
        this.params = params;
    }

    @Override
    public final void onResponse(Object object) {
        // The cast is outside the try, so a result that is not a String throws an uncaught
        // ClassCastException.
        String str = (String)object;
        try {
            JSONObject json = new JSONObject(str);
            if (json.optString("code").equals("1"))
                callback.onSuccess(str);
            else
                callback.onFailure(str);
        } catch (JSONException e) {
            // the anonymous class yields the name of the method it is created in
            new ErrorReporter(api.context, this.params.toString(), getClass().getName(), new Object() { }.getClass().getEnclosingMethod().getName() + "shebaInfo", e.getMessage() + ".." + e.getLocalizedMessage());
            // The empty string lets the caller tell a parse failure apart from a server reply,
            // because a server reply always carries the body.
            callback.onFailure("");
        }
    }

    final ApiClient api;
    final StringCallback callback;
    final Map params;
}
