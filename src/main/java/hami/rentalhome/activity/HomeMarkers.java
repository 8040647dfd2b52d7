/*
 * Draws a marker for every home in the activity's homeList on its GoogleMap, then centres the
 * camera on the first home at zoom 14. It is started on its own thread, but run only posts the
 * work to the UI thread, so the map calls and the reads of homeList happen there. Any exception,
 * such as one from a null map or list, is handed to ErrorReporter with the inner run method's
 * name.
 */
package hami.rentalhome.activity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import hami.rentalhome.R;
import hami.rentalhome.model.Hotel;
import hami.rentalhome.util.ErrorReporter;

final class HomeMarkers implements Runnable {
    final MapHomeListActivity activity;

    HomeMarkers(MapHomeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int i = 0;
                    // loadHomes only replaces homeList on the UI thread, so the list cannot change
                    // while this loop runs.
                    while (i < HomeMarkers.this.activity.homeList.size()) {
                        LatLng latLng = new LatLng(HomeMarkers.this.activity.homeList.get(i).hotelLatitude, HomeMarkers.this.activity.homeList.get(i).hotelLongitude);
                        MarkerOptions opt = new MarkerOptions();
                        opt.position(latLng);
                        // Homes whose hotelType is 1 get ic_home5; every other type gets ic_home2.
                        opt.icon(BitmapDescriptorFactory.fromResource(HomeMarkers.this.activity.homeList.get(i).hotelType == 1 ? R.mipmap.ic_home5 : R.mipmap.ic_home2));
                        opt.title(HomeMarkers.this.activity.homeList.get(i).hotelNameFa);
                        i++;
                        // the marker keeps the 1-based position of its home in the list
                        opt.zIndex(i);
                        HomeMarkers.this.activity.googleMap.addMarker(opt);
                    }
                    // With an empty list no markers are added and the camera is not moved.
                    if (HomeMarkers.this.activity.homeList.size() > 0) {
                        LatLng latLng = new LatLng(HomeMarkers.this.activity.homeList.get(0).hotelLatitude, HomeMarkers.this.activity.homeList.get(0).hotelLongitude);
                        HomeMarkers.this.activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
                    }
                } catch (Exception e) {
                    new ErrorReporter(HomeMarkers.this.activity.context, getClass().getName(), new Object() {
                    }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                }
            }
        });
    }
}
