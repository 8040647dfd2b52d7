/*
 * Turns an OkHttp reply into a RoomSearch result for a ResultCallback. Every path calls onFinish
 * after either onSuccess or onError. A non-2xx status or a transport failure reports 404, and an
 * exception while reading or parsing reports 400.
 */
package hami.rentalhome.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.model.RoomSearch;

public final class BookingResponseCallback
	implements Callback
{
	final ApiClient api;
	final ResultCallback callback;

	public BookingResponseCallback(ApiClient hottourapi, ResultCallback resultcallback)
	{
		api = hottourapi;
		callback = resultcallback;
	}

	@Override
	public final void onResponse(Call call, Response response)
	{
		try
		{
			if (!response.isSuccessful())
			{
				response.close();
				callback.onError(Integer.valueOf(404));
				callback.onFinish();
				return;
			}
			com.google.gson.Gson gson = new com.google.gson.Gson();
			String s = response.body().string();
			response.body().close();
			BaseResponse result = gson.fromJson(s, RoomSearch.class);
			// RoomSearch must be assignable to BaseResponse for the line above to compile, so code
			// can be read here. A null result or any code other than 1 gives onSuccess(null)
			// below, not an error.
			if (result != null && result.code == 1)
			{
				callback.onSuccess(result);
				callback.onFinish();
				return;
			}
			callback.onSuccess(null);
			callback.onFinish();
			return;
		}
		catch (Exception exception)
		{
			callback.onError(Integer.valueOf(400));
			callback.onFinish();
			return;
		}
	}

	@Override
	public final void onFailure(Call call, IOException ioexception)
	{
		call.cancel();
		callback.onError(Integer.valueOf(404));
		callback.onFinish();
	}
}
