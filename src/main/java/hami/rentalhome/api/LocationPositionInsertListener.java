/*
 * Volley listener that takes a NetworkResponse, decodes its bytes with the charset parsed from its
 * headers, and reads the text as a JSON object. A "code" of "1" sends the decoded body to
 * onSuccess, and any other code sends it to onFailure. On both error paths the problem goes to
 * ErrorReporter and then onFailure receives the exception message, not an empty string.
 */
package hami.rentalhome.api;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationPositionInsertListener
  implements Response.Listener
{
    public LocationPositionInsertListener(ApiClient hotelTourApi, StringCallback stringCallback, Map params)
    {
        this.api = hotelTourApi;
        this.callback = stringCallback;
        this.params = params;
    }

    @Override
	public final void onResponse(Object object)
    {
        try
        {
            // The cast is inside the try block, but ClassCastException matches neither catch
            // clause, so a result that is not a NetworkResponse still propagates out of
            // onResponse.
            NetworkResponse response = (NetworkResponse)object;
            // The charset name comes from HttpHeaderParser.parseCharset applied to response.headers. An unknown name falls through
            // to the first catch block.
            String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(str);
            // optString yields "" when the key is missing and turns numbers into text, so
            // {"code":1} counts as success and {"status":"ok"} as failure.
            if (json.optString("code").equals("1"))
            {
                callback.onSuccess(str);
            }
            else
            {
                callback.onFailure(str);
            }
        } catch (UnsupportedEncodingException unsupportedEncodingException)
        {
            // the anonymous class yields the name of the method it is created in
            new ErrorReporter(api.context, getClass().getName(), new Object() { }.getClass().getEnclosingMethod().getName() + "locationPositionInsert", unsupportedEncodingException.getMessage() + ".." + unsupportedEncodingException.getLocalizedMessage());
            // The report just above uses the ErrorReporter overload without the params text,
            // unlike the JSON branch. The callback gets the exception message before the trace is
            // printed.
            callback.onFailure(unsupportedEncodingException.getMessage());
            unsupportedEncodingException.printStackTrace();
        } catch (JSONException jsonException)
        {
            new ErrorReporter(api.context, params.toString(), getClass().getName(), new Object() { }.getClass().getEnclosingMethod().getName() + "locationPositionInsert", jsonException.getMessage() + ".." + jsonException.getLocalizedMessage());
            jsonException.printStackTrace();
            // Here the trace prints first and then onFailure receives the message, which describes
            // why the text was not a JSON object.
            callback.onFailure(jsonException.getMessage());
        }
    }

    final ApiClient api;
    final StringCallback callback;
    final Map params;
}
