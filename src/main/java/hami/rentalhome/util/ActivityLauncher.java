/*
 * Maps a numeric id to an action, all inside the constructor. Most ids pick an activity class that
 * is then started with the given context. Id 8 picks between two screens from the stored initial
 * configuration. Id 7 posts a logout request whose outcome is handled by SessionDestroyCallback
 * and LogoutRestartRunnable. Ids with no target show an update toast instead. Those helpers reach
 * the context and progressDialog fields through the launcher they hold, so on the logout path the
 * context must be an Activity.
 */
package hami.rentalhome.util;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import hami.rentalhome.R;
import hami.rentalhome.activity.ConfirmDomicileActivity;
import hami.rentalhome.activity.ConfirmationLocationActivity;
import hami.rentalhome.activity.ConfirmationUserActivity;
import hami.rentalhome.activity.ContactusActivity;
import hami.rentalhome.activity.InsertDomicileActivty_new;
import hami.rentalhome.activity.LocationPositionInsertActivity_new;
import hami.rentalhome.activity.MyHomeListActivity;
import hami.rentalhome.activity.MyTourListActivity;
import hami.rentalhome.activity.UserInviteCountActivity;
import hami.rentalhome.activity.UserTikectActivity;
import hami.rentalhome.activity.getUserInfoActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.api.ResultCheckCallback;
import hami.rentalhome.network.NetworkHelper;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

public final class ActivityLauncher {
    /**
     * Holds the chosen screen's Class object, or null. It is typed as Object, so it is cast to
     * Class<?> before the Intent is built.
     */
    Object launchTarget = null;
    Context context;
    /**
     * Created by SessionDestroyCallback.onStart and dismissed by its onFinish; this class never
     * assigns it.
     */
    ProgressDialog progressDialog;

    public ActivityLauncher(Context context, int id) {
        try {
            this.context = context;

            // Ids 1 and 7, and any unlisted id, leave launchTarget null; logout (7) shows no update message.
            switch (id) {
                case 1:
                    launchTarget = null;
                    break;
                case 3:
                    launchTarget = getUserInfoActivity.class;
                    break;
                case 4:
                    launchTarget = LocationPositionInsertActivity_new.class;
                    break;
                case 5:
                    launchTarget = ConfirmationLocationActivity.class;
                    break;
                case 6:
                    launchTarget = ConfirmationUserActivity.class;
                    break;
                case 7:
                    launchTarget = null;

                    ApiClient api = new ApiClient(context);
                    final ResultCallback callback = new SessionDestroyCallback(this);

                    try {
                        // With a proxy detected the request is never sent: the callback gets 400
                        // and neither onStart nor onFinish runs, so no dialog is shown or
                        // dismissed.
                        if (api.isProxyEnabled()) {
                            int errorCode = HttpURLConnection.HTTP_BAD_REQUEST;
                            callback.onError(errorCode);
                            break;
                        }

                        callback.onStart();

                        // onStart has already shown the dialog, so when getNetworkType reports 0
                        // this branch must call onFinish to dismiss it. The break then leaves the
                        // switch, and because launchTarget is null and id is 7, nothing else
                        // happens.
                        int networkType = NetworkHelper.getNetworkType(api.context);
                        if (networkType == 0) {
                            callback.onCancel();
                            callback.onFinish();
                            break;
                        }

                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(60, TimeUnit.SECONDS)
                                .readTimeout(60, TimeUnit.SECONDS)
                                .writeTimeout(60, TimeUnit.SECONDS)
                                .build();

                        // Posts the stored session id as the ci_session form field to the
                        // sessionDestroy endpoint; the other fields are fixed values.
                        MultipartBody.Builder body = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("os", "android")
                                .addFormDataPart("version", "1.0.1")
                                .addFormDataPart("test", "test")
                                .addFormDataPart("ci_session", api.sessionId);

                        // Execute the request
                        Request.Builder r = new Request.Builder()
                                .url(ApiClient.serverUrl() + "main/sessionDestroy/")
                                .method("POST", body.build());

                        Call call = client.newCall(r.build());

                        // OkHttp's enqueue is asynchronous, so the constructor returns while the
                        // request is still in flight. The response goes to ResultCheckCallback
                        // with both api and callback. The dialog shown by onStart is dismissed
                        // only when callback.onFinish is called.
                        call.enqueue(new ResultCheckCallback(api, callback));
                    } catch (Exception e) {
                        // A failure while building or enqueueing the request reports 404 and calls
                        // onFinish to close the dialog.
                        callback.onError(HttpURLConnection.HTTP_NOT_FOUND);
                        callback.onFinish();
                    }

                    break;
                case 8:
                    // A level string containing the character 2 opens InsertDomicileActivty_new.
                    // Otherwise the level-1 hotelInsert limit decides between that screen and
                    // getUserInfoActivity. Each check reloads the configuration from PrefsStore.
                    try {
                        // Choose the activity from the stored configuration
                        if (new PrefsStore(context).getInitialConfig().result.userInfo.userLevel.contains("2")) {
                            launchTarget = InsertDomicileActivty_new.class;
                        } else if (new PrefsStore(context).getInitialConfig().result.userLevel1Info.limit.hotelInsert) {
                            launchTarget = InsertDomicileActivty_new.class;
                        } else {
                            launchTarget = getUserInfoActivity.class;
                        }
                    } catch (Exception e) {
                        // Default activity to start
                        launchTarget = InsertDomicileActivty_new.class;

                        // Any exception while reading the configuration, such as a
                        // NullPointerException from a missing link in the chain, falls back to
                        // InsertDomicileActivty_new and is reported. The anonymous Object's
                        // enclosing constructor supplies the constructor name for the report.
                        new ErrorReporter(context, this.getClass().getName(), "" + new Object() {
                        }.getClass().getEnclosingConstructor().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                    }
                    break;
                case 9:
                    launchTarget = ConfirmDomicileActivity.class;
                    break;
                case 10:
                    launchTarget = MyHomeListActivity.class;
                    break;
                case 11:
                    launchTarget = ContactusActivity.class;
                    break;
                case 12:
                    launchTarget = UserTikectActivity.class;
                    break;
                case 14:
                    launchTarget = UserInviteCountActivity.class;
                    break;
                case 18:
                    launchTarget = MyTourListActivity.class;
                    break;
                default:
                    launchTarget = null;
            }

            // For example, id 10 starts MyHomeListActivity, while id 2 falls to default and shows
            // R.string.updatemsg.
            if (launchTarget != null) {
                Intent intent = new Intent(context, (Class<?>) launchTarget);
                context.startActivity(intent);
            } else if (id != 7) {
                ToastUtil.showToast(this.context, this.context.getString(R.string.updatemsg));
                return;
            }
        } catch (Exception e) {
            // Exceptions from the switch, startActivity or the toast are passed to ErrorReporter
            // rather than rethrown.
            new ErrorReporter(context, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingConstructor().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }
}
