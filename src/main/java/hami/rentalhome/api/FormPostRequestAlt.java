/*
 * POST request on Volley's StringRequest whose form fields are the caller's map, kept by reference
 * and returned by getParams when Volley builds the body.
 */
package hami.rentalhome.api;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public final class FormPostRequestAlt extends StringRequest {
    public FormPostRequestAlt(ApiClient hotelTourApi, String url, Response.Listener listeners, Response.ErrorListener errorListeners, Map postParams) {
        super(Request.Method.POST, url, listeners, errorListeners);
        api = hotelTourApi;
        params = postParams;
    }

    @Override
	public final Map<String, String> getHeaders() {
        // Built anew per call, so the form-urlencoded Content-Type is the only custom header the
        // request sends.
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/x-www-form-urlencoded");
        return map;
    }

    @Override
	public final Map<String, String> getParams() {
        // Returns the caller's own map unchanged, so entries added or removed by the caller before
        // the body is built are reflected in it.
        return params;
    }

    final ApiClient api;

    final Map params;
}
