/*
 * Volley POST request carrying the caller's map as form-urlencoded fields. It accepts any Map, not
 * only a HashMap, and passes the string reply to the listeners given.
 */
package hami.rentalhome.api;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public final class HotelCallUpdateRequest extends StringRequest
{
	final ApiClient api;
	final Map params;

	public HotelCallUpdateRequest(ApiClient hottourapi, String s, Response.Listener listener, Response.ErrorListener errorListener, Map map)
	{
		super(Request.Method.POST, s, listener, errorListener);
		api = hottourapi;
		params = map;
	}

	@Override
	public final Map<String, String> getHeaders()
	{
		// Rebuilt on every call; Content-Type is the only header set here.
		Map<String, String> hashmap = new HashMap<>();
		hashmap.put("Content-Type", "application/x-www-form-urlencoded");
		return hashmap;
	}

	@Override
	public final Map<String, String> getParams()
	{
		// The raw Map is returned unchecked, so non-String keys or values fail only when Volley
		// encodes the body.
		return params;
	}
}
