package hami.rentalhome.api;

import com.a.a.p;
import com.a.a.u;

public final class BlankErrorListener2 implements p.a_2 {
    final ApiClient api;
    final StringCallback callback;

    public BlankErrorListener2(ApiClient apiclient, StringCallback stringcallback) {
        api = apiclient;
        callback = stringcallback;
    }

    @Override
    public final void a(u u1) {
        callback.onFailure("");
    }
}
