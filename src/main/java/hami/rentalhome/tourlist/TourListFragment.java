/*
 * Shows a paged list of tours with a filter panel. Everything comes from one static
 * TouristResponse that newInstance sets before the view is built: labels, spinner options, the
 * list itself, the paging flag and the search parameters. Each spinner writes its chosen item's id
 * into a filter field. Set Filter joins the chosen filters into searchInfo.filter and reloads with
 * page "-1". Scrolling to the last item requests the next page. loadTours builds the request from
 * searchInfo. Its callback either replaces the list or appends to it, and clears the loading flag
 * that blocks overlapping page requests.
 */
package hami.rentalhome.tourlist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import hami.rentalhome.R;
import hami.rentalhome.activity.ShowTourListActivity;
import hami.rentalhome.activity.TourSearchCallback;
import hami.rentalhome.adapter.DurationTypeSpinnerAdapter;
import hami.rentalhome.adapter.ProvideTypeSpinnerAdapter;
import hami.rentalhome.adapter.SpinnerItemAdapter;
import hami.rentalhome.adapter.VehicleTypeSpinnerAdapter;
import hami.rentalhome.adapter.TourListAdapter;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.model.DurationType;
import hami.rentalhome.model.ProvideType;
import hami.rentalhome.model.SearchParams;
import hami.rentalhome.model.TourType;
import hami.rentalhome.model.TouristData;
import hami.rentalhome.model.TouristResponse;
import hami.rentalhome.model.VehicleType;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

public final class TourListFragment extends Fragment implements View.OnClickListener {


