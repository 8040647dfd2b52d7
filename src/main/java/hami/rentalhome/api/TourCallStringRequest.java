package hami.rentalhome.api;

import com.a.a.a.l;
import com.a.a.p;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the caller's params with a form-urlencoded content type.
 */
public final class TourCallStringRequest extends l
{
	final HotelTourApi api;
	final Map params;

	public TourCallStringRequest(HotelTourApi hottourapi, String s, p.b_2 listener, p.a_2 errorListener, Map map)
	{
		api = hottourapi;
		params = map;
		super(s, listener, errorListener);
	}

	@Override
	public final Map<String, String> b()
	{
		Map<String, String> hashmap = new HashMap<>();
		// Built fresh on each call; this content type is the only header set here.
		hashmap.put("Content-Type", "application/x-www-form-urlencoded");
		return hashmap;
	}

	@Override
	public final Map<String, String> d()
	{
		// Returns the caller's map itself, not a copy.
		return params;
	}
}
