/*
 * Hotel detail screen. onCreate reads the search parameters, the hotel and the detail result from
 * the launching intent's extras. On each onResume, once no proxy is detected, it sets the font and
 * title and places a HotelDetailFragment built from that data. It also owns the dialogs that the
 * separate rating and payment listeners dismiss, and it provides showProgress and showZoomedImage.
 * sendCallUpdate posts a rating map to the server and routes the reply to CallUpdateCallback.
 */
package hami.rentalhome.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import hami.rentalhome.R;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.HotelCallUpdateErrorListener;
import hami.rentalhome.api.HotelCallUpdateRequest;
import hami.rentalhome.api.HotelCallUpdateSuccessListener;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.finalfactor.HotelDetailFragment;
import hami.rentalhome.model.DetailResult;
import hami.rentalhome.model.Hotel;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.FragmentUtil;

import java.util.HashMap;

public class HomeListDetailActivity extends DrawerActivity implements
        View.OnClickListener {
    private DrawerLayout drawerLayout;
    /**
     * Fragment tag passed to replaceFragmentByTag, so every resume replaces the detail fragment
     * under this same tag.
     */
    private static String firstKey = "first";
    DetailResult searchDetail;
    private SearchParams2 searchParams;
    private TextView titleView;
    private Hotel hotelSearch;
    /**
     * Set to this in onCreate, and the dialogs and sendCallUpdate use it, so they depend on
     * onCreate having run.
     */
    public Context context;
    public ProgressDialog progressDialog;
    public Dialog callStatusDialog;
    public Dialog paymentResultDialog;
    /**
     * Created on the first zoom and reused after that.
     */
    public Dialog zoomDialog;
    String pendingText = "";

    // Posts the call rating to the server; CallUpdateCallback handles the reply.
    static void sendCallUpdate(HomeListDetailActivity activity, HashMap map) {
        // The reply handler dismisses both callStatusDialog and progressDialog, so both must exist
        // before this is called.
        ApiClient apiClient = new ApiClient(activity.context);
        StringCallback callback = new CallUpdateCallback(activity);
        // When offline no request is built and the callback's failure path runs at once, so the
        // dialogs still close.
        if (apiClient.isOffline()) {
            callback.onFailure("");
            return;
        }
        // These keys are added to the caller's own map, the same map that is also handed to the
        // success listener.
        map.put("os", "android");
        map.put("version", "1.0.1");
        map.put("ci_session", apiClient.sessionId);
        Request request = new HotelCallUpdateRequest(apiClient, ApiClient.serverUrl() + "user/hotelCallUpdate/",
                new HotelCallUpdateSuccessListener(apiClient, callback, map), new HotelCallUpdateErrorListener(apiClient, callback), map);
        // Uses an 8000 ms timeout and at most one retry. Volley adds timeout × multiplier on each
        // retry, so the retry waits 16000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0F));
        apiClient.requestQueue().add(request);
    }

    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        FontUtil.applyFont(this, drawerLayout, "iran_sans_normal.ttf");

        titleView = (TextView) findViewById(R.id.tvTilte);
        titleView.setText(context.getString(R.string.hotelrezer));

        persistSearchDetail();
    }

    private void persistSearchDetail() {

        // If there is no detail result, or its detail is null, no fragment is placed.
        if (searchDetail != null && searchDetail.detail != null) {
            FragmentUtil.replaceFragmentByTag(getSupportFragmentManager(),
                    HotelDetailFragment.newInstance(searchDetail, hotelSearch),
                    firstKey);
        }
    }

    public final void showZoomedImage(Bitmap bitmap) {
        Point point = new Point();
        WindowManager windowManager = getWindowManager();
        int width, height;
        // Display.getSize exists from API 13, so older devices fall back to the deprecated width
        // and height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            windowManager.getDefaultDisplay().getSize(point);
            width = point.x;
            height = point.y;
        } else {
            Display display = windowManager.getDefaultDisplay();
            width = display.getWidth();  // deprecated
            height = display.getHeight();  // deprecated
        }
        // Scales the bitmap to the screen width and keeps its aspect ratio. For a 1080-pixel-wide
        // screen and a 540×400 bitmap, the ratio is 2.0, newHeight is 800, both scale factors are
        // 2.0, and the result is 1080×800.
        int newWidth = width;
        float ratio = (float)newWidth / (float)bitmap.getWidth();
        int newHeight = (int)((bitmap.getHeight() * ratio));
        int widthSize = bitmap.getWidth();
        int heightSize = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / widthSize;
        float scaleHeight = ((float) newHeight) / heightSize;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is off, so the enlarged bitmap is resampled without smoothing.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, widthSize,
                heightSize, matrix, false);
        // Built once with no title bar and a transparent background, so later calls only swap the
        // image.
        if (zoomDialog == null) {
            zoomDialog = new Dialog(context);
            zoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            zoomDialog.setContentView(R.layout.dialog_image_zoom);
            zoomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        SubsamplingScaleImageView imgView = (SubsamplingScaleImageView) zoomDialog
                .findViewById(R.id.imageView);
        imgView.setImage(ImageSource.bitmap(resizedBitmap));
        zoomDialog.show();
    }

    public final void setTitleText(String title) {
        // If initViews has not yet set titleView, the exception is swallowed and the title stays
        // unchanged.
        try {
            titleView.setText(title);
        } catch (Exception e) {
        }
    }

    public final void showProgress() {
        // Built once and then reused. It is non-cancelable so Back does not hide it, which leaves
        // CallUpdateCallback to dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(
                    R.string.pleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }

        progressDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        context = this;
        // This default is kept only when the intent has no extras. If there are extras but they
        // lack that key, getParcelable replaces it with null.
        searchParams = new SearchParams2();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            if (args != null) {
                searchParams = args.getParcelable(SearchParams2.class.getName());
                hotelSearch = args.getParcelable("HotelSerach");
                searchDetail = args.getParcelable("BaseSearchDetail");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // While a proxy is enabled the screen is not built. The dialog's retry checks again and
        // builds the views only once the proxy is off.
        if (isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public final void onRetry() {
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
}
