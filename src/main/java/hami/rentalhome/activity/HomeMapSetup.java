/*
 * Runs once the search results and map are ready, reading and writing the shared screen state kept
 * on MapHomeListActivity: homeList, searchParams, summary, priceInfo, googleMap and the detail
 * panel views. homeList must hold at least one home and googleMap must be set before run is
 * called. All map and view work goes through the main thread, and each failure is sent to
 * ErrorReporter rather than thrown.
 */
package hami.rentalhome.activity;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import hami.rentalhome.R;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.model.Hotel;
import hami.rentalhome.model.KeyValue2;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.PriceFormatter;

/**
 * Prepares the map once results are known. It centers on the first home, marks the search location
 * from searchParams, and adds the home markers through HomeMarkers. It then installs
 * the marker click handler that fills the detail panel.
 */
final class HomeMapSetup implements Runnable {
    /**
     * The screen whose fields this class reads and fills; every step below goes through it.
     */
    final MapHomeListActivity activity;

    HomeMapSetup(MapHomeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posting to the main thread lets run be called from any thread, since map and view calls
        // must happen on the main thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty homeList throws here. The outer catch then reports it, so no camera
                    // move, place marker, home markers or click listener are set up.
                    LatLng latLng = new LatLng(HomeMapSetup.this.activity.homeList.get(0).hotelLatitude, HomeMapSetup.this.activity.homeList.get(0).hotelLongitude);
                    // Kept on the activity rather than locally, so it outlives this method.
                    HomeMapSetup.this.activity.searchLatLng = new LatLng(HomeMapSetup.this.activity.searchParams.latitude, HomeMapSetup.this.activity.searchParams.longitude);
                    // The camera centers on the first result at zoom 14, not on the searched
                    // point.
                    HomeMapSetup.this.activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
                    GoogleMap map = HomeMapSetup.this.activity.googleMap;
                    MarkerOptions options = new MarkerOptions();
                    options.title("");
                    // position returns the same MarkerOptions object. This marker keeps the
                    // default z-index of 0, which the click handler treats as "not a home".
                    MarkerOptions placeOptions = options.position(HomeMapSetup.this.activity.searchLatLng);

                    placeOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.selected_place));
                    map.addMarker(placeOptions);
                    // Home markers are added on a separate thread, so the click listener below may
                    // be installed before they exist.
                    new Thread(new HomeMarkers(HomeMapSetup.this.activity)).start();
                    HomeMapSetup.this.activity.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            try {
                                // home markers carry their 1-based list position, the search place marker carries 0
                                int pos = (int) marker.getZIndex();
                                // For example, a z-index of 3 selects homeList index 2, while the
                                // place marker at 0 is ignored.
                                if (pos > 0) {
                                    pos--;
                                    // 0 is View.VISIBLE; the 8 used below is View.GONE.
                                    HomeMapSetup.this.activity.detailLayout.setVisibility(0);
                                    String type = "";
                                    // The loop has no break, so the last matching id wins. With no
                                    // match, type stays empty and the name shows without a type
                                    // prefix.
                                    for (int i = 0; i < HomeMapSetup.this.activity.summary.hotelType.size(); i++) {
                                        if (HomeMapSetup.this.activity.homeList.get(pos).hotelType == HomeMapSetup.this.activity.summary.hotelType.get(i).id) {
                                            type = HomeMapSetup.this.activity.summary.hotelType.get(i).value;
                                        }
                                    }
                                    HomeMapSetup.this.activity.homeNameText.setText(type + HomeMapSetup.this.activity.context.getString(R.string.space2) + HomeMapSetup.this.activity.homeList.get(pos).hotelNameFa);
                                    HomeMapSetup.this.activity.homeAddressText.setText(HomeMapSetup.this.activity.homeList.get(pos).hotelAddress);
                                    // hotelType 1 gets the ic_home5 icon and any other type gets
                                    // ic_home2.
                                    HomeMapSetup.this.activity.homeImage.setImageResource(HomeMapSetup.this.activity.homeList.get(pos).hotelType == 1 ? R.mipmap.ic_home5 : R.mipmap.ic_home2);
                                    try {
                                        if (HomeMapSetup.this.activity.homeList.get(pos).pricePriceTotal != null) {
                                            if (HomeMapSetup.this.activity.homeList.get(pos).pricePriceTotal != null) {
                                                HomeMapSetup.this.activity.homePriceText.setVisibility(0);
                                                // pricePriceTotal is parsed as a double, so
                                                // "1500000" becomes formatPrice(1500000.0). A
                                                // non-numeric value throws and the catch below hides
                                                // the price.
                                                HomeMapSetup.this.activity.homePriceText.setText(HomeMapSetup.this.activity.context.getString(R.string.pricefor) + HomeMapSetup.this.activity.priceInfo.nightCount + " " + HomeMapSetup.this.activity.context.getString(R.string.night) +
                                                        " " + PriceFormatter.formatPrice(Double.parseDouble(HomeMapSetup.this.activity.homeList.get(pos).pricePriceTotal)));
                                            } else {
                                                HomeMapSetup.this.activity.homePriceText.setVisibility(8);
                                            }
                                        } else {
                                            HomeMapSetup.this.activity.homePriceText.setVisibility(8);
                                        }
                                    } catch (Exception e) {
                                        HomeMapSetup.this.activity.homePriceText.setVisibility(8);
                                        // The empty anonymous Object is only there to read the
                                        // enclosing method's name for the report; getClass() here
                                        // is the listener's own class.
                                        new ErrorReporter(HomeMapSetup.this.activity.context, getClass().getName(), new Object() {
                                        }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                                    }
                                    // Each tap replaces both the tag and the listener, so the
                                    // button always opens the home tapped last.
                                    HomeMapSetup.this.activity.detailButton.setTag(HomeMapSetup.this.activity.homeList.get(pos));
                                    HomeMapSetup.this.activity.detailButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                Hotel hotel = (Hotel) v.getTag();
                                                // The progress dialog is shown before the request so
                                                // that HomeDetailCallback has one to dismiss.
                                                HomeMapSetup.this.activity.showProgress();
                                                ApiClient apiClient = new ApiClient(HomeMapSetup.this.activity.context);
                                                // HomeDetailCallback dismisses the dialog and
                                                // then either opens the detail screen or shows an
                                                // error.
                                                apiClient.getHotelDetail(HomeMapSetup.this.activity.searchParams, hotel.hotelCityName, hotel.hotelApiType, hotel.hotelId, new HomeDetailCallback(HomeMapSetup.this.activity, hotel));
                                            } catch (Exception e) {
                                                new ErrorReporter(HomeMapSetup.this.activity.context, getClass().getName(), new Object() {
                                                }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                new ErrorReporter(HomeMapSetup.this.activity.context, getClass().getName(), new Object() {
                                }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                            }
                            // Returning false leaves the map's default marker behavior (centering
                            // and the info window) in place.
                            return false;
                        }
                    });
                } catch (Exception e2) {
                    // Reports failures in the setup steps only; failures inside the marker handler
                    // are caught and reported there.
                    new ErrorReporter(HomeMapSetup.this.activity.context, getClass().getName(), new Object() {
                    }.getClass().getEnclosingMethod().getName(), e2.getMessage() + ".." + e2.getLocalizedMessage());
                }
            }
        });
    }
}
