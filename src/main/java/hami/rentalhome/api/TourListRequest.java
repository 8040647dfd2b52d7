package hami.rentalhome.api;

import com.a.a.a.l;
import com.a.a.p;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the caller's params with a form-urlencoded content type.
 */
public final class TourListRequest extends l
{
	final HotelTourApi api;
	final HashMap params;

	public TourListRequest(HotelTourApi hottourapi, String s, p.b_2 listener, p.a_2 errorListener, HashMap hashmap)
	{
		api = hottourapi;
		params = hashmap;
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
