/*
 * Volley response listener that receives a NetworkResponse, decodes its bytes into text, parses
 * that text as a JSON object and reports the outcome through the StringCallback. A top-level
 * "code" of "1" sends the whole body to onSuccess, and any other code goes to onFailure with the
 * body. An encoding or JSON error is logged through ErrorReporter together with the request
 * params, and then reported as onFailure("").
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

public final class InsertDomicileListener
  implements Response.Listener
{
    public InsertDomicileListener(ApiClient hotelTourApi, StringCallback stringCallback, Map params)
    {
        api = hotelTourApi;
        callback = stringCallback;
        this.params = params;
    }

    @Override
    public final void onResponse(Object object)
    {
        String str;
        // The cast sits before the try block, so the request must deliver a NetworkResponse. Any
        // other type throws ClassCastException, which no catch here handles.
        NetworkResponse response = (NetworkResponse)object;
        try
        {
            // The charset name comes from HttpHeaderParser.parseCharset applied to response.headers. An unknown name raises
            // UnsupportedEncodingException.
            str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(str);
            // optString yields "" for a missing key and converts numbers to text, so {"code":1}
            // and {"code":"1"} both succeed, while {"code":0} or a body with no code goes to
            // onFailure.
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
            new ErrorReporter(api.context, params.toString(), getClass().getName(), new Object() { }.getClass().getEnclosingMethod().getName() + "InsertDomicile", unsupportedEncodingException.getMessage() + ".." + unsupportedEncodingException.getLocalizedMessage());
            // On this path the callback receives an empty string, not the exception text, and the
            // stack trace is printed only after the callback returns.
            callback.onFailure("");
            unsupportedEncodingException.printStackTrace();
        } catch (JSONException e)
        {
            // Reached when the decoded text is not a JSON object, for example "[1,2]". The trace
            // is printed before the callback here, the reverse of the encoding branch.
            new ErrorReporter(api.context, params.toString(), getClass().getName(), new Object() { }.getClass().getEnclosingMethod().getName() + "InsertDomicile", e.getMessage() + ".." + e.getLocalizedMessage());
            e.printStackTrace();
            callback.onFailure("");
        }
    }
    
    final ApiClient api;
	final StringCallback callback;
    /**
     * The params are used only through toString, as context text in the error reports.
     */
    final Map params;
}
