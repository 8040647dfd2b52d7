/*
 * Shows a paged list of rental homes passed in from the previous screen, and fetches further pages
 * and filtered results from the server. onCreate reads the first homes, search parameters, search
 * constants and last result from the intent extras. findViews then binds the views, fills the
 * filter spinners from the constants and installs the list adapter; onResume runs it again, or
 * only after a proxy dialog's retry succeeds. Spinner listeners store filter ids in string fields,
 * where "-1" means no filter; the set-filter button turns these into queryParams, empties the
 * list, resets page to 1 and calls loadHomes, which appends each non-empty response to the shared
 * homes list the adapter shows. A scroll listener requests the next page when the last item is
 * reached, and the map control hands the same list and parameters to the map screen and closes
 * this one.
 */
package hami.rentalhome.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;

import hami.rentalhome.R;
import hami.rentalhome.adapter.ExtraPersonOptionAdapter;
import hami.rentalhome.adapter.ExtraPersonsAdapter;
import hami.rentalhome.adapter.ExtraPersonsSpinnerAdapter;
import hami.rentalhome.adapter.ExtraPersonsSpinnerAdapter3;
import hami.rentalhome.adapter.BedOptionAdapter;
import hami.rentalhome.adapter.HomeListAdapter;
import hami.rentalhome.adapter.HotelImageAdapter2;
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
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeListActivity extends DrawerActivity implements View.OnClickListener {

	/**
	 * Page number sent with each search; starts at 1, is reset to 1 when a filter is set or
	 * removed, and goes up by one for each page the scroll listener requests.
	 */
	private int page = 1;
	private int pageSize = 20;
	private ProgressDialog progressDialog;
	private LinearLayout filterLayout;
	private DrawerLayout drawerLayout6;
	private ImageView filterButton;
	private ImageView showOnMapButton;
	private LinearLayout showOnMapLayout;
	private RecyclerView homeListView;
	private HomeListAdapter adapter;
	private TextView showOnMapText;
	private SearchParams2 searchParams;
	/**
	 * The filter fields hold the chosen item's id as a string; "-1" is the id of the "no matter"
	 * entry placed first in every spinner and means the filter is left out of queryParams.
	 */
	private String hotelTypeFilter = "-1";
	private AppCompatSpinner homeTypeSpinner;
	private AppCompatSpinner provinceSpinner;
	private AppCompatSpinner citySpinner;
	private String provinceId = "-1";
	private String cityId = "-1";
	private AppCompatSpinner meterSpinner;
	private AppCompatSpinner roomsSpinner;
	private String roomsFilter = "-1";
	private AppCompatSpinner capacitySpinner;
	private String capacityFilter = "-1";
	private String meterFilter = "-1";
	private AppCompatSpinner bedsSpinner;
	private AppCompatSpinner floorSpinner;
	private String bedsFilter = "-1";
	private String floorFilter = "-1";
	/**
	 * Same object as this activity, assigned in onCreate.
	 */
	Context context7;
	/**
	 * Last response that carried at least one home; its counts is compared with homes.size() to
	 * decide whether another page exists.
	 */
	private HotelSearchResult searchResult;
	/**
	 * Option lists the filter spinners show after their leading "no matter" entry; replaced from
	 * each non-empty response.
	 */
	private HotelSummary2 searchConstants;
	private SwitchCompat parkingSwitch;
	private SwitchCompat elevatorSwitch;
	private Button setFilterButton;
	private Button removeFilterButton;
	/**
	 * Shared list the adapter displays; loadHomes appends to it and the filter buttons clear it,
	 * so the adapter must be notified after each change.
	 */
	private ArrayList<Hotel> homes;
	/**
	 * Filter pairs sent with every search, including page requests, so later pages keep the active
	 * filter.
	 */
	HashMap<String, String> queryParams = new HashMap<>();
	private boolean filterApplied = false;
	private EditText hotelNameEdit;
	private String searchJson = "";
	/**
	 * Set before a scroll-triggered page request and cleared only when a response brings homes, so
	 * the scroll listener does not start another page request while one is pending.
	 */
	private boolean loadingMore = false;
	private ImageView menuButton7;
	public Dialog imageZoomDialog;
	private String sortBy = "-1";
	private String sortOrder = "-1";
	private String radius = "";
	private ImageView closeFilterImage;
	private LinearLayout filterToggleLayout;

	/**
	 * Encodes the bitmap as JPEG at quality 100 into memory and returns the bytes.
	 */
	public static byte[] bitmapToJpeg(Bitmap rotateBitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] bArray = stream.toByteArray();
		return bArray;
	}

	/**
	 * Copies searchJson and radius into searchParams, shows a shared non-cancelable progress
	 * dialog and asks the server for the current page with queryParams. A response with homes is
	 * appended to homes and refreshes searchResult and searchConstants; an empty list or a null
	 * parse result only shows a "nothing found" toast, and a failure shows the message read from
	 * the error data.
	 */
	private void loadHomes() {
		searchParams.filter = searchJson;
		searchParams.radius = radius;

		// The dialog is created on first use and reused by later loads; both callbacks dismiss it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context7);
			progressDialog.setMessage(context7.getResources().getString(R.string.pleaseWait));
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
		}
		progressDialog.show();

		new ApiClient(this).searchHotels(queryParams, page, searchParams, new StringCallback() {
			@Override
			public void onSuccess(String response) {
				try {
					// Dismissed first so the dialog goes away even if parsing below throws.
					progressDialog.dismiss();

					Gson gson = new Gson();
					HotelSearchResult searchResult = gson.fromJson(response, HotelSearchResult.class);
					if (searchResult != null) {
						// Only a non-empty page changes state; an empty one leaves homes,
						// searchResult, page and loadingMore as they were, so after it the scroll
						// listener requests no further page.
						if (searchResult.hotels.size() > 0) {
							HomeListActivity.this.searchResult = searchResult;
							loadingMore = false;
							homes.addAll(searchResult.hotels);
							searchConstants = HomeListActivity.this.searchResult.hotelConstant;
							adapter.notifyDataSetChanged();
                        } else {
							Toast.makeText(HomeListActivity.this.context7, "" + HomeListActivity.this.context7.getString(R.string.nothingfound), Toast.LENGTH_SHORT).show();
						}
                    } else {
						Toast.makeText(HomeListActivity.this.context7, "" + HomeListActivity.this.context7.getString(R.string.nothingfound), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					// Reports the exception with the callback's class name and, through the
					// anonymous Object's enclosing method, the name onSuccess, instead of letting
					// it propagate.
					new ErrorReporter(HomeListActivity.this.context7, getClass().getName(), "" + new Object() {
					}.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
				}

			}

			@Override
			public void onFailure(String errorData) {
				try {
					progressDialog.dismiss();

					// ServerResponse turns the raw error data into the message shown in the toast.
					ServerResponse serverResponse = new ServerResponse(HomeListActivity.this.context7, errorData);
					Toast.makeText(HomeListActivity.this.context7, serverResponse.message, Toast.LENGTH_SHORT).show();
				} catch (Exception ex) {
					new ErrorReporter(HomeListActivity.this.context7, getClass().getName(), "" + new Object() {
					}.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
				}
			}
		});
	}

	/**
	 * This runs from onCreate and again on every resume, so each call replaces the adapter and
	 * the scroll listener of the list.
	 */
	private void findViews() {
		drawerLayout6 = findViewById(R.id.drawer_layout);
		FontUtil.applyFont(this, drawerLayout6, "iran_sans_normal.ttf");

		hotelNameEdit = findViewById(R.id.etHotelName);
		filterButton = findViewById(R.id.ivFilter);
		showOnMapButton = findViewById(R.id.ivShowOnMap);
		showOnMapLayout = findViewById(R.id.llShowOnMap);
		homeListView = findViewById(R.id.rvHomeList);
		showOnMapText = findViewById(R.id.tvShowOnMap);
		filterLayout = findViewById(R.id.llFilter);
		homeTypeSpinner = findViewById(R.id.spnHomeType);
		provinceSpinner = findViewById(R.id.spnProvince);
		citySpinner = findViewById(R.id.spnCity);
		meterSpinner = findViewById(R.id.spnMeter);
		roomsSpinner = findViewById(R.id.spnNumofRoom);
		capacitySpinner = findViewById(R.id.spnCapacity);
		floorSpinner = findViewById(R.id.spnInFloor);
		bedsSpinner = findViewById(R.id.spnBeds);
		parkingSwitch = findViewById(R.id.swParking);
		elevatorSwitch = findViewById(R.id.swAsansor);
		setFilterButton = findViewById(R.id.btSetFilter);
		removeFilterButton = findViewById(R.id.btRMVFilter);

		menuButton7 = findViewById(R.id.btnMenuNavigation);
		closeFilterImage = findViewById(R.id.ivCloseFilter);

		// Both switches are unchecked each time findViews runs, including on every resume.
		elevatorSwitch.setChecked(false);
		parkingSwitch.setChecked(false);
		filterToggleLayout = findViewById(R.id.llivFilter);
		// setListeners fills the spinners from searchConstants and setupRecyclerView builds the
		// adapter over homes, so both rely on the extras read in onCreate.
		setListeners();
		setupRecyclerView();
	}


	/**
	 * Makes this activity the click handler for the filter, map, set, remove and close controls,
	 * greys out the map control and fills the six filter spinners.
	 */
	private void setListeners() {
		filterButton.setOnClickListener(this);
		showOnMapLayout.setOnClickListener(this);
		setFilterButton.setOnClickListener(this);
		removeFilterButton.setOnClickListener(this);
		closeFilterImage.setOnClickListener(this);

		showOnMapLayout.setBackgroundResource(R.drawable.drawable_border6);
		showOnMapButton.setColorFilter(ContextCompat.getColor(context7, R.color.gray1), PorterDuff.Mode.MULTIPLY);
		showOnMapText.setTextColor(getResources().getColor(R.color.gray1));
		setupHomeTypeSpinner();
		setupMeterSpinner();
		setupCapacitySpinner();
		setupRoomsSpinner();
		setupFloorSpinner();
		setupBedsSpinner();
	}

	/**
	 * Builds a new adapter over the shared homes list, with an image handler that shows a tapped
	 * picture at screen width in a zoom dialog, and installs the paging scroll listener.
	 */
	private void setupRecyclerView() {
		try {
			homeListView.setHasFixedSize(true);
			adapter = new HomeListAdapter(this, homes, searchConstants, searchParams, new HotelImageAdapter2.ImageClickListener() {
				@Override
				public void onImageSelected(Bitmap image) {
					Bitmap bm = image;
                    Point size = new Point();
                    int width = 0;
                    int height = 0;
                    WindowManager w = getWindowManager();

                    // API 11 and later report the display size through getSize; older versions use
                    // the display's own width and height getters.
                    if (Build.VERSION.SDK_INT >= 11) {
                        w.getDefaultDisplay().getSize(size);

                        width = size.x;
                        height = size.y;

                    } else {
                        Display d = w.getDefaultDisplay();
                        width = d.getWidth();
                        height = d.getHeight();
                    }

                    // Scale the image to the screen width, keeping its aspect ratio
                    int w2 = width;
                    // Ratio of screen width to image width; e.g. a 540x360 image on a
                    // 1080-pixel-wide screen gives f = 2.0 and a 1080x720 bitmap below.
                    float f = (float) w2 / image.getWidth();
                    // When no width was obtained the image is shown at its own size.
                    if (w2 > 0) {
                        // The bitmap is passed through JPEG bytes and decoded again, so
                        // createScaledBitmap works on a freshly decoded bitmap rather than the one
                        // handed in.
                        byte[] copy = bitmapToJpeg(bm);
                        Bitmap mutableBitmap = BitmapFactory.decodeByteArray(copy, 0, bitmapToJpeg(bm).length);
                        bm = Bitmap.createScaledBitmap(mutableBitmap, w2, (int) (f * image.getHeight()), false);
                    }

                    // The dialog is built once and reused; each tap only swaps the image and shows
                    // it again.
                    if (imageZoomDialog==null){
                        imageZoomDialog = new Dialog(context7);
                        imageZoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        imageZoomDialog.setContentView(R.layout.dialog_image_zoom);
                        imageZoomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					}

                    SubsamplingScaleImageView imageView = imageZoomDialog.findViewById(R.id.imageView);
                    imageView.setImage(ImageSource.bitmap(bm));
                    imageZoomDialog.show();
				}
			});
			homeListView.setLayoutManager(new LinearLayoutManager(this));
			homeListView.setAdapter(adapter);
			// Earlier listeners are removed first because findViews runs on every resume and each
			// run would otherwise add one more listener, each able to start its own page load.
			homeListView.clearOnScrollListeners();
			homeListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					// Loads the next page only when the server reported more homes than are held,
					// the adapter's position plus one equals its item count, and no page request
					// is pending; e.g. counts 45 with 20 loaded on page 1 requests page 2.
					if ((searchResult.counts > homes.size()) && (adapter.position + 1 == adapter.getItemCount()) && !loadingMore) {
						page = page + 1;
						loadingMore = true;
						loadHomes();
					}
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
				}
			});
		} catch (Exception ex) {
			new ErrorReporter(context7, getClass().getName(), "" + new Object() {
			}.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
		}

	}

	/**
	 * Fills the home type spinner with a "no matter" entry (id "-1") followed by the types from
	 * searchConstants. A new selection stores its id and, unlike the other spinners, also resets
	 * the filter icon and filterApplied.
	 */
	private void setupHomeTypeSpinner() {
		try {
			final ArrayList<KeyValue2> items = new ArrayList();
			items.add(new KeyValue2("-1", context7.getString(R.string.nomatter)));
			// A null list leaves only the "no matter" entry; if searchConstants itself is null the
			// exception is reported and setAdapter is never reached.
			if (searchConstants.hotelType != null) {
				items.addAll(searchConstants.hotelType);
			}

			ExtraPersonsSpinnerAdapter3 roleAdapter = new ExtraPersonsSpinnerAdapter3(this, items);
			homeTypeSpinner.setAdapter(roleAdapter);
			homeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					// Ids are compared as strings, so selecting the entry already stored, such as
					// index 0 against "-1", changes nothing.
					if (!HomeListActivity.this.hotelTypeFilter.equals("" + items.get(i).id)) {
						filterButton.setImageResource(R.mipmap.ic_filter);
						filterApplied = false;
						HomeListActivity.this.hotelTypeFilter = "" + items.get(i).id;
					}
				}

				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		} catch (Exception ex) {
			new ErrorReporter(context7, getClass().getName(), "" + new Object() {
			}.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
		}

	}

	/**
	 * Floor area spinner over hotelMeters; a selection only updates meterFilter, which set-filter
	 * sends as hotelMeters.
	 */
	private void setupMeterSpinner() {
		try {
			final ArrayList<KeyValue> items = new ArrayList();
			items.add(new KeyValue("-1", context7.getString(R.string.nomatter)));
			if (searchConstants.hotelMeters != null) {
				items.addAll(searchConstants.hotelMeters);
			}

			BedOptionAdapter roleAdapter = new BedOptionAdapter(this, items);
			meterSpinner.setAdapter(roleAdapter);
			meterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					if (!HomeListActivity.this.meterFilter.equals("" + items.get(i).id)) {
						HomeListActivity.this.meterFilter = "" + items.get(i).id;
					}
				}

				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		} catch (Exception ex) {
			new ErrorReporter(context7, getClass().getName(), "" + new Object() {
			}.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
		}

	}

	/**
	 * Capacity spinner over hotelPersons; a selection only updates capacityFilter, sent as
	 * hotelPersons.
	 */
	private void setupCapacitySpinner() {
		try {
			final ArrayList<KeyValueOption> items = new ArrayList();
			items.add(new KeyValueOption("-1", context7.getString(R.string.nomatter)));
			if (searchConstants.hotelPersons != null) {
				items.addAll(searchConstants.hotelPersons);
			}

			ItemSpinnerAdapter roleAdapter = new ItemSpinnerAdapter(this, items);
			capacitySpinner.setAdapter(roleAdapter);
			capacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					if (!HomeListActivity.this.capacityFilter.equals("" + items.get(i).id)) {
						HomeListActivity.this.capacityFilter = "" + items.get(i).id;
					}
				}

				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		} catch (Exception ex) {
			new ErrorReporter(context7, getClass().getName(), "" + new Object() {
			}.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
		}

	}

	/**
	 * Rooms spinner over hotelRooms; a selection only updates roomsFilter, sent as hotelRooms.
	 */
	private void setupRoomsSpinner() {
		try {
			final ArrayList<Attribute> items = new ArrayList();
			items.add(new Attribute("-1", context7.getString(R.string.nomatter)));
			if (searchConstants.hotelRooms != null) {
				items.addAll(searchConstants.hotelRooms);
			}

			ExtraPersonOptionAdapter roleAdapter = new ExtraPersonOptionAdapter(this, items);
			roomsSpinner.setAdapter(roleAdapter);
			roomsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					if (!HomeListActivity.this.roomsFilter.equals("" + items.get(i).id)) {
						HomeListActivity.this.roomsFilter = "" + items.get(i).id;
					}
				}

				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		} catch (Exception ex) {
			new ErrorReporter(context7, getClass().getName(), "" + new Object() {
			}.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
		}

	}

	/**
	 * Floor spinner over hotelInFloor; a selection only updates floorFilter, sent as hotelInFloor.
	 */
	private void setupFloorSpinner() {
		try {
			final ArrayList<KeyValue3> items = new ArrayList();
			items.add(new KeyValue3("-1", context7.getString(R.string.nomatter)));
			if (searchConstants.hotelInFloor != null) {
				items.addAll(searchConstants.hotelInFloor);
			}

			ExtraPersonsAdapter roleAdapter = new ExtraPersonsAdapter(this, items);
			floorSpinner.setAdapter(roleAdapter);
			floorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					if (!HomeListActivity.this.floorFilter.equals("" + items.get(i).id)) {
						HomeListActivity.this.floorFilter = "" + items.get(i).id;
					}
				}

				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		} catch (Exception ex) {
			new ErrorReporter(context7, getClass().getName(), "" + new Object() {
			}.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
		}

	}

	/**
	 * Beds spinner over hotelBeds; a selection only updates bedsFilter, sent as hotelBeds.
	 */
	private void setupBedsSpinner() {
		try {
			final ArrayList<KeyValueEntry> items = new ArrayList();
			items.add(new KeyValueEntry("-1", context7.getString(R.string.nomatter)));
			if (searchConstants.hotelBeds != null) {
				items.addAll(searchConstants.hotelBeds);
			}

			ExtraPersonsSpinnerAdapter roleAdapter = new ExtraPersonsSpinnerAdapter(this, items);
			bedsSpinner.setAdapter(roleAdapter);
			bedsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					if (!HomeListActivity.this.bedsFilter.equals("" + items.get(i).id)) {
						HomeListActivity.this.bedsFilter = "" + items.get(i).id;
					}
				}

				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		} catch (Exception ex) {
			new ErrorReporter(context7, getClass().getName(), "" + new Object() {
			}.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
		}

	}

	/**
	 * Back first closes an open filter panel; only a back press with the panel hidden leaves the
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		if (filterLayout.getVisibility() == View.VISIBLE) {
			filterLayout.setVisibility(View.GONE);
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Resets every filter to "no matter", clears the name and switches, empties
			// queryParams and the list, and reloads from page 1 without filters.
			case R.id.btRMVFilter: {
				filterToggleLayout.setVisibility(View.VISIBLE);
				filterApplied = false;
				searchJson = "";
				queryParams.clear();
				// setSelection(0) only moves the spinners, so the filter fields below are also set
				// to "-1" directly; hotelTypeFilter is not set here and returns to "-1" only
				// through its spinner's listener.
				homeTypeSpinner.setSelection(0);
				meterSpinner.setSelection(0);
				roomsSpinner.setSelection(0);
				capacitySpinner.setSelection(0);
				floorSpinner.setSelection(0);
				bedsSpinner.setSelection(0);
				roomsFilter = "-1";
				capacityFilter = "-1";
				meterFilter = "-1";
				bedsFilter = "-1";
				floorFilter = "-1";
				hotelNameEdit.setText("");
				elevatorSwitch.setChecked(false);
				parkingSwitch.setChecked(false);

				removeFilterButton.setVisibility(View.GONE);
				// The list is cleared and the adapter notified before loading, so the new results
				// replace the old ones instead of following them.
				homes.clear();
				adapter.notifyDataSetChanged();
				filterLayout.setVisibility(View.GONE);
				page = 1;
				loadHomes();
				break;
			}
			// Builds queryParams from each filter that is not "-1" and from a non-empty name, then
			// reloads from page 1 into an emptied list.
			case R.id.btSetFilter: {
				filterToggleLayout.setVisibility(View.VISIBLE);
				filterApplied = true;
				homes.clear();
				queryParams.clear();
				adapter.notifyDataSetChanged();

				if (filterApplied) {
					if (!hotelTypeFilter.equals("-1")) {
						queryParams.put("hotelType", hotelTypeFilter);
					}
					if (!roomsFilter.equals("-1")) {
						queryParams.put("hotelRooms", roomsFilter);
					}
					if (!capacityFilter.equals("-1")) {
						queryParams.put("hotelPersons", capacityFilter);
					}
					if (!meterFilter.equals("-1")) {
						queryParams.put("hotelMeters", meterFilter);
					}
					if (!floorFilter.equals("-1")) {
						queryParams.put("hotelInFloor", floorFilter);
					}
					if (!bedsFilter.equals("-1")) {
						queryParams.put("hotelBeds", bedsFilter);
					}
					if (!hotelNameEdit.getText().toString().isEmpty()) {
						queryParams.put("hotelNameFa", hotelNameEdit.getText().toString());
					}
					// The elevator and parking flags are always sent, as "1" or "0", even when
					// unchecked.
					queryParams.put("hotelAsansor", elevatorSwitch.isChecked() ? "1" : "0");
					queryParams.put("hotelParking", parkingSwitch.isChecked() ? "1" : "0");
				}

				// searchJson ends up as "{}"; loadHomes copies it into searchParams.filter.
				searchJson = new StringBuilder()
						.append("{")
						.append("")
						.append("}")
						.toString().replace(",}", "}");
				page = 1;
				removeFilterButton.setVisibility(View.VISIBLE);
				filterLayout.setVisibility(View.GONE);
				loadHomes();
				break;
			}
			case R.id.ivFilter: {
				// Opening the panel hides the toggle row; closing it through this button leaves
				// that row hidden until set, remove or close is pressed.
				if (filterLayout.getVisibility() == View.VISIBLE) {
					filterLayout.setVisibility(View.GONE);
				} else {
					filterLayout.setVisibility(View.VISIBLE);
					filterToggleLayout.setVisibility(View.GONE);
				}
				break;
			}
			case R.id.ivCloseFilter: {
				filterToggleLayout.setVisibility(View.VISIBLE);
				filterLayout.setVisibility(View.GONE);
				break;
			}
			case R.id.llShowOnMap:
				// Passes the loaded homes, search parameters, constants, last result and radius to
				// the map screen, then finishes, so this screen is not left on the back stack.
				Intent mapIntent = new Intent(this, MapHomeListActivity.class);
				// "hotelSeraches" carries the accumulated homes list. SearchParams2 is put twice
				// with the same object.
				mapIntent.putExtra("hotelSeraches", homes);
				mapIntent.putExtra(SearchParams2.class.getName(), searchParams);
				// Reads hotelConstant straight from searchResult, which must have come from the
				// extras or a non-empty response.
				mapIntent.putExtra("hotelConstant", searchResult.hotelConstant);
				mapIntent.putExtra("search", searchResult);
				mapIntent.putExtra("Radius", searchParams.radius);
				mapIntent.putExtra(SearchParams2.class.getName(), searchParams);
				startActivity(mapIntent);
				finish();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_list);

		// Default parameters for a start without extras.
		searchParams = new SearchParams2();

		Intent intent = getIntent();
		if (intent != null) {
			Bundle b3 = intent.getExtras();
			if (b3 != null) {
				// With extras, each value replaces its default; a key missing from the bundle
				// yields null.
				searchParams = b3.getParcelable(SearchParams2.class.getName());

				homes = b3.getParcelableArrayList("hotelSeraches");
				searchConstants = b3.getParcelable("hotelConstant");
				searchResult = b3.getParcelable("search");
				// Copied into searchParams.radius by every loadHomes call.
				radius = b3.getString("Radius");

				searchParams = b3.getParcelable(SearchParams2.class.getName());

			}
		}
		// Assigned before findViews because the spinner setups and the progress dialog read
		// strings and colors through context7.
		context7 = this;
		findViews();

	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onResume() {
		super.onResume();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// While a proxy/VPN is active the list is not shown until the user retries without it
		boolean proxy_enabled = isProxyEnabled();
		if (proxy_enabled) {
			showProxyDialog(new RetryListener() {
				@Override
				public void onRetry() {
					// The views are rebuilt only once the proxy is off; otherwise a toast is shown
					// and the list stays unbound until the next retry.
					if (!isProxyEnabled()) {
						// Closes a progress dialog still showing from an earlier load before the
						// views are rebuilt.
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						findViews();
					} else {
						Toast.makeText(context7, "" + context7.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			findViews();
		}
	}

}
