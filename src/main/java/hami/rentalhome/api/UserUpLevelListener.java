package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class UserUpLevelListener implements Response.Listener
{
    /**
     * params must not be null, because the parse-failure path calls params.toString().
     */
    UserUpLevelListener(ApiClient hotelTourApi, StringCallback stringCallback, Map params)
    {
        api = hotelTourApi;
        callback = stringCallback;
        this.params = params;
    }

    @Override
    public final void onResponse(Object object)
    {
        String str = (String)object;
        try
        {
            JSONObject json = new JSONObject(str);
            // Success needs "code" equal to "1". Any other value, or no key at all, sends the raw
            // reply to onFailure.
            if (json.optString("code").equals("1"))
            {
                callback.onSuccess(str);
            }
            else
            {
                callback.onFailure(str);
            }
        } catch (JSONException e)
        {
            // the anonymous class yields the name of the method it is created in
            new ErrorReporter(api.context, params.toString(), getClass().getName(), new Object() { }.getClass().getEnclosingMethod().getName() + "userUPLevel", e.getMessage() + ".." + e.getLocalizedMessage());
            // The report tag reads "onResponseuserUPLevel", because the enclosing method of the anonymous
            // class is onResponse.
            callback.onFailure(e.getMessage());
        }
    }

    final ApiClient api;
    final StringCallback callback;
    final Map params;
}
