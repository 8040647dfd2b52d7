/*
 * Parses an OkHttp reply as ViewParamsResult and reports it to a ResultCallback, calling onFinish
 * after each outcome. Non-2xx replies and transport failures give onError(404). A code of 1 gives
 * onSuccess, a code of 0 gives onError(300), and any other code still reaches onSuccess with the
 * parsed object. Exceptions while reading or parsing are passed to ErrorReporter and give
 * onError(400).
 */
package hami.rentalhome.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.model.ViewParamsResult;
import hami.rentalhome.util.ErrorReporter;

public final class TicketInsertCallback
	implements Callback
{
	final ApiClient api;
	final ResultCallback callback;

	public TicketInsertCallback(ApiClient hottourapi, ResultCallback resultcallback)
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
			BaseResponse result = gson.fromJson(s, ViewParamsResult.class);
			if (result != null && result.code == 1)
			{
				callback.onSuccess(result);
				callback.onFinish();
				return;
			}
			// Only codes other than 1 get here. For example, code 2 skips this branch and is
			// passed to onSuccess below.
			if (result.code == 0)
			{
				callback.onError(Integer.valueOf(300));
				callback.onFinish();
				return;
			}
			callback.onSuccess(result);
			callback.onFinish();
			return;
		}
		catch (Exception exception)
		{
			// the anonymous class supplies the name of the method it was created in
			new ErrorReporter(api.context, getClass().getName(), (new Object() {

			}
).getClass().getEnclosingMethod().getName() + "ticketHotelInsert", (new StringBuilder()).append(exception.getMessage()).append("..").append(exception.getLocalizedMessage()).toString());
			// ErrorReporter above gets no parameter map, only the class name, the tag
			// "onResponseticketHotelInsert" and the message text.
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
