package hami.rentalhome;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.model.ResultWrapper;
import hami.rentalhome.model.UserInfo;
import hami.rentalhome.network.NetworkHelper;

/**
 * The application: a global Context, the Activity in front, the connectivity receiver that the
 * drawer screens register while they are resumed, and the drawer's profile picture.
 */
public class AppController extends Application {

    private static AppController instance;
    private static Activity currentActivity;

    /**
     * Registered by DrawerActivity.onResume through registerNetworkReceiver and unregistered in
     * its onPause. When the connection is lost it tells the Activity in front.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (!isNetworkAvailable(context) && currentActivity != null) {
                    Toast.makeText(currentActivity, currentActivity.getString(R.string.msgErrorInternetConnection), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }

    public static AppController getInstance(Context context) {
        return (AppController) context.getApplicationContext();
    }

    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Records the Activity in front; the screens call it while setting up their drawer.
     */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Records the Activity that hosts the sign-in fragments (LoginActivity has no drawer set-up
     * of its own), the same as setCurrentActivity.
     */
    public static void b(Context context) {
        setCurrentActivity((Activity) context);
    }

    public void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * False when there is no connection, or only one that is neither Wi-Fi nor mobile data.
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkHelper.getNetworkStatus(context) != 0;
    }

    /**
     * Shows the signed-in user's picture (userImageAbsolute of the stored config's userInfo, which
     * the config refresh after a profile update renews, as the drawer's name) in the drawer
     * header. Without a stored user or picture the view keeps its own image.
     */
    public void loadProfileImage(CircularImageView view) {
        ResultWrapper config = new PrefsStore(this).getInitialConfig();
        if (config != null && config.result != null && config.result.userInfo != null) {
            UserInfo user = config.result.userInfo;
            if (user.userImageAbsolute != null && user.userImageAbsolute.length() > 0) {
                Picasso.get().load(user.userImageAbsolute).into(view);
            }
        }
    }
}
