/*
 * Hosts a tour search result, read from the intent as a TouristResponse, in one fragment
 * container. The container switches between a TourMapFragment, the default, and a
 * TourListFragment, and the two tab buttons are restyled to mark the active one. onCreate runs
 * initViews only once no proxy is detected; initViews binds the views and shows the map fragment
 * when a result is present. loadTourDetail fetches a tour's detail with a Volley request and opens
 * TourDetialActivity with the parsed response. progressDialog and context are public, and
 * TourSearchCallback uses both.
 */
package hami.rentalhome.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import hami.rentalhome.R;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.TourListErrorListener;
import hami.rentalhome.api.TourListRequest;
import hami.rentalhome.api.TourListSuccessListener;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.api.ThemeColors;
import hami.rentalhome.tourlist.TourListFragment;
import hami.rentalhome.tourlist.TourMapFragment;
import hami.rentalhome.model.DetailResponse;
import hami.rentalhome.model.SearchParams;
import hami.rentalhome.model.TouristResponse;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ServerResponse;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

public class ShowTourListActivity extends DrawerActivity implements View.OnClickListener {


    /**
     * Marker interface with no methods; TourMapFragment must implement it, because a
     * TourMapFragment is assigned to currentFragment.
     */
    public interface TourFragmentHost {

    }

    Drawable grayBorder;
    Drawable activeBorder;
    ImageView listIcon;
    ImageView mapIcon;
    TextView listLabel;
    TextView mapLabel;
    /**
     * Holds the TourListFragment created by the list tab.
     */
    TourListFragment mapFragment;
    /**
     * Holds the TourMapFragment created by showMapFragment; onBackPressed reads its llDetail and
     * context.
     */
    TourMapFragment listFragment;
    TourFragmentHost currentFragment;
    TouristResponse tourSearch;
    public Context context;
    public ProgressDialog progressDialog;
    LinearLayout listButton;
    LinearLayout mapButton;
    LinearLayout fragmentContainer;
    public Dialog customDialog;


