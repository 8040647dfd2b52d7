package hami.rentalhome.api;

import a.aa;

import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.util.ErrorReporter;

/**
 * Reports an HTTP outcome to a ResultCallback as a boolean. Every path calls onSuccess or onError
 * exactly once and then onFinish.
 */
public final class ResultCheckCallback implements a.f {

    final ApiClient api;
    final ResultCallback callback;

    public ResultCheckCallback(final ApiClient api,
                                 final ResultCallback callback) {

        this.api      = api;
        this.callback = callback;
    }

    @Override
    public final void a(aa response) {

        try {

            // When response.a() is false, this reports 400 without reading the body.
            if (!response.a()) {
                callback.onError(Integer.valueOf(400));
                callback.onFinish();
                return;
            }

            final com.google.a.e gson = new com.google.a.e();
            String bodyJson = response.g.d();
            response.g.close();

            BaseResponse result = gson.a(bodyJson, BaseResponse.class);

            // Only code 1 counts as success. A body that parses to null reports false rather than
            // an error.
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

            // Any exception while reading or parsing also ends as 400.
            ErrorReporter errorReporter = new ErrorReporter(api.context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
            callback.onError(Integer.valueOf(400));
            callback.onFinish();
        }
    }

    /**
     * A failed call reports 404, which keeps it apart from the 400 of a bad response.
     */
    @Override
    public final void a(a.e failure) {
        failure.b();
        callback.onError(Integer.valueOf(404));
        callback.onFinish();
    }
}
