package hami.rentalhome.api;

import a.aa;

import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.model.BookingSearch;
import hami.rentalhome.util.ErrorReporter;

/**
 * Both a() overloads end every path with onFinish, after exactly one onSuccess or onError call.
 */
public final class HotelDetailListener implements a.f {
    final ApiClient api;
    final ResultCallback callback;

    public HotelDetailListener(ApiClient apiclient, ResultCallback resultcallback) {
        api = apiclient;
        callback = resultcallback;
    }

    @Override
    public final void a(aa aa1) {
        try {
            // When a() is false, parsing is skipped and 404 is reported.
            if (!aa1.a()) {
                callback.onError(Integer.valueOf(404));
                callback.onFinish();
                return;
            }
            com.google.a.e e1 = new com.google.a.e();
            String s = aa1.g.d();
            // s is taken before close is called; everything after works on s alone.
            aa1.g.close();
            BaseResponse result = (BookingSearch)e1.a(s, BookingSearch.class);
            if (result != null && result.code == 1) {
                callback.onSuccess(result);
                callback.onFinish();
                return;
            } else {
                // A null result or a code other than 1 still reaches onSuccess, with null instead
                // of the result.
                callback.onSuccess(null);
                callback.onFinish();
                return;
            }
        } catch (Exception exception) {
            // The anonymous class sits inside method a, so the label reads "ahotelDetail".
            new ErrorReporter(api.context, getClass().getName(), (new Object() {}).getClass().getEnclosingMethod().getName() + "hotelDetail", exception.getMessage() + ".." + exception.getLocalizedMessage());
            callback.onError(Integer.valueOf(400));
            callback.onFinish();
            return;
        }
    }

    @Override
    public final void a(a.e e1) {
        e1.b();
        callback.onError(Integer.valueOf(404));
        callback.onFinish();
    }
}
