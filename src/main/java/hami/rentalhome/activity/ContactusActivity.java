/*
 * Builds the contact-us screen. On each resume it checks for a proxy, then wires up the views, the
 * invite-count and version labels, and the side navigation drawer, which it fills from the stored
 * initial configuration. Tapping send validates the title and message, then posts them as a Volley
 * form request along with the os, version and session fields. The success and error listeners both
 * report to one StringCallback: success shows the server message and closes the activity, while
 * failure shows the message and leaves the form filled for another try. The context6 field is set
 * in onCreate and used by every later step.
 */
package hami.rentalhome.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.mikhaellopez.circularimageview.CircularImageView;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.adapter.DrawerItemAdapter;
import hami.rentalhome.model.UserInfo;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.api.AppFormRequest2;
import hami.rentalhome.api.BlankErrorListener2;
import hami.rentalhome.api.ContactUsInsertListener;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.util.ActivityLauncher;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactusActivity extends DrawerActivity implements View.OnClickListener {
    ListView navList5;
    RelativeLayout drawerPane5;
    ImageView menuButton5;
    private DrawerLayout drawerLayout5;
    private TextView inviteText;
    private TextView versionText;
    private TextView titleText;
    ProgressDialog progressDialog;
    /**
     * Set to this in onCreate; every toast, dialog and request here uses it, so it must be
     * assigned before initViews or onClick run.
     */
    Context context6;
    private DrawerLayout navDrawer;
    private ArrayList<MenuItem> menuItems;
    private Button sendButton;
    private EditText titleInput;
    private EditText messageInput;

    /**
     * Looks up the views and fills them each time it runs. Because onResume calls it, the
     * listeners and texts are set again after every return to the screen. Any exception, such as a
     * missing stored config, stops the rest of the setup and is passed to ErrorReporter.
     */
    private void initViews() {
        try {
            navDrawer = findViewById(R.id.drawer_layout);
            FontUtil.applyFont(this, navDrawer, "iran_sans_normal.ttf");
            messageInput = findViewById(R.id.etMessage);
            titleInput = findViewById(R.id.etTitle);
            sendButton = findViewById(R.id.btSend);
            sendButton.setOnClickListener(this);
            drawerLayout5 = findViewById(R.id.drawer_layout);
            titleText = findViewById(R.id.tvTilte);
            titleText.setText(context6.getString(R.string.connettodev));

            inviteText = findViewById(R.id.tvInvite);
            versionText = findViewById(R.id.tvVersion);
            PrefsStore pref = new PrefsStore(context6);
            // The invite line is filled only when the stored user info carries a count; otherwise
            // the view keeps its layout text.
            if (pref.getInitialConfig().result.userInfo.userInviteCount != null) {
                String inviteCount = pref.getInitialConfig().result.userInfo.userInviteCount;
                inviteText.setText("تعداد افراد دعوت شده از طرف شما: ".concat(String.valueOf(inviteCount)));
            }
            versionText.setText("1.0.1" + context6.getString(R.string.space2) + context6.getString(R.string.versionstr));
            menuButton5 = findViewById(R.id.btnMenuNavigation);
            menuButton5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The drawer opens from the end edge: the right side in left-to-right layouts
                    // and the left side in right-to-left ones.
                    navDrawer.openDrawer(GravityCompat.END);
                }
            });
            initNavigation();

        } catch (Exception ex) {
            // The anonymous Exception subclass is declared inside this method, so
            // getEnclosingMethod on its class yields this method's name. That name goes to the
            // reporter with the class name and the error text.
            new ErrorReporter(ContactusActivity.this, getClass().getName(), "" + new Exception() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
    }

    /**
     * Reads the menu list and user info from the stored initial configuration. menuItems is kept
     * in a field because the item click listener indexes it by position.
     */
    private void initNavigation() {
        try {
            PrefsStore prefsStore2 = new PrefsStore(this);
            menuItems = prefsStore2.getInitialConfig().result.userMenuList;
            CircularImageView profile = findViewById(R.id.CivProfile);
            UserInfo selfInfo = new PrefsStore(this).getInitialConfig().result.userInfo;
            AppController.getInstance(this.context6).loadProfileImage(profile);
            TextView name = findViewById(R.id.tvUserName);
            // Both name parts must be present; if either is null, the placeholder is shown instead
            // of a partial name.
            if (selfInfo.userName != null && selfInfo.userFamily != null) {
                name.setText(selfInfo.userName + " " + selfInfo.userFamily);
            } else {
                name.setText("...");
            }
            drawerPane5 = findViewById(R.id.drawerPane);
            navList5 = findViewById(R.id.navList);

            DrawerItemAdapter adapter = new DrawerItemAdapter(this, menuItems);
            navList5.setAdapter(adapter);
            navList5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list position maps straight into menuItems because the adapter is built
                    // from the same list. This screen then finishes so the chosen one replaces it.
                    new ActivityLauncher(context6, menuItems.get(position).menuId);
                    finish();
                }

            });
        } catch (Exception ex) {
            new ErrorReporter(ContactusActivity.this, getClass().getName(), "" + new Exception() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btSend:
                // The dialog is built once and reused on later taps. The user cannot cancel it, so
                // every branch below has to dismiss it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context6);
                    progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                }
                progressDialog.show();
                HashMap<String, String> params = new HashMap<>();
                // The title is checked before the message, so with both blank only the title
                // warning shows. The checks use trimmed text, but the untrimmed text is sent: a
                // title of "  " is rejected, while " Hi " is sent with its spaces.
                if (!ContactusActivity.this.titleInput.getText().toString().trim().isEmpty()) {
                    if (!ContactusActivity.this.messageInput.getText().toString().trim().isEmpty()) {
                        params.put("contactTitle", ContactusActivity.this.titleInput.getText().toString());
                        params.put("contactDescription", ContactusActivity.this.messageInput.getText().toString());
                        ApiClient apiClient = new ApiClient(ContactusActivity.this.context6);
                        StringCallback callback = new StringCallback() {
                            @Override
                            public void onSuccess(String result) {
                                progressDialog.dismiss();
                                Toast.makeText(context6, new ServerResponse(context6, result).message, Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void onFailure(String errorResponse) {
                                progressDialog.dismiss();
                                Toast.makeText(context6, new ServerResponse(context6, errorResponse).message, Toast.LENGTH_SHORT).show();
                            }
                        };
                        // When offline, the failure path runs at once, dismissing the dialog and
                        // showing a toast, and no request is queued.
                        if (apiClient.isOffline()) {
                            callback.onFailure("");
                            return;
                        }
                        params.put("os", "android");
                        params.put("version", "1.0.1");
                        // The session id from ApiClient travels as a form field next to the fixed
                        // os and version values.
                        params.put("ci_session", apiClient.sessionId);
                        Request<?> request = new AppFormRequest2(apiClient, ApiClient.serverUrl() + "contact/contactUsInsert/",
                                new ContactUsInsertListener(apiClient, callback, params),
                                new BlankErrorListener2(apiClient, callback), params);
                        // Volley waits 8000 ms for the first attempt and allows one retry. With a
                        // multiplier of 1.0, the retry timeout grows to 8000 + 8000 × 1.0 = 16000
                        // ms.
                        request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0F));
                        apiClient.requestQueue().add(request);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(ContactusActivity.this.context6, ContactusActivity.this.context6.getString(R.string.message_validation), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(ContactusActivity.this.context6, ContactusActivity.this.context6.getString(R.string.title_validation), Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.ivBack:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        context6 = this;
    }

    @Override
    public void onResume() {

        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    // While a proxy is still detected, retry only repeats the warning. Once the
                    // proxy is gone, the dialog is closed and the views are set up.
                    if (isProxyEnabled()) {
                        Toast.makeText(context6, context6.getString(R.string.vpnValidation3) + "", Toast.LENGTH_SHORT).show();

                    } else {
                        dialog.dismiss();
                        initViews();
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
