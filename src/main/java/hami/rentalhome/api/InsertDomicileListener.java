package hami.rentalhome.api;

import com.a.a.k;
import com.a.a.p;

import hami.rentalhome.util.ErrorReporter;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class InsertDomicileListener
  implements p.b_2
{
    /**
     * params must not be null, because both catch blocks call params.toString().
     */
    public InsertDomicileListener(HotelTourApi hotelTourApi, StringCallback stringCallback, Map params)
    {
        api = hotelTourApi;
        callback = stringCallback;
        this.params = params;
    }

    @Override
    public final void a(Object object)
    {
        String str;
        k response = (k)object;
        try
        {
            // The charset name comes from g.a applied to response.c. An unknown name raises
            // UnsupportedEncodingException.
            str = new String(response.b, com.a.a.a.g.a(response.c));
            JSONObject json = new JSONObject(str);
            // A missing "code" reads as an empty string and goes to onFailure with the reply body.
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
            // Both failure paths pass an empty string, so the callback cannot tell an encoding
            // error from a parse error.
            callback.onFailure("");
            unsupportedEncodingException.printStackTrace();
        } catch (JSONException e)
        {
            new ErrorReporter(api.context, params.toString(), getClass().getName(), new Object() { }.getClass().getEnclosingMethod().getName() + "InsertDomicile", e.getMessage() + ".." + e.getLocalizedMessage());
            e.printStackTrace();
            callback.onFailure("");
        }
    }
    
    final HotelTourApi api;
	final StringCallback callback;
    final Map params;
}
