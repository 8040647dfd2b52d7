/*
 * Checks the JSON code field of a Volley string reply and calls the StringCallback. "1" gives
 * onSuccess, any other value gives onFailure, and both pass the raw text. Text that cannot be
 * parsed is logged through ErrorReporter, then reported as onFailure("").
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class HotelCallUpdateSuccessListener implements Response.Listener
{
	final ApiClient api;
	final StringCallback callback;
	final Map params;

	public HotelCallUpdateSuccessListener(ApiClient hottourapi, StringCallback stringcallback, Map map)
	{
		api = hottourapi;
		callback = stringcallback;
		params = map;
	}

	@Override
	public final void onResponse(Object obj)
	{
		String s = (String)obj;
		try
		{
			// A numeric code is turned into text by optString, so {"code":1} matches "1"; a
			// missing code gives "" and fails.
			if (!(new JSONObject(s)).optString("code").equals("1"))
			{
				callback.onFailure(s);
				return;
			} else
			{
				callback.onSuccess(s);
				return;
			}
		}
		catch (JSONException jsonexception)
		{
			// the anonymous class supplies the name of the method it was created in
			new ErrorReporter(api.context, params.toString(), getClass().getName(), (new Object() {

			}
).getClass().getEnclosingMethod().getName() + "hotelCallUpdate", (new StringBuilder()).append(jsonexception.getMessage()).append("..").append(jsonexception.getLocalizedMessage()).toString());
		}
		// Reached only from the catch above, after ErrorReporter has the tag
		// "onResponsehotelCallUpdate".
		callback.onFailure("");
	}
}
