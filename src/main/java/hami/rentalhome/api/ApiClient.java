package hami.rentalhome.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.model.HotelListResponse;
import hami.rentalhome.model.LocationInfo;
import hami.rentalhome.model.ResultWrapper;
import hami.rentalhome.model.SearchParams;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.model.SmsRequest;
import hami.rentalhome.network.NetworkHelper;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.MultipartParams;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP client. It holds the stored session and SMS id, answers the checks made before
 * each request, and has one method per server endpoint. Volley endpoints report to a
 * StringCallback; OkHttp endpoints report to a ResultCallback (onStart, then onSuccess or onError,
 * then onFinish; onCancel and onFinish when offline).
 */
public class ApiClient {

    public Context context;
    /**
     * The stored ci_session, read once when the client is built; null before the first sign-in.
     * Sent as the form field ci_session, not as a cookie.
     */
    public String sessionId;
    /**
     * The stored sendSmsId, sent as sendSmsId.
     */
    public String deviceToken;
    public OkHttpClient httpClient;
    /**
     * The geocoding request in flight; the OkHttp callbacks clear it when the answer arrives.
     */
    public okhttp3.Request pendingCall;

    public ApiClient(Context context) {
        this.context = context;
        PrefsStore prefsStore = new PrefsStore(context);
        sessionId = prefsStore.getSessionId();
        deviceToken = prefsStore.getSmsId();
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Base address of the app server, with a trailing slash (string resource server_url).
     */
    public static String serverUrl() {
        return AppController.getInstance().getContext().getString(R.string.server_url);
    }

    /**
     * Base address of the geocoding services (string resource geo_url).
     */
    public static String geoUrl() {
        return AppController.getInstance().getContext().getString(R.string.geo_url);
    }

    /**
     * Socket factory for Volley's HurlStack; the platform default.
     */
    public static SSLSocketFactory getSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /**
     * Host name check for the OkHttp builders (ActivationCodeFragment); the platform default.
     */
    public static HostnameVerifier clientConfig() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * True when a proxy is set, as DrawerActivity.isProxyEnabled reads it.
     */
    public boolean isProxyEnabled() {
        String host = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int port = Integer.parseInt(portStr != null ? portStr : "-1");
        return host != null || port != -1;
    }

    /**
     * True when there is no network connection; no request is sent then.
     */
    public boolean isOffline() {
        return NetworkHelper.getNetworkType(context) == 0;
    }

    /**
     * True when requests must not go out: the app refuses to talk to its server through a proxy.
     */
    public boolean isRequestBlocked() {
        return isProxyEnabled();
    }

    /**
     * True when no session is stored, so a request that needs ci_session can't be made.
     */
    public boolean hasInvalidSession() {
        return sessionId == null || sessionId.isEmpty();
    }

    // ---------------------------------------------------------------------------------------
    // Shared plumbing

    private static RequestQueue sharedQueue;

    /**
     * The app's one request queue, made on first use with the platform's socket factory, or with
     * Volley's default stack when that can't be built. It is never stopped.
     */
    public RequestQueue requestQueue() {
        if (sharedQueue != null) {
            return sharedQueue;
        }
        RequestQueue queue;
        try {
            queue = Volley.newRequestQueue(context, new HurlStack(null, getSocketFactory()));
        } catch (Exception e) {
            queue = Volley.newRequestQueue(context);
            e.printStackTrace();
        }
        sharedQueue = queue;
        return queue;
    }

    /**
     * Adds os, version and ci_session to the caller's map, then queues the request. A null value
     * is left out, because Volley refuses a map that holds one.
     */
    private void sendForm(String path, Map params, Response.Listener listener, Response.ErrorListener errorListener) {
        put(params, "os", "android");
        put(params, "version", "1.0.1");
        put(params, "ci_session", sessionId);
        Request<?> request = new FormPostRequest(this, serverUrl() + path, listener, errorListener, params);
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0F));
        requestQueue().add(request);
    }

    /** Offline: the callback gets onFailure("") at once and nothing is sent. */
    private boolean offline(StringCallback callback) {
        if (isOffline()) {
            callback.onFailure("");
            return true;
        }
        return false;
    }

    private static void put(Map params, String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    /**
     * Posts a multipart form (os, version, the session as ci_session when there is one, and the
     * given name/value pairs; null values are left out) with OkHttp.
     * A blocked request reports 400 before onStart; offline reports onCancel and onFinish; a
     * failure to build or send reports 404 and onFinish.
     */
    private void sendMultipart(String path, String session, ResultCallback callback, Callback responseCallback, String... fields) {
        if (isRequestBlocked()) {
            callback.onError(Integer.valueOf(400));
            return;
        }
        callback.onStart();
        if (isOffline()) {
            callback.onCancel();
            callback.onFinish();
            return;
        }
        try {
            MultipartBody.Builder body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("os", "android")
                    .addFormDataPart("version", "1.0.1");
            if (session != null) {
                body.addFormDataPart("ci_session", session);
            }
            for (int i = 0; i + 1 < fields.length; i += 2) {
                if (fields[i + 1] != null) {
                    body.addFormDataPart(fields[i], fields[i + 1]);
                }
            }
            okhttp3.Request request = new okhttp3.Request.Builder().url(serverUrl() + path).post(body.build()).build();
            httpClient.newCall(request).enqueue(responseCallback);
        } catch (Exception e) {
            new ErrorReporter(context, getClass().getName(), path, e.getMessage() + ".." + e.getLocalizedMessage());
            callback.onError(Integer.valueOf(404));
            callback.onFinish();
        }
    }

    /**
     * Parses the body as the given BaseResponse type. Code 1 stores the raw body under prefsKey
     * (when given) and reaches onSuccess; code 0 reports 300 (an expired session); any other
     * code reaches onSuccess too, for the caller to check. HTTP errors report 404, bodies that
     * don't parse 400. onFinish always follows.
     */
    private Callback jsonCallback(final ResultCallback callback, final Class<? extends BaseResponse> type, final String prefsKey) {
        return new Callback() {
            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        callback.onError(Integer.valueOf(404));
                        callback.onFinish();
                        return;
                    }
                    String body = response.body().string();
                    response.body().close();
                    BaseResponse result = new Gson().fromJson(body, type);
                    if (result != null && result.code == 1 && prefsKey != null) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
                        editor.putString(prefsKey, body);
                        editor.commit();
                    }
                    if (result != null && result.code == 0) {
                        callback.onError(Integer.valueOf(300));
                        callback.onFinish();
                        return;
                    }
                    callback.onSuccess(result);
                    callback.onFinish();
                } catch (Exception e) {
                    new ErrorReporter(context, getClass().getName(), type.getSimpleName(), e.getMessage() + ".." + e.getLocalizedMessage());
                    callback.onError(Integer.valueOf(400));
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                callback.onError(Integer.valueOf(404));
                callback.onFinish();
            }
        };
    }

    /**
     * GET for the geocoding services, relayed as a raw string by TourCallbackOne. A proxy
     * reports onError("") before onStart, as LocationSearch does.
     */
    private void sendGeoRequest(String url, String apiKeyHeader, ResultCallback callback) {
        if (isProxyEnabled()) {
            callback.onError("");
            return;
        }
        callback.onStart();
        if (isOffline()) {
            callback.onCancel();
            callback.onFinish();
            return;
        }
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).get();
            if (apiKeyHeader != null) {
                builder.header("Api-Key", apiKeyHeader);
            }
            pendingCall = builder.build();
            httpClient.newCall(pendingCall).enqueue(new TourCallbackOne(this, callback));
        } catch (Exception e) {
            callback.onError("");
            callback.onFinish();
        }
    }

    private Response.ErrorListener resultErrorListener(final ResultCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(Integer.valueOf(404));
                callback.onFinish();
            }
        };
    }

    // ---------------------------------------------------------------------------------------
    // OkHttp endpoints (ResultCallback)

    /**
     * Asks the server for a new session (main/loadProgram). onSuccess gets the BaseResponse; its
     * ciSession is the session when code is 1.
     */
    public void loadProgram(ResultCallback callback) {
        sendMultipart("main/loadProgram/", sessionId, callback, jsonCallback(callback, BaseResponse.class, null));
    }

    /**
     * Downloads the initial config (main/getConfigItems). On code 1 the raw body is stored as
     * initialConfig, which PrefsStore.getInitialConfig reads; onSuccess gets the ResultWrapper.
     */
    public void getConfigItems(ResultCallback callback) {
        sendMultipart("main/getConfigItems/", sessionId, callback, jsonCallback(callback, ResultWrapper.class, "initialConfig"));
    }

    /**
     * Asks for the sign-in SMS (login/sendSms) with the given session. On code 1 the returned
     * sendSmsId and the mobile number are stored and onSuccess gets the sendSmsId; any other
     * code gives onSuccess(null), code 0 gives onError(300).
     */
    public void sendSms(String ciSession, final String mobile, String referrerMobile, final ResultCallback callback) {
        sendMultipart("login/sendSms/", ciSession, callback, new Callback() {
            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        callback.onError(Integer.valueOf(404));
                        callback.onFinish();
                        return;
                    }
                    String body = response.body().string();
                    response.body().close();
                    SmsRequest result = new Gson().fromJson(body, SmsRequest.class);
                    if (result != null && result.code == 1) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
                        editor.putString("sendSmsId", result.sendSmsId);
                        editor.putString("sendSmsMobile", mobile);
                        editor.commit();
                        deviceToken = result.sendSmsId;
                        callback.onSuccess(result.sendSmsId);
                    } else if (result != null && result.code == 0) {
                        callback.onError(Integer.valueOf(300));
                    } else {
                        callback.onSuccess(null);
                    }
                    callback.onFinish();
                } catch (Exception e) {
                    callback.onError(Integer.valueOf(400));
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                callback.onError(Integer.valueOf(404));
                callback.onFinish();
            }
        }, "userMobile", mobile, "userReagentMobile", referrerMobile);
    }

    /**
     * One page of the user's own homes (user/hotelList); onSuccess gets a HotelListResponse.
     */
    public void getHotelList(int page, int pageSize, String filter, ResultCallback callback) {
        sendMultipart("user/hotelList/", sessionId, callback, jsonCallback(callback, HotelListResponse.class, null),
                "page", String.valueOf(page), "limit", String.valueOf(pageSize), "filter", filter);
    }

    /**
     * One page of the positions of a location (location/locationPosition), nearest to the
     * search position first; onSuccess gets a LocationInfo.
     */
    public void getPositionList(long locationId, int page, int pageSize, SearchParams searchParams, ResultCallback callback) {
        sendMultipart("location/locationPosition/", sessionId, callback, jsonCallback(callback, LocationInfo.class, null),
                "locationId", String.valueOf(locationId), "page", String.valueOf(page), "limit", String.valueOf(pageSize),
                "latitudeUser", searchParams != null ? String.valueOf(searchParams.latitudeUser) : null,
                "longitudeUser", searchParams != null ? String.valueOf(searchParams.longitudeUser) : null,
                "radius", searchParams != null ? searchParams.radius : null);
    }

    public void getPositionList(long locationId, int page, int pageSize, SearchParams2 searchParams, ResultCallback callback) {
        sendMultipart("location/locationPosition/", sessionId, callback, jsonCallback(callback, LocationInfo.class, null),
                "locationId", String.valueOf(locationId), "page", String.valueOf(page), "limit", String.valueOf(pageSize),
                "latitudeUser", searchParams != null ? String.valueOf(searchParams.latitude) : null,
                "longitudeUser", searchParams != null ? String.valueOf(searchParams.longitude) : null,
                "radius", searchParams != null ? searchParams.radius : null);
    }

    /**
     * Positions waiting for the admin's decision (location/confirmPositionStatus); onSuccess gets
     * true when the server answers code 1.
     */
    public void confirmPositionStatus(ResultCallback callback) {
        sendMultipart("location/confirmPositionStatus/", sessionId, callback, new ResultCheckCallback(this, callback));
    }

    /**
     * Neshan place search near the given point (v1/search); onSuccess gets the raw body.
     */
    public void searchPlaces(String term, double latitude, double longitude, ResultCallback callback) {
        String apiKey = null;
        try {
            apiKey = new PrefsStore(context).getInitialConfig().result.publicInfo.neshanMapApiKey;
        } catch (Exception e) {
        }
        try {
            sendGeoRequest(geoUrl() + "v1/search?term=" + URLEncoder.encode(term, "UTF-8") + "&lat=" + latitude + "&lng=" + longitude, apiKey, callback);
        } catch (Exception e) {
            callback.onError("");
            callback.onFinish();
        }
    }

    /**
     * LocationIQ reverse geocoding (v1/reverse.php); onSuccess gets the raw body.
     */
    public void reverseGeocode(double latitude, double longitude, ResultCallback callback) {
        sendGeoRequest(geoUrl() + "v1/reverse.php?key=YOUR_LOCATIONIQ_KEY&lat=" + latitude + "&lon=" + longitude + "&format=json", null, callback);
    }

    // ---------------------------------------------------------------------------------------
    // Volley endpoints

    /**
     * Sends an error report (main/logCrash); the answer is ignored by the caller.
     */
    public void logCrash(HashMap<String, String> params, StringCallback callback) {
        if (offline(callback)) return;
        sendForm("main/logCrash/", params, new GenericJsonCallback(this, callback), new BlankErrorListener6(this, callback));
    }

    /**
     * Hotel and home search around a point (hotel/search): the caller's filter fields, the page
     * and the search parameters. The body reaches onSuccess when its code is 1.
     */
    public void searchHotels(HashMap<String, String> params, int page, SearchParams2 searchParams, StringCallback callback) {
        if (offline(callback)) return;
        put(params, "page", String.valueOf(page));
        if (searchParams != null) {
            put(params, "latitude", String.valueOf(searchParams.latitude));
            put(params, "longitude", String.valueOf(searchParams.longitude));
            put(params, "radius", searchParams.radius);
            put(params, "dateStartShamsi", searchParams.dateStartShamsi);
            put(params, "dateEndShamsi", searchParams.dateEndShamsi);
            put(params, "dateStart", searchParams.dateStart);
            put(params, "dateEnd", searchParams.dateEnd);
            put(params, "filter", searchParams.filter);
        }
        sendForm("hotel/search/", params, new SearchResponseListener(this, callback, params), new BlankErrorListener6(this, callback));
    }

    /**
     * Detail of one hotel or home (hotel/searchDetail) for the dates of the search; onSuccess gets
     * the DetailResult, whatever its code.
     */
    public void getHotelDetail(SearchParams2 searchParams, String cityName, int hotelApiType, long hotelId, ResultCallback callback) {
        if (isRequestBlocked()) {
            callback.onError(Integer.valueOf(400));
            return;
        }
        callback.onStart();
        if (isOffline()) {
            callback.onCancel();
            callback.onFinish();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        put(params, "hotelId", String.valueOf(hotelId));
        put(params, "HotelApiType", String.valueOf(hotelApiType));
        put(params, "cityName", cityName);
        if (searchParams != null) {
            put(params, "dateStart", searchParams.dateStart);
            put(params, "dateEnd", searchParams.dateEnd);
            put(params, "dateStartShamsi", searchParams.dateStartShamsi);
            put(params, "dateEndShamsi", searchParams.dateEndShamsi);
        }
        sendForm("hotel/searchDetail/", params, new SearchDetailListener(this, callback, params), resultErrorListener(callback));
    }

    /**
     * Tour search (tourist/search); the body reaches onSuccess when its code is 1.
     */
    public void searchTourists(HashMap<String, String> params, StringCallback callback) {
        if (offline(callback)) return;
        sendForm("tourist/search/", params, new TourSearchSuccessListener(this, callback, params), new EmptyErrorListenerAlt(this, callback));
    }

    /**
     * The user's own tours (user/getMyTourList).
     */
    public void getTouristList(HashMap<String, String> params, StringCallback callback) {
        if (offline(callback)) return;
        sendForm("user/getMyTourList/", params, new MyTourSuccessListener(this, callback, params), new EmptyErrorListenerAlt(this, callback));
    }

    /**
     * The user's hotel tickets (user/ticketHotelList).
     */
    public void getTicketHotelList(HashMap<String, String> params, StringCallback callback) {
        if (offline(callback)) return;
        sendForm("user/ticketHotelList/", params, new UserTicketStatusListener(this, callback, params), new BlankErrorListener6(this, callback));
    }

    /**
     * Admin: homes waiting for approval (user/ConfirmDomicileList).
     */
    public void getAdminHotelList(HashMap<String, String> params, StringCallback callback) {
        if (offline(callback)) return;
        sendForm("user/ConfirmDomicileList/", params, new ConfirmDomicileListCallback(this, callback, params), new BlankErrorListener6(this, callback));
    }

    /**
     * Admin: approves (status 1) or rejects (status 2) a home (user/ConfirmDomicile).
     */
    public void changeHotelActive(HashMap<String, String> params, StringCallback callback) {
        if (offline(callback)) return;
        sendForm("user/ConfirmDomicile/", params, new ConfirmDomicileCallback(this, callback, params), new BlankErrorListener6(this, callback));
    }

    /**
     * Cities of a province (main/getProvienceCity, field cityProvinceId).
     */
    public void getProvinceCity(HashMap<String, String> params, StringCallback callback) {
        if (offline(callback)) return;
        sendForm("main/getProvienceCity/", params, new ProvinceCityCallback(this, callback, params), new BlankErrorListener6(this, callback));
    }

    /**
     * Admin: users to review (user/getUserSInfo).
     */
    public void getAdminUserList(Map<String, String> params, StringCallback callback) {
        if (offline(callback)) return;
        sendForm("user/getUserSInfo/", params, new UserSInfoListener(this, callback, params), new EmptyErrorListenerAlt(this, callback));
    }

    /**
     * Admin: approves (status 1) or rejects (status 2) a user's level-2 profile (user/userUPLevel).
     */
    public void confirmUserLevel2(Map<String, String> params, StringCallback callback) {
        if (offline(callback)) return;
        sendForm("user/userUPLevel/", params, new UserUpLevelListener(this, callback, params), new EmptyErrorListenerAlt(this, callback));
    }

    /**
     * Admin: positions to review (location/LocationforConfirm).
     */
    public void getAdminPositionList(Map<String, String> params, StringCallback callback) {
        if (offline(callback)) return;
        sendForm("location/LocationforConfirm/", params, new UserLocationConfirmListener(this, callback, params), new EmptyErrorListenerAlt(this, callback));
    }

    /**
     * Admin: approves (status 1) or rejects (status 2) a position (location/changePositionStatus).
     */
    public void changePositionStatus(HashMap<String, String> params, StringCallback callback) {
        if (offline(callback)) return;
        sendForm("location/changePositionStatus/", params, new LocationConfirmListener(this, callback, params), new EmptyErrorListenerAlt(this, callback));
    }

    /**
     * Deletes an uploaded image (user/deleteFile, field fileId).
     */
    public void deleteFile(HashMap<String, String> params, StringCallback callback) {
        if (offline(callback)) return;
        sendForm("user/deleteFile/", params, new DeleteFileResponseListener(this, callback, params), new BlankErrorListener6(this, callback));
    }

    /**
     * Multipart profile update (user/updateUserInfo): the text fields and the image files.
     */
    public void updateUserInfo(HashMap<String, String> formFields, HashMap<String, MultipartParams.FilePart> formFiles, StringCallback callback) {
        if (offline(callback)) return;
        put(formFields, "os", "android");
        put(formFields, "version", "1.0.1");
        put(formFields, "ci_session", sessionId);
        Request<?> request = new MultipartUploadRequestAlt(this, serverUrl() + "user/updateUserInfo/",
                new UpdateUserInfoListener(this, callback, formFields), new EmptyErrorListenerAlt(this, callback),
                formFields, formFiles != null ? formFiles : new HashMap<String, MultipartParams.FilePart>());
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        requestQueue().add(request);
    }
}
