/*
 * Shows one hotel's detail screen. It reads search parameters and a room list from the launching
 * intent, posts a multipart detail request with OkHttp, and fills the views from the BookingSearch
 * that comes back. A ResultCallback built in onCreate drives the request: it shows a progress
 * dialog on start and dismisses it on finish. On success it fills the views and wires click
 * listeners; on error it relaunches the app's launcher activity. The click handlers use
 * hotelDetails and searchId, which only the success path sets, and pass them on with the original
 * extras to RoomsActivity.
 */
package hami.rentalhome.activity.HotelRezerv;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.adapter.HotelImageAdapter;
import hami.rentalhome.adapter.HotelSimpleOptionAdapter;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.HotelDetailListener;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.model.BookingSearch;
import hami.rentalhome.model.HotelInfo2;
import hami.rentalhome.model.HotelSummary;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.network.NetworkHelper;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.MapLauncher;
import hami.rentalhome.util.PrefsManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ShowListDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only a successful response fills these; until then the activity shows the bare layout.
     */
    RecyclerView imageList, optionList;
    HotelSimpleOptionAdapter optionAdapter;
    HotelImageAdapter imageAdapter;
    String distance;
    /**
     * Set only in onSuccess. Click listeners are attached in that same block, so every handler
     * that reads this field runs after it is set.
     */
    HotelInfo2 hotelDetails;
    int searchId;
    RatingBar ratingBar;
    ImageView backView;
    TextView hotelNameView, selectHomeView, addressView, listShowView, distanceView;
    private TextView priceStayView, priceStayAltView, distanceAltView;
    ProgressDialog progressDialog;
    private SearchParams2 searchParams;
    private String sendSmsId;
    private String hotelPic;
    Button showOnMapButton, moreDetailButton;
    private LinearLayout detailLayout;
    /**
     * Taken from the incoming "hotelLoad" extra and passed unchanged to RoomsActivity.
     */
    private ArrayList<HotelSummary> rooms;
    private String nameLocation;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The cases below are reachable only after onSuccess, because that is where the listeners
        // are registered.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            // Closes this screen directly and skips the onBackPressed path that the back icon
            // uses.
            case R.id.tvListShow:
                finish();
                break;

            case R.id.btnShowOnMap:
                // Opens the hotel's coordinates and Persian name from the detail response.
                new MapLauncher(this).openMap(hotelDetails.hotelLatitude, hotelDetails.hotelLongitude, hotelDetails.hotelNameFa);
                break;

            case R.id.tvSelectHome:
            // Both the select-home text and the more-detail button open the room list. The extras
            // keep the keys this activity received them under, plus the fetched details and
            // searchId.
            case R.id.btnMoreDetail:
                Intent intent2 = new Intent(this, RoomsActivity.class);
                intent2.putExtra("hotelLoad", rooms);
                intent2.putExtra("hotelPic", hotelPic);
                intent2.putExtra("itemHotelDetails", this.hotelDetails);
                intent2.putExtra(SearchParams2.class.getName(), this.searchParams);
                intent2.putExtra("searchId", this.searchId);
                intent2.putExtra("sendSmsId", sendSmsId);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_list_detail);

        // If the extras are missing, searchParams stays null, building the request body throws,
        // and the catch block sends the error path.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.rooms = bundle.getParcelableArrayList("hotelLoad");
                this.hotelPic = bundle.getString("hotelPic");
                this.searchParams = bundle.getParcelable(SearchParams2.class.getName());
                this.sendSmsId = bundle.getString("sendSmsId");
                this.distance = bundle.getString("distance");
                this.nameLocation = bundle.getString("nameLocation");

            }
        }

        detailLayout = (LinearLayout) findViewById(R.id.llDetailList);
        // Sets the Iran Sans font on the detail container, presumably for its child views.
        FontUtil.applyFont(this, detailLayout, "iran_sans_normal.ttf");

        hotelNameView = (TextView) findViewById(R.id.tvHotelName);
        priceStayView = (TextView) findViewById(R.id.tvPriceStay);
        priceStayAltView = (TextView) findViewById(R.id.tvPriceStay2);
        distanceView = (TextView) findViewById(R.id.tvDistance);
        distanceAltView = (TextView) findViewById(R.id.tvDistance2);
        addressView = (TextView) findViewById(R.id.tvAddress);
        listShowView = (TextView) findViewById(R.id.tvListShow);
        selectHomeView = (TextView) findViewById(R.id.tvSelectHome);
        ratingBar = (RatingBar) findViewById(R.id.rbRating);
        backView = (ImageView) findViewById(R.id.ivBack);
        showOnMapButton = (Button) findViewById(R.id.btnShowOnMap);
        moreDetailButton = (Button) findViewById(R.id.btnMoreDetail);
        imageList = (RecyclerView) findViewById(R.id.rvImage);
        optionList = (RecyclerView) findViewById(R.id.rvOptionHotel);

        ApiClient apiClient = new ApiClient(this);
        // Each event is wrapped in runOnUiThread, so it can touch views no matter which thread
        // invokes it.
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is created once and reused if onStart fires again. It cannot
                        // be cancelled, so it stays up until onFinish dismisses it.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(ShowListDetailActivity.this);
                            progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                            progressDialog.setCancelable(false);
                            progressDialog.setIndeterminate(true);
                        }
                        progressDialog.show();
                    }
                });

            }

            // The offline path calls this just before onFinish; it has no work of its own.
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                    }
                });

            }

            @Override
            public void onSuccess(final Object result) {
                // The result is cast without a type check, so the listener must deliver a
                // BookingSearch or null.
                final BookingSearch bookingSearch = (BookingSearch) result;

                runOnUiThread(new Runnable() {
                    public void run() {

                        if (bookingSearch != null) {
                            hotelDetails = bookingSearch.bookingProcess;
                            searchId = bookingSearch.searchId;

                            hotelNameView.setText(hotelDetails.hotelNameFa);
                            // The hotel's star value sets how many stars the rating bar draws, not
                            // a rating among a fixed count.
                            ratingBar.setNumStars(hotelDetails.hotelStar);
                            addressView.setText(hotelDetails.hotelAddress);
                            distanceView.setText(distance);
                            backView.setOnClickListener(ShowListDetailActivity.this);
                            listShowView.setOnClickListener(ShowListDetailActivity.this);
                            moreDetailButton.setOnClickListener(ShowListDetailActivity.this);
                            showOnMapButton.setOnClickListener(ShowListDetailActivity.this);

                            // Calling equals on the literal makes a null hotelType count as not a
                            // hotel. For example, a null or "apartment" type hides the select-home
                            // entry and leaves it without a listener.
                            if (!"hotel".equals(hotelDetails.hotelType)) {
                                selectHomeView.setVisibility(View.GONE);
                            } else {
                                selectHomeView.setVisibility(View.VISIBLE);
                                selectHomeView.setOnClickListener(ShowListDetailActivity.this);
                            }

                            optionList.setHasFixedSize(true);
                            optionAdapter = new HotelSimpleOptionAdapter(hotelDetails.hotelOptions, ShowListDetailActivity.this);
                            // Hotel options are laid out two per row.
                            GridLayoutManager mLayoutManager = new GridLayoutManager(ShowListDetailActivity.this, 2);
                            optionList.setLayoutManager(mLayoutManager);
                            optionList.setAdapter(optionAdapter);

                            imageList.setHasFixedSize(true);
                            imageAdapter = new HotelImageAdapter(hotelDetails.hotelFiles, ShowListDetailActivity.this);
                            // The third argument reverses the horizontal image strip, so items
                            // start from the right edge.
                            LinearLayoutManager imageMLayoutManager = new LinearLayoutManager(ShowListDetailActivity.this, LinearLayoutManager.HORIZONTAL, true);
                            imageList.setLayoutManager(imageMLayoutManager);
                            imageList.setAdapter(imageAdapter);

                        } else {
                            // A null response closes the screen instead of showing empty views.
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onError(Object result) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The result code is ignored. The app is relaunched from its launcher
                        // activity whether the cause was 400 (invalid session) or 404 (exception).
                        new PrefsManager(ShowListDetailActivity.this);
                        // Restart the app from its launcher activity
                        Context context = getBaseContext();
                        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                });
            }

        };

        // Request the hotel details; the callback receives start, finish, result and error events
        try {
            // Checked before onStart, so an invalid session never shows the progress dialog.
            if (apiClient.hasInvalidSession()) {
                callback.onError(Integer.valueOf(400));
                return;
            }
            callback.onStart();
            // This runs after onStart, so the offline path must call onFinish to dismiss the
            // dialog it showed. When the network type is reported as 0, no request is sent.
            if (NetworkHelper.getNetworkType(apiClient.context) == 0) {
                callback.onCancel();
                callback.onFinish();
                return;
            }
            // Connect, write and read each allow up to 60 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("os", "android")
                    .addFormDataPart("version", "1.0.1")
                    .addFormDataPart("ci_session", apiClient.sessionId)
                    .addFormDataPart("test", "test")
                    .addFormDataPart("hotelId", String.valueOf(searchParams.hotelId))
                    .addFormDataPart("dateStart", searchParams.dateStart)
                    .addFormDataPart("dateEnd", searchParams.dateEnd)
                    .addFormDataPart("HotelApiType", String.valueOf(searchParams.hotelApiType))
                    .addFormDataPart("cityName", searchParams.cityName)
                    .build();
            // The POST is enqueued asynchronously; HotelDetailListener then drives the callback
            // with the response.
            client.newCall(new Request.Builder().method("POST", body).url(ApiClient.serverUrl() + "hotel/detail/").build())
                    .enqueue(new HotelDetailListener(apiClient, callback));
        } catch (Exception e) {
            // The report names the enclosing method, here onCreate, followed by "hotelDetail".
            new ErrorReporter(apiClient.context, apiClient.getClass().getName(),
                    new Object() {
                    }.getClass().getEnclosingMethod().getName() + "hotelDetail",
                    e.getMessage() + ".." + e.getLocalizedMessage());
            // onFinish follows onError so any dialog shown by onStart is dismissed.
            callback.onError(Integer.valueOf(404));
            callback.onFinish();
        }
    }
}
