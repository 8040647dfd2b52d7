/*
 * Booking confirmation step for one room. onCreate reads the hotel, search parameters, room,
 * booking process, user and search id from the extras. It fills the summary views, offers an
 * extra-person spinner sized by the room and shows the stay length in days. Tapping booking copies
 * the user's details into a BookingDetail and posts them with the search id as a multipart form to
 * hotel/ticketHotelInsert/, with the outcome routed through a ResultCallback. On success it starts
 * PaymentActivity with the ticket result, its viewparams, the room and the extra-person count; on
 * error it restarts the app from its launch activity.
 */
package hami.rentalhome.activity.HotelRezerv;

import okhttp3.MultipartBody;
import okhttp3.Request;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.BookingDetail;
import hami.rentalhome.model.HotelInfo2;
import hami.rentalhome.model.PaymentInfo;
import hami.rentalhome.model.RoomBooking;
import hami.rentalhome.model.RoomSearch;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.model.User;
import hami.rentalhome.model.ViewParamsResult;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.api.TicketInsertCallback;
import hami.rentalhome.network.NetworkHelper;
import hami.rentalhome.util.DateDiffUtil;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.PrefsManager;

public class RoomBookingActivity extends AppCompatActivity implements View.OnClickListener {
    private HotelInfo2 hotelDetails;
    /**
     * Selected room from the 'room' extra; its roomExtraPersons decides whether the spinner is
     * shown and which extra-person value is sent.
     */
    RoomBooking room;
    private User userInfo;
    private SearchParams2 searchParams;

    /**
     * Created by the callback's onStart on first use and reused on later booking attempts;
     * onFinish dismisses it.
     */
    ProgressDialog progressDialog;


    /**
     * Extra-person count as text, written only by the spinner listener; it is sent and forwarded
     * to PaymentActivity when the room allows extra persons.
     */
    String bedExtra;
    private TextView cancelText, meliCodeText, nameText, familyText, emailText, hotelNameText, addressText, dateFromText, dateToText, timeText, roomNameText, roomPriceText, bookingButton;
    private LinearLayout roomBookingLayout, extraPersonsLayout;
    private ImageView backImage;
    private EditText descriptionEdit;
    private RatingBar ratingBar;
    private AppCompatSpinner bedExtraSpinner;
    /**
     * Spinner entries running from '0' up to roomExtraPersons, built in onCreate.
     */
    private String[] extraPersonOptions;

    private Boolean isConfirmed = false, isPending = false;
    private RoomSearch bookingProcess;
    private TextInputLayout descriptionLayout;
    PaymentInfo viewParams;

