/*
 * Volley listener that parses a String response as a JSON object and checks its top-level "code".
 * The value "1" passes the full body to onSuccess, and anything else, including a missing code,
 * passes it to onFailure. A parse error is sent to ErrorReporter with the request params, and the
 * callback receives the exception message.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoListener implements Response.Listener {
    final ApiClient api;
    final StringCallback callback;
    final Map params;

    
    public UserInfoListener(ApiClient hotelTourApi, StringCallback stringCallback, Map params) {
        api = hotelTourApi;
        callback = stringCallback;
        this.params = params;
    }

    @Override
	public final void onResponse(Object object) {
        // The cast comes before the try, so a result that is not a String throws
        // ClassCastException outside the handled path.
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
            new ErrorReporter(api.context, params.toString(), getClass().getName(), new Object() { }.getClass().getEnclosingMethod().getName() + "getUserInfo", e.getMessage() + ".." + e.getLocalizedMessage());
            // For example, a body of "<html>" cannot be parsed as a JSON object, so the caller
            // receives the JSONException message instead of the raw text.
            callback.onFailure(e.getMessage());
        }
    }
}
