/*
 * Shows rental homes on a Google map, with a filter panel and a switch to a list screen. onCreate
 * reads the search parameters, home list, summary and search result from the intent extras. It
 * then builds the views, unless a proxy is on, in which case the proxy dialog's retry builds them.
 * The summary feeds six filter spinners, each keeping its chosen id as text, with "-1" meaning no
 * choice. Applying the filter copies those ids into filterParams, and loadHomes sends them with
 * the search parameters. A non-empty result replaces homeList, summary and priceInfo and redraws
 * the markers through HomeMarkers.
 */
package hami.rentalhome.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import hami.rentalhome.R;
import hami.rentalhome.adapter.BedOptionAdapter;
import hami.rentalhome.adapter.ExtraPersonOptionAdapter;
import hami.rentalhome.adapter.ExtraPersonsAdapter;
import hami.rentalhome.adapter.ExtraPersonsSpinnerAdapter;
import hami.rentalhome.adapter.ExtraPersonsSpinnerAdapter3;
import hami.rentalhome.adapter.ItemSpinnerAdapter;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.model.Attribute;
import hami.rentalhome.model.Hotel;
import hami.rentalhome.model.HotelSearchResult;
import hami.rentalhome.model.HotelSummary2;
import hami.rentalhome.model.KeyValue;
import hami.rentalhome.model.KeyValue2;
import hami.rentalhome.model.KeyValue3;
import hami.rentalhome.model.KeyValueEntry;
import hami.rentalhome.model.KeyValueOption;
import hami.rentalhome.model.PriceInfo;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as the click listener on six controls; onClick dispatches on the view id.
 */
public class MapHomeListActivity extends DrawerActivity implements View.OnClickListener {
    /**
     * page is sent with every search and reset to 1 whenever the filter is applied or removed.
     */
    int page = 1, pageSize = 20;
    /**
     * Null until onMapReady in initMap assigns it.
     */
    GoogleMap googleMap;
    LatLng searchLatLng;
    /**
     * Set to this in onCreate before initViews; toasts, spinner adapters and the progress dialog
     * all use it.
     */
    Context context;
    PriceInfo priceInfo;
    /**
     * Created lazily by showProgress and shared: the loadHomes callbacks and the home detail
     * callback classes dismiss this same instance.
     */
    ProgressDialog progressDialog;
    TextView homePriceText, homeAddressText, homeNameText;
    LinearLayout detailLayout;
    private LinearLayout homeLayout;
    ImageView homeImage;
    /**
     * Source of every spinner's options. Each setup method reads it, so with a null summary the
     * spinners stay without adapters and the exception is only reported.
     */
    HotelSummary2 summary;
    Button detailButton;
    ImageView filterImage;
    /**
     * Homes drawn as markers; replaced only by a non-empty search result, and only on the UI
     * thread.
     */
    ArrayList<Hotel> homeList;
    /**
     * Kept because initMap may run later, from a proxy retry, and still needs this bundle for
     * mapView.onCreate.
     */
    Bundle savedState;
    /**
     * The response passed in the extras, or the last search response with at least one home; the
     * list-view button reads it.
     */
    private HotelSearchResult searchResult;

    private RecyclerView homeListView;
    private DrawerLayout drawerLayout9;
    private AppCompatSpinner homeTypeSpinner, provinceSpinner, citySpinner, meterSpinner, roomSpinner, capacitySpinner
            , floorSpinner, bedsSpinner;
    private SwitchCompat elevatorSwitch, parkingSwitch;
    private EditText hotelNameEdit;
    private LinearLayout filterLayout, filterBarLayout;
    private Button setFilterButton, removeFilterButton;
    private ImageView closeFilterImage, listShowImage;
    private LinearLayout showOnMapLayout, listShowLayout;
    private TextView listShowText;
    MapView mapView;
    /**
     * Each selected value holds the chosen option's id as text, with "-1" meaning no choice; only
     * values other than "-1" reach filterParams.
     */
    private String selectedHomeType = "-1";
    private String selectedProvince = "-1";
    private String selectedCity = "-1";
    private String selectedRooms = "-1";
    private String selectedPersons = "-1";
    private String selectedMeters = "-1";
    private String selectedBeds = "-1";
    private String selectedFloor = "-1";

