package hami.rentalhome.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error side of the checkout request (user/hesabdariInsert): every error becomes onFailure("").
 */
public final class InviteCountInsertErrorListener implements Response.ErrorListener {
    final ApiClient api;
    final StringCallback callback;

    public InviteCountInsertErrorListener(ApiClient apiclient, StringCallback stringcallback) {
        api = apiclient;
        callback = stringcallback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        callback.onFailure("");
    }
}
