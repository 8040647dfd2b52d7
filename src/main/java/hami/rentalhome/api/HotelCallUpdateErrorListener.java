/*
 * Any Volley error on this request ends as onFailure("") on the StringCallback, with the
 * VolleyError itself discarded.
 */
package hami.rentalhome.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class HotelCallUpdateErrorListener implements Response.ErrorListener
{
	final ApiClient api;
	final StringCallback callback;

	public HotelCallUpdateErrorListener(ApiClient hottourapi, StringCallback stringcallback)
	{
		api = hottourapi;
		callback = stringcallback;
	}

	@Override
	public final void onErrorResponse(VolleyError error)
	{
		callback.onFailure("");
	}
}
