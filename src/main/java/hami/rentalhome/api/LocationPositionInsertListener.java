package hami.rentalhome.api;

import com.a.a.k;
import com.a.a.p;

import hami.rentalhome.util.ErrorReporter;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationPositionInsertListener
  implements p.b_2
{
    public LocationPositionInsertListener(HotelTourApi hotelTourApi, StringCallback stringCallback, Map params)
    {
        this.api = hotelTourApi;
        this.callback = stringCallback;
        this.params = params;
    }

    @Override
	public final void a(Object object)
    {
        try
        {
            // The cast sits inside the try block, but a payload of another type still escapes,
            // because only encoding and JSON errors are caught.
            k response = (k)object;
            // The charset name comes from g.a applied to response.c. An unknown name falls through
            // to the first catch block.
            String str = new String(response.b, com.a.a.a.g.a(response.c));
            JSONObject json = new JSONObject(str);
            // Only the exact string "1" or a number 1 passes. A missing key reads as empty and
            // fails.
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
            // Both catch blocks give the callback the exception message, so the caller cannot tell
            // an encoding error from a parse error.
            callback.onFailure(unsupportedEncodingException.getMessage());
            unsupportedEncodingException.printStackTrace();
        } catch (JSONException jsonException)
        {
            new ErrorReporter(api.context, params.toString(), getClass().getName(), new Object() { }.getClass().getEnclosingMethod().getName() + "locationPositionInsert", jsonException.getMessage() + ".." + jsonException.getLocalizedMessage());
            jsonException.printStackTrace();
            callback.onFailure(jsonException.getMessage());
        }
    }

    final HotelTourApi api;
    final StringCallback callback;
    final Map params;
}
