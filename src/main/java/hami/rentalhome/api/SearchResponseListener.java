/*
 * Volley listener that parses a hotel-search reply with Gson only to read its code: code 1 passes
 * the raw string to onSuccess, and any other code passes it to onFailure. Any exception, including
 * one from a null parse result on an empty reply, is reported with the request parameters and ends
 * in onFailure with an empty string.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.model.HotelSearchResult;
import hami.rentalhome.util.ErrorReporter;

import java.util.HashMap;

final class SearchResponseListener implements Response.Listener {
    final ApiClient api;
    final StringCallback callback;
    final HashMap params;

    SearchResponseListener(ApiClient apiclient, StringCallback stringcallback, HashMap hashmap) {
        api = apiclient;
        callback = stringcallback;
        params = hashmap;
    }

    @Override
    public final void onResponse(Object obj) {
        String s = (String)obj;
        try {
            // Here code is compared as a number after Gson parsing, not as the string "1" from a
            // JSONObject.
            if (new com.google.gson.Gson().fromJson(s, HotelSearchResult.class).code == 1)
            {
                callback.onSuccess(s);
                return;
            } else
            {
                callback.onFailure(s);
                return;
            }
        }
        catch (Exception exception)
        {
            new ErrorReporter(api.context, params.toString(), getClass().getName(), (new Object() {}).getClass().getEnclosingMethod().getName() + "search", exception.getMessage() + ".." + exception.getLocalizedMessage());
            callback.onFailure("");
            return;
        }
    }
}
