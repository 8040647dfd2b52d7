// Stand-in for Google Play services Location com.google.android.gms.location.SettingsClient: location settings are
// satisfied when the GPS or the network provider of android.location.LocationManager is enabled.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    /** Completes on the main looper: succeeds when GPS or network location is on, fails otherwise. */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        final TaskCompletionSource<LocationSettingsResponse> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    source.setResult(new LocationSettingsResponse());
                } else {
                    source.setException(new Exception("6: RESOLUTION_REQUIRED (GPS and network location are off)"));
                }
            }
        });
        return source.getTask();
    }
}
