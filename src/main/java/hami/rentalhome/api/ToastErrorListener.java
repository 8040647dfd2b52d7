/*
 * Volley error listener that shows the failure message as a short Toast in the ApiClient's
 * context, then reports onFailure("") to the StringCallback.
 */
package hami.rentalhome.api;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ToastErrorListener implements Response.ErrorListener {
    final ApiClient api;
    final StringCallback callback;

    
    public ToastErrorListener(ApiClient hotelTourApi, StringCallback stringCallback) {
        api = hotelTourApi;
        callback = stringCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Toast.show must run on a thread with a Looper. Volley delivers its callbacks on the main
        // thread by default, which satisfies this.
        Toast.makeText(api.context, error.getMessage(),
                Toast.LENGTH_SHORT).show();
        callback.onFailure("");
    }
}