    /**
     * Cleared when the home type choice changes or the filter is removed; set when the filter is
     * applied.
     */
    private boolean filterActive = false;
    /**
     * Copied into searchParams.filter by every loadHomes; removing the filter sets it to an empty
     * string.
     */
    private String filterJson = "";
    /**
     * Taken from the "Radius" extra and copied into searchParams.radius on each search;
     * Bundle.getString gives null when the extras lack that key.
     */
    String radius = "";

    /**
     * Server keys and values for the filter, sent to searchHotels. It is cleared on both apply and
     * remove, so earlier choices do not carry over.
     */
    HashMap<String, String> filterParams = new HashMap<>();
    /**
     * Read from the extras when there are any; otherwise it is the fresh SearchParams2 built in
     * onCreate.
     */
    SearchParams2 searchParams;

    /**
     * Looks up the views, applies the iran_sans_normal font across the drawer layout and unchecks
     * both switches, then starts the map and the listeners. It runs from onCreate, or from a proxy
     * retry when setup was deferred.
     */
    private void initViews() {
        drawerLayout9 = (DrawerLayout) findViewById(R.id.drawer_layout);
        FontUtil.applyFont(this, drawerLayout9, "iran_sans_normal.ttf");
        listShowText = (TextView) findViewById(R.id.tvListShow);
        homePriceText = (TextView) findViewById(R.id.tvHomeHomePrice);
        homeLayout = (LinearLayout) findViewById(R.id.llHome);
        detailLayout = (LinearLayout) findViewById(R.id.llDetail);
        showOnMapLayout = (LinearLayout) findViewById(R.id.llShowOnMap);
        listShowLayout = (LinearLayout) findViewById(R.id.llListShow);
        listShowImage = (ImageView) findViewById(R.id.ivListShow);
        homeAddressText = (TextView) findViewById(R.id.tvHomeAddress);
        homeNameText = (TextView) findViewById(R.id.tvHomeName);
        homeImage = (ImageView) findViewById(R.id.ivHome);
        detailButton = (Button) findViewById(R.id.btDetile);
        filterImage = (ImageView) findViewById(R.id.ivFilter);

        hotelNameEdit = (EditText) findViewById(R.id.etHotelName);
        filterImage = (ImageView) findViewById(R.id.ivFilter);
        showOnMapLayout = (LinearLayout) findViewById(R.id.llShowOnMap);

        homeListView = (RecyclerView) findViewById(R.id.rvHomeList);
        filterLayout = (LinearLayout) findViewById(R.id.llFilter);
        homeTypeSpinner = (AppCompatSpinner) findViewById(R.id.spnHomeType);
        provinceSpinner = (AppCompatSpinner) findViewById(R.id.spnProvince);
        citySpinner = (AppCompatSpinner) findViewById(R.id.spnCity);
        meterSpinner = (AppCompatSpinner) findViewById(R.id.spnMeter);
        roomSpinner = (AppCompatSpinner) findViewById(R.id.spnNumofRoom);
        capacitySpinner = (AppCompatSpinner) findViewById(R.id.spnCapacity);
        floorSpinner = (AppCompatSpinner) findViewById(R.id.spnInFloor);
        bedsSpinner = (AppCompatSpinner) findViewById(R.id.spnBeds);
        parkingSwitch = (SwitchCompat) findViewById(R.id.swParking);
        elevatorSwitch = (SwitchCompat) findViewById(R.id.swAsansor);
        setFilterButton = (Button) findViewById(R.id.btSetFilter);
        removeFilterButton = (Button) findViewById(R.id.btRMVFilter);
        filterBarLayout = (LinearLayout) findViewById(R.id.llivFilter);
        closeFilterImage = (ImageView) findViewById(R.id.ivCloseFilter);
        elevatorSwitch.setChecked(false);
        parkingSwitch.setChecked(false);
        initMap();
        // Must follow every lookup above: it attaches listeners to these fields, and a view
        // missing from the layout would make it throw NullPointerException.
        initListeners();
    }

