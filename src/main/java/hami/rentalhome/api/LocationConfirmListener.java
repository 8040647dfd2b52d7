/*
 * Package-private Volley listener that parses a String response as a JSON object and routes it to
 * the StringCallback, sending the body to onSuccess when "code" is "1" and to onFailure otherwise.
 * Text that is not a JSON object is logged through ErrorReporter with the params.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class LocationConfirmListener implements Response.Listener {

    LocationConfirmListener(ApiClient hotelTourApi, StringCallback stringCallback, Map params) {
        api = hotelTourApi;
        callback = stringCallback;
        this.params = params;
    }

    @Override
    public final void onResponse(Object object) {
        // The request must deliver its body as a String. The cast precedes the try block, so any
        // other type escapes as ClassCastException.
        String str = (String)object;
        try {
            JSONObject json = new JSONObject(str);
            // For example, {"code":"1"} or {"code":1} both reach onSuccess, because optString
            // converts numbers. A missing code gives "", which reaches onFailure.
            if (json.optString("code").equals("1")) {
                callback.onSuccess(str);
            } else {
                callback.onFailure(str);
            }
        } catch (JSONException e) {
            // the anonymous class yields the name of the method it is created in
            new ErrorReporter(api.context, params.toString(), getClass().getName(), new Object() { }.getClass().getEnclosingMethod().getName() + "LocationforConfirm", e.getMessage() + ".." + e.getLocalizedMessage());
            // The report tag reads "onResponseLocationforConfirm"; the callback gets the exception message.
            callback.onFailure(e.getMessage());
        }
    }

    final ApiClient api;
    final StringCallback callback;
    final Map params;
}
