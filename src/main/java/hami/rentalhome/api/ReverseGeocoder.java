/*
 * Resolves a latitude/longitude pair to an AddressResult, and the lookup starts in the constructor
 * itself. "Neshan" sends an OkHttp GET and lets NeshanCallback choose between success and a
 * LocationIQ fallback. "my.locationiq" goes through geocodeWithLocationIq, which calls
 * ApiClient.reverseGeocode with a LocationIqCallback. Results reach the caller only through
 * AddressCallback.
 */
package hami.rentalhome.api;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import android.content.Context;

import hami.rentalhome.model.AddressResult;
import hami.rentalhome.network.NetworkHelper;

import java.util.concurrent.TimeUnit;

public final class ReverseGeocoder {

    public interface AddressCallback {
        void onSuccess(AddressResult result);
        void onFailure();
    }

    public static String neshanProvider      = "Neshan";
    public static String locationIqProvider  = "my.locationiq";

    public ReverseGeocoder(final Context context, final String provider, double latitude, double longitude, final AddressCallback callback) {

        // Case labels are the literal values held by neshanProvider and locationIqProvider; any
        // other string matches neither case and starts no lookup.
        switch (provider) {

            case "Neshan":

                final ApiClient api = new ApiClient(context);

                ResultCallback neshanCallback = new NeshanCallback(this, context, latitude, longitude, callback);

                try {

                    if (api.isProxyEnabled()) {
                        // With a proxy enabled, Neshan is skipped and onError sends the lookup to
                        // LocationIQ.
                        neshanCallback.onError("");
                        return;
                    }

                    neshanCallback.onStart();

                    // 0 means no network connection
                    if (NetworkHelper.getNetworkType(api.context) == 0) {
                        neshanCallback.onCancel();
                        neshanCallback.onFinish();
                        return;
                    }

                    // Example: latitude 35.7 and longitude 51.4 give geoUrl() +
                    // "v2/reverse?lat=35.7&lng=51.4".
                    String url = ApiClient.geoUrl() + "v2/reverse?lat=" + latitude + "&lng=" + longitude;

                    OkHttpClient httpClient = new OkHttpClient.Builder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS).build();

                    // The Api-Key comes from the stored initial config; if that config or a nested
                    // field is null, the exception reaches the catch below, which falls back to
                    // LocationIQ.
                    Request httpRequest = new Request.Builder()
                            .url(url)
                            .method("GET", (RequestBody) null)
                            .addHeader("Api-Key", new PrefsStore(api.context).getInitialConfig().result.publicInfo.neshanMapApiKey)
                            .build();

                    api.pendingCall = httpRequest;

                    httpClient.newCall(api.pendingCall).enqueue(new TourCallbackTwo(api, neshanCallback));

                } catch (Exception e) {

                    neshanCallback.onError("");
                    neshanCallback.onFinish();

                }

                break;

            case "my.locationiq":

                geocodeWithLocationIq(context, latitude, longitude, callback);
                break;
        }


    }

    /**
     * Package-private so NeshanCallback can reuse it as the fallback; each call builds its own
     * ApiClient.
     */
    final void geocodeWithLocationIq(final Context context, final double latitude, final double longitude, final AddressCallback callback) {

        final ApiClient api = new ApiClient(context);
        ResultCallback jsonSuccessListener = new LocationIqCallback(this, callback, context);
        api.reverseGeocode(latitude, longitude, jsonSuccessListener);

    }

}