    /**
     * Forwards the saved state to the MapView and asks for the map asynchronously. Everything that
     * needs googleMap runs in onMapReady, which may come after a search has already finished.
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.mapView);
        // A MapView needs its lifecycle forwarded, beginning with onCreate; the overrides at the
        // end of the class forward the rest once mapView exists.
        mapView.onCreate(savedState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;

                // The my-location layer needs a granted location permission; without it the Maps
                // library throws SecurityException.
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);

                // Finds a child of the map view by fixed ids and re-anchors it with the
                // RelativeLayout rules below.
                View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                // position on right bottom
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                // setMargins takes pixels, so these offsets differ in physical size across screen
                // densities.
                rlp.setMargins(0, 0, 30, 80);
                // Tapping the map hides the detail panel if it is showing.
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        if (detailLayout.getVisibility() == View.VISIBLE)
                            detailLayout.setVisibility(View.GONE);
                    }
                });

                // Results that came in the extras are drawn once the map is ready, and only when
                // both homeList and summary are present; the drawing is handed to HomeMapSetup on
                // a new thread.
                if (homeList != null && summary != null)
                    new Thread(new HomeMapSetup(MapHomeListActivity.this)).start();
            }

        });

    }

    /**
     * Registers this activity for clicks, draws the list toggle in gray, then fills the six filter
     * spinners from summary.
     */
    private void initListeners() {
        filterImage.setOnClickListener(this);
        showOnMapLayout.setOnClickListener(this);
        setFilterButton.setOnClickListener(this);
        removeFilterButton.setOnClickListener(this);
        closeFilterImage.setOnClickListener(this);
        listShowLayout.setOnClickListener(this);
        listShowLayout.setBackgroundResource(R.drawable.drawable_border6);
        // ContextCompat needs context, which onCreate sets before calling initViews.
        listShowImage.setColorFilter(ContextCompat.getColor(context, R.color.gray1), PorterDuff.Mode.MULTIPLY);
        listShowText.setTextColor(getResources().getColor(R.color.gray1));
        // The spinners are set up in this order, but all except the beds spinner are filled later,
        // after their threads post back.
        setupHomeTypeSpinner();
        setupMeterSpinner();
        setupCapacitySpinner();
        setupRoomSpinner();
        setupFloorSpinner();
        setupBedsSpinner();
    }