    /**
     * From the 'searchId' int extra, 0 when the extra is absent; sent as the form's searchId.
     */
    private int searchId;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack: {
                onBackPressed();
                return;
            }
            case R.id.tvBooking: {
                // BookingDetail fields carry other data than their names: description holds the
                // meli code, titleText the name, subtitle the family name, phone the email, email
                // the extra-person count, imageUrl the typed description and website the SMS
                // mobile, matching the form parts below.
                BookingDetail bookingDetail = new BookingDetail();
                bookingDetail.description = this.userInfo.userMeliCode;
                bookingDetail.titleText = this.userInfo.userName;
                bookingDetail.subtitle = this.userInfo.userFamily;
                // A null email is sent as an empty string rather than left out.
                bookingDetail.phone = this.userInfo.userEmail == null ? "" : this.userInfo.userEmail;
                bookingDetail.mapUrl = new PrefsStore(this).getSmsId();
                try {
                    String extraPersons;
                    // A room without extra persons sends '0' and keeps the section hidden; any
                    // other room sends the spinner's last pick.
                    if (this.room.roomExtraPersons != 0) {
                        extraPersons = this.bedExtra;
                    } else {
                        this.extraPersonsLayout.setVisibility(View.GONE);
                        extraPersons = "0";
                    }
                    bookingDetail.email = extraPersons;
                } catch (Exception e) {
                }
                bookingDetail.count = this.searchId;
                bookingDetail.imageUrl = this.descriptionEdit.getText().toString();
                bookingDetail.website = new PrefsStore(this).getSmsMobile();

                ApiClient apiClient = new ApiClient(this);
                // Widened to long only for String.valueOf in the form; it holds the same searchId.
                long searchIdValue = (long) this.searchId;
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onStart() {
                        // Each callback posts its UI work to the main thread, because OkHttp's
                        // enqueue delivers responses on a background thread.
                        RoomBookingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                // The dialog is built once, as non-cancelable and indeterminate,
                                // and then shown again on each booking attempt.
                                if (RoomBookingActivity.this.progressDialog == null) {
                                    RoomBookingActivity.this.progressDialog = new ProgressDialog(RoomBookingActivity.this);
                                    RoomBookingActivity.this.progressDialog.setMessage(RoomBookingActivity.this.getResources().getString(R.string.pleaseWait));
                                    RoomBookingActivity.this.progressDialog.setCancelable(false);
                                    RoomBookingActivity.this.progressDialog.setIndeterminate(true);
                                }
                                RoomBookingActivity.this.progressDialog.show();
                            }
                        });
                    }

                    @Override
                    public void onError(Object error) {
                        RoomBookingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                // The error value is ignored, so every error, whether 400 or 404
                                // from onClick or one from TicketInsertCallback, leads to the same
                                // restart.
                                new PrefsManager(RoomBookingActivity.this);
                                // Restart the app from its launch activity (FLAG_ACTIVITY_CLEAR_TOP)
                                Intent launchIntentForPackage = RoomBookingActivity.this.getBaseContext().getPackageManager().getLaunchIntentForPackage(RoomBookingActivity.this.getBaseContext().getPackageName());
                                launchIntentForPackage.addFlags(67108864);
                                RoomBookingActivity.this.startActivity(launchIntentForPackage);
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        RoomBookingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Pairs with onStart: the dialog shown there is closed here once
                                // the request ends, when there is no network, or after an
                                // exception.
                                RoomBookingActivity.this.progressDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The result is cast to ViewParamsResult; a null result leaves the user on
                        // this screen with no message.
                        final ViewParamsResult ticketInsert = (ViewParamsResult) result;
                        RoomBookingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ticketInsert != null) {
                                    // These extra keys match the ones PaymentActivity.onCreate
                                    // reads.
                                    Intent intent = new Intent(RoomBookingActivity.this, PaymentActivity.class);
                                    intent.putExtra("baseTicketHotelInsert", ticketInsert);
                                    RoomBookingActivity.this.viewParams = ticketInsert.viewparams;
                                    intent.putExtra("viewparams", RoomBookingActivity.this.viewParams);
                                    intent.putExtra("room", RoomBookingActivity.this.room);
                                    intent.putExtra("bedExtra", RoomBookingActivity.this.bedExtra);
                                    RoomBookingActivity.this.startActivity(intent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                };

                // Call order by path: when a proxy is detected, only onError(400) runs; otherwise
                // onStart runs first, then either the no-network path, the enqueued request, or,
                // on an exception, a report followed by onError(404) and onFinish.
                try {
                    if (apiClient.isProxyEnabled()) {
                        callback.onError(400);
                        return;
                    }
                    callback.onStart();
                    // Network type 0 skips the request: onCancel does nothing, and onFinish closes
                    // the dialog that onStart showed.
                    if (NetworkHelper.getNetworkType(apiClient.context) == 0) {
                        callback.onCancel();
                        callback.onFinish();
                        return;
                    }
                    // ci_session carries apiClient.sessionId, and os, version and test are fixed
                    // values; for example, a user with a null email in a room without extra
                    // persons sends ticketEmail '' and ticketExtraPerson '0'.
                    Request request = new Request.Builder().method("POST", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("os", "android").addFormDataPart("version", "1.0.1").addFormDataPart("test", "test").addFormDataPart("ci_session", apiClient.sessionId).addFormDataPart("searchId", String.valueOf(searchIdValue)).addFormDataPart("ticketName", bookingDetail.titleText).addFormDataPart("ticketFamily", bookingDetail.subtitle).addFormDataPart("ticketEmail", bookingDetail.phone).addFormDataPart("ticketExtraPerson", String.valueOf(bookingDetail.email)).addFormDataPart("ticketMobile", bookingDetail.website).addFormDataPart("ticketMeliCode", bookingDetail.description).addFormDataPart("ticketDescription", bookingDetail.imageUrl).build()).url(ApiClient.serverUrl() + "hotel/ticketHotelInsert/").build();
                    // The call is enqueued, so onClick returns at once, and TicketInsertCallback
                    // later reports the outcome to the wrapped callback.
                    apiClient.httpClient.newCall(request).enqueue(new TicketInsertCallback(apiClient, callback));
                } catch (Exception exception) {
                    // The method name comes from an anonymous class declared inside onClick, so
                    // the reported text reads 'onClickticketHotelInsert'.
                    new ErrorReporter(apiClient.context, apiClient.getClass().getName(), new Object(){}.getClass().getEnclosingMethod().getName() + "ticketHotelInsert", exception.getMessage() + ".." + exception.getLocalizedMessage());
                    callback.onError(404);
                    callback.onFinish();
                }
                return;

            }
            case R.id.tvCancle: {
                onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_room_booking);
        // hotelDetails, searchParams, room and userInfo are dereferenced below without checks, so
        // the intent must supply them; bookingProcess may be absent.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extra = intent.getExtras();
            if (extra != null) {
                this.hotelDetails = extra.getParcelable("itemHotelDetails");
                this.searchParams = extra.getParcelable(SearchParams2.class.getName());
                this.room = extra.getParcelable("room");
                this.bookingProcess = extra.getParcelable("baseBookingProcess");
                this.userInfo = extra.getParcelable("itemUserInsert");
                this.searchId = extra.getInt("searchId");
            }
        }
        this.roomBookingLayout = (LinearLayout) findViewById(R.id.llRoomBooking);
        FontUtil.applyFont(this, this.roomBookingLayout, "iran_sans_normal.ttf");
        this.bookingButton = (TextView) findViewById(R.id.tvBooking);
        this.hotelNameText = (TextView) findViewById(R.id.tvHotelName);
        this.ratingBar = (RatingBar) findViewById(R.id.rbRating);
        this.addressText = (TextView) findViewById(R.id.tvAddress);
        this.roomPriceText = (TextView) findViewById(R.id.tvRoomPrice);
        this.roomNameText = (TextView) findViewById(R.id.tvRoomName);
        this.dateFromText = (TextView) findViewById(R.id.tvDate1);
        this.dateToText = (TextView) findViewById(R.id.tvDate2);
        this.timeText = (TextView) findViewById(R.id.tvTime);
        this.extraPersonsLayout = (LinearLayout) findViewById(R.id.llExtraPersons);
        this.descriptionEdit = (EditText) findViewById(R.id.etDiscription);
        this.bedExtraSpinner = (AppCompatSpinner) findViewById(R.id.spBedExtra);
        this.descriptionLayout = (TextInputLayout) findViewById(R.id.tilDiscription);
        this.backImage = (ImageView) findViewById(R.id.ivBack);
        this.meliCodeText = (TextView) findViewById(R.id.tvMeliCode);
        this.nameText = (TextView) findViewById(R.id.tvName);
        this.familyText = (TextView) findViewById(R.id.tvFamily);
        this.emailText = (TextView) findViewById(R.id.tvEmail);
        this.cancelText = (TextView) findViewById(R.id.tvCancle);
        this.backImage.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        this.bookingButton.setOnClickListener(this);
        this.hotelNameText.setText(this.hotelDetails.hotelNameFa);
        // hotelStar sets how many stars the bar draws, not its rating value.
        this.ratingBar.setNumStars(this.hotelDetails.hotelStar);
        this.addressText.setText(this.hotelDetails.hotelAddress);
        this.roomNameText.setText(this.room.roomName);
        // For example, a total of 1500000 shows as '1500000' followed by two spaces and the toman
        // string.
        this.roomPriceText.setText(this.room.roomPriceTotal + "  " + getString(R.string.tooman));
        this.dateFromText.setText(this.searchParams.dateStartShamsi);
        this.dateToText.setText(this.searchParams.dateEndShamsi);
        this.meliCodeText.setText(this.userInfo.userMeliCode);
        this.nameText.setText(this.userInfo.userName);
        this.familyText.setText(this.userInfo.userFamily);
        this.emailText.setText(this.userInfo.userEmail);
        try {
            if (this.bookingProcess != null) {
                // When a booking process is present but has no note, the description field is
                // hidden and filled with the text 'null', which the booking click then sends as
                // ticketDescription.
                if (this.bookingProcess.descriptionNote == null) {
                    this.descriptionLayout.setVisibility(View.GONE);
                    this.descriptionEdit.setText("null");
                }
            }
        } catch (Exception e) {
        }
        try {
            if (this.room.roomExtraPersons == 0) {
                this.extraPersonsLayout.setVisibility(View.GONE);
            } else {
                try {
                    // Counts from 1 to 3 use fixed arrays; larger counts build the same '0'..n
                    // sequence in the loop, so 5 gives six entries from '0' to '5'.
                    if (this.room.roomExtraPersons == 1) {
                        this.extraPersonOptions = new String[]{"0", "1"};
                    } else if (this.room.roomExtraPersons == 2) {
                        this.extraPersonOptions = new String[]{"0", "1", "2"};
                    } else if (this.room.roomExtraPersons == 3) {
                        this.extraPersonOptions = new String[]{"0", "1", "2", "3"};
                    } else {
                        this.extraPersonOptions = new String[this.room.roomExtraPersons + 1];
                        for (int i = 0; i < this.extraPersonOptions.length; i++) {
                            this.extraPersonOptions[i] = String.valueOf(i);
                        }
                    }
                } catch (Exception e) {
                }
                this.bedExtraSpinner.setAdapter(new ArrayAdapter(this, R.layout.row_item_spinner_extra_persons, this.extraPersonOptions));
                this.bedExtraSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // Stores the picked text, such as '2', which the booking click sends as
                        // ticketExtraPerson and passes to PaymentActivity.
                        RoomBookingActivity.this.bedExtra = adapterView.getItemAtPosition(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        } catch (Exception e) {
        }
        try {
            // Both dates are parsed as yyyy/MM/dd and the gap in days is shown; a three-day gap
            // reads '3', two spaces and the day string, and any failure leaves the label
            // unchanged.
            long days = DateDiffUtil.calculateDifference("yyyy/MM/dd", this.searchParams.dateStart, this.searchParams.dateEnd).days;
            this.timeText.setText(String.valueOf(days) + "  " + getString(R.string.day));
        } catch (Exception e) {
        }
    }
}
