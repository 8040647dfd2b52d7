/*
 * Volley response listener that reads the code field of a JSON reply: the string "1" sends the raw
 * reply to onSuccess, and any other value sends it to onFailure. If the reply isn't valid JSON,
 * ErrorReporter gets the request parameters and the class name, and onFailure receives the
 * exception message.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteFileResponseListener implements Response.Listener {
    final ApiClient api;
    final StringCallback callback;
    final Map params;

    DeleteFileResponseListener(ApiClient apiclient, StringCallback stringcallback, Map map) {
        api = apiclient;
        callback = stringcallback;
        params = map;
    }

    @Override
    public final void onResponse(Object obj) {
        String s = (String)obj;
        try {
            // optString gives an empty string when code is missing, so such a reply goes to
            // onFailure.
            if (new JSONObject(s).optString("code").equals("1"))
            {
                callback.onSuccess(s);
                return;
            } else
            {
                callback.onFailure(s);
                return;
            }
        }
        catch (JSONException jsonexception)
        {
            // The label reads "onResponseDeletefile", taken from the anonymous class's enclosing
            // method.
            new ErrorReporter(api.context, params.toString(), getClass().getName(), (new Object() {}).getClass().getEnclosingMethod().getName() + "Deletefile", jsonexception.getMessage() + ".." + jsonexception.getLocalizedMessage());
            callback.onFailure(jsonexception.getMessage());
            return;
        }
    }
}
