package hami.rentalhome.api;

import android.content.Context;

import hami.rentalhome.model.AddressResult;
import hami.rentalhome.util.ErrorReporter;

/**
 * Handles the Neshan reverse-geocoding reply and falls back to LocationIQ through
 * ReverseGeocoder.geocodeWithLocationIq when Neshan gives no usable address. The stored latitude
 * and longitude let that fallback re-query the same point with the same AddressCallback. onError
 * and onCancel go straight to the fallback, while onStart and onFinish do nothing.
 */
final class NeshanCallback implements ResultCallback {

    final ReverseGeocoder reverseGeocoder;
    final Context context;
    final double latitude;
    final double longitude;
    final ReverseGeocoder.AddressCallback callback;

    NeshanCallback(ReverseGeocoder reverseGeocoder, Context context, double latitude, double longitude, ReverseGeocoder.AddressCallback callback) {

        this.reverseGeocoder = reverseGeocoder;
        this.context   = context;
        this.latitude  = latitude;
        this.longitude = longitude;
        this.callback  = callback;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onError(Object error) {

        reverseGeocoder.geocodeWithLocationIq(context, latitude, longitude, callback);

    }

    @Override
    public final void onFinish() {

    }

    @Override
    public final void onSuccess(Object success) {
        String restResult = (String) success;

        try {

            // A null body is answered with onFailure() directly, without trying LocationIQ.
            if (restResult != null) {

                AddressResult result = new com.google.gson.Gson().fromJson(restResult, AddressResult.class);

                if (result != null) {

                    // A reply is accepted only when status is "OK" and state is present; an OK
                    // reply with no state is retried on LocationIQ.
                    if (result.status.equals("OK")) {

                        if (result.state != null) {
                            callback.onSuccess(result);
                        } else {
                            reverseGeocoder.geocodeWithLocationIq(context, latitude, longitude, callback);
                        }
                    }

                } else {
                    reverseGeocoder.geocodeWithLocationIq(context, latitude, longitude, callback);
                }

            } else {
                callback.onFailure();
            }

        } catch (Exception ex) {
            // Exceptions while parsing or reading fields end the lookup with onFailure() instead
            // of the fallback.
            callback.onFailure();
            ErrorReporter errorReporter = new ErrorReporter(context, getClass().getName(), new Object() {
            }.getClass().getEnclosingMethod().getName() + "MapGetAddress:onSuccess", ex.getMessage() + ".-." + ex.getLocalizedMessage());
        }

    }

    @Override
    public final void onCancel() {
        reverseGeocoder.geocodeWithLocationIq(context, latitude, longitude, callback);
    }
}
