package hami.rentalhome.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The checkout request (user/hesabdariInsert).
 * Sends the caller's map form-urlencoded; getParams() returns that map itself, not a copy.
 */
public final class InviteCountInsertRequest extends StringRequest {
    final ApiClient api;
    final Map params;

    public InviteCountInsertRequest(ApiClient apiclient, String url, Response.Listener listener, Response.ErrorListener errorListener, Map map) {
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
