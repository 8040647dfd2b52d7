/*
 * Shows the results of one place search. onCreate takes the result list, the chosen position, both
 * ids and the search parameters from the intent extras, binds the header views, starts a location
 * request and fills the navigation drawer. The list button hands the received results on to
 * LocationPositionActivity, the back icon goes back, and the menu button fills the drawer again.
 * The drawer's menu and user name come from the initial config held by PrefsStore.
 */
package hami.rentalhome.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.adapter.DrawerItemAdapter;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.model.Position;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.model.UserInfo;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.util.ActivityLauncher;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.LocationHelper;

import java.util.ArrayList;

public class MapPlaceItemActivity extends DrawerActivity implements View.OnClickListener {

    private DrawerLayout navDrawer;
    private RelativeLayout drawerPane;
    private ListView navList;
    private ArrayList<MenuItem> menuItems;

    private Context appContext;
    private TextView showList;
    private ImageView menuButton;
    private LinearLayout homeLayout, detailLayout;
    private ImageView backButton;
    private TextView tvHomeAddress;
    private TextView tvHomeName;

    private int page = 1, pageSize = 20;
    private ArrayList<Position> positionItems;
    private Position locationPositionItem;
    private long locationId;
    private long positionId;
    private SearchParams2 place;
    private DrawerLayout drawerLayout;

    /**
     * Fills the drawer header and menu list from the initial config that PrefsStore holds, and
     * sets this activity as AppController's current one. Any exception inside, such as an absent
     * config, is swallowed, so the drawer can stay partly filled.
     */
    private void loadNavigationDrawer() {

        AppController.setCurrentActivity(MapPlaceItemActivity.this);
        try {
            menuItems = new PrefsStore(this).getInitialConfig().result.userMenuList;
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            final CircularImageView profileImage = (CircularImageView) findViewById(R.id.CivProfile);
            PrefsStore pf = new PrefsStore(this);
            final UserInfo userInfo = pf.getInitialConfig().result.userInfo;

            AppController.getInstance(appContext).loadProfileImage(profileImage);
            TextView tvUserName = (TextView) findViewById(R.id.tvUserName);

            // A missing name part is left out, so it never shows as the text "null".
            String fullName = (userInfo.userName != null ? userInfo.userName : "") + " "
                    + (userInfo.userFamily != null ? userInfo.userFamily : "");
            // For example, userName "A" with a null userFamily gives "A ", which trim shows as
            // "A"; with both parts null the name shows empty.
            tvUserName.setText(fullName.trim());


            drawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
            navList = (ListView) findViewById(R.id.navList);
            final DrawerItemAdapter drawerAdapter = new DrawerItemAdapter(this, menuItems);
            navList.setAdapter(drawerAdapter);

            navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MenuItem menuItem = menuItems.get(position);
                    ActivityLauncher launcher = new ActivityLauncher(appContext, menuItem.menuId);
                    finish();

                }
            });
        } catch (Exception ignored) {

        }
    }


    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Calling loadNavigationDrawer again re-reads the config and replaces the list's
            // adapter and click listener; nothing here opens the drawer itself.
            case R.id.btnMenuNavigation:
                loadNavigationDrawer();
                break;

            case R.id.ivBack:
                onBackPressed();
                break;

            // Passes on the same list, search parameters and location id this screen received,
            // under the keys onCreate read them from, so LocationPositionActivity sees the same
            // results. Any of them can be null or 0 when the extras were absent.
            case R.id.tvListShow:
                Intent i = new Intent(this, LocationPositionActivity.class);
                i.putExtra("locationPositionItems", positionItems);
                i.putExtra(SearchParams2.class.getName(), place);
                i.putExtra("locationId", locationId);
                startActivity(i);
                break;
            default:
                break;

        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_places);
        appContext = this;


        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // Every extra is optional. With no extras the list, the item and the search parameters
            // stay null and both ids stay 0, and even with a bundle getLong returns 0 for an
            // absent key.
            if (extras != null) {
                positionItems = extras.getParcelableArrayList("locationPositionItems");
                locationPositionItem = extras.getParcelable("locationPositionItem");
                locationId = extras.getLong("locationId");
                positionId = extras.getLong("positionId");
                place = extras.getParcelable(SearchParams2.class.getName());
            }
        }


        navDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        FontUtil.applyFont(MapPlaceItemActivity.this, navDrawer, "iran_sans_normal.ttf");


        showList = (TextView) findViewById(R.id.tvListShow);
        homeLayout = (LinearLayout) findViewById(R.id.llHome);
        detailLayout = (LinearLayout) findViewById(R.id.llDetail);
        backButton = (ImageView) findViewById(R.id.ivBack);
        tvHomeAddress = (TextView) findViewById(R.id.tvHomeAddress);
        tvHomeName = (TextView) findViewById(R.id.tvHomeName);
        menuButton = (ImageView) findViewById(R.id.btnMenuNavigation);


        showList.setOnClickListener(this);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);


        final LocationHelper locationHelper = new LocationHelper(this);
        locationHelper.requestLocation(MapPlaceItemActivity.this, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationFound(Location location) {

            }
        });


        // The drawer is filled once here, at creation; the menu button fills it again on each tap.
        loadNavigationDrawer();

    }

    public void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 99 is handled. Its branch needs both a granted first result and the
        // fine-location permission before it checks coarse location.
        switch (requestCode) {
            case 99:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);


                }
                break;
        }
    }

    /**
     * Unlike the form and login screens, this screen makes no proxy check on resume.
     */
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }
}
