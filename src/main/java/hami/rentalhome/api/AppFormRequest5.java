/*
 * Volley POST request whose form-encoded body comes from the caller's parameter map; the reply
 * string goes to the response listener and any failure goes to the error listener.
 */
package hami.rentalhome.api;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Along with the form Content-Type, getHeaders() adds os=android and version=1. getParams() returns the caller's
 * map itself, not a copy.
 */
public final class AppFormRequest5 extends StringRequest {
    final ApiClient api;
    final Map params;

    public AppFormRequest5(ApiClient apiclient, String s, Response.Listener b_2_1, Response.ErrorListener a_2_1, Map map) {
        super(Request.Method.POST, s, b_2_1, a_2_1);
        api = apiclient;
        // Volley reads this map through getParams when it encodes the body, so the entries present
        // at that moment are what gets sent.
        params = map;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("Content-Type", "application/x-www-form-urlencoded");
        hashmap.put("os", "android");
        hashmap.put("version", "1");
        return hashmap;
    }

    @Override
    public final Map<String, String> getParams() {
        return params;
    }
}
