/*
 * Shows a map centred on the device and offers three ways onward: sending a point to
 * RadiusActivity, searching an address, or opening a screen to add a home. onCreate runs initViews
 * at once, or only after the proxy dialog's retry finds no proxy. initViews loads the map
 * asynchronously; once it is ready, onMapReady centres the camera from two location sources and
 * checks the providers. A granted location permission (code 99) builds a high-accuracy request,
 * which requestLocationUpdates sends after a settings check. Click handlers share latitude,
 * longitude, searchCenter and searchParams with these callbacks, and most handlers pass caught
 * exceptions to ErrorReporter.
 */
package hami.rentalhome.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.maps.model.LatLng;

import hami.rentalhome.R;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.model.PlaceInfo;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.dialog.AddressSearchFragment;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.LocationHelper;
import hami.rentalhome.util.ToastUtil;

/**
 * drawerLayout, isProxyEnabled, showProxyDialog and dialog are not declared here, so they are
 * inherited members. Implementing OnClickListener lets one onClick serve the four views wired in
 * setupListeners.
 */
public class NewFirstActivity extends DrawerActivity
        implements View.OnClickListener {
    /**
     * Created in initMap. The lifecycle methods forward to it only when it is non-null, because
     * the proxy dialog can delay initViews.
     */
    MapView mapView;
    /**
     * Null until onMapReady runs. Until then checkGpsEnabled does nothing, and an address pick
     * does not move the camera.
     */
    GoogleMap googleMap;
    /**
     * Set only after the permission result grants location access. onDestroy checks it for null
     * before removing updates.
     */
    FusedLocationProviderClient fusedLocationClient;
    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient settingsClient;
    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest locationRequest;
    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest settingsRequest;
    /**
     * Callback for Location events.
     */
    LocationCallback locationCallback;
    /**
     * True when the GPS or the network provider was on at the last checkGpsEnabled run with a
     * ready map. btnHere2 asks for a fix only while it is true.
     */
    boolean gpsEnabled = false;
    /**
     * Written by the update callback with the newest location of a batch.
     */
    LatLng lastLatLng;
    /**
     * Tracks the status of the location updates request.
     */
    public Boolean updatesRequested;
    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public int interval = 5;
    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    public int fastestInterval = 5;
    /**
     * Center used for address searches; set from the device location.
     */
    LatLng searchCenter;
    /**
     * Zoom for most camera moves. The last-known-location move in onMapReady uses 14 instead.
     */
    int zoom = 15;
    private TextView searchView;
    private Button hereButton;
    private Button addHomeButton;
    private ImageView locationButton;
    /**
     * One instance reused across clicks. Each launch of RadiusActivity overwrites its coordinates
     * before putting it in the intent.
     */
    private SearchParams2 searchParams;
    /**
     * Kept from onCreate so initMap, which may run later through the proxy retry, can still pass
     * it to mapView.onCreate.
     */
    Bundle savedInstanceState;
    /**
     * Set to this in onCreate before initViews runs. The anonymous callbacks use it as their
     * Context.
     */
    Context context17;
    /**
     * Static, so it is not tied to one instance. checkGpsEnabled replaces it each time both
     * providers are off, and onDestroy dismisses and clears it.
     */
    private static android.support.v7.app.AlertDialog gpsDialog;
    TextView firstMsgView;
    /**
     * Set by the first back press and cleared 2000 ms later. A second press inside that window
     * exits.
     */
    boolean exitPending = false;
    //------------------------------------------------------------
    //region "Initialization"

    private void initViews() {
        // Called from onCreate, or from the proxy retry once no proxy is active. initMap is
        // asynchronous, so the map is usually still null when setupListeners calls
        // checkGpsEnabled. That call then does nothing, and onMapReady repeats the check.
        initMap();
        new PrefsStore(context17).getInitialConfig();
        new PrefsStore(context17).getInitialConfig();
        // Only latitude and longitude are set on these parameters in this class.
        searchParams = new SearchParams2();

        hereButton = (Button) findViewById(R.id.btnHere2);
        addHomeButton = (Button) findViewById(R.id.btnAddHome);
        locationButton = (ImageView) findViewById(R.id.btnLocation);
        searchView = (TextView) findViewById(R.id.etSearch);
        firstMsgView = (TextView) findViewById(R.id.tvFirstMsg);
        // Needs all five views looked up above, since it attaches listeners and sets the text and
        // visibility of firstMsgView.
        setupListeners();
    }

    /**
     * mapView.onCreate must get the saved state before getMapAsync. The callback runs later with
     * the GoogleMap, which is stored for the rest of the class.
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                googleMap.setMyLocationEnabled(true);
                // Two sources race to centre the camera. LocationHelper's fix moves it at zoom 15,
                // and the fused client's last known location animates it at 14. Whichever result
                // arrives last decides the camera and searchCenter.
                LocationHelper locationHelper = new LocationHelper(context17);
                locationHelper.requestLocation(context17, new LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationFound(Location l) {
                        // Exceptions here are swallowed without a report, so the camera stays
                        // where it was.
                        try
                        {
                            searchCenter = new LatLng(l.getLatitude(), l.getLongitude());
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(searchCenter.latitude, searchCenter.longitude), zoom));

                        } catch (Exception e3) { }
                    }
                });
                // getLastLocation can yield null when no location is cached, and then nothing
                // changes. The listener is bound to the activity, so it runs on the main thread.
                LocationServices.getFusedLocationProviderClient(context17).getLastLocation().addOnSuccessListener(NewFirstActivity.this, new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object object) {
                        Location location = (Location) object;
                        if (location != null) {
                            // Logic to handle location object
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(location.getLatitude(),location.getLongitude()), 14));
                            searchCenter = new LatLng(location.getLatitude(),location.getLongitude());
                        }
                    }
                });
                googleMap.setMyLocationEnabled(true);

                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                // Looks up the view with id 1 inside the MapView, takes its parent, and finds id 2
                // there. The layout params of that view are then changed in place.
                View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
                // The cast succeeds only if the found view's parent is a RelativeLayout.
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                // position on right bottom
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                // Margins are in pixels: 30 from the right and 50 from the bottom.
                rlp.setMargins(0, 0, 30, 50);

                // Repeats the provider check now that googleMap is set, since the earlier call
                // from setupListeners was skipped if the map was not ready.
                checkGpsEnabled();
            }

        });
    }

    private void setupListeners() {
        // All four views route to onClick, which switches on the view id.
        searchView.setOnClickListener(this);
        hereButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        addHomeButton.setOnClickListener(this);

        try {

            // Both branches set the visibility explicitly. A missing alert object throws here and
            // is only reported, which leaves the view as the layout defines it.
            if(new PrefsStore(context17).getInitialConfig().result.alertInfo.notification)
            {
                firstMsgView.setVisibility(View.VISIBLE);
                // fromHtml renders markup in the configured message. The config is fetched again
                // here instead of being kept from the condition above.
                firstMsgView.setText(Html.fromHtml(new PrefsStore(context17).getInitialConfig().result.alertInfo.notificationMsg));
            }
            else
                firstMsgView.setVisibility(View.GONE);


        } catch (Exception er) {
            // The reported method name comes from reflection: the anonymous class declared here
            // gives this method as its enclosing method. The same pattern is used in every
            // ErrorReporter call below.
            new ErrorReporter(this, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), (er.getMessage() + ".." + er.getLocalizedMessage()));
        }
        // Only a call made after the map is ready can show the GPS dialog or set gpsEnabled.
        checkGpsEnabled();
    }
    //endregion

    //------------------------------------------------------------

    //region "Location request"
    private void requestLocationUpdates() {
        // Reads settingsClient, settingsRequest, fusedLocationClient, locationRequest and
        // locationCallback, which only the code 99 permission result sets. Before then
        // settingsClient is null, and the resulting exception is reported below.
        try {

            settingsClient
                    .checkLocationSettings(settingsRequest)
                    .addOnSuccessListener(this, new OnSuccessListener() {
                        @Override
                        @SuppressLint("MissingPermission")
                        public void onSuccess(Object o) {
                            // Updates are requested only after the settings check succeeds. The
                            // activity-bound listener runs on the main thread, so
                            // Looper.myLooper() returns the main looper.
                            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        public void onFailure(Exception e) {
                        }
                    });

        } catch (Exception err) {
            new ErrorReporter(this, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), (err.getMessage() + ".." + err.getLocalizedMessage()));

        }
    }

    public final void checkGpsEnabled() {
        try {

            // Does nothing until the map is ready, so gpsEnabled stays false before then.
            if (googleMap != null) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // The dialog appears only when both providers are off. Either one alone counts as
                // enabled.
                if (!gpsProviderEnabled && !networkProviderEnabled) {
                    android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                    View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_gps, null);
                    dialogBuilder.setView(dialogView);
                    // Each call builds a new dialog and overwrites the static reference.
                    NewFirstActivity.gpsDialog = dialogBuilder.create();

                    // Clears the window background so only the inflated layout is visible.
                    NewFirstActivity.gpsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    View btnYes = dialogView.findViewById(R.id.btnYes);
                    View btnNo = dialogView.findViewById(R.id.btnNo);
                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the system location settings. gpsEnabled is not updated here;
                            // the next checkGpsEnabled call reads the providers again.
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            gpsDialog.dismiss();
                        }
                    });
                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NewFirstActivity.gpsDialog.dismiss();
                        }
                    });
                    NewFirstActivity.gpsDialog.show();
                }
                // Example: GPS off and network on gives true with no dialog. Both off gives false,
                // and the dialog has already been shown.
                gpsEnabled = gpsProviderEnabled || networkProviderEnabled;
            }
        } catch (Exception err) {
            new ErrorReporter(this, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), (err.getMessage() + ".." + err.getLocalizedMessage()));
        }
    }
    //endregion

    //-----------------------------------------------------------------------
    //region "Activity life cycle"
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Only code 99 is handled. Other codes end with no action.
            switch (requestCode) {
                // location permission request
                case 99:
                    // An empty result array, as on a cancelled request, or a denied first entry
                    // ends handling.
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        break;
                    }

                    // Fine and coarse permissions must both be granted, not just the first entry
                    // of the results.
                    if (android.support.v4.app.ActivityCompat.checkSelfPermission(context17, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
                            android.support.v4.app.ActivityCompat.checkSelfPermission(context17, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                        // If the map has not loaded, googleMap is null here. The outer catch then
                        // reports it and nothing below runs.
                        UiSettings uiSettings = googleMap.getUiSettings();
                        uiSettings.setMyLocationButtonEnabled(true);

                        try {
                            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                            settingsClient = LocationServices.getSettingsClient(this);

                            // Takes the newest location of the batch, stores it and animates the
                            // camera to it. Because the callback unsubscribes itself, each
                            // requestLocationUpdates call yields at most one camera move.
                            locationCallback = new LocationCallback() {
                                @SuppressLint("MissingPermission")
                                @Override
                                public void onLocationResult(LocationResult locationResult) {
                                    try {
                                        super.onLocationResult(locationResult);
                                        // Stop further updates once a result arrives.
                                        fusedLocationClient.removeLocationUpdates(locationCallback);
                                        int size = locationResult.getLocations().size();
                                        // The last entry is the newest. With three locations, size
                                        // 3 picks index 2.
                                        Location location = size == 0 ? null : locationResult.getLocations().get(size - 1);
                                        lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                                                location.getLongitude()), zoom));
                                    } catch (Exception err) {
                                        // Here this is the LocationCallback, so its class name and
                                        // onLocationResult are what get reported.
                                        new ErrorReporter(context17, this.getClass().getName(), "" + new Object() {
                                        }.getClass().getEnclosingMethod().getName(), (err.getMessage() + ".." + err.getLocalizedMessage()));
                                    }
                                }
                            };
                            updatesRequested = false;

                            // LocationRequest intervals are in milliseconds, so interval and
                            // fastestInterval of 5 mean 5 ms.
                            locationRequest = new LocationRequest();
                            // Sets the update interval; the fastest interval follows it unless set explicitly.
                            long requestInterval = interval;
                            locationRequest.setInterval(requestInterval);
                            // Sets the fastest rate for active location updates. This interval is exact, and your application will never
                            // receive updates more frequently than this value.
                            long requestFastestInterval = fastestInterval;
                            locationRequest.setFastestInterval(requestFastestInterval);
                            // high accuracy priority
                            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
                            if (locationRequest != null) {
                                builder.addLocationRequest(locationRequest);
                            }
                            // requestLocationUpdates passes this request to checkLocationSettings.
                            settingsRequest = builder.build();

                            // Every field requestLocationUpdates reads is now set, so this call
                            // can reach the fused client.
                            requestLocationUpdates();
                        } catch (Exception er) {
                            new ErrorReporter(this, this.getClass().getName(), "" + new Object() {
                            }.getClass().getEnclosingMethod().getName(), (er.getMessage() + ".." + er.getLocalizedMessage()));
                        }
                    }
                    break;
            }
        } catch (Exception er) {
            new ErrorReporter(this, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), (er.getMessage() + ".." + er.getLocalizedMessage()));
        }
    }
    //endregion

    //------------------------------------------------------------

    //region "Activity"
    @Override
    public void onBackPressed() {
        try {
            // An open end-side drawer is closed first. Back counts toward exit only when the
            // drawer is closed.
            if (drawerLayout.isDrawerOpen(GravityCompat.END))
                drawerLayout.closeDrawer(GravityCompat.END);
            else {
                // finishAffinity does not return early, so the flag is still set and another reset
                // is posted afterwards.
                if (exitPending)
                    finishAffinity();

                exitPending = true;
                // onBackPressed runs on the main thread, so this Handler posts the reset there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        } catch (Exception er) {
            new ErrorReporter(this, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), (er.getMessage() + ".." + er.getLocalizedMessage()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddHome:
                try {


                    // The add-home screen opens if the user level contains "2" or the level-1
                    // limit allows a hotel insert. Otherwise getUserInfoActivity opens.
                    Class<?> goTo = new PrefsStore(context17).getInitialConfig().result.userInfo.userLevel.contains("2") || new PrefsStore(context17).getInitialConfig().result.userLevel1Info.limit.hotelInsert ? InsertDomicileActivty_new.class : getUserInfoActivity.class;

                    // FLAG_ACTIVITY_NEW_TASK is set on both paths, including the fallback below.
                    Intent intent = new Intent(context17, goTo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context17.startActivity(intent);

                } catch (Exception er) {
                    // Any exception while reading the config still opens the add-home screen, then
                    // reports the error.
                    Intent intent = new Intent(context17, InsertDomicileActivty_new.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context17.startActivity(intent);
                    new ErrorReporter(context17, this.getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), (er.getMessage() + ".." + er.getLocalizedMessage()));
                }
                break;

            case R.id.btnHere2:
                try {
                    // Asks for fused updates first. That re-centres the camera when a fix arrives,
                    // separately from the LocationHelper request below.
                    requestLocationUpdates();

                    // When gpsEnabled is false, checkGpsEnabled runs again and may show the
                    // dialog, and no screen opens on this click.
                    if (gpsEnabled) {
                        ToastUtil.showToast(context17,  "درحال دریافت داده های GPS");
                        LocationHelper locationHelper = new LocationHelper(context17);
                        locationHelper.requestLocation(context17, new LocationHelper.LocationCallback() {
                            @Override
                            public void onLocationFound(Location l) {
                                try {
                                    LatLng userCurrentLocation = new LatLng(l.getLatitude(), l.getLongitude());
                                    // The fix goes into the shared latitude and longitude fields,
                                    // then into searchParams, which RadiusActivity receives under
                                    // SearchParams2's class name as the extra key.
                                    latitude = userCurrentLocation.latitude;
                                    longitude = userCurrentLocation.longitude;
                                    searchParams.latitude = latitude;
                                    searchParams.longitude = longitude;

                                    Intent intent = new Intent(context17, RadiusActivity.class);
                                    intent.putExtra(SearchParams2.class.getName(), searchParams);
                                    startActivity(intent);

                                } catch (Exception er) {
                                    new ErrorReporter(context17, this.getClass().getName(), "" + new Object() {
                                    }.getClass().getEnclosingMethod().getName(), (er.getMessage() + ".." + er.getLocalizedMessage()));
                                }
                            }
                        });
                    } else
                        checkGpsEnabled();
                } catch (Exception er) {
                    new ErrorReporter(this, this.getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), (er.getMessage() + ".." + er.getLocalizedMessage()));
                }
                break;

            case R.id.btnLocation:
                try {
                    // Uses the camera centre rather than the device fix, so a user who panned the
                    // map searches at the panned point.
                    latitude = googleMap.getCameraPosition().target.latitude;
                    longitude = googleMap.getCameraPosition().target.longitude;

                    // A zero in either coordinate counts as no position. For example, a target of
                    // (35.7, 0) also takes the LocationHelper path.
                    if (latitude != 0 && longitude != 0) {
                        searchParams.latitude = latitude;
                        searchParams.longitude = longitude;

                        Intent intent = new Intent(context17, RadiusActivity.class);
                        intent.putExtra(SearchParams2.class.getName(), searchParams);
                        startActivity(intent);

                    } else
                    {
                        // Same flow as btnHere2, but without the gpsEnabled check or a toast.
                        LocationHelper locationHelper = new LocationHelper(context17);
                        locationHelper.requestLocation(context17, new LocationHelper.LocationCallback() {
                            @Override
                            public void onLocationFound(Location l) {
                                try {
                                    LatLng userCurrentLocation = new LatLng(l.getLatitude(), l.getLongitude());
                                    latitude = userCurrentLocation.latitude;
                                    longitude = userCurrentLocation.longitude;
                                    searchParams.latitude = latitude;
                                    searchParams.longitude = longitude;

                                    Intent intent = new Intent(context17, RadiusActivity.class);
                                    intent.putExtra(SearchParams2.class.getName(), searchParams);
                                    startActivity(intent);

                                } catch (Exception er) {
                                    new ErrorReporter(context17, this.getClass().getName(), "" + new Object() {
                                    }.getClass().getEnclosingMethod().getName(), (er.getMessage() + ".." + er.getLocalizedMessage()));
                                }
                            }
                        });

                    }
                } catch (Exception er) {
                    new ErrorReporter(this, this.getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), (er.getMessage() + ".." + er.getLocalizedMessage()));
                }
                break;


            case R.id.etSearch:
            {
                // Without a known centre, (0, 0) is passed to the search.
                if (searchCenter == null)
                    searchCenter = new LatLng(0, 0);
                    AddressSearchFragment addressSearchFragment = new AddressSearchFragment();
                    // newInstance is called on a fresh instance, and its return value is what gets
                    // shown. The listener runs when the user picks a result.
                    addressSearchFragment.newInstance(searchView.getText().toString(), searchCenter.latitude, searchCenter.longitude, new AddressSearchFragment.OnAddressSelectedListener(){
                        @Override
                        public void onAddressSelected(PlaceInfo place) {
                            // Results with a display name carry coordinates as strings and are
                            // parsed. The others carry the point as x (longitude) and y (latitude)
                            // and use title as their label.
                            if (place.displayName != null) {
                                // Without a ready map, a pick is ignored and the search text stays
                                // as it was.
                                if(googleMap != null) {
                                    // A non-numeric coordinate string makes parseDouble throw
                                    // NumberFormatException.
                                    LatLng latLng= new LatLng(Double.parseDouble(place.latitude),
                                            Double.parseDouble(place.longitude));
                                    googleMap.moveCamera
                                            (CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                                    searchView.setText(place.displayName);
                                }
                            } else {
                                if(googleMap != null) {
                                    // LatLng takes latitude first, so the Y coordinate goes first.
                                    LatLng latLng = new LatLng(place.location.coordinateY, place.location.coordinateX);
                                    googleMap.moveCamera
                                            (CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                                    searchView.setText(place.title);
                                }
                            }
                            Handler h = new Handler(Looper.getMainLooper());
                            h.post(new Runnable() {
                                       @Override
                                       public void run() {
                            }});
                        }
                    }).show(getSupportFragmentManager(), "addressSearchBootomFragment");
                }
            break;
            default:
                break;
        }

    }

    //endregion

    double latitude;
    /**
     * Written by the click paths just before a search position is checked or sent, together with
     * latitude above.
     */
    double longitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_new_first);
        // Must be set before initViews, because PrefsStore, LocationHelper and the callbacks all
        // use it.
        context17 = this;
        this.savedInstanceState = savedInstanceState;
        // With a proxy active, views and map are not set up until a retry succeeds. Meanwhile
        // mapView stays null, so the lifecycle methods skip it.
        if (isProxyEnabled())
        {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    // The retry checks again. If a proxy is still active, the dialog stays open
                    // and a toast is shown.
                    if(isProxyEnabled()) {
                        Toast.makeText(context17, context17.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dialog.dismiss();
                    initViews();
                }
            });
        }
        else
            initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any outstanding fused updates so the callback no longer runs on a destroyed
        // activity.
        if (fusedLocationClient != null && locationCallback != null)
            fusedLocationClient.removeLocationUpdates(locationCallback);
        // gpsDialog is static, so clearing it drops the reference to a dialog built on this
        // activity.
        if (gpsDialog != null) {
            gpsDialog.dismiss();
            gpsDialog = null;
        }
        if (mapView != null)
            mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // MapView needs each lifecycle event forwarded. The null guards here and below cover the
        // time before initViews has run.
        if (mapView != null)
            mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
        // The proxy is checked on every resume. Unlike the onCreate retry, this one only dismisses
        // the dialog and does not call initViews.
        if (isProxyEnabled())
        {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    if(isProxyEnabled()) {
                        Toast.makeText(context17, context17.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null)
            mapView.onStop();
    }
}