    RecyclerView tourList;
    /**
     * The text "-1" makes btSetFilter leave that filter out; each spinner listener overwrites its
     * field with the selected item's id as text.
     */
    String tourTypeFilter = "-1";
    String vehicleTypeFilter = "-1";
    String durationFilter = "-1";
    String providerFilter = "-1";
    /**
     * Static, so every instance shares it. newInstance must set it before onCreateView runs,
     * because that method reads its constant data, search info and tourist list.
     */
    static TouristResponse tourData;
    LinearLayout filterLayout;
    Spinner tourTypeSpinner;
    Spinner vehicleTypeSpinner;
    Spinner durationSpinner;
    Spinner providerSpinner;
    EditText tourNameEdit;
    ImageView closeFilterImage;
    Context context;
    Button filterButton;
    TextView durationText;
    Button setFilterButton;
    Button removeFilterButton;
    TourListAdapter tourAdapter;
    TextView tourNameText;
    TextView tourTypeText;
    TextView vehicleTypeText;
    TextView providerText;
    String filterQuery = "";
    /**
     * True from the moment the scroll listener starts a page load until the callback succeeds or
     * fails; filter reloads do not set it.
     */
    boolean loading = false;
    /**
     * page is sent exactly as given; "-1" marks a filter reload and a number asks for that page.
     */
    private void loadTours(String page){
        final TourListCallback callback = new TourListCallback() {
            @Override
            public void onSuccess(TouristResponse response) {
                // A null or empty next page changes nothing, including nextPage and page, so the
                // next scroll at the end asks for the same page again.
                loading = false;
                // A filter reload ("-1") replaces the list, even with no results; a next page is
                // appended to it.
                if (page.equals("-1")) {
                    tourData.tourists.clear();
                    tourAdapter.notifyDataSetChanged();
                }
                if(response.tourists != null && response.tourists.size() > 0) {
                    tourData.tourists.addAll(response.tourists);
                    tourData.nextPage = response.nextPage;
                    // The stored page becomes the page the server answered, e.g. "1" after a
                    // filter reload and "4" after asking for page 4.
                    tourData.searchInfo.page = response.searchInfo.page;
                    tourAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {
                ServerResponse serverResponse = new ServerResponse(context, "");
                Toast.makeText(context, "" + serverResponse.message, Toast.LENGTH_SHORT).show();
                loading = false;
            }
        };
        // The context must be a ShowTourListActivity. The progress indicator is shown before the
        // request is built.
        ShowTourListActivity a = (ShowTourListActivity) context;
        SearchParams searchParams = tourData.searchInfo;
        a.showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        // Each request asks for 20 items; the user's coordinates are sent as their string form.
        params.put("limit", "20");
        params.put("radius", searchParams.radius);
        params.put("latitudeUser", searchParams.latitudeUser + "");
        params.put("longitudeUser", searchParams.longitudeUser + "");
        params.put("dateStartShamsi", searchParams.dateStartShamsi);
        params.put("dateEndShamsi", searchParams.dateEndShamsi);
        // The filter key is sent only when non-empty, so a removed filter sends no filter
        // parameter.
        if(searchParams.filter != null && !searchParams.filter.isEmpty()) {
            params.put("filter", searchParams.filter);
        }
        ApiClient apiClient = new ApiClient(a.context);
        // The TourListCallback and the request params are handed to a TourSearchCallback bound to
        // the activity.
        apiClient.searchTourists(params, new TourSearchCallback(a, callback, params));

    }
    public TourListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The data goes into the static field, not into fragment arguments, so it is not saved in a
     * Bundle.
     */
    public static TourListFragment newInstance(TouristResponse data) {
        TourListFragment fragment = new TourListFragment();
        TourListFragment.tourData = data;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_show_tour_list, container, false);

        FontUtil.applyFont(context, view, "iran_sans_normal.ttf");

        tourList = (RecyclerView) view.findViewById(R.id.rcTourList);
        filterLayout = (LinearLayout) view.findViewById(R.id.llFilter);
        setFilterButton = (Button) view.findViewById(R.id.btSetFilter);
        removeFilterButton = (Button) view.findViewById(R.id.btRMVFilter);
        filterButton = (Button) view.findViewById(R.id.btFilter);
        tourNameText = (TextView) view.findViewById(R.id.tvTourName1);
        tourTypeText = (TextView) view.findViewById(R.id.tvTourType);
        vehicleTypeText = (TextView) view.findViewById(R.id.tvVihicleType);
        durationText = (TextView) view.findViewById(R.id.tvDuration);
        providerText = (TextView) view.findViewById(R.id.tvProvider);

        tourNameEdit = (EditText) view.findViewById(R.id.etTourName);

        tourTypeSpinner = (Spinner) view.findViewById(R.id.spnTourType);
        vehicleTypeSpinner = (Spinner) view.findViewById(R.id.spnVihicleType);
        durationSpinner = (Spinner) view.findViewById(R.id.spnDuration);
        providerSpinner = (Spinner) view.findViewById(R.id.spnProvider);

        closeFilterImage = (ImageView) view.findViewById(R.id.ivCloseFilter);


        filterButton.setOnClickListener(this);
        setFilterButton.setOnClickListener(this);
        removeFilterButton.setOnClickListener(this);

        closeFilterImage.setOnClickListener(this);

        // The filter labels come from the response's touristConstant.
        TouristData touristData = tourData.touristConstant;
        durationText.setText(touristData.durationTypeLabel);
        tourNameText.setText(touristData.nameFaLabel);
        providerText.setText(touristData.provideTypeLabel);
        vehicleTypeText.setText(touristData.vehicleTypeLabel);
        tourTypeText.setText(touristData.tourTypeLabel);

        /*for spinners*/
        ArrayList<DurationType> durationTypes = touristData.durationTypes;
        // Each spinner list puts a "nomatter" entry at position 0, followed by the server's types
        // when that list is not null. Position n therefore maps to server item n-1, and a null
        // list leaves a one-entry spinner.
        DurationType allItemDuration = new DurationType(context.getString(R.string.nomatter));
        final ArrayList<DurationType> durationTypeList = new ArrayList<>();
        durationTypeList.add(allItemDuration);
        if (durationTypes != null) {
            durationTypeList.addAll(durationTypes);
        }
        DurationTypeSpinnerAdapter durationAdapter = new DurationTypeSpinnerAdapter(context, durationTypeList);
        durationSpinner.setAdapter(durationAdapter);
        // Android also calls onItemSelected for the initial selection, so durationFilter takes the
        // id of the position-0 entry once the spinner is laid out. An entry with id 5 gives "5".
        durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                durationFilter = durationTypeList.get(position).id + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayList<ProvideType> provideTypes = touristData.provideTypes;
        ProvideType allItemProvide = new ProvideType(context.getString(R.string.nomatter));
        final ArrayList<ProvideType> provideTypeList = new ArrayList<>();
        provideTypeList.add(allItemProvide);
        if (provideTypes != null) {
            provideTypeList.addAll(provideTypes);
        }
        ProvideTypeSpinnerAdapter provideAdapter = new ProvideTypeSpinnerAdapter(context, provideTypeList);
        providerSpinner.setAdapter(provideAdapter);
        providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                providerFilter = provideTypeList.get(position).id + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayList<VehicleType> vehicleTypes = touristData.vehicleTypes;
        VehicleType allItemVehicle = new VehicleType(context.getString(R.string.nomatter));
        final ArrayList<VehicleType> vehicleTypeList = new ArrayList<>();
        vehicleTypeList.add(allItemVehicle);
        if (vehicleTypes != null) {
            vehicleTypeList.addAll(vehicleTypes);
        }
        VehicleTypeSpinnerAdapter vehicleAdapter = new VehicleTypeSpinnerAdapter(context, vehicleTypeList);
        vehicleTypeSpinner.setAdapter(vehicleAdapter);
        vehicleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                vehicleTypeFilter = vehicleTypeList.get(position).id + "";

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayList<TourType> tourTypes = touristData.tourTypes;
        TourType allItemTour = new TourType(context.getString(R.string.nomatter));
        final ArrayList<TourType> tourTypeList = new ArrayList<>();
        tourTypeList.add(allItemTour);
        if (tourTypes != null) {
            tourTypeList.addAll(tourTypes);
        }
        SpinnerItemAdapter tourTypeAdapter = new SpinnerItemAdapter(context, tourTypeList);
        tourTypeSpinner.setAdapter(tourTypeAdapter);
        tourTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tourTypeFilter = tourTypeList.get(position).id + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The adapter gets the same shared tourData whose tourists list the load callback clears
        // and appends to before each notifyDataSetChanged.
        tourAdapter = new TourListAdapter(context, TourListFragment.tourData);
        tourList.setAdapter(tourAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        tourList.setLayoutManager(llm);
        tourList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the last item is reached
                if (tourAdapter.position == (tourData.tourists.size() - 1)) {
                    // A new page is requested only when the last response reported more pages and
                    // no page load is running. loading is set before the call, so further state
                    // changes while the request runs send nothing.
                    if(tourData.nextPage) {
                        if(!loading) {
                            loading = true;
                            // A missing page is treated as "1", so the request asks for page 2.
                            // Page "3" likewise leads to a request for "4".
                            if(tourData.searchInfo.page == null) tourData.searchInfo.page = "1";
                            loadTours(String.valueOf(Integer.valueOf(tourData.searchInfo.page) + 1));
                        }
                    }
                }
            }
        });

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The result contract loadTours gives to TourSearchCallback: onSuccess with the parsed
     * response, or onFailure.
     */
    public interface TourListCallback {
        void onSuccess(TouristResponse response);