    /**
     * Compresses the bitmap in memory at JPEG quality 100 and returns the bytes; a null bitmap
     * throws.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();

        return byteArrayImage;
    }


    /**
     * The two border drawables are loaded once and later swapped between the tab buttons.
     * setListeners runs only when an intent exists. If the intent has no extras, tourSearch stays
     * null and the container stays empty until a tab is pressed.
     */
    private void initViews() {
        fragmentContainer = (LinearLayout) findViewById(R.id.fragment);
        listButton = (LinearLayout) findViewById(R.id.llListShow);
        mapButton = (LinearLayout) findViewById(R.id.llShowOnMap);
        listIcon = (ImageView) findViewById(R.id.ivListShow);
        mapIcon = (ImageView) findViewById(R.id.ivShowOnMap);
        listLabel = (TextView) findViewById(R.id.tvListShow);
        mapLabel = (TextView) findViewById(R.id.tvShowOnMap);
        grayBorder = context.getResources().getDrawable(R.drawable.drawable_border2_2_gray);
        activeBorder = context.getResources().getDrawable(R.drawable.drawable_border2_2);
        Intent intent = getIntent(); // gets the previously created intent
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                tourSearch = extras.getParcelable(TouristResponse.class.getName());
            }
            setListeners();
        }


    }

    private void setListeners() {

        listButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        // The map view is the default and is shown only when a search result arrived.
        if (tourSearch != null) {
            showMapFragment();
        }


    }

    /**
     * Marks the map tab active with the active border and primary color, marks the list tab
     * inactive, then replaces the container's content with a new TourMapFragment tagged by its
     * class name. Each call creates a fresh fragment, so after it listFragment refers to the map
     * fragment on screen.
     */
    private void showMapFragment() {
        mapButton.setBackground(activeBorder);
        listButton.setBackground(grayBorder);
        mapIcon.setColorFilter(ThemeColors.primaryColor);
        mapLabel.setTextColor(ThemeColors.primaryColor);
        listLabel.setTextColor(ThemeColors.secondaryColor);
        listIcon.setColorFilter(ThemeColors.secondaryColor);
        new TourMapFragment();
        listFragment = TourMapFragment.newInstance(tourSearch);
        currentFragment = listFragment;
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.replace(R.id.fragment, listFragment, listFragment.getClass().getName());
        mFragmentTransaction.commit();
    }

    /**
     * The progress dialog is shown first, and both callback outcomes dismiss it before acting.
     */
    public final void loadTourDetail(SearchParams searchParams) {
        showProgress();
        ApiClient api = new ApiClient(context);
        StringCallback callback = new StringCallback() {
            @Override
            public final void onSuccess(String str) {
                progressDialog.dismiss();
                DetailResponse tourdetail = new com.google.gson.Gson().fromJson(str, DetailResponse.class);
                Intent roomSearchIntent = new Intent(context, TourDetialActivity.class);
                roomSearchIntent.putExtra(DetailResponse.class.getName(), tourdetail);
                startActivity(roomSearchIntent);

            }

            @Override
            public final void onFailure(String str) {
                progressDialog.dismiss();
                ServerResponse serverResponse = new ServerResponse(context, str);
                Toast.makeText(context, "" + serverResponse.message, Toast.LENGTH_SHORT).show();
            }
        };

        // The same map supplies the request's form fields and is also handed to the success
        // listener.
        HashMap<String, String> hashMap = new HashMap<>();
        if (api.isProxyEnabled()) {
            // With a proxy detected, no request is sent; the failure path runs with an empty body,
            // which closes the dialog and toasts whatever ServerResponse makes of it.
            callback.onFailure("");

        } else {

            hashMap.put("os", "android");
            hashMap.put("version", "1.0.1");
            hashMap.put("ci_session", api.sessionId);

            StringBuilder sb = new StringBuilder();
            sb.append(ApiClient.serverUrl());
            sb.append("");
            sb.append("tourist/detail/");
            String sb2 = sb.toString();

            // The path is city/pageIndex/start/end/pageSize/, with slashes in the two dates turned
            // into dashes so each date stays one segment. For example, pageIndex 1 and pageSize 10
            // give .../tourist/detail/<city>/1/<start>/<end>/10/. A null date string throws here.
            sb2 += searchParams.cityName + "/" + searchParams.pageIndex + "/" + searchParams.dateStartShamsi.replace("/", "-") + "/" + searchParams.dateEndShamsi.replace("/", "-") + "/" + searchParams.pageSize + "/";
            Request multipartRequest = new TourListRequest(api, sb2, new TourListSuccessListener(api, callback, hashMap), new TourListErrorListener(api, callback), hashMap);
            // Zero retries, so a failed request goes straight to the error listener and is not
            // resent.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0.0f));
            api.requestQueue().add(multipartRequest);
        }
    }

    /**
     * Builds one non-cancelable indeterminate dialog on first use and reuses it afterwards.
     */
    public final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back follows the topmost fragment. With no fragments, the default behavior runs. On the
        // map fragment, an open detail panel is closed first, and the next press finishes the
        // activity. On the list fragment, the map is shown again instead of leaving.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList.isEmpty()) {
            super.onBackPressed();
            return;
        }
        Object currentFragment = fragmentList.get(fragmentList.size() - 1);
        Object o = currentFragment;
        if (o instanceof TourMapFragment) {
            if (listFragment.llDetail.getVisibility() == View.VISIBLE) {
                listFragment.llDetail.setVisibility(View.GONE);
                return;
            } else {
                ((ShowTourListActivity) listFragment.context).finish();
            }
        } else {
            showMapFragment();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llListShow:
                mapButton.setBackground(grayBorder);
                listButton.setBackground(activeBorder);
                mapIcon.setColorFilter(ThemeColors.secondaryColor);
                mapLabel.setTextColor(ThemeColors.secondaryColor);
                listLabel.setTextColor(ThemeColors.primaryColor);
                listIcon.setColorFilter(ThemeColors.primaryColor);
                // Mirrors showMapFragment with the roles swapped: the list tab becomes active and
                // a new TourListFragment fills the container; currentFragment is left unchanged.
                new TourListFragment();
                mapFragment = TourListFragment.newInstance(tourSearch);
                FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                mFragmentTransaction.replace(R.id.fragment, mapFragment, mapFragment.getClass().getName());
                mFragmentTransaction.commit();
                break;
            case R.id.llShowOnMap:

                showMapFragment();

                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_tour_list);
        context = this;

        // Views are bound only after the proxy check passes. With a proxy on, the retry dialog
        // stays until a retry finds the proxy gone, then closes and runs initViews.
        if (isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public final void onRetry() {
                    if (!isProxyEnabled()) {
                        dialog.dismiss();
                        initViews();

                    } else {
                        Toast.makeText(context, context.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {

            initViews();
        }
    }

    @Override
    public void onResume() {  // After a pause OR at startup

        super.onResume();
        // Repeats the proxy check on each resume, but here a successful retry only closes the
        // dialog and does not bind views again.
        if (isProxyEnabled()) {

            showProxyDialog(new RetryListener() {
                @Override
                public final void onRetry() {
                    if (!isProxyEnabled()) {

                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, context.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }
    }

}
