/*
 * Routes a Volley string reply to the StringCallback after reading its JSON code field. A code of
 * "1" gives onSuccess, and any other value, including a missing code, gives onFailure; both pass
 * the raw text.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangeTourRemainSuccessListener implements Response.Listener
{
	final ApiClient api;
	final StringCallback callback;
	final HashMap params;

	public ChangeTourRemainSuccessListener(ApiClient hottourapi, StringCallback stringcallback, HashMap hashmap)
	{
		api = hottourapi;
		callback = stringcallback;
		params = hashmap;
	}

	@Override
	public final void onResponse(Object obj)
	{
		String s = (String)obj;
		try
		{
			obj = new JSONObject(s);
			// For example {"code":1} is read as "1" and succeeds, while {"msg":"x"} has no code,
			// reads as "", and fails.
			if (!((JSONObject) (obj)).optString("code").equals("1"))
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
).getClass().getEnclosingMethod().getName() + "changeTourRemain", (new StringBuilder()).append(jsonexception.getMessage()).append("..").append(jsonexception.getLocalizedMessage()).toString());
		}
		// Only a JSONException reaches this line. It is reported with the tag
		// "onResponsechangeTourRemain" before the caller gets onFailure("").
		callback.onFailure("");
		return;
	}
}
