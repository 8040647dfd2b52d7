/*
 * Volley error listener that drops the VolleyError's details and reports any network or server
 * failure to the callback as onFailure with an empty string.
 */
package hami.rentalhome.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class BlankErrorListener implements Response.ErrorListener {
    final ApiClient api;
    final StringCallback callback;

    public BlankErrorListener(ApiClient apiclient, StringCallback stringcallback) {
        api = apiclient;
        callback = stringcallback;
    }

    @Override
    public final void onErrorResponse(VolleyError u1) {
        callback.onFailure("");
    }
}
