/*
 * Shows the positions of one location, starting from the list in the launching intent and then
 * replacing it with a page fetched from the server. onCreate only reads the extras. View binding,
 * click wiring, a location request, the position fetch and the navigation drawer are all set up in
 * initViews. onResume calls initViews directly, or, when a proxy is detected, only after the user
 * retries with the proxy off. Because this happens on every resume, the fetch and the drawer setup
 * repeat each time the activity returns to the foreground.
 */
package hami.rentalhome.activity;

import android.Manifest;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import com.mikhaellopez.circularimageview.CircularImageView;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.adapter.DrawerItemAdapter;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.model.LocationInfo;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.model.Position;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.model.UserInfo;
import hami.rentalhome.util.ActivityLauncher;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.LocationHelper;

import java.util.ArrayList;

public class MapPlacesActivity extends DrawerActivity implements View.OnClickListener
{
  /**
   * Created on the first fetch's onStart and reused by later fetches, so repeated resumes show and
   * dismiss the same dialog.
   */
  ProgressDialog progressDialog;
  private DrawerLayout drawerLayoutMain;
  private TextView tvListShow, tvHomeName, tvHomeAddress;
  private ImageView btnMenu;
  private long locationId;
  private LinearLayout llHome, llDetail;
  private ImageView ivBack;
  ArrayList<Position> locationPositions;
  /**
   * Passed as the page number and page size to getPositionList; nothing in this class changes
   * them, so only one page of up to 20 positions is requested.
   */
  int page = 1;
  int pageSize = 20;
  /**
   * Holds the search parameters from the intent, not the user's profile; setupDrawer reads the
   * profile into its own local variable of the same name.
   */
  private SearchParams2 userInfo;
  private DrawerLayout drawerLayout;
  private Context context;
  RelativeLayout drawerPane;
  ListView navList;
  private ArrayList<MenuItem> navItems;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map_places);
    context = this;
    Intent intent = getIntent();
    // With no intent or no extras, locationPositions and userInfo stay null and locationId stays
    // 0, and those values are sent to the fetch as they are.
    if (intent != null)
    {
      Bundle bundle = intent.getExtras();
      if (bundle != null)
      {
        locationPositions = bundle.getParcelableArrayList("locationPositionItems");
        // Bundle.getLong returns 0 when the key is missing.
        locationId = bundle.getLong("locationId");
        userInfo = bundle.getParcelable(SearchParams2.class.getName());
      }
    }

  }

  @Override
  public void onResume()
  {
    super.onResume();
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    if (isProxyEnabled())
    {
      showProxyDialog(new RetryListener()
      {
        @Override
        public void onRetry()
        {
          // Checks the proxy again on each retry; only when it is off does the dialog close and
          // the screen initialise, otherwise a toast is shown and the dialog stays.
          if (!isProxyEnabled())
          {
            dialog.dismiss();
            initViews();
          }
          else
          {
            Toast.makeText(context, context.getString(R.string.vpnValidation3) + "", Toast.LENGTH_SHORT).show();
          }
        }
      });
    }
    else
    {
      initViews();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
  {
    switch (requestCode)
    {
      // Only request code 99 is handled; any other code leaves the switch without effect.
      case 99:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
          {
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
          }
        }
        return;
    }
  }

  private void initViews()
  {
    // The same drawer_layout view is looked up again in setupDrawer and stored in drawerLayout.
    drawerLayoutMain = (DrawerLayout) findViewById(R.id.drawer_layout);
    FontUtil.applyFont(this, drawerLayoutMain, "iran_sans_normal.ttf");
    tvListShow = (TextView) findViewById(R.id.tvListShow);

    llHome = (LinearLayout) findViewById(R.id.llHome);
    llDetail = (LinearLayout) findViewById(R.id.llDetail);
    ivBack = (ImageView) findViewById(R.id.ivBack);
    tvHomeAddress = (TextView) findViewById(R.id.tvHomeAddress);
    tvHomeName = (TextView) findViewById(R.id.tvHomeName);
    btnMenu = (ImageView) findViewById(R.id.btnMenuNavigation);




    // Views must be bound first because setClickListeners attaches to them; setupDrawer runs last
    // and reads the menu and user from stored config.
    setClickListeners();
    requestLocation();
    loadPlaces();
    setupDrawer();
  }

  private void requestLocation()
  {
    LocationHelper locationHelper = new LocationHelper(this);
    locationHelper.requestLocation(this, new LocationHelper.LocationCallback()
    {
      @Override
      public void onLocationFound(Location location)
      {

      }
    });
  }

  private void setClickListeners()
  {
    tvListShow.setOnClickListener(this);
    ivBack.setOnClickListener(this);
    llDetail.setOnClickListener(this);
    btnMenu.setOnClickListener(this);
  }

  private void loadPlaces()
  {
    ApiClient api = new ApiClient(this);
    // Each callback posts its UI work through runOnUiThread, so it runs on the main thread
    // whatever thread ApiClient calls it from.
    api.getPositionList(locationId, page, pageSize, userInfo, new ResultCallback()
    {
      @Override
      public void onStart()
      {
        runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            // Lazy creation makes the dialog non-cancelable and indeterminate only once; later
            // starts just show it again.
            if (progressDialog == null)
            {
              progressDialog = new ProgressDialog(MapPlacesActivity.this);
              progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
              progressDialog.setCancelable(false);
              progressDialog.setIndeterminate(true);
            }
            progressDialog.show();
          }
        });
      }

      @Override
      public void onError(final Object progress)
      {
        runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            Toast.makeText(context, R.string.msgErrorServer, Toast.LENGTH_SHORT).show();
          }
        });
      }

      @Override
      public void onFinish()
      {
        runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            // Closes the dialog opened in onStart.
            progressDialog.dismiss();
          }
        });
      }

      @Override
      public void onSuccess(final Object result)
      {
        final LocationInfo locationInfo = (LocationInfo) result;
        runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            // A null result closes the activity. A non-null result replaces the list from the
            // intent, and this new list is what tvListShow forwards; no view is refreshed here.
            if (locationInfo != null)
            {
              locationPositions = locationInfo.locationPosition;
            }
            else
              finish();
          }
        });
      }

      @Override
      public void onCancel()
      {

      }
    });
  }

  private void setupDrawer()
  {
    // The menu list and the user shown in the header both come from the initial config in
    // PrefsStore, read once for each.
    navItems = new PrefsStore(MapPlacesActivity.this).getInitialConfig().result.userMenuList;
    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    CircularImageView CivProfile = (CircularImageView) findViewById(R.id.CivProfile);
    UserInfo userInfo = new PrefsStore(MapPlacesActivity.this).getInitialConfig().result.userInfo;
    AppController.getInstance(context).loadProfileImage(CivProfile);
    String userName = "" + userInfo.userName + " " + userInfo.userFamily;
    TextView tvUserName = (TextView) findViewById(R.id.tvUserName);
    // Without this check, a null part would be concatenated as the text "null"; for example,
    // userName "Ali" with userFamily null shows "...".
    if (userInfo.userName == null || userInfo.userFamily == null)
      tvUserName.setText("...");
    else
      tvUserName.setText(userName);
    drawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
    navList = (ListView) findViewById(R.id.navList);
    DrawerItemAdapter adapter = new DrawerItemAdapter(MapPlacesActivity.this, navItems);
    navList.setAdapter(adapter);
    navList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Builds an ActivityLauncher for the tapped item's menuId, then closes this activity.
        ActivityLauncher activityLauncher = new ActivityLauncher(context, navItems.get(position).menuId);
        finish();
      }
    });
  }

  @Override
  public void onClick(View view)
  {
    Intent intent;
    switch (view.getId())
    {
      // A tap on llDetail does nothing.
      case R.id.llDetail:
        break;
      case R.id.ivBack:
        intent = new Intent(this, RadiusActivity.class);
        startActivity(intent);
        break;

      case R.id.btnMenuNavigation:
        // Rebuilds the drawer header and menu adapter from stored config on each tap.
        setupDrawer();
        break;

      case R.id.tvListShow:
        intent = new Intent(this, LocationPositionActivity.class);
        // Uses the same extra keys that onCreate reads, passing on the current list, search
        // parameters and location id.
        intent.putExtra("locationPositionItems", locationPositions);
        intent.putExtra(SearchParams2.class.getName(), userInfo);
        intent.putExtra("locationId", locationId);
        startActivity(intent);
        break;
    }
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

}
