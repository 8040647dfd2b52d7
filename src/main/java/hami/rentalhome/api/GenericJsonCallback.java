/*
 * Maps a Volley string reply to a StringCallback. It parses the reply as JSON and sends the full
 * text to onSuccess when "code" is "1", and to onFailure otherwise. A JSONException is reported
 * through ErrorReporter, and onFailure then receives the exception message.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

final class GenericJsonCallback implements Response.Listener {

    final ApiClient api;
    final StringCallback callback;

    GenericJsonCallback(final ApiClient api,
                        final StringCallback callback) {

        this.api      = api;
        this.callback = callback;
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
            // Unlike the params-carrying callbacks, no request params are reported, and the label
            // is just "onResponse".
            ErrorReporter errorReporter = new ErrorReporter(api.context, getClass().getName(),  "" + new Object() {}.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
            callback.onFailure(ex.getMessage());
        }

    }
}
