/*
 * Sends an error report to the server as soon as an instance is constructed. The constructor packs
 * the given class, method and message names, the data string and the device's SDK level and
 * release into a map, logs it and passes it to ApiClient.logCrash. The result callbacks do nothing
 * and the catch swallows every exception, so building a reporter does not throw back to the
 * caller.
 */
package hami.rentalhome.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.StringCallback;

public final class ErrorReporter {

    public ErrorReporter(Context context,String data,String clazz, String methode, String msg) {
        try {

            // String.valueOf turns a null argument into the text "null", so these keys never hold
            // a null value.
            HashMap<String, String> params = new HashMap<>();
            params.put("clazz", String.valueOf(clazz));
            params.put("methode", String.valueOf(methode));
            params.put("msg", String.valueOf(msg));
            params.put("data", String.valueOf(data));
            params.put("sdk", "" + Build.VERSION.SDK_INT);
            params.put("release", Build.VERSION.RELEASE);
            Log.i("ErrorReports", params.toString());
            ApiClient apiClient = new ApiClient(context);
            apiClient.logCrash(params, new StringCallback() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onFailure(String error) {

                }
            });
        } catch (Exception e) {

        }
    }
    /**
     * Builds the same report as the other constructor, without the data entry.
     */
    public ErrorReporter(Context context,String clazz, String methode, String msg) {
        try {

            HashMap<String, String> params = new HashMap<>();
            params.put("clazz", String.valueOf(clazz));
            params.put("methode", String.valueOf(methode));
            params.put("msg", String.valueOf(msg));
            params.put("sdk", "" + Build.VERSION.SDK_INT);
            params.put("release", Build.VERSION.RELEASE);
            Log.i("ErrorReports", params.toString());
            ApiClient apiClient = new ApiClient(context);
            apiClient.logCrash(params, new StringCallback() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onFailure(String error) {

                }
            });
        } catch (Exception e) {

        }
    }
}
