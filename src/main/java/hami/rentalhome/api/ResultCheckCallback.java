package hami.rentalhome.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.util.ErrorReporter;

/**
 * Turns an OkHttp response into a boolean ResultCallback outcome. An HTTP success whose JSON body
 * parses to a BaseResponse with code 1 gives onSuccess(true), and any other code gives
 * onSuccess(false). A non-success status or any exception gives onError(400), a transport failure
 * gives onError(404), and every path then calls onFinish().
 */
public final class ResultCheckCallback implements Callback {

    final ApiClient api;
    final ResultCallback callback;

    public ResultCheckCallback(final ApiClient api,
                                 final ResultCallback callback) {

        this.api      = api;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call call, Response response) {

        try {

            // When response.isSuccessful() is false, this reports 400 without reading the body.
            if (!response.isSuccessful()) {
                response.close();
                callback.onError(Integer.valueOf(400));
                callback.onFinish();
                return;
            }

            final com.google.gson.Gson gson = new com.google.gson.Gson();
            // string() consumes the whole body, so the text is kept in bodyJson for Gson.
            String bodyJson = response.body().string();
            response.body().close();

            BaseResponse result = gson.fromJson(bodyJson, BaseResponse.class);

            // The null check covers an empty body, for which Gson returns null; that case becomes
            // onSuccess(false).
            if (result != null && result.code == 1) {
                callback.onSuccess(true);
                callback.onFinish();
            }
            else {
                callback.onSuccess(false);
                callback.onFinish();
            }

        }
        catch (Exception e) {

            ErrorReporter errorReporter = new ErrorReporter(api.context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
            callback.onError(Integer.valueOf(400));
            callback.onFinish();
        }
    }

    @Override
    public final void onFailure(Call failure, IOException ioexception) {
        failure.cancel();
        // 404 here means no response arrived at all, unlike the 400 paths in onResponse.
        callback.onError(Integer.valueOf(404));
        callback.onFinish();
    }
}
