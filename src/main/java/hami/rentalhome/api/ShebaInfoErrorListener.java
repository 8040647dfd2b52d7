package hami.rentalhome.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error side of the IBAN owner lookup (user/shebaInfo): every error becomes onFailure("").
 */
public final class ShebaInfoErrorListener implements Response.ErrorListener {
    final ApiClient api;
    final StringCallback callback;

    public ShebaInfoErrorListener(ApiClient apiclient, StringCallback stringcallback) {
        api = apiclient;
        callback = stringcallback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        callback.onFailure("");
    }
}
