package hami.rentalhome.api;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.Response;

import hami.rentalhome.util.ErrorReporter;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateUserInfoListener implements Response.Listener {
    /**
     * params must not be null, because both catch blocks call params.toString().
     */
    UpdateUserInfoListener(ApiClient hotelTourApi, StringCallback stringCallback, Map params) {
        api = hotelTourApi;
        callback = stringCallback;
        this.params = params;
    }

    @Override
    public final void onResponse(Object object) {
        String str;
        NetworkResponse response = (NetworkResponse)object;
        try
        {
            // The bytes are decoded with the charset name that HttpHeaderParser.parseCharset returns for response.headers. A name
            // the platform does not know raises UnsupportedEncodingException.
            str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(str);
            // A missing "code" reads as an empty string and goes to onFailure.
            if (json.optString("code").equals("1"))
                callback.onSuccess(str);
            else
                callback.onFailure(str);
        } catch (UnsupportedEncodingException e) {
            // the anonymous class yields the name of the method it is created in
            new ErrorReporter(api.context, params.toString(), getClass().getName(), new Object() { }.getClass().getEnclosingMethod().getName() + "updateUserInfo", e.getMessage() + ".." + e.getLocalizedMessage());
            // Both failure paths pass the exception message. The report tag reads
            // "onResponseupdateUserInfo", since the enclosing method is onResponse.
            callback.onFailure(e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            new ErrorReporter(api.context, params.toString(), getClass().getName(), new Object() { }.getClass().getEnclosingMethod().getName() + "updateUserInfo", e.getMessage() + ".." + e.getLocalizedMessage());
            e.printStackTrace();
            callback.onFailure(e.getMessage());
        }
    }

    final ApiClient api;
    final StringCallback callback;
    final Map params;
}
