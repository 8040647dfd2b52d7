/*
 * Shows the confirmation status of one position. The position id arrives as an intent extra in
 * onCreate. Each onResume either waits behind a proxy dialog or runs initViews, which applies the
 * font and calls loadStatus. loadStatus asks ApiClient for the status, shows a progress dialog
 * between the request's start and finish callbacks, and on success fills the RecyclerView with a
 * ConfirmPositionAdapter built from that id; on error it relaunches the app from its launcher
 * activity.
 */
package hami.rentalhome.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.adapter.ConfirmPositionAdapter;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.PrefsManager;

public class ConfirmPositionStatusActivity extends DrawerActivity{
    /**
     * Holds this activity so the proxy retry listener's toast has a Context to use.
     */
    Context context3;
    ProgressDialog progressDialog;
    ConfirmPositionAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Read from the intent extra "positionId" in onCreate; it is 0 when the extra is absent.
     */
    long positionId;
    private LinearLayout statusLayout;

    private ImageView backButton;

    /**
     * Every callback below switches to the main thread with runOnUiThread, because each one
     * touches views or dialogs, whatever thread the client calls back on.
     */
    private void loadStatus() {
        ApiClient api = new ApiClient(this);
        api.confirmPositionStatus(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views are looked up and the adapter is built only after the request
                        // succeeds, so the list stays empty until then.
                        recyclerView = (RecyclerView) findViewById(R.id.rvPositionStatus);
                        recyclerView.setHasFixedSize(true);

                        adapter = new ConfirmPositionAdapter(positionId,ConfirmPositionStatusActivity.this);
                        recyclerView.setLayoutManager(new LinearLayoutManager(ConfirmPositionStatusActivity.this));
                        recyclerView.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onError(Object error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new PrefsManager(ConfirmPositionStatusActivity.this);

                        // restart the app from its launcher activity
                        Context context = getBaseContext();
                        // Relaunches this package's launcher activity; FLAG_ACTIVITY_CLEAR_TOP
                        // removes activities above it in the task when it is already running
                        // there.
                        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                });
            }

            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The dialog is created once and reused, so the reload on each resume
                        // shows the same instance.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(ConfirmPositionStatusActivity.this);
                            progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                            progressDialog.setCancelable(false);
                            progressDialog.setIndeterminate(true);
                        }

                        progressDialog.show();
                    }
                });
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Relies on onStart having run first, because progressDialog is only
                        // assigned there.
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are not wired here; initViews does that from onResume, after the proxy check.
        setContentView(R.layout.activity_confirm_position_status);
        context3=this;
        positionId = getIntent().getLongExtra("positionId", 0);

    }

    private void initViews(){
        statusLayout = (LinearLayout) findViewById(R.id.llPosotionStatuse);
        FontUtil.applyFont(ConfirmPositionStatusActivity.this, statusLayout, "iran_sans_normal.ttf");
        AppController.setCurrentActivity(this);
        backButton=(ImageView)findViewById(R.id.ivBack);

        loadStatus();
    }

    @Override
    public void onResume(){
        super.onResume();

        // While a proxy is on, the screen is not built. Retry continues only once the proxy is
        // off; otherwise it shows a toast and the dialog stays open.
        if(isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    if (!isProxyEnabled()) {
                        dialog.dismiss();
                        initViews();
                    } else
                        Toast.makeText(context3, "" + context3.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {

            // initViews runs on every resume, so the status is requested again each time the
            // activity returns to the foreground.
            initViews();
        }
    }
}
