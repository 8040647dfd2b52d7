package hami.rentalhome.api;

import com.a.a.p;
import com.a.a.u;

public final class EmptyErrorListenerAlt implements p.a_2 {
	public EmptyErrorListenerAlt(HotelTourApi hotelTourApi, StringCallback stringCallback) {
        api = hotelTourApi;
        callback = stringCallback;
    }

    @Override
	public final void a(u error) {
        // The error details are dropped; the callback only learns of the failure through an empty
        // string.
        callback.onFailure("");
    }

    final HotelTourApi api;
    final StringCallback callback;
}
