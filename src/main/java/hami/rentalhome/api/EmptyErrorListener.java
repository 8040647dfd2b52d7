/*
 * Volley error listener that turns any failed request into a call to the held StringCallback's
 * onFailure with an empty string, ignoring the VolleyError's contents.
 */
package hami.rentalhome.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EmptyErrorListener implements Response.ErrorListener {
    public EmptyErrorListener(ApiClient hotelTourApi, StringCallback stringCallback) {
        api = hotelTourApi;
        callback = stringCallback;
    }

    @Override
	public final void onErrorResponse(VolleyError error) {
        callback.onFailure("");
    }

    final ApiClient api;
    final StringCallback callback;
}
