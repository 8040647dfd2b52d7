package hami.rentalhome.api;

import com.a.a.p;
import com.a.a.u;

/**
 * Every request error reaches the callback as onFailure("") and carries no details.
 */
public final class EmptyErrorListener2 implements p.a_2 {

    final ApiClient api;
    final StringCallback callback;

    public EmptyErrorListener2(ApiClient api,
                               final StringCallback callback) {

        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void a(u error) {
        callback.onFailure("");
    }
}
