/*
 * Shows LoginFragment and passes along a session received from the launching intent. onCreate
 * reads a Parcelable BaseResponse from the "Ci_session" extra. On each resume, once the proxy
 * check passes, showLoginFragment writes that session as JSON into the fragment's arguments under
 * the same key and puts the fragment into the llFragmentLogin container.
 */
package hami.rentalhome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import hami.rentalhome.R;
import hami.rentalhome.activation.LoginFragment;
import hami.rentalhome.model.BaseResponse;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.FontUtil;

import java.util.Vector;

public class LoginActivity extends DrawerActivity {

    private Vector<Fragment> fragments = new Vector<Fragment>();
    private LoginFragment loginFragment = new LoginFragment();
    private LinearLayout loginContainer;
    Context loginContext;
    static int loginAttempts = 0;
    /**
     * Stays null when the intent has no extras, and Gson then writes the JSON text null into the
     * fragment's arguments.
     */
    BaseResponse session;

    private void showLoginFragment() {
        this.loginContainer = (LinearLayout) findViewById(R.id.llFragmentLogin);
        Bundle bundle = new Bundle();
        bundle.putString("Ci_session", (new Gson()).toJson(session).toString());
        loginFragment.setArguments(bundle);
        FontUtil.applyFont(this, loginContainer, "iran_sans_normal.ttf");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.llFragmentLogin, loginFragment);
        ft.commit();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginContext = this;

        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            session = (BaseResponse) intent.getParcelableExtra("Ci_session");
        }
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * While a proxy is on, the fragment is not shown. The dialog's retry checks again and calls
     * showLoginFragment only once the proxy is off; otherwise it toasts vpnValidation3.
     */
    public void onResume() {
        super.onResume();
        if (isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    if (!isProxyEnabled()) {
                        dialog.dismiss();

                        showLoginFragment();

                    } else {
                        Toast.makeText(loginContext, "" + loginContext.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            showLoginFragment();
        }
    }

}
