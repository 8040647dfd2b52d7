/*
 * Turns a raw Volley string response into a StringCallback outcome. The text is parsed as JSON: a
 * "code" of "1" hands the full text to onSuccess, and any other code hands it to onFailure. A
 * JSONException is passed to ErrorReporter with the params text, and onFailure then gets the
 * exception message instead of the body.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DomicileInfoCallback implements Response.Listener {

    final ApiClient api;
    final StringCallback callback;
    final Map params;

    public DomicileInfoCallback(final ApiClient api,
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
            // The anonymous class is declared inside onResponse, so the label becomes
            // "onResponsegetDomicileinfo".
            ErrorReporter errorReporter = new ErrorReporter(api.context, params.toString(), getClass().getName(),new Object() {}.getClass().getEnclosingMethod().getName() + "getDomicileinfo", ex.getMessage() + ".." + ex.getLocalizedMessage());
            callback.onFailure(ex.getMessage());
        }
    }
}
