/*
 * Volley listener for a request whose result arrives as a String: it parses the body as a JSON
 * object and treats a top-level "code" of "1" as success. A success passes the full body to
 * onSuccess. Any other code passes the body to onFailure. Unparseable text is reported through
 * ErrorReporter with the request params, and the callback then gets an empty string.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class InviteCountInsertListener implements Response.Listener {
    public InviteCountInsertListener(ApiClient hotelTourApi, StringCallback stringCallback, Map params) {
        api = hotelTourApi;
        callback = stringCallback;
        this.params = params;
    }

    @Override
	public final void onResponse(Object object) {
        // The cast is outside the try block, so a result that is not a String throws
        // ClassCastException uncaught.
        String str = (String)object;
        try {
            JSONObject json = new JSONObject(str);
            // optString returns "" when code is absent and converts numbers, so {"code":1}
            // succeeds and {} fails.
            if (json.optString("code").equals("1"))
                callback.onSuccess(str);
            else
                callback.onFailure(str);
        } catch (JSONException e) {
            // the anonymous class yields the name of the method it is created in
            new ErrorReporter(api.context, params.toString(), getClass().getName(), new Object() { }.getClass().getEnclosingMethod().getName() + "hesabdariUserInviteCountInsert", e.getMessage() + ".." + e.getLocalizedMessage());
            // A parse failure passes an empty string. The report tag reads
            // "onResponsehesabdariUserInviteCountInsert".
            callback.onFailure("");
        }
    }

    final ApiClient api;
	final StringCallback callback;
    final Map params;
}
