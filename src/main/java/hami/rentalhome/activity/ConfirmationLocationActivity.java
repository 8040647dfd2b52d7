/*
 * Hosts a navigation drawer and one fragment container that swaps between a list of positions and
 * a map view of a single position. On resume, after the proxy check, setupDrawerAndFragment fills
 * the drawer from the stored initial config and places PositionListFragment in the container, once
 * per activity instance because of setupDone. showPosition swaps in LocationMapFragment on the
 * back stack and sets pageState to 2. reload, also reached from the back icon, pops that entry and
 * sets pageState back to 1.
 */
package hami.rentalhome.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mikhaellopez.circularimageview.CircularImageView;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.adapter.DrawerItemAdapter;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.Reloadable;
import hami.rentalhome.location.LocationMapFragment;
import hami.rentalhome.location.PositionListFragment;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.model.UserInfo;
import hami.rentalhome.util.ActivityLauncher;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public class ConfirmationLocationActivity extends DrawerActivity  implements View.OnClickListener,Reloadable{
    Context context4;
    ListView navList3;
    ImageView menuButton3;
    RelativeLayout drawerPane3;
    private ArrayList<MenuItem> menuItems;
    private DrawerLayout navDrawer,drawerLayout3;
    /**
     * Both fragments are created with the activity and reused, so each showPosition call replaces
     * the arguments of the same map fragment.
     */
    LocationMapFragment locationModel=new LocationMapFragment();
    PositionListFragment confFragment=new PositionListFragment();
    /**
     * 1 while the list is shown, 2 after showPosition; the back icon acts only when it is not 1.
     */
    int pageState=1;
    /**
     * Guards setupDrawerAndFragment so later resumes don't add the list fragment again or rebind
     * its listeners.
     */
    private boolean setupDone=false;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                if(pageState!=1){
                    reload();
                }
                break;
        }
    }

    /**
     * Reads the menu entries and the user info from PrefsStore's stored initial config. An
     * exception thrown while reading or binding them is caught and passed to ErrorReporter instead
     * of ending the activity.
     */
    private void setupNavigationDrawer(){
        try {
            menuItems = new PrefsStore(this).getInitialConfig().result.userMenuList;
            navDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            CircularImageView userPic=(CircularImageView)findViewById(R.id.CivProfile);
            UserInfo userName=new PrefsStore(this).getInitialConfig().result.userInfo;
            AppController.getInstance(context4).loadProfileImage(userPic);

            TextView profileTitle=(TextView)findViewById(R.id.tvUserName);
            String name;

            // Shows "..." unless both first and last name are present; for example, "A" and "B"
            // become "A B".
            if(userName.userName==null||userName.userFamily==null){
                name="...";
            }else{
                name=userName.userName+" "+userName.userFamily;
            }

            profileTitle.setText(name);
            drawerPane3 = (RelativeLayout) findViewById(R.id.drawerPane);

            navList3 = (ListView) findViewById(R.id.navList);
            DrawerItemAdapter adapter = new DrawerItemAdapter(ConfirmationLocationActivity.this, menuItems);
            navList3.setAdapter(adapter);
            navList3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // ActivityLauncher opens the screen for the tapped item's menuId, and this
                    // activity then finishes so it is not left underneath.
                    new ActivityLauncher(context4,  menuItems.get(position).menuId);
                    finish();
                }
            });
        }catch (Exception error){
            // The empty anonymous class exists only to read its enclosing method, which supplies
            // the current method's name for the report.
            ErrorReporter errorReporter = new ErrorReporter(context4, getClass().getName(),"" + new Object() {
            }.getClass().getEnclosingMethod().getName()
                    , error.getMessage() + ".." + error.getLocalizedMessage());
        }
    }

    private void setupDrawerAndFragment(){
        if(setupDone){
            return;
        }
        try {
            drawerLayout3 =(DrawerLayout)findViewById(R.id.drawer_layout);
            FontUtil.applyFont(ConfirmationLocationActivity.this, drawerLayout3, "iran_sans_normal.ttf");
            drawerLayout3=(DrawerLayout)findViewById(R.id.drawer_layout);
            menuButton3=(ImageView)findViewById(R.id.btnMenuNavigation);
            findViewById(R.id.ivBack).setOnClickListener(this);

            // navDrawer is assigned inside setupNavigationDrawer, which is called just below; the
            // listener reads it only when the button is tapped.
            menuButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navDrawer.openDrawer(GravityCompat.END);
                }
            });

            setupNavigationDrawer();
            final FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
            transition.replace(R.id.conf_fragment, confFragment);
            transition.commit();
            // Set only after the commit. If any earlier step throws, setupDone stays false and the
            // next resume tries again.
            setupDone=true;
        }catch (Exception error){
            ErrorReporter errorReporter = new ErrorReporter(context4, getClass().getName(),"" + new Object() {
            }.getClass().getEnclosingMethod().getName()
                    , error.getMessage() + ".." + error.getLocalizedMessage());
        }
    }


    /**
     * Shows one position in locationModel; reload() brings the list back.
     */
    public void showPosition(Bundle args) {
        pageState=2;
        locationModel.setArguments(args);
        final FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
        transition.replace(R.id.conf_fragment, locationModel);
        // The back-stack entry is what lets reload's popBackStack bring the list fragment back.
        transition.addToBackStack(null);
        transition.commit();
    }

    @Override
    public void reload() {
        pageState=1;
        // popBackStack undoes the most recent back-stack entry, which is the one showPosition
        // added, and runs asynchronously.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_location);
        context4 = this;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Setup waits until a retry finds the proxy turned off.
        if(isProxyEnabled()) {
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    if (!isProxyEnabled()) {
                        dialog.dismiss();

                        setupDrawerAndFragment();
                    } else
                        Toast.makeText(context4, "" + context4.getString(R.string.vpnValidation3), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            setupDrawerAndFragment();
        }
    }
}
