package hami.rentalhome.api;

import com.a.a.p;
import com.a.a.u;

/**
 * Every error becomes onFailure(""); the error object itself is ignored.
 */
public final class ChangeTourActiveErrorListener implements p.a_2
{
	final HotelTourApi api;
	final StringCallback callback;

	public ChangeTourActiveErrorListener(HotelTourApi hottourapi, StringCallback stringcallback)
	{
		api = hottourapi;
		callback = stringcallback;
	}

	@Override
	public final void a(u error)
	{
		callback.onFailure("");
	}
}
