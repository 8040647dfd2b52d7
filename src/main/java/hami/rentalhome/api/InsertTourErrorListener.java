/*
 * Forwards each VolleyError's message to the StringCallback's onFailure. Unlike the other error
 * listeners here, it keeps that message, which can be null.
 */
package hami.rentalhome.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class InsertTourErrorListener implements Response.ErrorListener
{
	final ApiClient api;
	final StringCallback callback;

	public InsertTourErrorListener(ApiClient hottourapi, StringCallback stringcallback)
	{
		api = hottourapi;
		callback = stringcallback;
	}

	@Override
	public final void onErrorResponse(VolleyError error)
	{
		callback.onFailure(error.getMessage());
	}
}
