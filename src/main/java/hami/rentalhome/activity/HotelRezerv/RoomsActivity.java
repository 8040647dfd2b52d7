/*
 * Shows the rooms of one hotel passed in by the launching Intent and, when a room is tapped, asks
 * the server to start a booking before moving on. onCreate reads the hotel, the search parameters
 * and the search id from the extras, fills the header and hands the room list to RoomAdapter. A
 * tap comes back through roomClickListener, which posts the search id and room id as a multipart
 * form and gets its answer through an api ResultCallback. Every callback step switches to the UI
 * thread, and all of them share one lazily created progressDialog. A successful answer leads to
 * booking or registration depending on the stored user, and an error restarts the app.
 */
package hami.rentalhome.activity.HotelRezerv;

import okhttp3.MultipartBody;
import okhttp3.Request;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.activity.RegisterActivity;
import hami.rentalhome.adapter.RoomAdapter;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.BookingResponseCallback;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.image.ResultCallback;
import hami.rentalhome.model.HotelInfo2;
import hami.rentalhome.model.HotelSummary;
import hami.rentalhome.model.RoomBooking;
import hami.rentalhome.model.RoomSearch;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.model.UserInfoResult;
import hami.rentalhome.network.NetworkHelper;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.PrefsManager;

import java.util.ArrayList;

/**
 * Only ivBack is registered with this click listener, so onClick handles nothing else.
 */
