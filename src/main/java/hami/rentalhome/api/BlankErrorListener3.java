package hami.rentalhome.api;

import com.a.a.p;
import com.a.a.u;

public final class BlankErrorListener3 implements p.a_2 {
    final ApiClient api;
    final StringCallback callback;

    public BlankErrorListener3(ApiClient apiclient, StringCallback stringcallback) {
        api = apiclient;
        callback = stringcallback;
    }

    @Override
    public final void a(u u1) {
        callback.onFailure("");
    }
}
