package hami.rentalhome.api;

import android.widget.Toast;

import com.a.a.p;
import com.a.a.u;

public final class ToastErrorListener implements p.a_2 {
    final HotelTourApi api;
    final StringCallback callback;

    
    public ToastErrorListener(HotelTourApi hotelTourApi, StringCallback stringCallback) {
        api = hotelTourApi;
        callback = stringCallback;
    }

    @Override
    public final void a(u error) {
        // The user sees the error message, but the callback still gets only an empty string.
        Toast.makeText(api.context, error.getMessage(),
                Toast.LENGTH_SHORT).show();
        callback.onFailure("");
    }
}
