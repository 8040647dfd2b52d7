package hami.rentalhome.api;

import a.aa;

import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.model.ViewParamsResult;
import hami.rentalhome.util.ErrorReporter;

/**
 * Maps the parsed result onto ResultCallback calls. Every path ends with onFinish.
 */
public final class TicketInsertCallback
	implements a.f
{
	final HotelTourApi api;
	final ResultCallback callback;

	public TicketInsertCallback(HotelTourApi hottourapi, ResultCallback resultcallback)
	{
		api = hottourapi;
		callback = resultcallback;
	}

	@Override
	public final void a(aa response)
	{
		try
		{
			if (!response.a())
			{
				// An unsuccessful response reports 404, the same code used when the call itself
				// fails.
				callback.onError(Integer.valueOf(404));
				callback.onFinish();
				return;
			}
			com.google.a.e gson = new com.google.a.e();
			String s = response.g.d();
			response.g.close();
			BaseResponse result = (ViewParamsResult)gson.a(s, ViewParamsResult.class);
			if (result != null && result.code == 1)
			{
				callback.onSuccess(result);
				callback.onFinish();
				return;
			}
			// Code 0 is reported as error 300 rather than passed on as a result.
			if (result.code == 0)
			{
				callback.onError(Integer.valueOf(300));
				callback.onFinish();
				return;
			}
			// Any code other than 0 or 1 still goes to onSuccess with the parsed result.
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
			// Read or parse errors are reported without request params, then surface as 400.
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
