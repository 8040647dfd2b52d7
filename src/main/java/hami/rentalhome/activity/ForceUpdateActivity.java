/*
 * Shows an update notice whose link and message come from the alertInfo of the initial config
 * stored in PrefsStore. onCreate loads that info, and onResume fills the views, but only after the
 * proxy check passes, retrying through the proxy dialog's listener. Back either closes the task's
 * activities when forceUpdate is set or opens SplashActivity.
 */
package hami.rentalhome.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.model.VersionInfo;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

public class ForceUpdateActivity extends DrawerActivity{
    private LinearLayout layoutView;
    private TextView linkView;
    private TextView messageView;
    Context context;

    String updateLink = "";
    VersionInfo updateInfo;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_force_update);
        context = this;

        Intent intent = getIntent();
        if (intent != null) {
            updateLink = intent.getStringExtra("updateLink");
        }

        PrefsStore prefsStore = new PrefsStore(context);
        // The link and message shown later come from this object, not from the "updateLink" extra
        // read above.
        updateInfo = prefsStore.getInitialConfig().result.alertInfo;
    }

    /**
     * Called from onResume, so it repeats on every resume, including setCurrentActivity.
     */
    private void initViews() {
        layoutView = (LinearLayout) findViewById(R.id.llForceUpdate);
        FontUtil.applyFont(this, layoutView, "iran_sans_normal.ttf");
        linkView  = (TextView) findViewById(R.id.tvLink);
        messageView = (TextView) findViewById(R.id.tvUpdateMsg);

        showUpdateInfo();

        AppController.setCurrentActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // While a proxy is enabled the views stay unfilled: each retry re-checks, toasting
        // vpnValidation3 while the proxy is still on, and only once it is off does it dismiss the
        // dialog and call initViews.
        if (isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    if(isProxyEnabled()){
                        Toast.makeText(context, "" + context.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                    }
                    else{
                        dialog.dismiss();
                        initViews();
                    }
                }
            });
        }
        else {
            initViews();
        }
    }

    /**
     * Sets the link text and opens it with ACTION_VIEW on click; the message replaces the layout's
     * text only when non-null, and any exception goes to ErrorReporter instead of propagating.
     */
    private void showUpdateInfo(){
        try
        {
            linkView.setText(updateInfo.updateLink);
            if(updateInfo.updateMsg != null){
                messageView.setText(updateInfo.updateMsg);
            }
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.updateLink));
                    startActivity(browserIntent);
                }
            });
        }
        catch(Exception ex)
        {
            // The anonymous class's enclosing method yields the name of this method,
            // "showUpdateInfo", for the report.
            new ErrorReporter(context, getClass().getName(), "" + new Object(){}.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
    }

    @Override
    public void onBackPressed()
    {
        // finishAffinity closes this activity and those below it in the task; otherwise
        // SplashActivity is started and this activity is not finished.
        if(updateInfo.forceUpdate){
            finishAffinity();
        }
        else{
            Intent panel = new Intent(context, SplashActivity.class);
            startActivity(panel);
        }
    }
}
