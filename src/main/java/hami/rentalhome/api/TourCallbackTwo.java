package hami.rentalhome.api;

import a.aa;

/**
 * Passes the raw body string on unchecked; no "code" field is read.
 */
final class TourCallbackTwo
	implements a.f
{
	final HotelTourApi api;
	final ResultCallback callback;

	TourCallbackTwo(HotelTourApi hottourapi, ResultCallback resultcallback)
	{
		api = hottourapi;
		callback = resultcallback;
	}

	@Override
	public final void a(aa response)
	{
		try
		{
			// Cleared first, so it is null after every path through this method.
			api.pendingCall = null;
			if (!response.a())
			{
				// Errors here pass "", not a numeric status like the other ResultCallback users.
				callback.onError("");
				callback.onFinish();
				return;
			}
			String s = response.g.d();
			response.g.close();
			callback.onSuccess(s);
			return;
		}
		catch (Exception exception)
		{
			callback.onError("");
			callback.onFinish();
			return;
		}
	}

	@Override
	public final void a(a.e call)
	{
		call.b();
		callback.onError("");
		callback.onFinish();
	}
}
