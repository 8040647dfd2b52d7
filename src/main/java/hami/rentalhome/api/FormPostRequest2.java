/*
 * Volley StringRequest that always POSTs to the given URL, with Volley building the body from the
 * map that getParams returns. The constructor keeps the caller's map itself rather than a copy.
 */
package hami.rentalhome.api;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public final class FormPostRequest2 extends StringRequest {
    final ApiClient api;
    final Map params;

    
    public FormPostRequest2(ApiClient hotelTourApi, String url, Response.Listener listeners, Response.ErrorListener errorListeners, Map postParams) {
        super(Request.Method.POST, url, listeners, errorListeners);
        api = hotelTourApi;
        params = postParams;
    }

    @Override
	public final Map<String, String> getHeaders() {
        // A fresh map is built on each call, and Content-Type is the only header this request
        // adds.
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/x-www-form-urlencoded");
        return map;
    }

    @Override
	public final Map<String, String> getParams() {
        // The same map instance the caller passed in is returned, so any change the caller makes
        // before Volley reads it alters the body.
        return params;
    }
}
