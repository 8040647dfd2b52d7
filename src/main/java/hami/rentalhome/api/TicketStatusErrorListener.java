package hami.rentalhome.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error side of the ticket-status check (getTicketStatus): every error becomes onFailure("").
 */
public final class TicketStatusErrorListener implements Response.ErrorListener {
    final ApiClient api;
    final StringCallback callback;

    public TicketStatusErrorListener(ApiClient apiclient, StringCallback stringcallback) {
        api = apiclient;
        callback = stringcallback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        callback.onFailure("");
    }
}
