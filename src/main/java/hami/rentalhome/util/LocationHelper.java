/*
 * Gets a single location fix for a callback. requestLocation checks permissions and enabled
 * providers, registers a GPS and a network listener and starts a ten-second Timer. Whichever event
 * comes first ends the request: a listener's first fix cancels the timer, unregisters both
 * listeners and reports that fix. Otherwise the timeout task unregisters them and reports the
 * newer last known fix, or null. The shared LocationManager, callback, timer and provider flags
 * are set by requestLocation, so it must run before any listener or the timeout fires.
 */
package hami.rentalhome.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.Timer;
import java.util.TimerTask;

public final class LocationHelper {
    Context context;
    public LocationHelper(Context context)
    {
        this.context = context;
    }

    public abstract static class LocationCallback
    {
        public abstract void onLocationFound(Location l);
    }

    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    LocationManager locationManager = null;

    LocationCallback callback;

    /**
     * Returns false without registering anything when neither location permission is granted, both
     * providers are off or an exception is thrown. True means the listeners and the timeout are in
     * place.
     */
    public final boolean requestLocation(Context context, LocationCallback callback)
    {
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            this.callback = callback;
            if (locationManager == null)
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }
            if (!gpsEnabled && !networkEnabled) {


                return false;
            }

            // Updates are requested at most every 1000 ms or every 10 m of movement, but only the
            // first one is used.
            if (gpsEnabled)

                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, gpsListener);

            if (networkEnabled)

                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, networkListener);

            // Cancelling the earlier timer keeps a previous request's timeout from running against
            // this request's state.
            if (timer != null)
                timer.cancel();
            timer = new Timer();

            timer.schedule(new LocationTimeoutTask(), 10000);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    Timer timer;

    LocationListener gpsListener = new LocationListener() {
        public final void onLocationChanged(Location location) {

            // Cancelling the timer first stops the fallback task from reporting a second location
            // after this one.
            timer.cancel();
            callback.onLocationFound(location);

            locationManager.removeUpdates(this);
            locationManager.removeUpdates(networkListener);
        }

        public final void onStatusChanged(String s, int i, Bundle b) {

        }

        public final void onProviderEnabled(String s) {


        }

        public final void onProviderDisabled(String s) {


        }
    };

    LocationListener networkListener = new LocationListener() {

        public final void onLocationChanged(Location location) {

            timer.cancel();
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(gpsListener);
            callback.onLocationFound(location);

        }

        public final void onStatusChanged(String s, int i, Bundle b) {

            if (s.length() > 1) ;

        }

        public final void onProviderEnabled(String s) {

            if (s.length() > 1) ;

        }

        public final void onProviderDisabled(String s) {

            if (s.length() > 1) ;

        }

    };

    // Falls back to the newest last known location once no update arrived in time
    final class LocationTimeoutTask extends TimerTask {
        /**
         * Runs on the Timer's own background thread, so on this path the callback is invoked off
         * the thread that called requestLocation.
         */
        public final void run() {
            timer.cancel();


            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);
            // When GPS was enabled and neither permission is still granted, the task ends without
            // calling the callback at all.
            if (gpsEnabled && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The GPS last fix is read even if that provider was off, while the network fix is
            // read only when that provider was on.
            Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location networkLocation = null;
            if (networkEnabled)
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (gpsLocation != null && networkLocation != null) {

                // The newer fix wins. On equal times the network fix is reported, for example
                // times 5000 and 5000 pick network.
                if (gpsLocation.getTime() > networkLocation.getTime())
                    callback.onLocationFound(gpsLocation);
                else
                    callback.onLocationFound(networkLocation);

                return;
            }

            if (gpsLocation != null) {
                callback.onLocationFound(gpsLocation);
                return;
            }
            if (networkLocation != null) {
                callback.onLocationFound(networkLocation);
                return;
            }
            // Null tells the caller that no fix of any kind was available.
            callback.onLocationFound(null);
        }
    }




}
