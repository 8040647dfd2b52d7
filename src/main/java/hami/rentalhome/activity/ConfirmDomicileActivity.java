/*
 * Shows an admin list of domiciles (Hotel2 items) fetched page by page from
 * ApiClient.getAdminHotelList, with a filter card of four spinners and a navigation drawer. On
 * each resume, after a proxy check, initViews rebuilds the views, adapters and spinners, and
 * loadDomiciles requests page 1. Scrolling to the last item requests the next page while counts
 * exceeds the loaded size. Spinner selections only record ids and mark the filter as unapplied;
 * the set-filter button then turns them into a JSON filter string and reloads from page 1, or
 * clears everything on a second tap. Choosing a province fetches its cities through
 * CityListCallback, which calls back into loadCities.
 */
package hami.rentalhome.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.adapter.ConfirmationAdapter;
import hami.rentalhome.adapter.DrawerItemAdapter;
import hami.rentalhome.adapter.ExtraPersonsSpinnerAdapter3;
import hami.rentalhome.adapter.OptionSpinnerAdapter;
import hami.rentalhome.adapter.PersonSpinnerAdapter;
import hami.rentalhome.adapter.PersonSpinnerAdapter2;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.dialog.HomeDetailSheet;
import hami.rentalhome.image.ResultCallback;
import hami.rentalhome.model.City;
import hami.rentalhome.model.HotelListResponse;
import hami.rentalhome.model.Hotel2;
import hami.rentalhome.model.IdValue;
import hami.rentalhome.model.KeyValue2;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.model.Province;
import hami.rentalhome.model.UserInfo;
import hami.rentalhome.util.ActivityLauncher;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmDomicileActivity extends DrawerActivity implements View.OnClickListener {
    LinearLayout contentLayout;
    CardView filterCard;
    private ArrayList<MenuItem> drawerItems;
    private DrawerLayout drawerLayout2, mainDrawer;
    ListView navList2;
    RelativeLayout drawerPane2;
    ImageView menuButton2, filterButton,setFilterButton,hideFilterButton;
    Context context2;
    Spinner homeTypeSpinner;
    RecyclerView domicileRecycler;
    ConfirmationAdapter domicileAdapter ;
    /**
     * Backing list shared with domicileAdapter: replaced in initViews, cleared in onClick before a
     * reload, and appended to by loadDomiciles.
     */
    ArrayList<Hotel2> domiciles;
    /**
     * Latest page response; its counts field drives the scroll check that decides whether more
     * pages exist.
     */
    HotelListResponse domicileResponse;
    /**
     * page is the 1-based page number sent to the server and limit the page size; with limit 20,
     * two full pages leave 40 items in domiciles.
     */
    int page = 1, limit = 20;
    /**
     * Selected filter values are kept as strings, and "-1" means no restriction, so that value is
     * left out of the filter JSON built in onClick.
     */
    String selectedHomeType = "-1";
    private String selectedCityId = "-1", selectedProvinceId = "-1", selectedStatus = "-1";
    private AppCompatSpinner provinceSpinner,citySpinner,statusSpinner;
    /**
     * JSON object text sent as the filter parameter; it stays empty until a filter is applied and
     * is emptied again by initViews and by clearing the filter.
     */
    private String filterJson = "";
    /**
     * True while the current spinner values are the applied filter; any spinner change sets it
     * false, so the next set-filter tap applies instead of clearing.
     */
    private boolean filterActive = false ;
    /**
     * Paging guard: set true when a page arrives and false when the next page is requested, so
     * further scroll events start no new request until the pending one answers.
     */
    boolean canLoadMore = false ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_domicile);
        context2 = this;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Loading waits until no proxy is active: the dialog's retry checks again and only then
        // builds the views and loads; otherwise it just shows a toast.
        if (isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    if (!isProxyEnabled()) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        initViews();
                        loadDomiciles();
                    } else
                        Toast.makeText(context2, "" + context2.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Runs on every resume, so returning to the screen rebuilds the adapters and starts
            // again from page 1 with empty filter text.
            initViews();
            loadDomiciles();
        }
    }


    private void setupNavigationDrawer() {
        try {
            // Menu entries and user info come from the stored initial config; any exception here
            // is reported and leaves the remaining drawer steps undone.
            drawerItems = new PrefsStore(this).getInitialConfig().result.userMenuList;
            drawerLayout2 = (DrawerLayout) findViewById(R.id.drawer_layout);
            CircularImageView circularImageView = (CircularImageView) findViewById(R.id.CivProfile);
            UserInfo requestResult = (new PrefsStore(this)).getInitialConfig().result.userInfo;
            AppController.getInstance(this.context2).loadProfileImage(circularImageView);
            ((TextView) findViewById(R.id.tvUserName)).setText((requestResult.userName != null && requestResult.userFamily != null) ? (requestResult.userName + " " + requestResult.userFamily) : "...");
            this.drawerPane2 = (RelativeLayout) findViewById(R.id.drawerPane);
            this.navList2 = (ListView) findViewById(R.id.navList);
            DrawerItemAdapter drawerItemAdapter = new DrawerItemAdapter(this, this.drawerItems);
            this.navList2.setAdapter(drawerItemAdapter);
            this.navList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> param1AdapterView, View param1View, int param1Int, long param1Long) {
                    // Opens the screen mapped to the tapped item's menuId and closes this one.
                    new ActivityLauncher(context2, drawerItems.get(param1Int).menuId);
                    finish();
                }
            });
        } catch (Exception e) {
            // The anonymous Object's enclosing method supplies the current method's name to the
            // error report; the same pattern recurs in each catch below.
            new ErrorReporter(context2, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }


    /**
     * Resets list state and views: it clears domiciles, resets page to 1 and filterJson, wires the
     * adapter and click listeners, then fills the spinners and the drawer. The selected* ids and
     * filterActive keep their previous values.
     */
    private void initViews() {
        try {
            contentLayout = (LinearLayout) findViewById(R.id.llConfDom);
            FontUtil.applyFont(this, contentLayout, "iran_sans_normal.ttf");
            context2 = this;

            // The new adapter gets this fresh list, so the adapter and the paging code share this
            // one instance.
            domiciles = new ArrayList<>();
            page = 1;
            filterJson = "";
            homeTypeSpinner = (Spinner) findViewById(R.id.spnHomeType);
            provinceSpinner = (AppCompatSpinner) findViewById(R.id.spnProvince);
            citySpinner = (AppCompatSpinner) findViewById(R.id.spnCity);
            statusSpinner = (AppCompatSpinner) findViewById(R.id.spnHomeStatus);
            domicileRecycler = (RecyclerView) findViewById(R.id.recyCnfDom);
            hideFilterButton = (ImageView) findViewById(R.id.ivHideFilter);
            setFilterButton = (ImageView) findViewById(R.id.ivSetFilter);
            filterCard = (CardView) findViewById(R.id.cvFilter);
            // itemClickListener is a field initialised at construction, so it is already set when
            // passed here.
            domicileAdapter = new ConfirmationAdapter(context2, domiciles, itemClickListener);
            domicileRecycler.setAdapter(domicileAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context2);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            domicileRecycler.setLayoutManager(linearLayoutManager);

            filterButton = (ImageView) findViewById(R.id.ivFilter);

            mainDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            menuButton2 = (ImageView) findViewById(R.id.btnMenuNavigation);
            // All four image buttons route to onClick, which switches on the view id.
            menuButton2.setOnClickListener(this);
            filterButton.setOnClickListener(this);
            hideFilterButton.setOnClickListener(this);
            setFilterButton.setOnClickListener(this);

            setupHomeTypeSpinner();
            setupNavigationDrawer();
            setupProvinceSpinner();
            setupStatusSpinner();
        } catch (Exception e) {
            new ErrorReporter(context2, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    /**
     * Builds a fixed status list whose ids -1 to 3 match the cases of the filter switch in
     * onClick; -1 adds no status condition.
     */
    private void setupStatusSpinner() {
        ArrayList<IdValue> statusItems = new ArrayList();
        statusItems.add(new IdValue(-1, "همه اقامتگاه ها "));
        statusItems.add(new IdValue(0, "اقامتگاه های در انتظار تایید"));
        statusItems.add(new IdValue(1, "اقامتگاه های  تایید شده"));
        statusItems.add(new IdValue(2, "اقامتگاه های رد شده"));
        statusItems.add(new IdValue(3, "اقامتگاه هایی که کاربران ان تایید نشده"));

        PersonSpinnerAdapter2 statusAdapter = new PersonSpinnerAdapter2(context2, statusItems);
        statusSpinner.setAdapter(statusAdapter);
        statusSpinner.setSelection(0);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a real change marks the filter unapplied, so a selection event that repeats
                // the current id leaves filterActive alone; the other spinners follow the same
                // rule.
                if (!selectedStatus.equals("" + statusItems.get(position).id)) {
                    // Switching the icon back to the done image shows that the next tap will apply
                    // the new values.
                    setFilterButton.setImageResource(R.drawable.crop__ic_done);
                    filterActive = false ;
                    selectedStatus = "" + statusItems.get(position).id;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Requests one page using the current page, limit and filterJson, then appends the result. On
     * success it reinstalls a scroll listener that fetches the next page; on failure it rolls page
     * back.
     */
    private void loadDomiciles() {
        try {
            showProgress();
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + page);
            params.put("limit", "" + limit);
            params.put("filter", filterJson);

            ApiClient api = new ApiClient(this.context2);
            api.getAdminHotelList(params, new StringCallback() {
                @Override
                public void onSuccess(String body) {
                    try {
                        // Re-enables paging now that this page has arrived.
                        canLoadMore = true ;
                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        domicileResponse = gson.fromJson(body, HotelListResponse.class);
                        // Pages are appended, not replaced, so callers that want a fresh list
                        // clear domiciles first, as onClick does.
                        domiciles.addAll(domicileResponse.hotel);
                        domicileAdapter.notifyDataSetChanged();
                        // Clearing first keeps a single scroll listener attached even though each
                        // successful page installs one.
                        domicileRecycler.clearOnScrollListeners();
                        domicileRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                // Next page only when the adapter's position is the last index and
                                // the server reports more. For example, with counts 45 and limit
                                // 20: at 20 items page 2 is requested, at 40 page 3, and at 45
                                // counts no longer exceeds the size, so paging stops.
                                if (domicileAdapter.position == (domiciles.size() - 1)) {
                                    if ((domicileResponse.counts > domiciles.size())) {
                                        if (canLoadMore) {
                                            canLoadMore = false ;
                                            page += 1;
                                            loadDomiciles(); //load next page
                                        }
                                    }
                                }
                                super.onScrollStateChanged(recyclerView, newState);
                            }
                        });
                    } catch (Exception e) {
                        new ErrorReporter(context2, getClass().getName(), "" + new Object() {
                        }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                    }

                }

                @Override
                public void onFailure(String errorMessage) {
                    progressDialog.dismiss();
                    // A failed later page undoes the increment and re-enables paging, so the same
                    // page is retried on the next scroll; a failed first page leaves page at 1.
                    if (page > 1) {
                        page -= 1;
                        canLoadMore = true ;
                    }
                    Toast.makeText(context2, new ServerResponse(context2, errorMessage).message, Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception e) {
            new ErrorReporter(context2, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    /**
     * Puts an "all provinces" entry before the stored province list; every selection reloads the
     * cities, even when the province id has not changed.
     */
    private void setupProvinceSpinner() {
        try {
            ArrayList<Province> provinceNames = new ArrayList();
            provinceNames.add(new Province(context2.getString(R.string.allprovience)));
            provinceNames.addAll(new PrefsStore(context2).getInitialConfig().result.provinceList);
            PersonSpinnerAdapter provinceItemAdapter = new PersonSpinnerAdapter(context2, provinceNames);
            provinceSpinner.setAdapter(provinceItemAdapter);
            provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (!selectedProvinceId.equals("" + provinceNames.get(position).provinceId)) {
                        setFilterButton.setImageResource(R.drawable.crop__ic_done);
                        filterActive = false ;
                        selectedProvinceId = "" + provinceNames.get(position).provinceId;
                    }
                    // Called on every selection, so the city spinner always gets its list from
                    // here.
                    loadProvinceCities(provinceNames.get(position).provinceId);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (Exception e) {
            new ErrorReporter(context2, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    // Fetches the cities of the chosen province, or resets the city list for "all provinces"
    private void loadProvinceCities(int provinceId) {
        try {
            if (provinceId != -1) {
                // The progress dialog opened here is dismissed by CityListCallback.
                showProgress();
                HashMap<String, String> params = new HashMap<>();
                params.put("cityProvinceId", String.valueOf(provinceId));
                ApiClient api = new ApiClient(this.context2);
                api.getProvinceCity(params, new CityListCallback(this));
            } else
                loadCities(null);
        } catch (Exception e) {
            new ErrorReporter(context2, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }


    /**
     * Called locally with null and from CityListCallback with the fetched cities. Either way the
     * list starts with the "all cities" entry, and null yields only that entry. A new adapter
     * replaces the previous city list each time.
     */
    void loadCities(ArrayList<City> cityList) {
        try {
            ArrayList<City> items = new ArrayList<City>();
            if (cityList == null) {
                items.add(new City(context2.getString(R.string.allcity)));
            } else {
                items.add(new City(context2.getString(R.string.allcity)));
                items.addAll(cityList);
            }
            OptionSpinnerAdapter adapter = new OptionSpinnerAdapter(context2, items);
            citySpinner.setAdapter(adapter);

            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Ids are compared as text; for example, cityId 12 is stored as "12" and later
                    // inserted unquoted into the filter JSON.
                    if (!selectedCityId.equals("" + items.get(i).cityId)) {
                        setFilterButton.setImageResource(R.drawable.crop__ic_done);
                        filterActive = false ;
                        selectedCityId = "" + items.get(i).cityId;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (Exception e) {
            new ErrorReporter(context2, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }


    /**
     * The leading entry with id "-1" stands for all types. It matches the "-1" default of
     * selectedHomeType, so choosing it adds no hotelType condition.
     */
    private void setupHomeTypeSpinner() {
        try {
            ArrayList<KeyValue2> Items = new ArrayList<>();
            Items.add(new KeyValue2("-1", "همه موارد"));
            Items.addAll(new PrefsStore(this).getInitialConfig().result.hotel.hotelType);
            ExtraPersonsSpinnerAdapter3 adapter = new ExtraPersonsSpinnerAdapter3(this, Items);
            homeTypeSpinner.setAdapter(adapter);
            homeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> param1AdapterView, View param1View, int param1Int, long param1Long) {
                    if (!selectedHomeType.equals("" + Items.get(param1Int).id)) {
                        setFilterButton.setImageResource(R.drawable.crop__ic_done);
                        filterActive = false ;
                        selectedHomeType = "" + Items.get(param1Int).id;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> param1AdapterView) {}
            });
        } catch (Exception e) {
            new ErrorReporter(context2, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    /**
     * Created once by showProgress and reused afterwards; the list, city and failure paths,
     * including CityListCallback, dismiss it.
     */
    ProgressDialog progressDialog;

    /**
     * The dialog cannot be cancelled by the user, so every request path has to dismiss it, both on
     * success and on failure.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context2);
            progressDialog.setMessage(context2.getResources().getString(R.string.pleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    @Override
    public void onClick(View paramView) {
        try {
            switch (paramView.getId()) {
                case R.id.btnMenuNavigation:
                    // drawerLayout2 is assigned in setupNavigationDrawer; the drawer opens from
                    // the END edge.
                    this.drawerLayout2.openDrawer(GravityCompat.END);
                    return;
                case R.id.ivBack:
                    break;
                case R.id.ivSetFilter: {
                    // filterActive makes this button a toggle: it applies the spinner values, or
                    // clears them when they are already applied.
                    if (!filterActive) {
                        filterCard.setVisibility(View.GONE);
                        filterActive = true ;
                        domiciles.clear();
                        domicileAdapter.notifyDataSetChanged();
                        String filterString = "";
                        // Each status case adds key:value pairs ending in a comma; keys such as
                        // "userLevel>=" are sent to the server exactly as written.
                        switch (selectedStatus) {
                            case "0":
                                filterString += "\"hotelActiveAdmin\":0,\"userLevel>=\":2,";
                                break;
                            case "1":
                                filterString += "\"hotelActiveAdmin\":1,\"userLevel>=\":2,";
                                break;
                            case "2":
                                filterString += "\"hotelActiveAdmin\":2,";
                                break;
                            case "3":
                                filterString += "\"hotelActiveAdmin\":0,\"userLevel\":1,";
                                break;
                            default:
                                break;
                        }
                        if (!selectedHomeType.equals("-1")) {
                            filterString += "\"hotelType\":" + selectedHomeType + ",";
                        }
                        if (!selectedCityId.equals("-1")) {
                            filterString += "\"hotelCityId\":" + selectedCityId + ",";
                        }
                        if (!selectedProvinceId.equals("-1")) {
                            filterString += "\"hotelProvinceId\":" + selectedProvinceId + ",";
                        }
                        // Wrapping in braces and then replacing ",}" removes the last trailing
                        // comma. For example, status "2", type "5" and province "7" give
                        // {"hotelActiveAdmin":2,"hotelType":5,"hotelProvinceId":7}, and no choices
                        // give {}.
                        filterString = "{" + filterString + "}";
                        filterString = filterString.replace(",}", "}");
                        filterJson = filterString ;
                        // Applying a filter restarts from the first page on the emptied list.
                        page = 1 ;
                        loadDomiciles();
                        setFilterButton.setImageResource(R.mipmap.ic_nfilter);
                    } else {
                        filterActive = false ;
                        filterJson = "";
                        // filterJson is emptied directly, while the spinners are only moved back
                        // to their first entries; the selected* fields follow through their
                        // listeners when the selection changes.
                        homeTypeSpinner.setSelection(0);
                        provinceSpinner.setSelection(0);
                        citySpinner.setSelection(0);
                        statusSpinner.setSelection(0);
                        domiciles.clear();
                        domicileAdapter.notifyDataSetChanged();
                        page =1;
                        loadDomiciles();
                        setFilterButton.setImageResource(R.drawable.crop__ic_done);
                    }
                    break;
                }
                case R.id.ivFilter: {
                    // Toggles the filter card; ivHideFilter and applying a filter also hide it.
                    if (filterCard.getVisibility() == View.VISIBLE) {
                        filterCard.setVisibility(View.GONE);
                    } else {
                        filterCard.setVisibility(View.VISIBLE);
                    }
                    break;
                }case R.id.ivHideFilter: {
                    filterCard.setVisibility(View.GONE);
                    break;
                }
            }
        } catch (Exception e) {
            new ErrorReporter(context2, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    /**
     * Opens a HomeDetailSheet for the tapped domicile; initViews passes this callback to the
     * adapter.
     */
    ResultCallback<Hotel2> itemClickListener = new ResultCallback<Hotel2>() {

        @Override
        public void onResult(Hotel2 object, int position) {
            HomeDetailSheet sheet = HomeDetailSheet.newInstance(object);
            sheet.show(getSupportFragmentManager(), "");
        }

    };





}
