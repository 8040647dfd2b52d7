/*
 * Collects a home's map position and address text for a multi-step insert flow. When the next
 * button is pressed and both pass validation, it stores them as parameters on the host activity
 * and asks it to show step 3. The map loads asynchronously, and once it is ready the camera is
 * placed from domicile data passed as JSON arguments, else from the activity's data holder, else
 * from a device location lookup. Tapping the map drops a marker and starts a reverse geocode,
 * whose result fills the address field and sets the locationSelected flag that onClick checks. The
 * search icon and text open an address search sheet that only moves the camera and shows the
 * chosen name.
 */
package hami.rentalhome.domicile;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import hami.rentalhome.R;
import hami.rentalhome.activity.InsertDomicileActivty_new;
import hami.rentalhome.dialog.AddressSearchFragment;
import hami.rentalhome.api.ReverseGeocoder;
import hami.rentalhome.model.AddressResult;
import hami.rentalhome.model.HotelResponse2;
import hami.rentalhome.model.PlaceInfo;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.LocationHelper;

public final class InsertDomicileAddressFragment extends Fragment implements View.OnClickListener {
    MapView mapView;
    Context context;
    /**
     * Last chosen or shown point, written by the map-ready default, showInitialLocation, map taps
     * and device location callbacks, and read by onClick and searchAddress; search results never
     * write it.
     */
    LatLng location;
    GoogleMap map;
    Button nextButton;
    TextView searchResultView;
    ImageView searchIcon;
    /**
     * Parsed from the "info" argument in onCreate; when non-null it takes precedence over the
     * activity's data holder for the starting position.
     */
    HotelResponse2 domicileInfo;
     EditText addressField;
     /**
      * Set true only when a map tap yields a non-null address string, or when saved domicile data
      * carries an address; onClick refuses to proceed while it is false.
      */
     boolean locationSelected=false;
    /**
     * Kept so it can be forwarded to MapView.onCreate, which the MapView needs before getMapAsync.
     */
    private Bundle savedState;

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle savedInstanceState) {
        View view = paramLayoutInflater.inflate(R.layout.fragment_insert_domicile__step2_, paramViewGroup, false);
        savedState=savedInstanceState;
        RelativeLayout rlInsertContainer=(RelativeLayout)view.findViewById(R.id.rlMain);
        // context is already set here because onAttach runs before onCreateView.
        FontUtil.applyFont(context,rlInsertContainer,"iran_sans_normal.ttf");
        mapView=(MapView)view.findViewById(R.id.basicMapView);
        // The overrides further down forward the remaining lifecycle calls (resume, pause, low
        // memory, destroy) to this MapView.
        mapView.onCreate(savedState);
        searchIcon = (ImageView) view.findViewById(R.id.ivSearch);
        searchResultView = (TextView) view.findViewById(R.id.tvSearch);
        addressField=(EditText)view.findViewById(R.id.et_address);
        nextButton = (Button) view.findViewById(R.id.btn_nextstep);
        // The callback runs later, so everything that needs the map, including initial placement
        // and the tap listener, is set up inside it.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map=googleMap;
                // Default camera position until a saved or current location is available
                location = new LatLng(36.2605, 59.6168);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 13.0f));
                // Runs after the default move, so any saved or found location replaces that
                // default.
                showInitialLocation();
                // Picking a point on the map is enabled only when a location permission is granted
                if (ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // Clearing first keeps at most one marker on the map, which also removes
                        // the one added by showInitialLocation.
                        map.clear();
                        MarkerOptions marker = new MarkerOptions().position(latLng);
                        marker.title(context.getResources().getString(R.string.domicilelocation));
                        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
                        map.addMarker(marker);
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.latitude, latLng.longitude), 13.0f));
                        // location now holds the tapped point; whether it can be submitted depends
                        // on the geocode outcome setting locationSelected.
                        location=new LatLng(latLng.latitude, latLng.longitude);
                        ((InsertDomicileActivty_new) context).showProgress();
                        // Both callbacks hop to the UI thread with runOnUiThread before touching
                        // views, and the getActivity() null check skips the update once the
                        // fragment is no longer attached.
                        new ReverseGeocoder(context, ReverseGeocoder.neshanProvider, location.latitude, location.longitude, new ReverseGeocoder.AddressCallback() {
                            @Override
                            public void onFailure() {
                                if (getActivity() == null)
                                    return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((InsertDomicileActivty_new) context).hideProgress();
                                        Toast.makeText(context, context.getResources().getString(R.string.missingaddress), Toast.LENGTH_SHORT).show();
                                        // A failed lookup clears the flag, so an earlier
                                        // successful address no longer lets the user submit the
                                        // newly tapped point.
                                        locationSelected=false;
                                        ((InsertDomicileActivty_new) context).hideProgress();
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(final AddressResult result) {
                                if (getActivity() == null)
                                    return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((InsertDomicileActivty_new) context).hideProgress();
                                        // A null result leaves the flag at its previous value and
                                        // the address field untouched.
                                        if (result != null) {
                                            locationSelected = true;
                                            String addressString;
                                            // formattedAddress is preferred over displayName; if
                                            // both are null the flag is reset and the field keeps
                                            // its old text.
                                            if (result.formattedAddress != null)
                                                addressString = result.formattedAddress;
                                            else if (result.displayName != null)
                                                addressString = result.displayName;
                                            else {
                                                locationSelected = false;
                                                return;
                                            }

                                            addressField.setText(addressString);
                                            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.successfulgetaddress), Toast.LENGTH_LONG);
                                            toast.show();
                                            addressField.setText(addressString);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });

            }
        });
        // One listener serves all three views, and onClick dispatches by view id.
        nextButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        searchResultView.setOnClickListener(this);
        return view;
    }

    /**
     * Chooses the starting position: saved domicileInfo with a marker and its address, else the
     * activity's dataHolder coordinates without a marker, else a device location fix.
     */
    private void showInitialLocation() {
        if(domicileInfo!=null) {
            try {
                // Coordinates are stored as strings, so parseDouble throws on null or malformed
                // values; the empty catch then leaves the camera at the default.
                location = new LatLng(Double.parseDouble(domicileInfo.hotel.latitude),Double.parseDouble(domicileInfo.hotel.longitude));
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 13.0f));
                MarkerOptions marker = new MarkerOptions().position(new LatLng(location.latitude, location.longitude));

                marker.title(context.getResources().getString(R.string.domicilelocation));
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
                map.addMarker(marker);
                // Only saved data with an address counts as a selection; coordinates alone still
                // need a map tap before the next button accepts them.
                if(domicileInfo.hotel.address!=null){
                    addressField.setText(domicileInfo.hotel.address+"");
                    locationSelected=true;
                }
            }
            catch (Exception ex){}
        }
        else if (((InsertDomicileActivty_new)context).dataHolder!=null){
            try {
                Double latitude = Double.parseDouble(((InsertDomicileActivty_new)context).dataHolder.latitude);
                Double longitude = Double.parseDouble(((InsertDomicileActivty_new)context).dataHolder.longitude);
                location = new LatLng(latitude, longitude);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 13.0f));
            }
            catch (Exception ex){
                // If the holder's coordinates do not parse, fall back to a device location fix and
                // report the exception.
                LocationHelper locationHelper = new LocationHelper(context);
                locationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationFound(Location location_) {
                        try {
                            location = new LatLng(location_.getLatitude(), location_.getLongitude());
                            // Device fixes use zoom 14, one level closer than the 13 used for
                            // saved or tapped points; they do not set locationSelected.
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 14f));
                        } catch (Exception ex) {
                        }
                    }
                });
                // The anonymous Object's enclosing method supplies this method's name for the
                // error report.
                new ErrorReporter(context, getClass().getName(), "" + new Object() {
                }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
            }

        }
        else {
            // With no saved data at all, the camera follows the device location when it arrives,
            // but the user must still tap the map before submitting.
            LocationHelper locationHelper = new LocationHelper(context);
            locationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
                @Override
                public void onLocationFound(Location location_) {
                    try {
                        location = new LatLng(location_.getLatitude(), location_.getLongitude());
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 14f));
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Context paramActivity){
        super.onAttach(paramActivity);
        // The stored context is cast to InsertDomicileActivty_new throughout, so this fragment
        // requires that activity as its host.
        context=paramActivity;
    }

    @Override
    public void onCreate(Bundle paramBundle){
        super.onCreate(paramBundle);
        Bundle localBundle = this.getArguments();
        if (localBundle != null){
            // The "info" string is JSON for a HotelResponse2; a missing key gives null, and Gson
            // returns null for null input, leaving domicileInfo null.
            String insertDomicileInfo = localBundle.getString("info");
            domicileInfo= new Gson().fromJson(insertDomicileInfo, HotelResponse2.class);
        }
    }
    @Override
    public void onDetach(){
        super.onDetach();
    }
    @Override
    public void onResume(){
        mapView.onResume();
        super.onResume();
    }
    @Override
    public void onPause(){
        super.onPause();
        mapView.onPause();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_nextstep) {
            Boolean isValid = true;
            // Example: a tap at exactly (0, 0) is rejected even if it was geocoded, because 0,0 is
            // also the placeholder that searchAddress writes when no location exists.
            if (!locationSelected || (location.latitude == 0 && location.longitude == 0)) {
                Toast toast = Toast.makeText(context, context.getResources().getString(R.string.selectlocation_validation), Toast.LENGTH_LONG);
                toast.show();
                isValid = false;
            } else if (addressField.getText().toString().trim().isEmpty()) {
                addressField.requestFocus();
                addressField.setError(context.getString(R.string.insertprofileaddress_validation));
                isValid = false;
            }


            // Coordinates are passed as decimal strings built by concatenation, so a latitude of
            // 36.5 becomes "36.5", and the address is trimmed first.
            if (isValid) {
                ((InsertDomicileActivty_new) context).putParam("hotelLatitude", location.latitude + "");
                ((InsertDomicileActivty_new) context).putParam("hotelLongitude", location.longitude + "");
                ((InsertDomicileActivty_new) context).putParam("hotelAddress", addressField.getText().toString().trim());

            ((InsertDomicileActivty_new) context).showStep(3);
            }

        }
        else if (id == R.id.ivSearch) {
            searchAddress();
        }
        else if (id == R.id.tvSearch) {
            searchAddress();
        }
    }
    @Override
    public void onLowMemory(){
        super.onLowMemory();
        mapView.onLowMemory();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        mapView.onDestroy();
    }

    private void searchAddress(){
        // searchAddress can run before the map is ready, while location is still null; 0,0 is then
        // used as the search centre.
        if(location==null)
            location = new LatLng(0.0, 0.0);
        final Handler delayBackPress=new Handler(Looper.getMainLooper());


        // The sheet receives the current centre for its search, and the listener handles two
        // result shapes.
        AddressSearchFragment bottomSheetDialogFragment = new AddressSearchFragment().newInstance("",location.latitude,location.longitude,new AddressSearchFragment.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(PlaceInfo selectedAddres) {
                // Results with displayName carry latitude and longitude as strings that are parsed
                // here; the others carry numeric coordinates under location and are labelled by
                // title.
                if (selectedAddres.displayName != null) {
                    // Camera moves and text updates are skipped if the map is not ready, and
                    // neither branch changes location or locationSelected, so a search result
                    // alone cannot be submitted.
                    if (map != null) {
                        LatLng shownLocation = new LatLng(Double.parseDouble(selectedAddres.latitude), Double.parseDouble(selectedAddres.longitude));
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(shownLocation, 14));

                        searchResultView.setText(selectedAddres.displayName);
                    }
                }
                else {
                    if (map != null) {
                        // location.y is passed as latitude and location.x as longitude.
                        LatLng shownLocation = new LatLng(selectedAddres.location.coordinateY, selectedAddres.location.coordinateX);
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(shownLocation, 14));

                        searchResultView.setText(selectedAddres.title);
                    }
                }
                delayBackPress.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
        // The sheet is shown through the activity's fragment manager under a fixed tag.
        bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), "addressSearchBootomFragment");


    }
}
