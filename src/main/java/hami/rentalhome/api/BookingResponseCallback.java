package hami.rentalhome.api;

import a.aa;

import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.model.RoomSearch;

/**
 * Maps the response onto ResultCallback calls. Every path ends with onFinish.
 */
public final class BookingResponseCallback
	implements a.f
{
	final HotelTourApi api;
	final ResultCallback callback;

	public BookingResponseCallback(HotelTourApi hottourapi, ResultCallback resultcallback)
	{
		api = hottourapi;
		callback = resultcallback;
	}

	@Override
	public final void a(aa response)
	{
		try
		{
			// An unsuccessful response reports 404, the same code used when the call itself fails.
			if (!response.a())
			{
				callback.onError(Integer.valueOf(404));
				callback.onFinish();
				return;
			}
			com.google.a.e gson = new com.google.a.e();
			String s = response.g.d();
			response.g.close();
			BaseResponse result = (RoomSearch)gson.a(s, RoomSearch.class);
			if (result != null && result.code == 1)
			{
				callback.onSuccess(result);
				callback.onFinish();
				return;
			}
			// A null result or any code other than 1 still goes to onSuccess, but with null.
			callback.onSuccess(null);
			callback.onFinish();
			return;
		}
		catch (Exception exception)
		{
			// Any exception while reading or parsing the body reports 400.
			callback.onError(Integer.valueOf(400));
			callback.onFinish();
			return;
		}
	}

	@Override
	public final void a(a.e call)
	{
		call.b();
		callback.onError(Integer.valueOf(404));
		callback.onFinish();
	}
}