    /**
     * Builds the dialog once, non-cancelable and indeterminate, and shows that same instance on
     * every later call.
     */
    final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    /**
     * Runs one search: copies filterJson and radius into searchParams, shows the progress dialog,
     * then calls searchHotels with filterParams and the current page.
     */
    private void loadHomes() {
        // searchParams must be non-null here; onCreate sets it from the extras or a fresh
        // instance.
        searchParams.filter = filterJson;
        searchParams.radius = radius;
        showProgress();
        new ApiClient(this).searchHotels(filterParams, page, searchParams, new StringCallback() {
            @Override
            public void onSuccess(final String result) {
                try {
                    // The thread only posts back to the UI thread, so the parsing and every field
                    // update below happen there.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    // Gson returns null for a null or empty body, which falls
                                    // through to the nothing-found toast in the else branch.
                                    HotelSearchResult newResult = new Gson().fromJson(result, HotelSearchResult.class);
                                    if (newResult != null) {
                                        // A response with no homes shows the nothing-found toast
                                        // and leaves the previous results and markers as they
                                        // were.
                                        if (newResult.hotels.size() <= 0) {
                                            Toast.makeText(context, "" + context.getString(R.string.nothingfound), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // Results are replaced only after that check, and all from
                                        // the same response, so homeList, summary and priceInfo
                                        // match searchResult after each search.
                                        searchResult = newResult;
                                        priceInfo = searchResult.searchInfo;
                                        homeList = searchResult.hotels;
                                        summary = searchResult.hotelConstant;
                                        // If the map is not ready yet, the new list is stored but
                                        // not drawn. The home markers are added by
                                        // HomeMarkers on its own thread.
                                        if (googleMap != null) {
                                            // clear removes the old markers before HomeMarkers
                                            // adds the new ones.
                                            googleMap.clear();
                                            new Thread(new HomeMarkers(MapHomeListActivity.this)).start();
                                        }
                                    } else {
                                        Toast.makeText(context, "" + context.getString(R.string.nothingfound), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }).start();
                } catch (Exception e) {
                    new ErrorReporter(context, getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                }
            }

            // Dismisses the dialog that showProgress opened and toasts the message ServerResponse
            // derives from the error text; any exception is reported.
            @Override
            public void onFailure(String error) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(context, new ServerResponse(context, error).message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    new ErrorReporter(context, getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Fills the home type spinner with a leading "-1" nomatter entry followed by
     * summary.hotelType, and keeps the chosen id in selectedHomeType.
     */
    private void setupHomeTypeSpinner() {
        // The worker thread only posts back, so this spinner is filled after the current UI work
        // finishes, not during initListeners.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A raw list lets the placeholder and the summary entries share it;
                            // the listener casts each entry back to KeyValue2.
                            final ArrayList items = new ArrayList<>();
                            items.add(new KeyValue2("-1", context.getString(R.string.nomatter)));
                            // A null hotelType list leaves only the nomatter entry.
                            if (summary.hotelType != null) {
                                items.addAll(summary.hotelType);
                            }
                            ExtraPersonsSpinnerAdapter3 adapter = new ExtraPersonsSpinnerAdapter3(context, items);
                            homeTypeSpinner.setAdapter(adapter);
                            homeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Only a real change of id counts, so picking the same entry
                                    // again leaves filterActive and the icon alone.
                                    if (!selectedHomeType.equals("" + ((KeyValue2) items.get(position)).id)) {
                                        // A new home type resets the filter icon and clears
                                        // filterActive until Apply is pressed again.
                                        filterImage.setImageResource(R.mipmap.ic_filter);
                                        filterActive = false;
                                        selectedHomeType = "" + ((KeyValue2) items.get(position)).id;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } catch (Exception e) {
                            new ErrorReporter(context, getClass().getName(), "" + new Object() {
                            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same pattern as the home type spinner, filling from summary.hotelMeters into selectedMeters.
     * Changing it does not mark the filter out of date.
     */
    private void setupMeterSpinner() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final ArrayList items = new ArrayList<>();
                            items.add(new KeyValue("-1", context.getString(R.string.nomatter)));
                            if (summary.hotelMeters != null) {
                                items.addAll(summary.hotelMeters);
                            }
                            BedOptionAdapter adapter = new BedOptionAdapter(context, items);
                            meterSpinner.setAdapter(adapter);
                            meterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    if (!selectedMeters.equals("" + ((KeyValue) items.get(position)).id)) {
                                        selectedMeters = "" + ((KeyValue) items.get(position)).id;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } catch (Exception e) {
                            new ErrorReporter(context, getClass().getName(), "" + new Object() {
                            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same pattern, filling from summary.hotelPersons into selectedPersons, which is sent as
     * hotelPersons.
     */
    private void setupCapacitySpinner() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final ArrayList items = new ArrayList<>();
                            items.add(new KeyValueOption("-1", context.getString(R.string.nomatter)));
                            if (summary.hotelPersons != null) {
                                items.addAll(summary.hotelPersons);
                            }
                            ItemSpinnerAdapter adapter = new ItemSpinnerAdapter(context, items);
                            capacitySpinner.setAdapter(adapter);
                            capacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The chosen id reaches the server only when Apply rebuilds
                                    // filterParams.
                                    if (!selectedPersons.equals("" + ((KeyValueOption) items.get(position)).id)) {
                                        selectedPersons = "" + ((KeyValueOption) items.get(position)).id;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } catch (Exception e) {
                            new ErrorReporter(context, getClass().getName(), "" + new Object() {
                            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same pattern, filling from summary.hotelRooms into selectedRooms.
     */
    private void setupRoomSpinner() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final ArrayList items = new ArrayList<>();
                            items.add(new Attribute("-1", context.getString(R.string.nomatter)));
                            if (summary.hotelRooms != null) {
                                items.addAll(summary.hotelRooms);
                            }
                            ExtraPersonOptionAdapter adapter = new ExtraPersonOptionAdapter(context, items);
                            roomSpinner.setAdapter(adapter);
                            roomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Every entry is cast to Attribute, so summary.hotelRooms
                                    // entries of another type throw ClassCastException when
                                    // picked.
                                    if (!selectedRooms.equals("" + ((Attribute) items.get(position)).id)) {
                                        selectedRooms = "" + ((Attribute) items.get(position)).id;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } catch (Exception e) {
                            new ErrorReporter(context, getClass().getName(), "" + new Object() {
                            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same pattern, filling from summary.hotelInFloor into selectedFloor, which is sent as hotelInFloor.
     */
    private void setupFloorSpinner() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final ArrayList items = new ArrayList<>();
                            items.add(new KeyValue3("-1", context.getString(R.string.nomatter)));
                            if (summary.hotelInFloor != null) {
                                items.addAll(summary.hotelInFloor);
                            }
                            ExtraPersonsAdapter adapter = new ExtraPersonsAdapter(context, items);
                            floorSpinner.setAdapter(adapter);
                            floorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    if (!selectedFloor.equals("" + ((KeyValue3) items.get(position)).id)) {
                                        selectedFloor = "" + ((KeyValue3) items.get(position)).id;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } catch (Exception e) {
                            new ErrorReporter(context, getClass().getName(), "" + new Object() {
                            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same pattern, filling from summary.hotelBeds into selectedBeds, with the same leading "-1" entry.
     */
    private void setupBedsSpinner() {
        // Unlike the other five, this posts straight to the UI thread. Called there from
        // initListeners, runOnUiThread runs it at once, so the beds spinner is filled before
        // initListeners returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList items = new ArrayList<>();
                    items.add(new KeyValueEntry("-1", context.getString(R.string.nomatter)));
                    if (summary.hotelBeds != null) {
                        items.addAll(summary.hotelBeds);
                    }
                    ExtraPersonsSpinnerAdapter adapter = new ExtraPersonsSpinnerAdapter(context, items);
                    bedsSpinner.setAdapter(adapter);
                    bedsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (!selectedBeds.equals("" + ((KeyValueEntry) items.get(position)).id)) {
                                selectedBeds = "" + ((KeyValueEntry) items.get(position)).id;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } catch (Exception e) {
                    new ErrorReporter(context, getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Back first closes an open detail panel; the screen closes only when the panel is already
     * hidden.
     */
    @Override
    public void onBackPressed() {
        if (detailLayout.getVisibility() == View.VISIBLE) {
            detailLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears every filter input and stored choice, hides the panel and reloads page 1 with
            // no filter.
            case R.id.btRMVFilter:
                filterBarLayout.setVisibility(View.VISIBLE);
                filterActive = false;
                filterJson = "";
                filterParams.clear();
                // setSelection(0) moves each spinner to its leading nomatter entry.
                homeTypeSpinner.setSelection(0);
                meterSpinner.setSelection(0);
                roomSpinner.setSelection(0);
                capacitySpinner.setSelection(0);
                floorSpinner.setSelection(0);
                bedsSpinner.setSelection(0);
                // These five are reset directly; selectedHomeType changes only through its
                // spinner's listener.
                selectedRooms = "-1";
                selectedPersons = "-1";
                selectedMeters = "-1";
                selectedBeds = "-1";
                selectedFloor = "-1";
                hotelNameEdit.setText("");
                elevatorSwitch.setChecked(false);
                parkingSwitch.setChecked(false);
                removeFilterButton.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                page = 1;
                loadHomes();
                break;
            // Builds filterParams from the current choices and reloads page 1 with them.
            case R.id.btSetFilter:
                filterBarLayout.setVisibility(View.VISIBLE);
                filterActive = true;
                // Example: rooms "2" chosen, nothing else picked, an empty name and both switches
                // off gives hotelRooms=2, hotelAsansor=0, hotelParking=0.
                filterParams.clear();
                if (filterActive) {
                    if (!selectedHomeType.equals("-1")) {
                        filterParams.put("hotelType", selectedHomeType);
                    }
                    if (!selectedRooms.equals("-1")) {
                        filterParams.put("hotelRooms", selectedRooms);
                    }
                    if (!selectedPersons.equals("-1")) {
                        filterParams.put("hotelPersons", selectedPersons);
                    }
                    if (!selectedMeters.equals("-1")) {
                        filterParams.put("hotelMeters", selectedMeters);
                    }
                    if (!selectedFloor.equals("-1")) {
                        filterParams.put("hotelInFloor", selectedFloor);
                    }
                    if (!selectedBeds.equals("-1")) {
                        filterParams.put("hotelBeds", selectedBeds);
                    }
                    if (!hotelNameEdit.getText().toString().isEmpty()) {
                        filterParams.put("hotelNameFa", hotelNameEdit.getText().toString());
                    }
                    // The two switches are always sent, as "1" or "0", even when nothing else is
                    // chosen.
                    filterParams.put("hotelAsansor", elevatorSwitch.isChecked() ? "1" : "0");
                    filterParams.put("hotelParking", parkingSwitch.isChecked() ? "1" : "0");
                }
                // Traced as written, this yields "{}": the braces wrap an empty string, so replace
                // finds no ",}" to remove.
                filterJson = new StringBuilder("{").append("").append("}").toString().replace(",}", "}");
                page = 1;
                removeFilterButton.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                loadHomes();
                return;
            // Hides the panel without applying; the chosen values stay stored for the next Apply.
            case R.id.ivCloseFilter:
                filterLayout.setVisibility(View.GONE);
                filterBarLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ivFilter:
                // When the panel is open the icon only hides it; opening the panel also hides the
                // detail panel and the filter bar.
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    return;
                }
                filterLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
                filterBarLayout.setVisibility(View.GONE);
                return;
            case R.id.llListShow:
                // Opens HomeListActivity with the current results; a null searchResult throws here
                // and is reported instead.
                try {
                    Intent intent = new Intent(this, HomeListActivity.class);
                    intent.putExtra("hotelSeraches", homeList);
                    intent.putExtra(SearchParams2.class.getName(), searchParams);
                    // A Bundle keeps one value per key, so this replaces the homeList put above
                    // and the list sent is searchResult.hotels.
                    intent.putExtra("hotelSeraches", searchResult.hotels);
                    intent.putExtra("hotelConstant", searchResult.hotelConstant);
                    intent.putExtra("search", searchResult);
                    intent.putExtra("Radius", searchParams.radius);
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    new ErrorReporter(context, getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                    return;
                }
            default:
                break;
        }
    }

    /**
     * Reads the extras before any view exists and builds the views unless a proxy is on, in which
     * case setup waits for the proxy dialog's retry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_hotel_list);
        // The fresh SearchParams2 is kept only when there are no extras; with extras,
        // getParcelable replaces it and gives null when the key is missing.
        searchParams = new SearchParams2();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                searchParams = (SearchParams2) extras.getParcelable(SearchParams2.class.getName());
                homeList = extras.getParcelableArrayList("hotelSeraches");
                summary = (HotelSummary2) extras.getParcelable("hotelConstant");
                searchResult = (HotelSearchResult) extras.getParcelable("search");
                searchParams = (SearchParams2) extras.getParcelable(SearchParams2.class.getName());
                priceInfo = (PriceInfo) extras.getParcelable(PriceInfo.class.getName());
                radius = extras.getString("Radius");
            }
        }
        // savedState and context must be set before initViews, since initMap and the listeners
        // read them.
        savedState = savedInstanceState;
        context = this;
        // While isProxyEnabled is true, retry shows the vpnValidation3 toast and keeps the dialog;
        // once it is false, retry dismisses the dialog and builds the views.
        if (isProxyEnabled()) {
            showProxyDialog(new DrawerActivity.RetryListener() {
                @Override
                public void onRetry() {
                    if (!isProxyEnabled()) {
                        dialog.dismiss();
                        initViews();
                        return;
                    }
                    Toast.makeText(context, "" + context.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                }
            });
            // Returning here leaves mapView and every view null until a retry succeeds, which is
            // why the lifecycle overrides check mapView.
            return;
        }
        initViews();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Each lifecycle override forwards to mapView only when it exists, since the proxy dialog
        // can defer view setup.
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
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        new IntentFilter().addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The proxy check repeats on every resume; a successful retry builds the views only if
        // they were never built.
        if (isProxyEnabled()) {
            showProxyDialog(new DrawerActivity.RetryListener() {
                @Override
                public void onRetry() {
                    if (!isProxyEnabled()) {
                        dialog.dismiss();
                        if (mapView == null)
                            initViews();
                        return;
                    }
                    Toast.makeText(context, "" + context.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Runs even while the proxy dialog is up, as long as the views were built earlier.
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null)
            mapView.onStop();
    }

}
