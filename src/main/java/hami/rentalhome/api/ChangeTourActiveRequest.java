/*
 * Volley POST request whose body is the caller's parameter map, sent with a form-urlencoded
 * Content-Type. The listeners passed in receive the string reply or the error.
 */
package hami.rentalhome.api;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public final class ChangeTourActiveRequest extends StringRequest
{
	final ApiClient api;
	final HashMap params;

	public ChangeTourActiveRequest(ApiClient hottourapi, String s, Response.Listener listener, Response.ErrorListener errorListener, HashMap hashmap)
	{
		super(Request.Method.POST, s, listener, errorListener);
		api = hottourapi;
		params = hashmap;
	}

	@Override
	public final Map<String, String> getHeaders()
	{
		// A fresh map is built on each call and holds only Content-Type, so this request adds no
		// other headers.
		Map<String, String> hashmap = new HashMap<>();
		hashmap.put("Content-Type", "application/x-www-form-urlencoded");
		return hashmap;
	}

	@Override
	public final Map<String, String> getParams()
	{
		// Returns the constructor's map itself, not a copy.
		return params;
	}
}
