/*
 * Shows the SMS activation step: the user enters the code from the text message, and it is posted
 * to the server with the saved session and a device description. On acceptance the session is
 * stored, configuration is fetched, and FirstLoadActivity replaces the current task. newInstance
 * puts the SMS id and session into the arguments and also into a static field, which onClick reads
 * first. onCreateView wires the views, starts a one-second countdown on a background Timer and
 * shows the stored mobile number. Server callbacks hop back through runOnUiThread after checking
 * getActivity(), and one ProgressDialog is shared by the verify and config requests.
 */
package hami.rentalhome.activation;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.activity.FirstLoadActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.api.SaveUserCallback;
import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.model.HomeData;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.model.ResultWrapper;
import hami.rentalhome.network.NetworkHelper;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.FragmentUtil;
import hami.rentalhome.util.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class ActivationCodeFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and overwritten by each newInstance call,
     * including one passed null; onClick prefers it over the ciSession copy kept in the arguments.
     */
    static BaseResponse session;
    /**
     * Read from the arguments in onCreate, sent as sendSmsId with the code, and passed on to
     * FirstLoadActivity after a successful activation.
     */
    String sendSmsId;
    Button sendButton;
    private EditText codeInput;
    private TextView editMobileText;
    private TextView mobileText;
    TextView timerText;
    /**
     * Written by the Timer's background thread and read by runnables on the UI thread, with no
     * synchronisation between them.
     */
    int remainingSeconds;
    /**
     * Kept in a field so a later onCreateView can cancel the running countdown before starting a
     * new one.
     */
    Timer countDownTimer;
    private LinearLayout activationLayout;
    private View rootView;

    String deviceInfo;
    /**
     * Created lazily on the first onStart and reused afterwards, so the verify request and the
     * follow-up config request show and dismiss the same dialog.
     */
    ProgressDialog progressDialog;
    boolean submitted = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getArguments() is null when the fragment was built directly rather than through
        // newInstance; sendSmsId then stays null.
        if (getArguments() != null) {
            sendSmsId = getArguments().getString("sendSmsId");

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached across onCreateView calls, so a return from the back stack
        // reuses it; the view lookups below still run every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_activition_code, container, false);
        }
        activationLayout = (LinearLayout) rootView.findViewById(R.id.llActivition);
        FontUtil.applyFont(getActivity(), activationLayout, "iran_sans_normal.ttf");
        codeInput = (EditText) rootView
                .findViewById(R.id.etCode);
        sendButton = (Button) rootView.findViewById(R.id.btnSend);
        editMobileText = (TextView) rootView.findViewById(R.id.tvEditMobile);
        mobileText = (TextView) rootView.findViewById(R.id.tvMobile);
        timerText = (TextView)
                rootView.findViewById(R.id.tvTimer);
        // Starting at 61 gives 62 ticks: the display goes down to 0, and the tick after that drops
        // the counter to -1, cancels the timer and shows "00:00".
        remainingSeconds = 61;
        // Without this cancel, recreating the view would leave the old timer running alongside the
        // new one, both decrementing the same counter.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Counts down once per second and shows the remaining time
        countDownTimer = new Timer();
        // Timer tasks run on a background thread, so every text change is posted to the UI thread.
        // The first tick comes after 100 ms and then one comes every 1000 ms.
        countDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // The posted runnable reads the field when it runs, not when it is posted, so it
                // can show a value the timer thread has already decremented.
                timerText.post(new Runnable() {
                    @Override
                    public void run() {

                        timerText.setText("00 :  " + remainingSeconds);
                    }
                });

                // The decrement happens on the timer thread, after the post and outside the try
                // block.
                remainingSeconds--;
                // The timer is cancelled before the final tick touches the activity; exceptions
                // after that are swallowed.
                try {
                    if (remainingSeconds < 0) {
                        countDownTimer.cancel();

                        // Once the fragment is detached, getActivity() returns null and this call
                        // throws; the catch below absorbs it, and the timer was already cancelled
                        // just before.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timerText.setText("00:00");

                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        }, 100, 1000);


        sendButton.setOnClickListener(this);
        editMobileText.setOnClickListener(this);
        // The mobile number shown here is the one saved when the SMS was requested, read back
        // through PrefsStore.
        PrefsStore prefsStore = new PrefsStore(getActivity());
        mobileText.setText(prefsStore.getSmsMobile());
        // Manufacturer|model|release|SDK version name
        deviceInfo = android.os.Build.MANUFACTURER + "|" + android.os.Build.MODEL + "|" +
                Build.VERSION.RELEASE + "|" + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();

        AppController.b(getActivity());


        return rootView;
    }

    /**
     * Returns a fragment whose arguments hold sendSmsId and the response's ciSession. A null
     * response stores a null ciSession and also clears the shared static session.
     */
    public static ActivationCodeFragment newInstance(BaseResponse basereposee, String sendSmsId) {
        Bundle args = new Bundle();

        ActivationCodeFragment fragment = new ActivationCodeFragment();
        args.putString("sendSmsId", sendSmsId);
        // The copy in the arguments survives fragment recreation, while the static field is only
        // set by this method.
        args.putString("ciSession", basereposee != null ? basereposee.ciSession : null);
        session = basereposee;
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Filled in only when the config request succeeds. They are taken from the result just before
     * FirstLoadActivity is launched.
     */
    HomeData profile;
    ArrayList<MenuItem> items;

    /**
     * Handles two views. The send button verifies the entered code with the server, and the
     * edit-mobile link goes back to LoginFragment to change the number.
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSend:
                // Whitespace-only input counts as empty and gets a field error instead of a
                // request. The text actually sent is the untrimmed text.
                if (codeInput.getText() != null && !codeInput.getText().toString().trim().isEmpty()) {

                    ApiClient apiClient = new ApiClient(getActivity());
                    String mobileModelName = deviceInfo;
                    // Falls back to the argument copy only when the static session is null.
                    // Otherwise the value from the most recent newInstance call wins, even if it
                    // came from another instance.
                    final String ciSession = session != null ? session.ciSession : getArguments().getString("ciSession");
                    String smsId = sendSmsId;
                    String smsCode = codeInput.getText().toString();
                    // Drives the UI for the verify request. onStart shows the shared dialog,
                    // onFinish dismisses it, and onSuccess receives a Boolean telling whether the
                    // code was accepted.
                    ResultCallback callback = new ResultCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(Object value) {

                            // The value must be an Integer, or this cast throws. Status 300 shows
                            // the expired-token message and any other status, such as the 400 and
                            // 404 raised below, shows the general server error.
                            final Integer statuscode = (Integer) value;
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (statuscode == 300) {
                                            ToastUtil.showToast(getContext(), getContext().getString(R.string.expier_token));

                                        } else {
                                            ToastUtil.showToast(getContext(), getContext().getString(R.string.msgErrorServer));
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFinish() {
                            // The dialog is dismissed only while the fragment is still attached. A
                            // callback arriving after detach leaves it as it is.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onStart() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {


                                        try {

                                            // Built on the first onStart and shown again on later
                                            // ones, so repeated sends or the config request do not
                                            // stack several dialogs.
                                            if (progressDialog == null) {
                                                progressDialog = new ProgressDialog(getContext());
                                                progressDialog.setMessage(getContext().getResources().getString(R.string.pleaseWait));
                                                progressDialog.setCancelable(false);
                                                progressDialog.setIndeterminate(true);
                                            }
                                            progressDialog.show();

                                        } catch (Exception exception) {
                                            // The anonymous Object's enclosing method is the
                                            // Runnable's run, so "run" is reported as the method
                                            // name, together with the fragment's class name.
                                            new ErrorReporter(getContext(), ActivationCodeFragment.this.getClass().getName(), "" +
                                                    new Object() {
                                                    }.getClass().getEnclosingMethod().getName(), exception.getMessage() + ".." + exception.getLocalizedMessage());
                                        }

                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess(Object value) {

                            // Unboxing a null here would throw, so success must always arrive as a
                            // non-null Boolean.
                            final Boolean success = (Boolean) value;

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (success) {
                                            // Disabling the button prevents a second send while
                                            // the config request and the activity switch are under
                                            // way.
                                            sendButton.setEnabled(false);
                                            PrefsStore prefsStore = new PrefsStore(getContext());
                                            String ci_Session = ciSession;
                                            try {
                                                // Stores the session used for this request under
                                                // "ci_session" in the MyPrefs file. A failure to
                                                // write it is ignored, and the config request goes
                                                // ahead anyway.
                                                SharedPreferences.Editor editor = prefsStore.context.getSharedPreferences("MyPrefs", 0).edit();
                                                editor.putString("ci_session", ci_Session);
                                                // commit writes synchronously, so the value is on
                                                // disk before the config request below starts.
                                                editor.commit();
                                            } catch (Exception exception) {
                                            }
                                            ApiClient apiClient = new ApiClient(getActivity());
                                            // Second request, sent only after the code is
                                            // accepted. Its callbacks mirror the first set and
                                            // reuse the same progressDialog field.
                                            apiClient.getConfigItems(new ResultCallback() {
                                                @Override
                                                public void onCancel() {

                                                }

                                                @Override
                                                public void onError(Object value) {
                                                    // A config load failure shows the server error.
                                                    if (getActivity() != null) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ToastUtil.showToast(getContext(), getContext().getString(R.string.msgErrorServer));
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public void onFinish() {
                                                    // Returning early when detached leaves the dialog
                                                    // showing, since no runnable is posted to dismiss
                                                    // it.
                                                    if (getActivity() == null) {
                                                        return;
                                                    }
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressDialog.dismiss();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onStart() {
                                                    if (getActivity() == null) {
                                                        return;
                                                    }
                                                    getActivity().runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {


                                                            try {

                                                                if (progressDialog == null) {
                                                                    progressDialog = new ProgressDialog(getContext());
                                                                    progressDialog.setMessage(getContext().getResources().getString(R.string.pleaseWait));
                                                                    progressDialog.setCancelable(false);
                                                                    progressDialog.setIndeterminate(true);
                                                                }
                                                                progressDialog.show();

                                                            } catch (Exception exception) {
                                                                // Here getClass() runs inside the anonymous
                                                                // Runnable, so it reports that runnable's class name
                                                                // rather than the fragment's.
                                                                new ErrorReporter(getContext(), getClass().getName(), "" +
                                                                        new Object() {
                                                                        }.getClass().getEnclosingMethod().getName(), exception.getMessage() + ".." + exception.getLocalizedMessage());
                                                            }

                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onSuccess(Object value) {
                                                    // A null wrapper is accepted and simply does
                                                    // nothing, which leaves the user on this screen.
                                                    final ResultWrapper wrapper = (ResultWrapper) value;
                                                    if (getActivity() == null) {
                                                        return;
                                                    }
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // wrapper.result is used without a null check, so a
                                                            // wrapper with no result throws at the next line on
                                                            // the UI thread.
                                                            if (wrapper != null) {
                                                                profile = wrapper.result;
                                                                items = profile.userMenuList;
                                                                // Only sendSmsId is passed on; the profile and menu
                                                                // items stay in this fragment's fields.
                                                                Intent intent = new Intent(getActivity(), FirstLoadActivity.class);
                                                                intent.putExtra("sendSmsId", sendSmsId);
                                                                // finishAffinity closes this activity and those
                                                                // below it in the task, so FirstLoadActivity becomes
                                                                // the task's only screen and Back cannot return to
                                                                // activation.
                                                                getActivity().finishAffinity();
                                                                startActivity(
                                                                        intent);
                                                            }
                                                        }
                                                    });
                                                }
                                            });

                                        } else {


                                            // A false result means the server rejected the code.
                                            // The user sees a long toast, and the button stays
                                            // enabled so they can try again.
                                            FragmentActivity activity = getActivity();
                                            Toast toast = Toast.makeText(activity, R.string.codeValidation, Toast.LENGTH_LONG);
                                            // Assumes the default toast view is a LinearLayout
                                            // whose first child is the message TextView, so the
                                            // custom font and a 16 sp size can be applied to it.
                                            LinearLayout toastLayout = (LinearLayout) toast.getView();
                                            TextView messageTextView = (TextView) toastLayout.getChildAt(0);
                                            FontUtil.applyFont(activity, messageTextView, "iransans_bold.ttf");
                                            messageTextView.setTextSize(16f);
                                            toast.show();

                                        }

                                    }
                                });
                            }
                        }
                    };
                    try {
                        // A blocked client reports 400 without calling onStart or onFinish, so no
                        // dialog is shown and none needs dismissing.
                        if (apiClient.isRequestBlocked()) {
                            callback.onError(Integer.valueOf(400));
                        } else {
                            // The dialog appears before the connectivity check, so the offline
                            // branch must still call onFinish to dismiss it.
                            callback.onStart();
                            // No network connection: finish without sending the request
                            if (NetworkHelper.getNetworkType(apiClient.context) == 0) {
                                callback.onCancel();
                                callback.onFinish();
                            } else {
                                // A new client is built for every send, with 60-second connect,
                                // write and read timeouts and the host-name verifier from
                                // ApiClient.clientConfig().
                                OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
                                        .hostnameVerifier(ApiClient.clientConfig()).build();
                                // Multipart form fields sent with the code: fixed os, version and
                                // test values, then the session, the SMS id, the device
                                // description and the entered code.
                                MultipartBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("os", "android").addFormDataPart("version", "1.0.1").addFormDataPart("test", "test")
                                        .addFormDataPart("ci_session", ciSession).addFormDataPart("sendSmsId", smsId).addFormDataPart("mobileModelName", mobileModelName)
                                        .addFormDataPart("sendSmsCode", smsCode).build();
                                // enqueue runs the call asynchronously, and the response is handed
                                // to SaveUserCallback together with this callback.
                                httpClient.newCall(new Request.Builder().method("POST", formBody).url(ApiClient.serverUrl() + "login/checkSendSmsCode/").build())
                                        .enqueue(new SaveUserCallback(apiClient, callback));
                            }
                        }
                    } catch (Exception exception) {
                        // Any exception while preparing the request reports 404 and then finishes,
                        // so a dialog already shown by onStart is dismissed.
                        callback.onError(Integer.valueOf(404));
                        callback.onFinish();
                    }
                } else {
                    // Reached only for empty or whitespace-only input. The keyboard below is
                    // hidden in this case too.
                    codeInput.setError(getString(R.string.code_validation));
                }
                // Runs for every press of the send button, whether or not a request was sent, so
                // the keyboard does not cover the dialog or the error.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sendButton.getWindowToken(), 0);
                break;
            case R.id.tvEditMobile:
                // Opens a fresh LoginFragment with an empty argument bundle, so nothing about the
                // current number or session is passed back to it.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                Bundle args = new Bundle();
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setArguments(args);
                // Swaps the login container's content for the new LoginFragment. This fragment's
                // countdown timer is not cancelled here.
                FragmentUtil.replaceFragmentById(fragmentManager, loginFragment, R.id.llFragmentLogin);
                break;
        }

    }

}
