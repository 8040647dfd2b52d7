package hami.rentalhome.api;

import com.a.a.a.l;
import com.a.a.p;

import java.util.HashMap;
import java.util.Map;

/**
 * Form-encoded request whose body fields come from the caller's map.
 */
public final class FormPostRequest3 extends l {

    final ApiClient api;
    final Map params;

    public FormPostRequest3(ApiClient api,
                            String url,
                            p.b_2 listener,
                            p.a_2 errorListener,
                            Map params) {

        super(url, listener, errorListener);

        this.api    = api;
        this.params = params;
    }

    /**
     * b() builds a fresh map holding only the form Content-Type.
     */
    @Override
    public final Map<String, String> b() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/x-www-form-urlencoded");

        return params;
    }

    /**
     * d() returns the constructor's map itself, not a copy.
     */
    @Override
    public final Map<String, String> d() {
        return params;
    }

}
