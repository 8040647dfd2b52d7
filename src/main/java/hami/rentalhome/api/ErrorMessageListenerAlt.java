/*
 * Volley error listener that forwards a failed request to the stored StringCallback, handing
 * onFailure the message text taken from the VolleyError.
 */
package hami.rentalhome.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorMessageListenerAlt implements Response.ErrorListener {

	final ApiClient api;
    final StringCallback callback;
    
    public ErrorMessageListenerAlt(final ApiClient hotelTourApi, final StringCallback stringCallback) {
        super();
        this.api = hotelTourApi;
        this.callback = stringCallback;
    }

    @Override
	public final void onErrorResponse(final VolleyError error) {
        // The message comes from Throwable.getMessage, which is null for errors created without
        // one, so the callback must tolerate a null argument.
        this.callback.onFailure(error.getMessage());
    }
}
