/*
 * Collects a guest's meli code, first name, family name and email, and checks them when the
 * register button is pressed. It then posts them as a multipart form to the server's
 * user/userInsert/ endpoint. On a response code of 1 it opens RoomBookingActivity with the booking
 * data received from the previous screen plus the returned user. Views and booking extras are
 * bound in initViews, which runs from onResume only when no proxy is detected, so the form does
 * nothing while a proxy is active. One ResultCallback drives the progress dialog, error toasts and
 * navigation, posting its UI work to the UI thread.
 */
package hami.rentalhome.activity;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.activity.HotelRezerv.RoomBookingActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.HotelInfoListener;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.model.BookingDetail;
import hami.rentalhome.model.HotelInfo2;
import hami.rentalhome.model.RoomBooking;
import hami.rentalhome.model.RoomSearch;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.model.User;
import hami.rentalhome.model.UserInfoResult;
import hami.rentalhome.network.NetworkHelper;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ToastUtil;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends DrawerActivity implements View.OnClickListener {

    private TextInputLayout tilMeliCode, tilUserName, tilUserFamily, tilUserEmail;
    private EditText etMeliCode, etUserName, etUserFamily, etUserEmail;
    private TextView tvSend, tvCancel;
    private LinearLayout llRegisterForm;
    private ImageView ivBack;

    /**
     * Booking state read from the launching intent's extras in initViews and forwarded to
     * RoomBookingActivity after a successful registration; an absent extra leaves null here, or 0
     * for searchId.
     */
    RoomSearch baseBookingProcess;
    HotelInfo2 hotelDetails;
    RoomBooking room;
    SearchParams2 bookingSearch;
    int searchId;
    /**
     * Assigned in onCreate and used by the callback to build the progress dialog, so it is set
     * before any request can start.
     */
    Context context;
    /**
     * Created on the first onStart and reused by later submissions; onFinish and the proxy retry
     * dismiss it.
     */
    ProgressDialog progressDialog;

    private String smsId;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_register);
        context = this;
    }

    /**
     * Reads the booking extras, applies the font to the form container, registers this activity
     * with AppController and wires the three clickable views. It runs on every onResume without a
     * proxy, so lookups and listeners are rebound each time the screen returns. onClick
     * dereferences these fields, so this must have run before any click is handled.
     */
    private void initViews() {

        Intent intent = getIntent(); // gets the previously created intent
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The search params are keyed by their class name and the rest by fixed strings;
                // onSuccess reuses the same keys when forwarding them.
                bookingSearch = extras.getParcelable(SearchParams2.class.getName());
                hotelDetails = extras.getParcelable("itemHotelDetails");
                room = extras.getParcelable("room");
                baseBookingProcess = extras.getParcelable("baseBookingProcess");
                smsId = extras.getString("sendSmsId");
                searchId = extras.getInt("searchId");
            }
        }


        llRegisterForm = findViewById(R.id.llRegistraion);

        FontUtil.applyFont(this, llRegisterForm, "iran_sans_normal.ttf");

        AppController.setCurrentActivity(this);


        tilUserName = findViewById(R.id.tilUserName);
        tilUserFamily = findViewById(R.id.tilUserFamily);
        tilMeliCode = findViewById(R.id.tilMeliCode);
        tilUserEmail = findViewById(R.id.tilUserEmail);

        etUserName = findViewById(R.id.etUserName);
        etUserFamily = findViewById(R.id.etUserFamily);
        etMeliCode = findViewById(R.id.etMeliCode);
        etUserEmail = findViewById(R.id.etUserEmail);

        tvCancel = findViewById(R.id.tvCancle);
        ivBack = findViewById(R.id.ivBack);

        tvSend = findViewById(R.id.tvRegister);
        tvSend.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // The register button validates and submits; cancel and back both go to onBackPressed.
        switch (view.getId()) {
            case R.id.tvRegister:
                // Fields are checked in the order meli code, first name, family name, email, and
                // only the first empty or whitespace-only one gets an error; with all four blank,
                // only the meli code shows an error.
                if (etMeliCode.getText() == null || etMeliCode.getText().toString().trim().isEmpty()) {
                    etMeliCode.setError(getString(R.string.meliCode_validation));
                } else if (etUserName.getText() == null || etUserName.getText().toString().trim().isEmpty()) {
                    etUserName.setError(getString(R.string.firstName_validation));
                } else if (etUserFamily.getText() == null || etUserFamily.getText().toString().trim().isEmpty()) {
                    etUserFamily.setError(getString(R.string.lastName_validation));
                } else if (etUserEmail.getText() == null || etUserEmail.getText().toString().trim().isEmpty()) {
                    etUserEmail.setError(getString(R.string.email_validation));
                } else {
                    // The pattern needs a local part, an @, a domain label and at least one more
                    // dot-separated label, so a value with no dot after the @ fails and gets the
                    // second email error.
                    String email = etUserEmail.getText().toString().trim();
                    String reg = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
                    Boolean isEmailValid = email != null && email.length() > 0 && email.matches(reg);

                    if (!isEmailValid) {
                        etUserEmail.setError(getString(R.string.email_validation2));
                    } else {


                        // Packs the form into BookingDetail: meli code in description, first name
                        // in titleText, family name in subtitle, trimmed email in phone, and the
                        // SMS id stored in PrefsStore in mapUrl. Only the email is trimmed; the
                        // other three keep any surrounding spaces. The same object feeds the form
                        // fields and is the extra handed to RoomBookingActivity.
                        final BookingDetail bookingDetail = new BookingDetail();
                        bookingDetail.description = etMeliCode.getText().toString();
                        bookingDetail.titleText = etUserName.getText().toString();
                        bookingDetail.subtitle = etUserFamily.getText().toString();
                        bookingDetail.phone = etUserEmail.getText().toString().trim();

                        PrefsStore prefsStore = new PrefsStore(this);
                        bookingDetail.mapUrl = prefsStore.getSmsId();

                        ApiClient api = new ApiClient(RegisterActivity.this);


                        // One callback serves both the checks below and the listener that receives
                        // the HTTP response.
                        ResultCallback callback = new ResultCallback() {
                            @Override
                            public final void onStart() {
                                RegisterActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Built once as a non-cancelable indeterminate spinner and
                                        // reused, so repeated submissions do not stack dialogs.
                                        if (RegisterActivity.this.progressDialog == null) {
                                            RegisterActivity.this.progressDialog = new ProgressDialog(context);
                                            RegisterActivity.this.progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
                                            RegisterActivity.this.progressDialog.setCancelable(false);
                                            RegisterActivity.this.progressDialog.setIndeterminate(true);
                                        }
                                        RegisterActivity.this.progressDialog.show();
                                    }
                                });
                            }


                            @Override
                            public final void onError(Object objMessage) {
                                // Errors arrive as Integer codes, such as 400 for a detected proxy
                                // and 404 for an exception below; the code is passed to ToastUtil
                                // to show.
                                Integer code = (Integer) objMessage;
                                ToastUtil.showToast(RegisterActivity.this, code.intValue());
                            }

                            @Override
                            public final void onFinish() {
                                RegisterActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        RegisterActivity.this.progressDialog.dismiss();
                                    }
                                });
                            }


                            @Override
                            public final void onSuccess(Object objUserInfo) {
                                // Success needs a non-null result whose code is 1; any other code
                                // toasts the server's msg, and a null result does nothing.
                                final UserInfoResult userInfo = (UserInfoResult) objUserInfo;
                                RegisterActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (userInfo != null && userInfo.code == 1) {

                                            User user = userInfo.userInfo;
                                            // The next screen gets every booking extra this screen
                                            // received, plus the filled BookingDetail and the
                                            // returned User under itemUserInsert.
                                            Intent intent = new Intent(RegisterActivity.this, RoomBookingActivity.class);

                                            intent.putExtra(BookingDetail.class.getName(), bookingDetail);
                                            intent.putExtra("itemHotelDetails",hotelDetails);
                                            intent.putExtra(SearchParams2.class.getName(), bookingSearch);
                                            intent.putExtra("itemUserInsert", user);
                                            intent.putExtra("room", room);
                                            intent.putExtra("baseBookingProcess", baseBookingProcess);
                                            intent.putExtra("searchId", searchId);
                                            startActivity(intent);

                                        } else if (userInfo != null) {
                                            ToastUtil.showToast(RegisterActivity.this, userInfo.msg);
                                        }
                                    }
                                });
                            }

                            @Override
                            public final void onCancel() {
                            }
                        };


                        try {
                            // With a proxy detected, the request is refused with code 400 and
                            // neither onStart nor onFinish runs, so no dialog appears.
                            if (api.isProxyEnabled()) {
                                callback.onError(Integer.valueOf(400));
                            } else {
                                callback.onStart();
                                // no network connection available
                                if (NetworkHelper.getNetworkType(api.context) == 0) {
                                    callback.onCancel();
                                    callback.onFinish();
                                } else {
                                    // A new client with 60-second connect, write and read timeouts
                                    // is built for each submission.
                                    OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
                                    // The form carries fixed os, version and test fields, the
                                    // ApiClient session id, ApiClient.deviceToken under sendSmsId,
                                    // and the four user values read back from bookingDetail.
                                    MultipartBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("os", "android").addFormDataPart("version", "1.0.1").addFormDataPart("test", "test").addFormDataPart("ci_session", api.sessionId).addFormDataPart("sendSmsId", api.deviceToken).addFormDataPart("userName", bookingDetail.titleText).addFormDataPart("userFamily", bookingDetail.subtitle).addFormDataPart("userMeliCode", bookingDetail.description).addFormDataPart("userEmail", bookingDetail.phone).build();
                                    // enqueue sends the POST asynchronously and returns at once;
                                    // HotelInfoListener is given the callback along with the
                                    // ApiClient, and the callback's UI work goes through
                                    // runOnUiThread.
                                    httpClient.newCall(new Request.Builder().method("POST", formBody).url(ApiClient.serverUrl() + "user/userInsert/").build()).enqueue(new HotelInfoListener(api, callback));
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while preparing or enqueuing the request is reported
                            // as code 404, and the dialog is closed.
                            callback.onError(Integer.valueOf(404));
                            callback.onFinish();
                        }


                    }


                }

                // Runs after every register press, valid or not, so the keyboard closes even when
                // a field error is set.
                hideKeyboard(etMeliCode);
                hideKeyboard(etUserName);
                hideKeyboard(etUserFamily);
                hideKeyboard(etUserEmail);

                break;
            case R.id.tvCancle:
                onBackPressed();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }


    /**
     * Needs the view to be attached, since the soft keyboard is hidden through the view's window
     * token.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * With a proxy active, a retry dialog replaces initialization. A retry binds the views only if
     * the proxy is gone, and otherwise shows a toast and waits. Without a proxy, initViews runs
     * straight away.
     */
    @Override
    public void onResume() {  // After a pause OR at startup

        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (isProxyEnabled()) {

            showProxyDialog(new RetryListener() {
                @Override
                public final void onRetry() {

                    if (!isProxyEnabled()) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Any progress dialog still showing is closed before the form is bound.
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

    @Override
    public void onPause() {
        super.onPause();

    }


}
