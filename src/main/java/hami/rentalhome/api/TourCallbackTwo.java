/*
 * Passes an OkHttp reply body as text to a ResultCallback's onSuccess. Non-2xx replies, exceptions
 * while reading and transport failures all give onError(""), and every outcome is followed by
 * onFinish.
 */
package hami.rentalhome.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class TourCallbackTwo
	implements Callback
{
	final ApiClient api;
	final ResultCallback callback;

	TourCallbackTwo(ApiClient hottourapi, ResultCallback resultcallback)
	{
		api = hottourapi;
		callback = resultcallback;
	}

	@Override
	public final void onResponse(Call call, Response response)
	{
		try
		{
			// Done before the status check, so the client's pending call is cleared even when the
			// reply fails; onFailure does not clear it.
			api.pendingCall = null;
			if (!response.isSuccessful())
			{
				response.close();
				callback.onError("");
				callback.onFinish();
				return;
			}
			String s = response.body().string();
			response.body().close();
			callback.onSuccess(s);
			callback.onFinish();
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
	public final void onFailure(Call call, IOException ioexception)
	{
		call.cancel();
		callback.onError("");
		callback.onFinish();
	}
}
