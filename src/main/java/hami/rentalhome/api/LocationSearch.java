/*
 * Runs a place search for a text query against one of two geocoding services and reports back
 * through SearchCallback, either with a parsed ItemCollection or with onNoResult. The work starts
 * in the constructors. The Neshan path hands the request and coordinates to
 * ApiClient.searchPlaces. The LocationIQ path builds its own OkHttp GET and sends nothing when a
 * proxy is set or the device is offline. Both paths parse the String body with Gson, and a parse
 * failure is reported through ErrorReporter before onNoResult.
 */
package hami.rentalhome.api;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import android.content.Context;

import hami.rentalhome.model.ItemCollection;
import hami.rentalhome.network.NetworkHelper;
import hami.rentalhome.util.ErrorReporter;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public  final class LocationSearch {
    /**
     * The five-argument constructor passes serviceNeshan along, but the switch below compares
     * literal strings equal to these initial values.
     */
    public static String serviceNeshan = "Neshan";
    public static String serviceLocationIq="my.locationiq";

    /**
     * The work starts here and results arrive only through callback; the object itself holds no
     * state.
     */
    public LocationSearch(Context context, String item, double latitude, double longitude, final SearchCallback callback) {
        service_neshan(context, serviceNeshan, item, latitude, longitude, callback);
    }

    public LocationSearch(Context context,String service_type,String item,double latitude,double longitude, final SearchCallback callback) {
        // Any other name does nothing and never invokes callback; a null name throws
        // NullPointerException from the string switch.
        switch (service_type) {
            case "Neshan":
                service_neshan(context, service_type, item, latitude, longitude, callback);
                break;
            case "my.locationiq":
                searchByLocationIq(context,service_type,item,callback);
                break;
            default:
                break;
        }


    }

    /**
     * Ignores the coordinates; each ResultCallback event below is turned into a SearchCallback
     * call.
     */
    private void searchByLocationIq(final Context context, String serviceType, String item, final SearchCallback callback) {
        ApiClient apiClient = new ApiClient(context);
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onSuccess(Object result) {
                String response = (String) result;
                try {
                    if (response != null) {
                        // LocationIQ returns a bare array; wrap it in the shape ItemCollection expects
                        String result_final=" {\"count\":"+30+",\"items\":" + response + "}";
                        // Malformed JSON makes Gson throw; the catch tags the report
                        // onSuccessMapGetLocation, since the anonymous Object's enclosing method
                        // is onSuccess, then signals no result.
                        ItemCollection model = new com.google.gson.Gson().fromJson(result_final,ItemCollection.class);
                        callback.onResult(model);
                    }
                    else callback.onNoResult();
                } catch (Exception ex) {
                    new ErrorReporter(context, getClass().getName(), new Object() {
                    }.getClass().getEnclosingMethod().getName() + "MapGetLocation", ex.getMessage() + ".-." + ex.getLocalizedMessage());
                    callback.onNoResult();
                }
            }
            @Override
            public void onError(Object result) {
                callback.onNoResult();
            }
            @Override
            public void onCancel() {
            }
        };
        try {
            // With a proxy set, no request is sent and onError leads straight to onNoResult.
            if (apiClient.isProxyEnabled()) {
                resultCallback.onError("");
                return;
            }
            resultCallback.onStart();
            // a status of 0 means there is no network connection
            if (NetworkHelper.getNetworkType(apiClient.context) == 0) {
                // onCancel and onFinish are empty here, so when offline the caller is told directly
                // that there is no result.
                resultCallback.onCancel();
                resultCallback.onFinish();
                callback.onNoResult();
                return;
            }
            // A null item becomes the literal text null in the query string.
            String query = item != null ? URLEncoder.encode(item, "UTF-8") : null;
            String url = ApiClient.geoUrl() + "v1/search.php?key=YOUR_LOCATIONIQ_KEY&q=" + query
                    + "&format=json";
            // A new client for each search, with 60-second connect, write and read timeouts.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
            // The request is kept on apiClient.pendingCall and enqueued asynchronously, so this
            // method returns before any response arrives.
            apiClient.pendingCall = new Request.Builder().url(url).method("GET", (RequestBody) null).build();
            client.newCall(apiClient.pendingCall).enqueue(new TourCallbackOne(apiClient, resultCallback));
        } catch (Exception e) {
            // Encoding or request-building failures reach onNoResult through onError; onFinish is
            // empty here.
            resultCallback.onError("");
            resultCallback.onFinish();
        }
    }


    /**
     * onNoResult covers every failure path: a null response, a parse error, onError and, on the
     * Neshan path, cancellation.
     */
    public interface SearchCallback{
        public void onResult(ItemCollection response);
        public void onNoResult();
    }

    /**
     * Unlike LocationIQ, the body is parsed directly without wrapping, and onCancel also yields
     * onNoResult.
     */
    private static void service_neshan(final Context context, String service_type, String item, double latitude, double longitude, final SearchCallback callback) {
        ApiClient apiClient = new ApiClient(context);
        apiClient.searchPlaces(item, latitude, longitude, new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Object result) {
                String response = (String) result;
                try {
                    if (response != null) {
                        ItemCollection model = new com.google.gson.Gson().fromJson(response,ItemCollection.class);
                        callback.onResult(model);
                    }
                    else callback.onNoResult();
                } catch (Exception ex) {
                    new ErrorReporter(context, getClass().getName(), new Object() {
                    }.getClass().getEnclosingMethod().getName() + "MapGetLocation", ex.getMessage() + ".-." + ex.getLocalizedMessage());
                    callback.onNoResult();
                }
            }

            @Override
            public void onError(Object result) {
                callback.onNoResult();
            }

            @Override
            public void onCancel() {
                callback.onNoResult();
            }
        });
    }
}
