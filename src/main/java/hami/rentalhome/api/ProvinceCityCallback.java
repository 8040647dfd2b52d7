/*
 * Turns a raw Volley string response into a StringCallback outcome. The text is parsed as JSON: a
 * "code" of "1" sends it whole to onSuccess, and any other code sends it to onFailure. A
 * JSONException goes to ErrorReporter with the params text, then onFailure gets the exception
 * message.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ProvinceCityCallback implements Response.Listener {

    final ApiClient api;
    final StringCallback callback;
    final Map params;

    ProvinceCityCallback(final ApiClient api,
                         final StringCallback callback,
                         final Map params) {

        this.api      = api;
        this.callback = callback;
        this.params   = params;
    }

    @Override
    public final void onResponse(Object response) {

        String jsonStr = (String) response;

        try {
            JSONObject jsonRootObject = new JSONObject(jsonStr);
            if (jsonRootObject.optString("code").equals("1")) {
                callback.onSuccess(jsonStr);
            }
            else {
                callback.onFailure(jsonStr);
            }
        }
        catch (JSONException ex) {
            // getEnclosingMethod() resolves to onResponse, so the label reads
            // "onResponsegetProvienceCity".
            ErrorReporter errorReporter = new ErrorReporter(api.context, params.toString(), getClass().getName(),new Object() {}.getClass().getEnclosingMethod().getName() + "getProvienceCity", ex.getMessage() + ".." + ex.getLocalizedMessage());
            callback.onFailure(ex.getMessage());
        }
    }
}
