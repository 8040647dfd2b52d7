/*
 * Runs the location step of tour creation. The user taps the map to place a single marker, the tap
 * is reverse-geocoded into the address field, and the next button validates and writes latitude,
 * longitude and address into the host activity's params before moving to step 3. The map is only
 * set up when fine-location permission was granted at view creation; otherwise permission is
 * requested and, on a grant, the fragment detaches and reattaches so onCreateView runs again. The
 * starting camera position comes from tour JSON passed in the "info" argument, then from the
 * shared session's coordinates, then from the device's location. Address search only recenters the
 * camera. The MapView's lifecycle is forwarded from the fragment's callbacks.
 */
package hami.rentalhome.tour.insert;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import hami.rentalhome.R;
import hami.rentalhome.activity.InsertTourActivity;
import hami.rentalhome.api.ReverseGeocoder;
import hami.rentalhome.dialog.AddressSearchFragment;
import hami.rentalhome.model.AddressResult;
import hami.rentalhome.model.HotelResponse2;
import hami.rentalhome.model.PlaceInfo;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.LocationHelper;

public final class LocationPickerFragment extends Fragment implements View.OnClickListener {

    Context context;

    MapView mapView;

    //map
    GoogleMap map;

    TextView searchText;
    EditText addressField;
    ImageView searchIcon;


    Button nextButton;

    //location
    LatLng location;
    /**
     * True only after reverse geocoding returns a usable address, or after tour data supplies one;
     * the next button refuses to continue while it is false.
     */
    boolean addressSelected = false;
    /**
     * Starts at 14 and is used by moveMapToTour. Each map tap overwrites it with the current
     * camera zoom, so recentering on a tap keeps the user's zoom.
     */
    float zoomLevel = 14f;

    private Bundle savedState;

