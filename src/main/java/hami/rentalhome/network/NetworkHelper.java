/*
 * Reports the kind of the active network connection, first as one of three type constants and then
 * as a fixed status code derived from them.
 */
package hami.rentalhome.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Helper class for checking network availability
public final class NetworkHelper {
    /**
     * These are plain static fields, not final; unknownType has no initializer and so is 0.
     */
    public static int wifiType = 1;
    public static int mobileType = 2;
    public static int unknownType;

    public static int getNetworkType(Context context) {

        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, networkInfo is null and the method falls through to unknownType,
        // as it does for any type other than Wi-Fi and mobile.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return wifiType;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return mobileType;
            }
        }
        return unknownType;
    }

    // returns network status
    // 0 = no network or another network type
    // 1 = wifi available
    // 2 = mobile data available
    public static int getNetworkStatus(Context context) {
        // With the default field values the status equals the type: wifiType 1 gives 1, mobileType
        // 2 gives 2, and anything else gives 0.
        int nettype = getNetworkType(context);

        if (nettype == wifiType) {
            return 1;
        } else if (nettype == mobileType) {
            return 2;
        } else if (nettype == unknownType) {
            return 0;
        } else
            return 0;
    }

}
