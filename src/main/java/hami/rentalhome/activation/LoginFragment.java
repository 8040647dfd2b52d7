/*
 * Runs the login screen, where the user enters a mobile number and, when the checkbox is ticked, a
 * referrer number, then asks the server to send an SMS and opens ActivationCodeFragment with the
 * returned uid. A session is needed before any SMS request. It comes from JSON under "Ci_session"
 * in the arguments (onCreate), or from loadSession() (onResume, or a click made while none is
 * held). The server callbacks move their UI work onto the main thread and share one lazily built
 * progressDialog. Pressing back clears stored preferences and closes the activity's task.
 */
package hami.rentalhome.activation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.FragmentUtil;
import hami.rentalhome.util.PrefsManager;
import hami.rentalhome.util.ServerResponse;

/**
 * Holds the session between calls, so onClick can reach the server without fetching a new session
 * each time.
 */
public final class LoginFragment extends Fragment implements View.OnClickListener {

    private EditText mobileInput;
    private Button loginButton;

    /**
     * Starts hidden; the checkbox listener shows or hides it, and onClick reads it only when the
     * box is ticked.
     */
    EditText referrerInput;
    private CheckBox reagentCheckBox;
    private LinearLayout loginLayout;
    /**
     * Set in onAttach and used by every callback for dialogs, toasts and resources, since those
     * run after onCreateView has returned.
     */
    Context context;
    View rootView;
    /**
     * Stays null until the arguments parse, or until loadSession gets a response with code 1;
     * while null, a login click triggers another fetch instead of an SMS request.
     */
    BaseResponse session;

    /**
     * Shared by the loadSession and sendSms callbacks. onStart creates it only when null, so one
     * dialog is reused, and sendSms's onFinish sets it back to null so the next request builds a
     * fresh one.
     */
    ProgressDialog progressDialog;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        rootView = layoutInflater.inflate(R.layout.fragment_login, viewGroup, false);

        loginLayout = (LinearLayout) rootView.findViewById(R.id.llLogin);
        FontUtil.applyFont(getActivity(), loginLayout, "iran_sans_normal.ttf");
        mobileInput = (EditText) rootView.findViewById(R.id.etMobile);
        referrerInput = (EditText) rootView.findViewById(R.id.etMoarref);
        loginButton = (Button) rootView.findViewById(R.id.btnLogin);
        reagentCheckBox = (CheckBox) rootView.findViewById(R.id.cbReagent);

        loginButton.setOnClickListener(this);

