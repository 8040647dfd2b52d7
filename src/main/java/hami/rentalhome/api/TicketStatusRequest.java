package hami.rentalhome.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The ticket-status check (getTicketStatus) that FinalFactorFragment posts to the URL the server
 * handed out. Sends the caller's map form-urlencoded; getParams() returns that map itself, not a copy.
 */
public final class TicketStatusRequest extends StringRequest {
    final ApiClient api;
    final Map params;

    public TicketStatusRequest(ApiClient apiclient, String url, Response.Listener listener, Response.ErrorListener errorListener, Map map) {
        super(Request.Method.POST, url, listener, errorListener);
        api = apiclient;
        params = map;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("Content-Type", "application/x-www-form-urlencoded");
        return hashmap;
    }

    @Override
    public final Map<String, String> getParams() {
        return params;
    }
}