    /**
     * Parsed from the "info" argument in onCreate; it stays null when there are no arguments.
     */
    HotelResponse2 tourInfo;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_insert_tour_step2, container, false);

        // Kept so it can be passed to mapView.onCreate, which a MapView requires before it can
        // display.
        savedState = savedInstanceState;

        RelativeLayout rlMain =  view.findViewById(R.id.rlMain);
        FontUtil.applyFont(context ,rlMain,"iran_sans_normal.ttf");

        mapView=(MapView)view.findViewById(R.id.basicMapView);
        mapView.onCreate(savedState);


        searchIcon =(ImageView) view.findViewById(R.id.ivSearch);
        searchText  = (TextView) view.findViewById(R.id.tvSearch);
        addressField = (EditText)view.findViewById(R.id.et_address);

        nextButton = (Button) view.findViewById(R.id.btn_nextstep);

        //Request Permission
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
        } else {
            locationGranted = true;
        }


        // Without the grant, no map callback is registered on this pass. map then stays null, and
        // the search buttons show an error toast.
        if(locationGranted) {
            mapView.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;

                    // Fixed starting point at zoom 13. moveMapToTour replaces it whenever it finds
                    // tour, session or device coordinates.
                    location = new LatLng(36.2605,59.6168);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 13));
                    moveMapToTour();



                    // If neither fine nor coarse location is granted, this returns before the tap
                    // listener is set, so the map shows but no location can be picked.
                    if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED && android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    //Handle Map Click Event
                    map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            // Clearing removes the previous marker, including one placed from tour
                            // data, so at most one marker is on the map.
                            map.clear();


                            MarkerOptions markerOptions = new MarkerOptions().position(latLng);
                            markerOptions.title(context.getResources().getString(R.string.tourlocation));
                            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
                            map.addMarker(markerOptions);

                            // The current zoom is read before moving, so the camera recenters on
                            // the tap without zooming.
                            zoomLevel= map.getCameraPosition().zoom;
                            location = new LatLng(latLng.latitude, latLng.longitude);
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), zoomLevel));

                            Toast.makeText(context, "" + context.getString(R.string.Wait), Toast.LENGTH_SHORT).show();


                            // Reverse Geocoding
                            new ReverseGeocoder(context, ReverseGeocoder.neshanProvider, location.latitude, location.longitude, new ReverseGeocoder.AddressCallback() {
                                @Override
                                public void onSuccess(final AddressResult result) {
                                    ((InsertTourActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The flag is set first and reset when no name is
                                            // usable. A non-empty formattedAddress wins; otherwise
                                            // a non-null displayName is used, even an empty one;
                                            // if both are null the field text is left unchanged.
                                            addressSelected = true;

                                            String address;
                                            if (result.formattedAddress != null && !result.formattedAddress.isEmpty()) {
                                                address = result.formattedAddress;
                                            } else if (result.displayName != null) {
                                                address = result.displayName;
                                            } else {
                                                addressSelected = false;
                                                return;
                                            }

                                            addressField.setText(address);
                                            Toast.makeText(context, context.getResources().getString(R.string.successfulgetaddress), Toast.LENGTH_LONG).show();
                                            addressField.setText(address);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    ((InsertTourActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, context.getResources().getString(R.string.missingaddress), Toast.LENGTH_SHORT).show();
                                            // The address field keeps its earlier text, but next
                                            // stays blocked until a later tap geocodes
                                            // successfully.
                                            addressSelected = false;
                                        }
                                    });
                                }
                            });
                        }
                    });

                }
            });
        }




        searchText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        return view;
    }

    /**
     * Set by the check during view setup and by the permission result below, which builds the view
     * again on a grant so that the map is set up.
     */
    boolean locationGranted = false;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reset first, so a denial or any request code other than 99 leaves it false.
        locationGranted=false;
        if (requestCode == 99
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationGranted=true;
            // Detach and attach rebuild the view, so onCreateView runs again with locationGranted
            // true and registers the map callback.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gson turns the "info" JSON into HotelResponse2, whose hotel coordinates and address
        // moveMapToTour reads.
        if (getArguments() != null) {
            String tourInfoJson = getArguments().getString("info");
            tourInfo = new Gson().fromJson(tourInfoJson, HotelResponse2.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // MapView needs each lifecycle event forwarded from its host to keep its rendering state
        // in step.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nextstep: {
                Boolean hasError = false;


                // The location and geocoding check runs first. The address text is checked only if
                // that passes, because the user may edit or clear the field after geocoding and
                // the trimmed text is what gets sent.
                if (!addressSelected || location==null) {
                    hasError=true;
                    Toast.makeText(context, context.getResources().getString(R.string.selectlocation_tour_validation), Toast.LENGTH_LONG).show();

                } else if (addressField.getText().toString().trim().isEmpty()) {
                    hasError=true;
                    addressField.requestFocus();
                    addressField.setError(context.getString(R.string.insertprofileaddress_validation));
                }

                // Coordinates are sent as strings built by concatenation, e.g. "36.2605".
                if (!hasError) {
                    ((InsertTourActivity) context).putParam("touristLatitude", "" + location.latitude);
                    ((InsertTourActivity) context).putParam("touristLongitude", "" +  location.longitude);
                    ((InsertTourActivity) context).putParam("touristAddress", "" +  addressField.getText().toString().trim());

                    ((InsertTourActivity) context).showStep(3);

                }

                break;
            }
            case R.id.ivSearch:
            case R.id.tvSearch:
            {
                // This return leaves onClick entirely, not just the switch.
                if (map == null) {
                    Toast.makeText(context, ""+context.getString(R.string.googlemapError), Toast.LENGTH_SHORT).show();
                    return;
                }

                // (0,0) only serves as the search origin when nothing was picked. It does assign
                // the field, so afterwards the next button's check depends on addressSelected
                // alone.
                if(location==null)
                    location=new LatLng(0,0);

                // The dialog shown is the one built by newInstance below.
                new AddressSearchFragment();
                AddressSearchFragment.newInstance(searchText.getText().toString(), location.latitude, location.longitude, new AddressSearchFragment.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(PlaceInfo place) {
                        // Results arrive in two shapes. With displayName set, the coordinates are
                        // strings parsed with Double.parseDouble and the name is shown. Otherwise
                        // place.location supplies a LatLng and title is shown.
                        if (place.displayName != null) {
                            if (map != null) {
                                GoogleMap googleMap = map;

                                // This local variable hides the location field, so a search result
                                // only moves the camera and sets the search text; the saved
                                // location and addressSelected stay as the last tap left them.
                                LatLng location = new LatLng(Double.parseDouble(place.latitude), Double.parseDouble(place.longitude));
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14));

                                searchText.setText(place.displayName);
                            }
                        } else {
                            if (map != null) {
                                GoogleMap googleMap = map;

                                LatLng location = new LatLng(place.location.latitude, place.location.longitude);
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14));

                                searchText.setText(place.title);
                            }
                        }

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {


                            }
                        });
                    }


                }).show(getActivity().getSupportFragmentManager(), "addressSearchBootomFragment");
                break;
            }
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Called once from onMapReady, after map is assigned. It tries tour data first, then session
     * coordinates, then the device's location.
     */
    private void moveMapToTour() {
        if (tourInfo != null) {
            try {
                // A missing hotel or unparsable coordinate throws into the empty catch below,
                // leaving the camera at the default point.
                location = new LatLng(Double.parseDouble(tourInfo.hotel.latitude), Double.parseDouble(tourInfo.hotel.longitude));
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), zoomLevel));


                MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(location.latitude, location.longitude));
                markerOptions.title(context.getResources().getString(R.string.tourlocation));
                markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
                map.addMarker(markerOptions);

                // With a tour address present, the step counts as selected without any map tap.
                if (tourInfo.hotel.address != null) {
                    addressField.setText("" + tourInfo.hotel.address);
                    addressSelected = true;

                }
            } catch (Exception e) {
            }
        } else {
            // The session's coordinate strings are parsed here; a null or malformed value lands in
            // the catch, which falls back to the device's location.
            if (InsertTourActivity.getSharedSession() != null) {
                try {
                    Double insertTourLatitude = Double.parseDouble(InsertTourActivity.getSharedSession().latitude);
                    Double insertTourLongitude = Double.parseDouble(InsertTourActivity.getSharedSession().longitude);
                    location = new LatLng(insertTourLatitude, insertTourLongitude);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), zoomLevel));

                } catch (Exception e) {
                    // The device's location is requested as a fallback, and the parse failure is
                    // still reported below.
                    new LocationHelper(context).requestLocation(context, new LocationHelper.LocationCallback() {
                        @Override
                        public void onLocationFound(Location location) {
                            try {
                                // The outer-class qualifier is needed because the callback
                                // parameter named location hides the field.
                                LocationPickerFragment.this.location = new LatLng(location.getLatitude(), location.getLongitude());
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocationPickerFragment.this.location.latitude, LocationPickerFragment.this.location.longitude), zoomLevel));
                            } catch (Exception ex) {
                                new ErrorReporter(context, getClass().getName(), "" + new Object() {
                                }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
                            }
                        }
                    });

                    new ErrorReporter(context, getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                }
            } else {
                // With no shared session, the device's location is the only source; until it
                // arrives the camera stays at the default point.
                new LocationHelper(context).requestLocation(context, new LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationFound(Location location) {
                        try {
                            LocationPickerFragment.this.location = new LatLng(location.getLatitude(), location.getLongitude());
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocationPickerFragment.this.location.latitude, LocationPickerFragment.this.location.longitude), zoomLevel));
                        } catch (Exception ex) {
                            new ErrorReporter(context, getClass().getName(), "" + new Object() {
                            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
                        }
                    }
                });
            }
        }
    }
}
