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
 * from searchParams, and adds the home markers through MapHomeListActivity$10. It then installs
 * the marker click handler that fills the detail panel.
 */
final class MapHomeListActivity$8 implements Runnable {
    final MapHomeListActivity activity;

    MapHomeListActivity$8(MapHomeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty homeList throws here. The catch reports it, and no markers or click
                    // handler are set.
                    LatLng latLng = new LatLng(((Hotel) MapHomeListActivity$8.this.activity.homeList.get(0)).hotelLatitude, ((Hotel) MapHomeListActivity$8.this.activity.homeList.get(0)).hotelLongitude);
                    MapHomeListActivity$8.this.activity.searchLatLng = new LatLng(MapHomeListActivity$8.this.activity.searchParams.latitude, MapHomeListActivity$8.this.activity.searchParams.longitude);
                    MapHomeListActivity$8.this.activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
                    GoogleMap map = MapHomeListActivity$8.this.activity.googleMap;
                    MarkerOptions options = new MarkerOptions();
                    options.title("");
                    MarkerOptions placeOptions = options.position(MapHomeListActivity$8.this.activity.searchLatLng);

                    placeOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.selected_place));
                    map.addMarker(placeOptions);
                    new Thread(new MapHomeListActivity$10(MapHomeListActivity$8.this.activity)).start();
                    // The handler returns false, so the map's default marker behavior still runs
                    // after the panel is filled.
                    MapHomeListActivity$8.this.activity.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            try {
                                // home markers carry their 1-based list position, the search place marker carries 0
                                int pos = (int) marker.getZIndex();
                                if (pos > 0) {
                                    pos--;
                                    // 0 is View.VISIBLE; the 8 used below is View.GONE.
                                    MapHomeListActivity$8.this.activity.detailLayout.setVisibility(0);
                                    String type = "";
                                    // If several hotelType entries share the id, the last one
                                    // wins. With no match, the name is shown without a type
                                    // prefix.
                                    for (int i = 0; i < MapHomeListActivity$8.this.activity.summary.hotelType.size(); i++) {
                                        if (((Hotel) MapHomeListActivity$8.this.activity.homeList.get(pos)).hotelType == ((KeyValue2) MapHomeListActivity$8.this.activity.summary.hotelType.get(i)).id) {
                                            type = ((KeyValue2) MapHomeListActivity$8.this.activity.summary.hotelType.get(i)).value;
                                        }
                                    }
                                    MapHomeListActivity$8.this.activity.homeNameText.setText(type + MapHomeListActivity$8.this.activity.context.getString(R.string.space2) + ((Hotel) MapHomeListActivity$8.this.activity.homeList.get(pos)).hotelNameFa);
                                    MapHomeListActivity$8.this.activity.homeAddressText.setText(((Hotel) MapHomeListActivity$8.this.activity.homeList.get(pos)).hotelAddress);
                                    MapHomeListActivity$8.this.activity.homeImage.setImageResource(((Hotel) MapHomeListActivity$8.this.activity.homeList.get(pos)).hotelType == 1 ? R.mipmap.ic_home5 : R.mipmap.ic_home2);
                                    try {
                                        // The price is shown only when pricePriceTotal is present
                                        // and parses as a double. A parse failure reaches the
                                        // inner catch, which hides the price.
                                        if (((Hotel) MapHomeListActivity$8.this.activity.homeList.get(pos)).pricePriceTotal != null) {
                                            if (((Hotel) MapHomeListActivity$8.this.activity.homeList.get(pos)).pricePriceTotal != null) {
                                                MapHomeListActivity$8.this.activity.homePriceText.setVisibility(0);
                                                // The night count comes from the shared priceInfo,
                                                // not from the clicked home.
                                                MapHomeListActivity$8.this.activity.homePriceText.setText(MapHomeListActivity$8.this.activity.context.getString(R.string.pricefor) + MapHomeListActivity$8.this.activity.priceInfo.nightCount + " " + MapHomeListActivity$8.this.activity.context.getString(R.string.night) +
                                                        " " + PriceFormatter.formatPrice(Double.parseDouble(((Hotel) MapHomeListActivity$8.this.activity.homeList.get(pos)).pricePriceTotal)));
                                            } else {
                                                MapHomeListActivity$8.this.activity.homePriceText.setVisibility(8);
                                            }
                                        } else {
                                            MapHomeListActivity$8.this.activity.homePriceText.setVisibility(8);
                                        }
                                    } catch (Exception e) {
                                        MapHomeListActivity$8.this.activity.homePriceText.setVisibility(8);
                                        new ErrorReporter(MapHomeListActivity$8.this.activity.context, getClass().getName(), new Object() {
                                        }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                                    }
                                    // The tag holds the hotel of the most recently clicked marker,
                                    // and the click listener is replaced on each marker click. So
                                    // the detail request always uses the latest choice.
                                    MapHomeListActivity$8.this.activity.detailButton.setTag(((Hotel) MapHomeListActivity$8.this.activity.homeList.get(pos)));
                                    MapHomeListActivity$8.this.activity.detailButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                Hotel hotel = (Hotel) v.getTag();
                                                MapHomeListActivity$8.this.activity.showProgress();
                                                ApiClient apiClient = new ApiClient(MapHomeListActivity$8.this.activity.context);
                                                // MapHomeListActivity$9 dismisses the dialog and
                                                // then either opens the detail screen or shows an
                                                // error.
                                                apiClient.getHotelDetail(MapHomeListActivity$8.this.activity.searchParams, hotel.hotelCityName, hotel.hotelApiType, hotel.hotelId, new MapHomeListActivity$9(MapHomeListActivity$8.this.activity, hotel));
                                            } catch (Exception e) {
                                                new ErrorReporter(MapHomeListActivity$8.this.activity.context, getClass().getName(), new Object() {
                                                }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                new ErrorReporter(MapHomeListActivity$8.this.activity.context, getClass().getName(), new Object() {
                                }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                            }
                            return false;
                        }
                    });
                } catch (Exception e2) {
                    new ErrorReporter(MapHomeListActivity$8.this.activity.context, getClass().getName(), new Object() {
                    }.getClass().getEnclosingMethod().getName(), e2.getMessage() + ".." + e2.getLocalizedMessage());
                }
            }
        });
    }
}