        // Hidden at creation so it matches the checkbox's default unticked state before any change
        // event fires.
        referrerInput.setVisibility(View.GONE);
        /**
         * if check box marked show referrer input
         */
        reagentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    referrerInput.setVisibility(View.VISIBLE);
                } else {
                    referrerInput.setVisibility(View.GONE);
                }
            }
        });


        /**
         * لیسنتر برای دکمه برگشت
         */
        rootView.setFocusableInTouchMode(true);
        // The view must be focusable and hold focus, or key events never reach the key listener
        // below.
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A back press delivers both ACTION_DOWN and ACTION_UP, so acting only on
                // ACTION_UP runs the logout once per press.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // handle back button's click listener
                    new PrefsManager(context).clearPreferences();
                    ((Activity) context).finishAffinity();

                    // Returning true consumes the key, so the default back handling does not also
                    // pop the fragment or finish the activity a second time.
                    return true;
                }
                // Keys other than back, and the ACTION_DOWN half of back, fall through to normal
                // handling.
                return false;
            }
        });

        AppController.b(getActivity());

        return rootView;
    }


    @Override
    public final void onAttach(Context context) {
        // Stored before super so the field is set for every later callback; it is the host
        // activity, which is why the back handler can cast it to Activity.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any parse failure is swallowed and leaves session null, so onResume() then fetches a session
        // from the server instead.
        try {
            if (this.getArguments() != null) {
                Bundle b = this.getArguments();
                Gson gson = new Gson();
                // If the arguments hold no "Ci_session" key, getString returns null and Gson
                // yields null, so session stays null and onResume fetches one.
                session = gson.fromJson(b.getString("Ci_session"), BaseResponse.class);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A session is fetched only when none is held, so one parsed from the arguments or loaded earlier is
        // reused.
        if (session == null) {
            loadSession();
        }
    }


    /**
     * Fetches a session through ApiClient.loadProgram. A dialog is shown on start, and session is
     * stored only when the response code is 1. Any other code, a null response or an error leaves
     * session null, so the next login click calls this again.
     */
    private void loadSession() {
        ApiClient apiClient = new ApiClient(context);
        apiClient.loadProgram(new ResultCallback() {
            @Override
            public void onStart() {
                // Callbacks can arrive after the fragment is detached, when getActivity() is null;
                // returning here skips all UI work, because there is no activity to post to.
                if (getActivity() == null) {
                    return;
                }
                // The callback may run off the main thread, and dialogs can only be touched on the
                // UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(context);
                            progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
                            progressDialog.setCancelable(false);
                            progressDialog.setIndeterminate(true);
                        }

                        progressDialog.show();
                    }
                });
            }

            @Override
            public void onError(Object errorCode) {
                // The error object is expected to be an Integer status, such as 400 or 404, which
                // are compared below.
                final Integer mErrorCode = (Integer) errorCode;
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // The toast shows whatever message ServerResponse builds from the context
                        // and an empty string, whatever the error code.
                        ServerResponse serverResponse = new ServerResponse(context, "");
                        Toast.makeText(context, serverResponse.message, Toast.LENGTH_SHORT).show();
                        if (mErrorCode == 400) {
                            progressDialog.dismiss();
                        } else if (mErrorCode == 404) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Object result) {
                final BaseResponse response = (BaseResponse) result;
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // Only code 1 counts as a valid session. For example, a response with code
                        // 0 is ignored, and the next login click retries loadSession().
                        if (response != null)
                            if (response.code == 1)
                                session = response;
                    }
                });
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {
                // This dismisses the dialog but keeps the instance, so a later onStart reuses it
                // rather than building a new one.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }
        });
    }

    @Override
    public final void onClick(View v) {
        // Checks run in a fixed order: mobile, then session, then referrer; the first check that
        // fails stops the request.
        if (v.getId() == R.id.btnLogin) {
            // Trimming means input of only spaces, e.g. "   ", counts as empty and shows the
            // validation error.
            if (mobileInput.getText() == null || mobileInput.getText().toString().trim().isEmpty()) {
                mobileInput.setError(getString(R.string.mobile_validation));
            } else {
                // Without a session the SMS request has no ciSession to send, so the else branch
                // fetches one, and the user has to click again.
                if (session != null) {
                    if (reagentCheckBox.isChecked()) {
                        // Unlike the mobile check, this one does not trim, so a referrer of only
                        // spaces passes and is sent.
                        if (referrerInput.getText().toString().isEmpty()) {
                            referrerInput.requestFocus();
                            referrerInput.setError("لطفا شماره معرف را وارد کنید");
                        } else {
                            ApiClient apiClient1 = new ApiClient(getActivity());
                            // The mobile number is sent as typed, without the trim used in the
                            // check above.
                            apiClient1.sendSms(session.ciSession, mobileInput.getText().toString(), referrerInput.getText().toString(), new ResultCallback() {
                                @Override
                                public void onStart() {
                                    // Each callback skips its UI work when getActivity() returns null.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressDialog == null) {
                                                    progressDialog = new ProgressDialog(context);
                                                    progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.setIndeterminate(true);
                                                }

                                                progressDialog.show();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(Object errorCode) {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ServerResponse serverResponse = new ServerResponse(context, "");
                                                Toast.makeText(context, serverResponse.message + "", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    // A non-null uid means the SMS request succeeded; it is passed
                                    // with the session to the activation step.
                                    final String uid = (String) result;
                                    if (uid != null) {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Replaces this fragment inside
                                                    // R.id.llFragmentLogin, so the back-key listener on
                                                    // this view no longer receives keys.
                                                    FragmentUtil.replaceFragmentById(getActivity().getSupportFragmentManager(), ActivationCodeFragment.newInstance(session, uid), R.id.llFragmentLogin);
                                                }
                                            });
                                        }
                                    } else {
                                        // A null uid is reported with the same generic
                                        // ServerResponse message as a failed request.
                                        ServerResponse serverResponse = new ServerResponse(context, "");
                                        Toast.makeText(context, serverResponse.message, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onFinish() {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                }
                                                // Clearing the field makes the next request's
                                                // onStart build a new dialog instead of reusing this
                                                // dismissed one.
                                                progressDialog = null;
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } else {
                        // This branch matches the referrer branch above, except that the referrer
                        // argument is an empty string.
                        ApiClient apiClient1 = new ApiClient(getActivity());
                        // With the box unchecked, no referrer is sent.
                        apiClient1.sendSms(session.ciSession, mobileInput.getText().toString(), "", new ResultCallback() {
                            @Override
                            public void onStart() {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progressDialog == null) {
                                                progressDialog = new ProgressDialog(context);
                                                progressDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
                                                progressDialog.setCancelable(false);
                                                progressDialog.setIndeterminate(true);
                                            }

                                            progressDialog.show();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Object errorCode) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ServerResponse serverResponse = new ServerResponse(context, "");
                                            Toast.makeText(context, serverResponse.message + "", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onSuccess(Object result) {
                                final String uid = (String) result;
                                if (uid != null) {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Same hand-off as in the referrer branch: the held
                                                // session and the new uid go to the activation
                                                // fragment.
                                                FragmentUtil.replaceFragmentById(getActivity().getSupportFragmentManager(), ActivationCodeFragment.newInstance(session, uid), R.id.llFragmentLogin);
                                            }
                                        });
                                    }
                                } else {
                                    ServerResponse serverResponse = new ServerResponse(context, "");
                                    Toast.makeText(context, serverResponse.message, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onFinish() {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            // As in the referrer branch, nulling the field lets
                                            // the next request start with a new dialog.
                                            progressDialog = null;
                                        }
                                    });
                                }

                            }
                        });
                    }
                } else {
                    // The fetch runs on its own thread of callbacks and does not resend the SMS
                    // request once it finishes, so the user must click login again.
                    loadSession();
                }
            }


            // The keyboard is hidden after every login click, whether validation passed or failed,
            // so errors set on the inputs stay visible.
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);

        }

    }


}
