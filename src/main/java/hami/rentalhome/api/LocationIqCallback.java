package hami.rentalhome.api;

import android.content.Context;

import hami.rentalhome.model.AddressResult;
import hami.rentalhome.util.ErrorReporter;

/**
 * Adapts a LocationIQ reverse-geocoding reply to ReverseGeocoder.AddressCallback. The raw JSON
 * string is parsed with Gson into AddressResult and passed on only when it carries a displayName.
 * Errors, cancels, null replies and unparsable replies end in onFailure(), while onStart and
 * onFinish do nothing.
 */
final class LocationIqCallback implements ResultCallback {

    final ReverseGeocoder reverseGeocoder;
    final ReverseGeocoder.AddressCallback callback;
    final Context context;

    LocationIqCallback(final ReverseGeocoder reverseGeocoder,
                       final ReverseGeocoder.AddressCallback callback,
                       final Context context) {

        this.reverseGeocoder = reverseGeocoder;
        this.callback  = callback;
        this.context   = context;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onError(Object error) {
        callback.onFailure();
    }

    @Override
    public final void onFinish() {

    }

    @Override
    public final void onSuccess(Object success) {

        String restResult = (String) success;

        try {

            if (restResult != null) {

                AddressResult result = new com.google.gson.Gson().fromJson(restResult, AddressResult.class);

                if (result != null) {
                    // displayName is what this path treats as a usable address, so a reply that
                    // parses but lacks it counts as a failure.
                    if (result.displayName != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure();
                    }
                } else {
                    callback.onFailure();
                }
            }
            else {
                callback.onFailure();
            }

        } catch (Exception ex) {

            // onFailure runs before the report is built, so the caller is already answered even if
            // building the ErrorReporter throws.
            callback.onFailure();
            ErrorReporter errorReporter = new ErrorReporter(context, getClass().getName(), new Object() {
            }.getClass().getEnclosingMethod().getName() + "mylocationiqServer:onSuccess", ex.getMessage() + ".-." + ex.getLocalizedMessage());
        }

    }

    @Override
    public final void onCancel() {
        callback.onFailure();
    }
}
