/*
 * Decodes a raw Volley NetworkResponse into text and routes it to the StringCallback by its JSON
 * code field. A code of 1 gives onSuccess, and anything else gives onFailure, both with the
 * decoded text. Each failure path calls ErrorReporter with the parameter map and the tag
 * "onResponseInsertTour" and prints the stack trace. An unknown charset passes the exception
 * message to onFailure, while malformed JSON passes "".
 */
package hami.rentalhome.api;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class InsertTourSuccessListener implements Response.Listener
{
	final ApiClient api;
	final StringCallback callback;
	final Map params;

	public InsertTourSuccessListener(ApiClient hottourapi, StringCallback stringcallback, Map map)
	{
		api = hottourapi;
		callback = stringcallback;
		params = map;
	}

	@Override
	public final void onResponse(Object obj)
	{
		// The listener expects a NetworkResponse rather than a String. The cast sits outside the
		// try, so any other type throws ClassCastException to Volley.
		NetworkResponse networkResponse = (NetworkResponse)obj;
		try
		{
			// decode the body with the charset given in the response headers
			String s = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
			// optString yields "" when code is absent, so a body such as {"ok":true} goes to
			// onFailure.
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
		catch (UnsupportedEncodingException unsupportedencodingexception)
		{
			// the anonymous class supplies the name of the method it was created in
			new ErrorReporter(api.context, params.toString(), getClass().getName(), (new Object() {

			}
).getClass().getEnclosingMethod().getName() + "InsertTour", (new StringBuilder()).append(unsupportedencodingexception.getMessage()).append("..").append(unsupportedencodingexception.getLocalizedMessage()).toString());
			callback.onFailure(unsupportedencodingexception.getMessage());
			unsupportedencodingexception.printStackTrace();
			return;
		}
		catch (JSONException jsonexception)
		{
			new ErrorReporter(api.context, params.toString(), getClass().getName(), (new Object() {

			}
).getClass().getEnclosingMethod().getName() + "InsertTour", (new StringBuilder()).append(jsonexception.getMessage()).append("..").append(jsonexception.getLocalizedMessage()).toString());
			jsonexception.printStackTrace();
			callback.onFailure("");
			return;
		}
	}

}
