/*
 * OkHttp callback that turns a booking-search reply into ResultCallback calls. A non-2xx reply
 * gives onError(404). A body that Gson parses as BookingSearch with code 1 gives onSuccess with
 * that object; a null result or any other code gives onSuccess(null). An exception while reading
 * or parsing is logged through ErrorReporter and gives onError(400). A transport failure cancels
 * the call and gives onError(404).
 */
package hami.rentalhome.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.model.BookingSearch;
import hami.rentalhome.util.ErrorReporter;

/**
 * Both onResponse and onFailure end every path with onFinish, after exactly one onSuccess or onError call.
 */
public final class HotelDetailListener implements Callback {
    final ApiClient api;
    final ResultCallback callback;

    public HotelDetailListener(ApiClient apiclient, ResultCallback resultcallback) {
        api = apiclient;
        callback = resultcallback;
    }

    @Override
    public final void onResponse(Call call, Response aa1) {
        try {
            // When isSuccessful() is false, parsing is skipped and 404 is reported.
            if (!aa1.isSuccessful()) {
                aa1.body().close();
                callback.onError(Integer.valueOf(404));
                callback.onFinish();
                return;
            }
            com.google.gson.Gson e1 = new com.google.gson.Gson();
            // string() reads the whole body into memory, and a body can be consumed only once, so
            // later steps must use s.
            String s = aa1.body().string();
            aa1.body().close();
            // Gson returns null for an empty body, and the null check below sends that case to
            // onSuccess(null).
            BaseResponse result = e1.fromJson(s, BookingSearch.class);
            if (result != null && result.code == 1) {
                callback.onSuccess(result);
                callback.onFinish();
                return;
            } else {
                callback.onSuccess(null);
                callback.onFinish();
                return;
            }
        } catch (Exception exception) {
            // The anonymous class sits inside method onResponse, so the label reads "onResponsehotelDetail".
            new ErrorReporter(api.context, getClass().getName(), (new Object() {}).getClass().getEnclosingMethod().getName() + "hotelDetail", exception.getMessage() + ".." + exception.getLocalizedMessage());
            callback.onError(Integer.valueOf(400));
            callback.onFinish();
            return;
        }
    }

    @Override
    public final void onFailure(Call e1, IOException ioexception) {
        e1.cancel();
        callback.onError(Integer.valueOf(404));
        callback.onFinish();
    }
}
