/*
 * Turns a raw Volley string response into a StringCallback outcome. The text is parsed as JSON: a
 * "code" of "1" passes the whole text to onSuccess, and any other code passes it to onFailure so
 * the caller can read the server's reply. Text that is not JSON is handed to ErrorReporter with
 * the request params, then onFailure gets the exception message.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfirmDomicileCallback implements Response.Listener {

    final ApiClient api;
    final StringCallback callback;
    final Map params;

    ConfirmDomicileCallback(final ApiClient api,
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
            // getEnclosingMethod() on the anonymous class yields "onResponse", so the label passed
            // on reads "onResponseConfirmDomicile".
            ErrorReporter errorReporter = new ErrorReporter(api.context, params.toString(), getClass().getName(),new Object() {}.getClass().getEnclosingMethod().getName() + "ConfirmDomicile", ex.getMessage() + ".." + ex.getLocalizedMessage());
            callback.onFailure(ex.getMessage());
        }
    }

}