        void onFailure();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The filter button toggles the panel; the close icon only hides it.
            case R.id.btFilter:
                if (filterLayout.getVisibility() == View.VISIBLE)
                    filterLayout.setVisibility(View.GONE);
                else
                    filterLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ivCloseFilter:
                filterLayout.setVisibility(View.GONE);
                break;
            case R.id.btSetFilter:
                // Each active filter adds "key=value," and the last comma is then cut off. For
                // example, tour type 2 and the name abc give
                // "touristTourType=2,touristNameFa=abc". With nothing chosen there is no comma, so
                // the query stays "".
                filterQuery = "";
                if (!tourTypeFilter.equals("-1"))
                    filterQuery += "touristTourType=" + tourTypeFilter + ",";
                if (!vehicleTypeFilter.equals("-1"))
                    filterQuery += "touristVihicleType=" + vehicleTypeFilter + ",";
                if (!providerFilter.equals("-1"))
                    filterQuery += "userTypeAgency=" + providerFilter + ",";
                if (!durationFilter.equals("-1"))
                    filterQuery += "touristDurationOfType=" + durationFilter + ",";
                if (!tourNameEdit.getText().toString().isEmpty())
                    filterQuery += "touristNameFa=" + tourNameEdit.getText().toString() + ",";
                if (filterQuery.lastIndexOf(",") >= 0)
                    filterQuery = filterQuery.substring(0, filterQuery.lastIndexOf(","));
                // The query is stored in searchInfo so later page requests reuse it; the reload
                // with "-1" then replaces the list.
                tourData.searchInfo.filter = filterQuery;
                loadTours("-1");
                break;
            case R.id.btRMVFilter:
                // Only the stored filter is cleared. The spinners and name field keep their
                // values, so the next Set Filter applies them again.
                tourData.searchInfo.filter = "";
                loadTours("-1");
                break;
            default:
                break;
        }
    }
}
