package hami.rentalhome.api;

import com.a.a.a.l;
import com.a.a.p;

import java.util.HashMap;
import java.util.Map;

/**
 * Along with the form Content-Type, b() adds os=android and version=1. d() returns the caller's
 * map itself, not a copy.
 */
public final class AppFormRequest4 extends l {
    final ApiClient api;
    final Map params;

    public AppFormRequest4(ApiClient apiclient, String s, p.b_2 b_2_1, p.a_2 a_2_1, Map map) {
        super(s, b_2_1, a_2_1);
        api = apiclient;
        params = map;
    }

    @Override
    public final Map<String, String> b() {
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("Content-Type", "application/x-www-form-urlencoded");
        hashmap.put("os", "android");
        hashmap.put("version", "1");
        return hashmap;
    }

    @Override
    public final Map<String, String> d() {
        return params;
    }
}
