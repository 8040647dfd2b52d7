package hami.rentalhome.api;

import com.a.a.a.l;
import com.a.a.p;

import java.util.HashMap;
import java.util.Map;

public final class FormPostRequestAlt extends l {
    public FormPostRequestAlt(HotelTourApi hotelTourApi, String url, p.b_2 listeners, p.a_2 errorListeners, Map postParams) {
        super(url, listeners, errorListeners);
        api = hotelTourApi;
        params = postParams;
    }

    /**
     * A new map is built on every call, so no caller can change the headers of a later request.
     */
    @Override
	public final Map<String, String> b() {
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

    final HotelTourApi api;

    final Map params;
}
