/*
 * Volley POST request that sends its params map as a URL-encoded form body and delivers the reply
 * as a String to the given listener. Errors go to the errorListener. The ApiClient is kept
 * alongside the params.
 */
package hami.rentalhome.api;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public final class FormPostRequest3 extends StringRequest {

    final ApiClient api;
    final Map params;

    public FormPostRequest3(ApiClient api,
                            String url,
                            Response.Listener listener,
                            Response.ErrorListener errorListener,
                            Map params) {

        // StringRequest passes the decoded body text to the listener and any VolleyError to
        // errorListener.
        super(Request.Method.POST, url, listener, errorListener);

        this.api    = api;
        this.params = params;
    }

    /**
     * getHeaders() builds a fresh map holding only the form Content-Type.
     */
    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/x-www-form-urlencoded");

        return params;
    }

    /**
     * getParams() returns the constructor's map itself, not a copy.
     */
    @Override
    public final Map<String, String> getParams() {
        // Volley form-encodes these pairs into the POST body, matching the Content-Type set in
        // getHeaders().
        return params;
    }

}
