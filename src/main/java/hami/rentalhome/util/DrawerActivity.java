/*
 * AppCompatActivity subclass holding screen behaviour shared through onResume and onPause. Unless
 * a proxy is detected, onResume fills the navigation drawer from the stored initial config, except
 * on the splash, login and radius screens, and registers AppController's network receiver, which
 * onPause unregisters. showProxyDialog shows a full-screen dialog offering a retry through the
 * given RetryListener or a dial to support. isProxyEnabled reads JVM proxy properties or, on old
 * platforms, android.net.Proxy.
 */
package hami.rentalhome.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Proxy;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.activity.LoginActivity;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.activity.RadiusActivity;
import hami.rentalhome.activity.SplashActivity;
import hami.rentalhome.adapter.DrawerItemAdapter;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.model.UserInfo;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class DrawerActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Replaced on every showProxyDialog call.
     */
    public RetryListener retryListener;
    public DrawerLayout drawerLayout;
    ArrayList<MenuItem> navItems;
    /**
     * Built on the first showProxyDialog call and reused; later calls only rebind views and click
     * handlers.
     */
    public Dialog dialog;
    /**
     * Null until the first onResume assigns it.
     */
    Context context;
    private ImageView menuButton;
    private ListView navList;
    private RelativeLayout drawerPane;
    private Button tryAgainButton;
    private Button contactSupportButton;

    public void showProxyDialog(final RetryListener listener) {
        try {
            retryListener = listener;
            if (dialog == null) {
                dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(hami.rentalhome.R.layout.dialog_proxy);
                // Back presses cannot close it; only the support button dismisses it, and try
                // again leaves it showing.
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView title = (TextView) dialog.findViewById(R.id.tv_Text1);
            TextView description = (TextView) dialog.findViewById(R.id.tv_Text2);
            tryAgainButton = (Button) dialog.findViewById(R.id.btTryAgain);
            contactSupportButton = (Button) dialog.findViewById(R.id.btContactSupport);

            FontUtil.applyFont(context, title, "iran_sans_normal.ttf");
            FontUtil.applyFont(context, description, "iran_sans_normal.ttf");
            FontUtil.applyFont(context, tryAgainButton, "iran_sans_normal.ttf");
            FontUtil.applyFont(context, contactSupportButton, "iran_sans_normal.ttf");

            contactSupportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:05550100"));
                    startActivity(callIntent);
                }
            });
            tryAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Listener exceptions are reported with the tag onClick instead of
                        // propagating.
                        listener.onRetry();
                    } catch (Exception e) {
                        new ErrorReporter(context, this.getClass().getName(), "" + new Object() {
                        }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is reported and swallowed, so the
            // caller gets no signal.
            new ErrorReporter(context, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    public interface RetryListener {
        public void onRetry();
    }

    /**
     * Evaluated once at class load: API 14 and up read system properties, older versions the
     * android.net.Proxy calls.
     */
    private static final boolean useModernProxy = android.os.Build.VERSION.SDK_INT >= 14;
    private static final String packagePrefix = DrawerActivity.class.getPackage().getName()+ ".";

    /**
     * True when either a host or a port is set. With neither property set, portStr is null, port
     * parses from -1 and the result is false; a non-numeric http.proxyPort throws
     * NumberFormatException.
     */
    public boolean isProxyEnabled() {
        String host;
        int port;
        if (useModernProxy) {
            host = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            port = Integer.parseInt(portStr != null ? portStr : "-1");
        } else {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
        }
        return host != null || port != -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration at the end of onResume, which a proxy skips; then the
        // receiver is not registered and unregistering it throws.
        try {
            AppController.getInstance(context).unregisterReceiver(AppController.getInstance(context).networkReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must precede isProxyEnabled, whose legacy branch reads context, as do the handlers
        // below.
        context = this;
        if (!isProxyEnabled()) {
            // the navigation drawer is not set up on the splash, login and radius screens
            if (!(getClass().getName() == SplashActivity.class.getName()) && (!(getClass().getName() == LoginActivity.class.getName())) && (!(getClass().getName() == RadiusActivity.class.getName()))) {
                // Kept in navItems so the click handler can index it by list position.
                navItems = new PrefsStore(this).getInitialConfig().result.userMenuList;
                drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                FontUtil.applyFont(context, drawerLayout, "iransans_bold.ttf");

                CircularImageView image = (CircularImageView) findViewById(R.id.CivProfile);
                UserInfo user = new PrefsStore(this).getInitialConfig().result.userInfo;
                AppController.getInstance(context).loadProfileImage(image);
                TextView titleTv = (TextView) findViewById(R.id.tvUserName);
                // Shows first and last name joined by a space, or ... when either is null.
                titleTv.setText((user.userName != null && user.userFamily != null) ? user.userName + " " + user.userFamily : "...");

                drawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
                navList = (ListView) findViewById(R.id.navList);
                DrawerItemAdapter navAdapter = new DrawerItemAdapter(this, navItems);
                navList.setAdapter(navAdapter);
                navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Opens the tapped entry's screen, then finishes this one unless it is
                        // NewFirstActivity. The name is the app package plus getLocalClassName,
                        // which equals the full class name when the activity lives under that
                        // package.
                        new ActivityLauncher(context, navItems.get(i).menuId);
                        String currentClassName = context.getPackageName()+"."+getLocalClassName();
                        if (!currentClassName.equals(NewFirstActivity.class.getName()))
                            finish();
                    }
                });
                menuButton = (ImageView) findViewById(R.id.btnMenuNavigation);
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // END is the left edge in right-to-left layouts.
                        drawerLayout.openDrawer(GravityCompat.END);
                    }
                });
            }
            // Registered on every screen, splash, login and radius included, whenever no proxy is
            // found.
            AppController.getInstance(context).registerNetworkReceiver();
        }
    }
}
