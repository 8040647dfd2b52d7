/*
 * Volley listener that parses a detail reply with Gson as DetailResult and passes it to
 * ResultCallback.onSuccess, followed by onFinish. Both branches of the code check make the same
 * calls, so a reply with a code other than 1, or an empty reply that parses to null, still reaches
 * onSuccess. Conversion exceptions are reported with the request parameters through ErrorReporter.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.model.DetailResult;
import hami.rentalhome.util.ErrorReporter;

import java.util.HashMap;

final class SearchDetailListener implements Response.Listener {
    final ApiClient api;
    final ResultCallback callback;
    final HashMap params;

    SearchDetailListener(ApiClient apiclient, ResultCallback resultcallback, HashMap hashmap) {
        api = apiclient;
        callback = resultcallback;
        params = hashmap;
    }

    @Override
    public final void onResponse(Object obj) {
        String s = (String)obj;
        try {
            BaseResponse detailresult = new com.google.gson.Gson().fromJson(s, DetailResult.class);
            if (detailresult != null && detailresult.code == 1)
            {
                callback.onSuccess(detailresult);
                callback.onFinish();
                return;
            }
            callback.onSuccess(detailresult);
            callback.onFinish();
            return;
        }
        catch (Exception exception)
        {
            // The label reads "onResponsesearchDetail", taken from the anonymous class's enclosing
            // method.
            new ErrorReporter(api.context, params.toString(), getClass().getName(), (new Object() {}).getClass().getEnclosingMethod().getName() + "searchDetail", exception.getMessage() + ".." + exception.getLocalizedMessage());
            // A conversion exception gives onError(400) and then onFinish, like the paths above.
            callback.onError(Integer.valueOf(400));
            callback.onFinish();
            return;
        }
    }
}
