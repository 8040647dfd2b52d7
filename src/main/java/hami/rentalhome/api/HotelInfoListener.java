/*
 * OkHttp callback that parses a user-info reply with Gson as UserInfoResult and reports it to
 * ResultCallback. Each path makes exactly one onSuccess or onError call and then calls onFinish.
 * Non-2xx replies and transport failures give onError(404). Code 1 saves the raw JSON through
 * PrefsStore before onSuccess, code 0 gives onError(300), and any other code gives onSuccess
 * without saving. An exception while reading, parsing or saving gives onError(400).
 */
package hami.rentalhome.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.model.UserInfoResult;
import hami.rentalhome.util.ErrorReporter;

public final class HotelInfoListener implements Callback {
    final ApiClient api;
    final ResultCallback callback;

    public HotelInfoListener(ApiClient apiclient, ResultCallback resultcallback) {
        api = apiclient;
        callback = resultcallback;
    }

    @Override
    public final void onResponse(Call call, Response aa1) {
        try {
            // When isSuccessful() is false, parsing is skipped and 404 is reported.
            if (!aa1.isSuccessful()) {
                // Closing the Response releases its body before the error is reported.
                aa1.close();
                callback.onError(Integer.valueOf(404));
                callback.onFinish();
                return;
            }
            com.google.gson.Gson e1 = new com.google.gson.Gson();
            String s = aa1.body().string();
            aa1.body().close();
            BaseResponse userinforesult = e1.fromJson(s, UserInfoResult.class);
            if (userinforesult == null || userinforesult.code != 1) {
                if (userinforesult.code == 0) {
                    callback.onError(Integer.valueOf(300));
                    callback.onFinish();
                    return;
                } else {
                    callback.onSuccess(userinforesult);
                    callback.onFinish();
                    return;
                }
            }
            (new PrefsStore(api.context)).saveUserJson(s);
            callback.onSuccess(userinforesult);
            callback.onFinish();
            return;
        } catch (Exception exception) {
            // Nothing is appended to the method name here, so the label is just "onResponse".
            new ErrorReporter(api.context, getClass().getName(), (new Object() {}).getClass().getEnclosingMethod().getName() + "", exception.getMessage() + ".." + exception.getLocalizedMessage());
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
