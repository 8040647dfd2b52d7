/*
 * Lists positions from the server page by page, with a title search box, a location spinner and a
 * status spinner that together build a JSON filter. onAttach stores the Context and the Reloadable
 * host, and onCreateView builds the views and spinners and calls loadPositions for the first page.
 * Changing any of the three inputs only turns the filter icon off. The query reruns when ivFilter
 * is pressed, which rebuilds filterJson, empties the list and loads page 1. loadPositions appends
 * each page to positions and installs a scroll listener that asks for the next page once the last
 * row is reached and the server's counts exceeds what is held.
 */
package hami.rentalhome.location;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import hami.rentalhome.R;
import hami.rentalhome.adapter.LocationAdapter;
import hami.rentalhome.adapter.PersonSpinnerAdapter2;
import hami.rentalhome.adapter.PlaceSpinnerAdapter;
import hami.rentalhome.model.IdValue;
import hami.rentalhome.model.Location2;
import hami.rentalhome.model.LocationPositionResponse;
import hami.rentalhome.model.PositionLocation;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.Reloadable;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PositionListFragment extends Fragment implements View.OnClickListener {
    ImageView filterButton;
    ArrayList<Location2> locations;
    private RecyclerView positionList;
    private ArrayList<PositionLocation> positions;
    private LocationAdapter positionAdapter;
    private LinearLayout statusLayout;
    private EditText searchInput;
    private Spinner homeTypeSpinner;
    private AppCompatSpinner statusSpinner;
    private View rootView;
    private Context context;
    /**
     * Rows asked for per request; with counts 45 the pages bring 20, 20 and 5 rows, and after the
     * third page positions holds 45, so no further page is requested.
     */
    private int pageLimit = 20;
    /**
     * 1-based page number sent to the server; incremented by the scroll listener, stepped back
     * when that next-page request fails, and reset to 1 when the filter button is pressed.
     */
    private int page = 1;
    /**
     * Last counts value from the server; compared with positions.size() to decide whether another
     * page exists.
     */
    private int totalCount = 0;
    private Reloadable callback;
    private String pendingFilter = "";
    private boolean resultsCached = false;
    /**
     * Location picked in the location spinner; -1 leaves positionLocationId out of the filter.
     */
    long locationId = -1;
    /**
     * Guards against overlapping page requests. It is set before a next-page load and cleared in
     * onSuccess and onFailure.
     */
    boolean loading = false;
    /**
     * Whether the list reflects the current inputs; any input change sets it false and swaps the
     * icon back, so the next button press applies the filter instead of clearing it.
     */
    boolean filterOn = false;
    /**
     * Filter sent with every page request; empty until the button is first pressed.
     */
    private String filterJson = "";
    /**
     * Status id picked in the status spinner, kept as a string to match the switch in onClick;
     * starts at "1", matching the spinner selection made in onCreateView.
     */
    String positionStatus = "1";
    private ProgressDialog progressDialog;


    /**
     * The dialog is created only when missing; both callbacks dismiss it and set it to null, so
     * each request shows a fresh one.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    private void loadPositions() {

        try {
            showProgress();

            // page, limit and filter are read at call time, so callers set page and filterJson
            // before calling.
            Map<String, String> params = new HashMap<>();
            params.put("page", "" + page);
            params.put("limit", "" + pageLimit);
            params.put("filter", filterJson);

            new ApiClient(context).getAdminPositionList(params, new StringCallback() {
                @Override
                public void onSuccess(String result) {
                    // Clearing loading first lets the scroll listener ask for the next page again.
                    loading = false;
                    progressDialog.dismiss();
                    progressDialog = null;

                    try {
                        JSONObject positionResponse = new JSONObject(result);


                        // A response without counts leaves the list as it is.
                        if (positionResponse.has("counts")) {
                            totalCount = positionResponse.optInt("counts");
                            // With zero matches the list is emptied and the adapter told, so a
                            // filter that finds nothing does not show old rows.
                            if (totalCount == 0) {
                                positions.clear();
                                positionAdapter.notifyDataSetChanged();
                            }
                            // Rows are added only while the server reports more than are held; the
                            // whole body is then parsed again with Gson into
                            // LocationPositionResponse and its locationPosition list appended.
                            if (positionResponse.optInt("counts") > positions.size()) {
                                if (positionResponse.has("locationPosition")) {
                                    com.google.gson.Gson gson = new com.google.gson.Gson();
                                    LocationPositionResponse jsonresult = gson.fromJson(result, LocationPositionResponse.class);
                                    positions.addAll(jsonresult.locationPosition);
                                    positionAdapter.notifyDataSetChanged();
                                    // The old listener is removed before adding one, so after each
                                    // page there is exactly one listener instead of a growing
                                    // stack of them.
                                    positionList.clearOnScrollListeners();
                                    positionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                        @Override
                                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                            super.onScrollStateChanged(recyclerView, newState);

                                            // load the next page once the last item is reached
                                            if (positionAdapter.position + 1 == positionAdapter.getItemCount() &&
                                                    totalCount > positions.size() &&
                                                    !loading) {
                                                // loading is set before the request so further
                                                // scroll events do nothing meanwhile; onFailure also
                                                // uses it to tell a next-page request from other
                                                // loads.
                                                page++;
                                                loading = true;
                                                loadPositions();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (JSONException e) {
                        new ErrorReporter(context, getClass().getName(), "" + new Object() {
                        }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                    }


                }

                @Override
                public void onFailure(String result) {
                    // Only a next-page request sets loading, so only that failure undoes page++; a
                    // failed load of page 3 leaves page at 2, and the next scroll retries page 3.
                    if (loading) page--;
                    loading = false;
                    try {
                        ServerResponse response = new ServerResponse(context, result);
                        Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        progressDialog = null;
                    } catch (Exception e) {
                        new ErrorReporter(context, getClass().getName(), "" + new Object() {
                        }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                    }


                }
            });
        } catch (Exception e) {
            new ErrorReporter(context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_location_position__list_2, container, false);
        try {
            statusLayout = (LinearLayout) rootView.findViewById(R.id.llPosotionStatuse);
            FontUtil.applyFont(getActivity(), statusLayout, "iran_sans_normal.ttf");
            // positions is created before the adapter is built on it and before the first load,
            // which appends to it.
            positions = new ArrayList<>();
            searchInput = (EditText) rootView.findViewById(R.id.tvSelectHome);
            homeTypeSpinner = (Spinner) rootView.findViewById(R.id.spnHomeType);
            statusSpinner = (AppCompatSpinner) rootView.findViewById(R.id.spnLocationStatus);
            filterButton = (ImageView) rootView.findViewById(R.id.ivFilter);
            positionList = (RecyclerView) rootView.findViewById(R.id.rcv_positions);
            filterButton.setOnClickListener(this);


            // The spinner list starts with a single entry built from R.string.alltype, followed by
            // the stored locations, so spinner index n is stored location n-1.
            locations = new ArrayList<>();
            Location2 All = new Location2(context.getResources().getString(R.string.alltype));
            locations.add(All);
            PrefsStore pref = new PrefsStore(context);
            locations.addAll(pref.getInitialConfig().result.locationList);

            PlaceSpinnerAdapter allLocations = new PlaceSpinnerAdapter(context, locations);
            homeTypeSpinner.setAdapter(allLocations);

            homeTypeSpinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                   int position, long id) {
                            // Only a real change of location id resets the filter state; picking
                            // an entry with the same id leaves it on.
                            if (locationId != locations.get(position).locationId) {
                                locationId = locations.get(position).locationId;
                                filterOn = false;
                                filterButton.setImageResource(R.mipmap.ic_filter);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    }
            );

            positionAdapter = new LocationAdapter(context, positions);
            positionList.setAdapter(positionAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            positionList.setLayoutManager(layoutManager);


            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Any edit to the search text, even one that ends at the same text, turns the
                    // filter off so the next button press reapplies it.
                    filterOn = false;
                    filterButton.setImageResource(R.mipmap.ic_filter);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            // The first page loads with filterJson still empty, before the status spinner below is
            // set up.
            loadPositions();

            // Each entry pairs an id with a label; the ids -1 to 2 are what onClick maps to
            // positionStatusAdmin values.
            final ArrayList<IdValue> list = new ArrayList<IdValue>();
            list.add(new IdValue(-1, "همه"));
            list.add(new IdValue(0, "راهنمای  تایید شده"));
            list.add(new IdValue(1, "راهنمای در انتظار تایید"));
            list.add(new IdValue(2, "راهنمای  تایید نشده"));

            PersonSpinnerAdapter2 allPositions = new PersonSpinnerAdapter2(context, list);
            statusSpinner.setAdapter(allPositions);

            statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (!positionStatus.equals("" + list.get(i).id)) {
                        filterButton.setImageResource(R.mipmap.ic_filter);
                        filterOn = false;
                        positionStatus = "" + list.get(i).id;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Index 2 holds id 1, which equals the starting positionStatus, so the listener finds
            // no change and the filter state stays as it is.
            statusSpinner.setSelection(2);


        } catch (Exception e) {
            new ErrorReporter(context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }

        return rootView;


    }

    // make sure the Activity implemented it
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        this.context = ctx;
        // If the cast fails, the error is reported and callback stays null.
        try {
            this.callback = (Reloadable) ctx;
        } catch (ClassCastException e) {
            new ErrorReporter(ctx, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivFilter) {
            // Pressing the button while the filter is off applies it, and pressing it while on
            // clears it; both paths empty positions and restart at page 1.
            if (!filterOn) {
                filterOn = true;
                filterButton.setImageResource(R.mipmap.ic_nfilter);
                resultsCached = false;
                positions.clear();
                page = 1;


                filterJson = "";


                // Spinner id -1 adds no status key; ids 0, 1 and 2 send positionStatusAdmin 1, 0
                // and 2.
                switch (positionStatus) {
                    case "-1":
                        break;

                    case "0":
                        filterJson += "\"positionStatusAdmin\":1,";
                        break;
                    case "1":
                        filterJson += "\"positionStatusAdmin\":0,";
                        break;
                    case "2":
                        filterJson += "\"positionStatusAdmin\":2,";
                        break;
                }


                // JSONObject.quote adds the quotes and escapes the trimmed title.
                if (!searchInput.getText().toString().trim().equals(""))
                    filterJson += "\"positionTitle\":"
                            + JSONObject.quote(searchInput.getText().toString().trim()) + ",";


                if (locationId != -1) filterJson += "\"positionLocationId\":" + locationId
                        + ",";

                // Each part ends with a comma, so wrapping in braces and replacing ",}" drops the
                // last one; status id 1, title abc and location 5 give
                // {"positionStatusAdmin":0,"positionTitle":"abc","positionLocationId":5}, and no
                // parts give {}.
                filterJson = "{" + filterJson + "}";
                filterJson = filterJson.replace(",}", "}");
                loadPositions();


            } else {
                filterOn = false;
                filterButton.setImageResource(R.mipmap.ic_filter);
                resultsCached = false;
                positions.clear();
                // Clearing sends an explicit empty object rather than the empty string used for
                // the very first load.
                filterJson = "{}";
                page = 1;
                loadPositions();


            }
        }
    }
}
