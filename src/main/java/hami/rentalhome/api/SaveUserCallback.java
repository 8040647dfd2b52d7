package hami.rentalhome.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.model.SmsRequest;

/**
 * Handles the OkHttp reply to a user request. When the JSON body has code 1, it saves that body as
 * the user record through PrefsStore.saveUserJson and reports onSuccess(true). Code 0 becomes
 * onError(300) and other codes onSuccess(false). Read or parse exceptions give onError(400) and
 * transport failures onError(404), each followed by onFinish().
 */
public final class SaveUserCallback implements Callback {

    final ApiClient api;
    final ResultCallback callback;

    public SaveUserCallback(final ApiClient api,
                               final ResultCallback callback) {

        this.api      = api;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call call, Response response) {

        try {

            // A false response.isSuccessful() reports 404 here, where ResultCheckCallback reports 400.
            if (!response.isSuccessful()) {
                response.close();
                callback.onError(Integer.valueOf(404));
                callback.onFinish();
                return;
            }

            final com.google.gson.Gson gson = new com.google.gson.Gson();
            String bodyJson = response.body().string();
            response.body().close();

            // Parsed as SmsRequest, but only the code field is read, since the result is held as a
            // BaseResponse.
            BaseResponse result = gson.fromJson(bodyJson, SmsRequest.class);

            if (result != null && result.code == 1) {
                // Saving the raw body is what makes PrefsStore.isLoggedIn true and lets getUser
                // rebuild a UserInfoResult from it.
                new PrefsStore(api.context).saveUserJson(bodyJson);
                callback.onSuccess(true);
                callback.onFinish();
            }
            else if (result.code == 0)
            {
                callback.onError(Integer.valueOf(300));
                callback.onFinish();
            }
            else {
                callback.onSuccess(false);
                callback.onFinish();
            }

        }
        catch (Exception e) {
            callback.onError(Integer.valueOf(400));
            callback.onFinish();
        }
    }

    @Override
    public final void onFailure(Call failure, IOException ioexception) {
        failure.cancel();
        callback.onError(Integer.valueOf(404));
        callback.onFinish();
    }
}
