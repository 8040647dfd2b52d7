/*
 * Turns a raw Volley string response into a StringCallback outcome. The text is parsed as JSON: a
 * "code" of "1" passes the whole text to onSuccess, and anything else passes it to onFailure.
 * Unparsable text goes to ErrorReporter along with the request params, then onFailure receives the
 * exception message.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfirmDomicileListCallback implements Response.Listener {

    final ApiClient api;
    final StringCallback callback;
    final Map params;

    ConfirmDomicileListCallback(final ApiClient api,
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
            // optString returns "" when "code" is absent, so such a reply goes to onFailure; a
            // numeric 1 also matches because optString reads it back as the text "1".
            if (jsonRootObject.optString("code").equals("1")) {
                callback.onSuccess(jsonStr);
            }
            else {
                callback.onFailure(jsonStr);
            }
        }
        catch (JSONException ex) {
            ErrorReporter errorReporter = new ErrorReporter(api.context, params.toString(), getClass().getName(),new Object() {}.getClass().getEnclosingMethod().getName() + "ConfirmDomicileList", ex.getMessage() + ".." + ex.getLocalizedMessage());
            callback.onFailure(ex.getMessage());
        }
    }

}
