// Stand-in for Google Play services Location com.google.android.gms.location.FusedLocationProviderClient, handing on
// to android.location.LocationManager (so a location set through Robolectric's ShadowLocationManager reaches the app).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Completes on the main looper with the newest getLastKnownLocation over the providers, or null. */
    public Task<Location> getLastLocation() {
        final TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Location newest = null;
                try {
                    LocationManager manager = locationManager();
                    for (String provider : manager.getProviders(true)) {
                        Location location = manager.getLastKnownLocation(provider);
                        if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                            newest = location;
                        }
                    }
                } catch (SecurityException e) {
                    source.setException(e);
                    return;
                }
                source.setResult(newest);
            }
        });
        return source.getTask();
    }

    /** Updates from every provider but the passive one arrive on looper (the caller's looper when null). */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (looper == null) {
            looper = Looper.myLooper();
        }
        LocationManager manager = locationManager();
        try {
            synchronized (listeners) {
                LocationListener old = listeners.remove(callback);
                if (old != null) {
                    manager.removeUpdates(old);
                }
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                for (String provider : manager.getAllProviders()) {
                    if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                        // Only the request's fastest interval reaches each provider, with a
                        // minimum distance of 0. This stub ignores the request's priority and
                        // interval, unlike Play services, which uses them to choose its location
                        // sources and update rate.
                        manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, listener, looper);
                    }
                }
                listeners.put(callback, listener);
            }
        } catch (SecurityException e) {
            source.setException(e);
            return source.getTask();
        }
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        synchronized (listeners) {
            LocationListener listener = listeners.remove(callback);
            if (listener != null) {
                locationManager().removeUpdates(listener);
            }
        }
        source.setResult(null);
        return source.getTask();
    }
}