public class RoomsActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout llRooms;
    private TextView tvHotelName;
    private RatingBar rbRating;
    private TextView tvAddress;
    private RecyclerView rvRooms;
    private ImageView ivBack;
    private ImageView imgHotelPic;

    private RoomAdapter roomsAdapter;
    private ArrayList<HotelSummary> hotelList;
    private String hotelPic;
    /**
     * hotelDetails, searchParams and searchId are copied from the extras in onCreate and forwarded
     * unchanged to the next screen after a successful booking call.
     */
    HotelInfo2 hotelDetails;
    SearchParams2 searchParams;
    /**
     * Bundle.getInt gives 0 when the "searchId" extra is absent, and that 0 would then be posted
     * as "0".
     */
    int searchId;
    private String sendSmsId;

    /**
     * This dialog is created by the first onStart and reused by later taps, so it is built only
     * once per activity.
     */
    ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rooms);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // These keys must match the ones the launching screen puts into the Intent; a
                // missing key leaves its field null.
                hotelList = extras.getParcelableArrayList("hotelLoad");
                hotelPic = extras.getString("hotelPic");
                hotelDetails = extras.getParcelable("itemHotelDetails");
                searchParams = extras.getParcelable(SearchParams2.class.getName());
                searchId = extras.getInt("searchId");
                sendSmsId = extras.getString("sendSmsId");
            }
        }

        llRooms = findViewById(R.id.llRooms);
        FontUtil.applyFont(RoomsActivity.this, llRooms, "iran_sans_normal.ttf");

        tvHotelName = findViewById(R.id.tvHotelName);
        rbRating = findViewById(R.id.rbRating);
        tvAddress = findViewById(R.id.tvAddress);
        ivBack = findViewById(R.id.ivBack);
        imgHotelPic = findViewById(R.id.imgHotelPic);
        rvRooms = findViewById(R.id.rvRooms);

        ivBack.setOnClickListener(this);

        // The Intent must carry "itemHotelDetails": the header and the adapter read hotelDetails
        // without a null check.
        tvHotelName.setText(hotelDetails.hotelNameFa);
        rbRating.setNumStars(hotelDetails.hotelStar);
        tvAddress.setText(hotelDetails.hotelAddress);

        // Initialize recycler view
        rvRooms.setHasFixedSize(true);
        // Set adapter
        roomsAdapter = new RoomAdapter(hotelDetails.rooms, RoomsActivity.this, roomClickListener);

        rvRooms.setLayoutManager(new LinearLayoutManager(RoomsActivity.this));
        rvRooms.setAdapter(roomsAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }


    /**
     * Built as a field initializer, so it already exists when onCreate passes it to the adapter.
     */
    ResultCallback<RoomBooking> roomClickListener = new ResultCallback<RoomBooking>() {
        @Override
        public void onResult(final RoomBooking roomBooking, int position) {
            // The activity is captured once so that the nested Runnables and callbacks all refer
            // to this same instance.
            final RoomsActivity activity = RoomsActivity.this;
            ApiClient apiClient = new ApiClient(activity);
            int roomId = roomBooking.roomId;
            // This is the api package's two-type ResultCallback, a different type from the image
            // ResultCallback the adapter uses.
            hami.rentalhome.api.ResultCallback<RoomSearch, Object> callback = new hami.rentalhome.api.ResultCallback<RoomSearch, Object>() {
                @Override
                public void onStart() {
                    // onStart is called directly from the tap handler, but it still posts to the
                    // UI thread like the other callbacks.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(activity);
                                progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                                progressDialog.setCancelable(false);
                                progressDialog.setIndeterminate(true);
                            }
                            progressDialog.show();
                        }
                    });
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(Object result) {
                    // Any error finishes this screen and relaunches the app's launcher activity
                    // with CLEAR_TOP, so the user starts again from the entry screen.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PrefsManager prefs = new PrefsManager(activity);
                            activity.finish();

                            // Restart the app from its launcher activity
                            Context context = activity.getBaseContext();
                            Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(mStartActivity);
                        }
                    });
                }

                @Override
                public void onFinish() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog shown by onStart is dismissed here, both after a response
                            // and on the no-connection path.
                            progressDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onSuccess(final RoomSearch roomSearch) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The stored user is read when the response arrives, not when the room
                            // was tapped.
                            PrefsStore prefsStore = new PrefsStore(activity);
                            UserInfoResult u = prefsStore.getUser();
                            if (u != null) {
                                // Only a user with userActive equal to 1 goes to
                                // RoomBookingActivity and gets itemUserInsert; a stored user with
                                // any other value opens no screen.
                                if (u.userInfo.userActive == 1) {
                                    Intent i = new Intent(activity, RoomBookingActivity.class);
                                    i.putExtra("searchId", searchId);
                                    i.putExtra("itemHotelDetails", hotelDetails);
                                    i.putExtra(SearchParams2.class.getName(), searchParams);
                                    i.putExtra("itemUserInsert", u.userInfo);
                                    i.putExtra("room", roomBooking);
                                    i.putExtra("baseBookingProcess", roomSearch);
                                    activity.startActivity(i);
                                }
                            } else {
                                // With no stored user, RegisterActivity gets the same booking
                                // extras except itemUserInsert, so it can carry the booking on.
                                Intent i = new Intent(activity, RegisterActivity.class);
                                i.putExtra("searchId", searchId);
                                i.putExtra("itemHotelDetails", hotelDetails);
                                i.putExtra(SearchParams2.class.getName(), searchParams);
                                i.putExtra("room", roomBooking);
                                i.putExtra("baseBookingProcess", roomSearch);
                                activity.startActivity(i);
                            }
                        }
                    });
                }
            };
            try {
                // A blocked request goes straight to onError(400), before onStart, so no dialog is
                // shown and the app restarts.
                if (apiClient.isRequestBlocked()) {
                    callback.onError(400);
                    return;
                }
                callback.onStart();
                // No connection: cancel and close the progress dialog
                if (NetworkHelper.getNetworkType(apiClient.context) == 0) {
                    callback.onCancel();
                    callback.onFinish();
                    return;
                }
                // The form carries fixed os, version and test fields, the client's session id, and
                // searchId and roomId as decimal text, so room 42 is sent as "42".
                MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("os", "android")
                        .addFormDataPart("version", "1.0.1")
                        .addFormDataPart("ci_session", apiClient.sessionId)
                        .addFormDataPart("test", "test")
                        .addFormDataPart("searchId", String.valueOf(searchId))
                        .addFormDataPart("roomId", String.valueOf(roomId))
                        .build();
                // The request is a POST to the booking-process path under ApiClient.serverUrl().
                Request request = new Request.Builder().method("POST", requestBody).url(ApiClient.serverUrl() + "hotel/bookingProccessV2/").build();
                // The call is queued on OkHttp and runs off the UI thread; BookingResponseCallback
                // receives the response and is given this callback.
                apiClient.httpClient.newCall(request).enqueue(new BookingResponseCallback(apiClient, callback));
            } catch (Exception e) {
                // Any exception while building or queueing the request is reported as
                // onError(404), followed by onFinish.
                callback.onError(404);
                callback.onFinish();
            }
        }
    };
}
