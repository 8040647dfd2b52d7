package hami.rentalhome.api;

import com.a.a.a.l;
import com.a.a.p;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance holds the caller's parameter map and sends it form-urlencoded.
 */
public final class FormPostRequest2 extends l {
    final HotelTourApi api;
    final Map params;

    
    public FormPostRequest2(HotelTourApi hotelTourApi, String url, p.b_2 listeners, p.a_2 errorListeners, Map postParams) {
        super(url, listeners, errorListeners);
        api = hotelTourApi;
        params = postParams;
    }

    @Override
	public final Map<String, String> b() {
        // A new map is built on every call, so anything added to the returned map does not carry
        // into a later call.
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/x-www-form-urlencoded");
        return map;
    }

    @Override
	public final Map<String, String> d() {
        // Returns the caller's map itself, not a copy, so changes made after construction show up
        // here.
        return params;
    }
}
