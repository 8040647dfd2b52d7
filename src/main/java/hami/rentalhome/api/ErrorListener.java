/*
 * Volley error listener that discards the VolleyError and calls onFailure("") on the
 * StringCallback, so every network error looks the same to the caller.
 */
package hami.rentalhome.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorListener implements Response.ErrorListener {

    final ApiClient api;
    final StringCallback callback;

    public ErrorListener(ApiClient api,
                          final StringCallback callback) {

        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        callback.onFailure("");
    }
}
