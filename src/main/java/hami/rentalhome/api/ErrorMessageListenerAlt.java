package hami.rentalhome.api;

import com.a.a.p;
import com.a.a.u;

public final class ErrorMessageListenerAlt implements p.a_2 {

	final HotelTourApi api;
    final StringCallback callback;
    
    public ErrorMessageListenerAlt(final HotelTourApi hotelTourApi, final StringCallback stringCallback) {
        super();
        this.api = hotelTourApi;
        this.callback = stringCallback;
    }

    @Override
	public final void a(final u error) {
        // Only the error's message text reaches the callback; the error object itself does not.
        this.callback.onFailure(error.getMessage());
    }
}
