package hami.rentalhome.api;

import com.a.a.p;
import com.a.a.u;

public final class InsertTourErrorListener implements p.a_2
{
	final HotelTourApi api;
	final StringCallback callback;

	public InsertTourErrorListener(HotelTourApi hottourapi, StringCallback stringcallback)
	{
		api = hottourapi;
		callback = stringcallback;
	}

	@Override
	public final void a(u error)
	{
		// Unlike the other error listeners here, forwards the error's own message instead of "".
		callback.onFailure(error.getMessage());
	}
}
