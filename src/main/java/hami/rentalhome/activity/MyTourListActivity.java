/*
 * Shows the server's tour list page by page in a vertical RecyclerView and opens a detail dialog
 * when a tour is tapped. onCreate builds the views only once the proxy check passes, either at
 * once or after a retry in the proxy dialog. initViews creates the shared params map and tour
 * list, then setupRecyclerView requests the first page and wires up the adapter and scroll
 * listener. Each loadTours call appends its returned rows to the same list and refreshes the
 * adapter. Scrolling to the last loaded item requests the next page while the server's count says
 * more rows remain.
 */
package hami.rentalhome.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.Gson;

import hami.rentalhome.R;
import hami.rentalhome.adapter.TourAdapter;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.image.ResultCallback;
import hami.rentalhome.dialog.DetailFragment;
import hami.rentalhome.model.RowsPage;
import hami.rentalhome.model.Tourist;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTourListActivity extends DrawerActivity {
    RecyclerView tourRecycler;
    TourAdapter adapter;
    ProgressDialog progressDialog;
    private ArrayList<Tourist> tours;
    private RowsPage tourResponse;
    private HashMap<String, String> requestParams;
    private Context context;
    /**
     * page starts at 1 and only grows, one step per scroll-triggered load; pageSize is sent as the
     * limit of every request.
     */
    private int page = 1, pageSize = 20;
    private String filter = "";
    /**
     * Set before each request and cleared in both callbacks, so the scroll listener cannot start a
     * second request while one is pending.
     */
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tour_list);
        context = this;
        if (isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    // The views are built only after the proxy is off, so the list fields stay
                    // null until this branch runs.
                    if (!isProxyEnabled()) {
                        dialog.dismiss();
                        initViews();
                    } else {
                        Toast.makeText(context, "" + context.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            initViews();
        }
    }

    private void initViews() {
        tourRecycler = (RecyclerView) findViewById(R.id.rvMyTourList);
        requestParams = new HashMap<>();
        tours = new ArrayList<>();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The first request is sent before the adapter exists; its success callback uses adapter,
        // so the adapter must be set by the time the response arrives.
        loadTours(page, pageSize, filter);
        adapter = new TourAdapter(context, tours, itemClickListener);
        tourRecycler.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tourRecycler.setLayoutManager(linearLayoutManager);

        tourRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the last loaded item is reached and more remain on the server
                if (!loading && adapter.position == (tours.size() - 1)) {
                    // tourResponse holds the latest page, and its counts is the server's total row
                    // count.
                    if (adapter.position < (tourResponse.counts - 1)) {
                        page++;
                        loadTours(page, pageSize, filter);
                    }
                }
            }
        });
    }

    private void loadTours(int page, int pageSize, String filter) {
        // The same map is reused, so each call overwrites all three keys.
        requestParams.put("page", String.valueOf(page));
        requestParams.put("limit", String.valueOf(pageSize));
        requestParams.put("filter", filter);
        loading = true;
        showProgress();
        ApiClient apiClient = new ApiClient(context);
        apiClient.getTouristList(requestParams, new hami.rentalhome.api.StringCallback() {
            @Override
            public void onSuccess(String jsonResponse) {
                loading = false;
                progressDialog.dismiss();
                final Gson gson = new Gson();
                tourResponse = gson.fromJson(jsonResponse, RowsPage.class);
                // Rows are appended rather than replacing the list, so earlier pages stay visible.
                tours.addAll(tourResponse.rows);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String jsonResponse) {
                loading = false;
                progressDialog.dismiss();
                // On failure the server's message is shown as a toast and the list is left
                // unchanged.
                ServerResponse response = new ServerResponse(context, jsonResponse);
                Toast.makeText(context, "" + response.message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProgress() {
        // The dialog is created once and reused; making it non-cancelable keeps it on screen until
        // a callback dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    ResultCallback<Tourist> itemClickListener = new ResultCallback<Tourist>() {
        @Override
        public void onResult(Tourist object, int stimulKey) {
            // The tapped tour is passed to DetailFragment, shown as a dialog; stimulKey is not
            // used.
            DetailFragment.newInstance(object).show(getSupportFragmentManager(), "MytourDetile");
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The proxy is checked again on every resume, but a successful retry here only closes the
        // dialog and does not reload the list.
        if (isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    if (!isProxyEnabled()) {
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "" + context.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }
    }

}
