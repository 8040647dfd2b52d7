/*
 * Shows a home screen that, on creation, immediately starts NewFirstActivity and finishes itself,
 * while still reading the incoming "sendSmsId" extra and creating the shared search parameters.
 * Each resume first checks for a proxy and, once none is active, setupViews finds the views,
 * attaches click handlers and calls loadProfile to fill the side drawer from the initial config
 * held in PrefsStore. The location button and the GPS button both end by putting coordinates into
 * radiusParams and opening RadiusActivity, either from the stored latitude and longitude or from a
 * LocationHelper lookup. The views must be found before setClickListeners runs, and loadProfile
 * sets drawerLayoutMain, which the menu button's handler uses later. A static GPS dialog is shared
 * across instances and dismissed in onDestroy.
 */
package hami.rentalhome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import hami.rentalhome.AppController;
import hami.rentalhome.R;
import hami.rentalhome.adapter.DrawerItemAdapter;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.model.HomeData;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.model.ResultWrapper;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.model.UserInfo;
import hami.rentalhome.util.ActivityLauncher;
import hami.rentalhome.util.DrawerActivity;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.LocationHelper;
import hami.rentalhome.util.ToastUtil;

import java.util.ArrayList;

public class FirstActivity extends DrawerActivity implements View.OnClickListener
{


    public int maxRadius = 5;
    public int minRadius = 5;
    public int defaultZoom = 12;
    /**
     * Read from the GPS provider by the GPS branch of onClick at each tap and again after the
     * "enable GPS" dialog check. A tap starts a location lookup only if the provider is on.
     */
    boolean gpsEnabled = false;
    ListView navList6;
    RelativeLayout drawerPaneLayout;
    Context appContext;
    CircularImageView profileImage;
   TextView firstMessage;
    /**
     * Set by the first back press outside the drawer and cleared by a 2000 ms timer; a second
     * press while it is set exits the task.
     */
    boolean exitPending = false;
    private ImageView menuButton6;
    private EditText searchEdit;
    private ImageView searchImage;
    private Button addHomeButton;
    private RelativeLayout drawerRoot;
    private RelativeLayout drawerPane6;
    private ImageView locationButton;
    private Button hereButton;
    private ArrayList<MenuItem> navItems2;
    private UserInfo user;
    private HomeData profileData;
    private ResultWrapper profileInfo;
    private DrawerLayout drawerLayout;
    /**
     * Taken from the "sendSmsId" extra in onCreate and forwarded only by the location button's
     * lookup path.
     */
    private String smsId;
    /**
     * Created once in onCreate and reused; each search path overwrites its latitude and longitude
     * before passing it to RadiusActivity under the class name of SearchParams2.
     */
    private SearchParams2 radiusParams;
    LocationRequest locationRequest;
    FusedLocationProviderClient locationClient;
    LocationCallback locationCallback;
    private LocationSettingsRequest settingsRequest;
    private SettingsClient settingsClient;
    /**
     * Treated as known only when both are nonzero, so a real position with latitude exactly 0.0
     * (on the equator) falls through to a fresh location lookup.
     */
    double latitude;
    double longitude;
    int status = 1;
    private ProgressDialog progressDialog;
    /**
     * Static, so it is shared by every instance of this activity; onDestroy dismisses it and sets
     * it to null.
     */
    static AlertDialog dialog2;
    /**
     * Assigned in loadProfile; the menu button's handler opens the drawer through it, so
     * loadProfile must reach that assignment before the button is tapped.
     */
    private DrawerLayout drawerLayoutMain;

    // Redirects straight to NewFirstActivity.
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(FirstActivity.this, NewFirstActivity.class));
        finish();
        // finish() only requests that the activity end, so this block still runs after the
        // redirect is started.
        try {
            appContext = this;
            final Bundle extras;
            Intent extraIntent = getIntent();
            if (extraIntent != null)
            {
                extras = extraIntent.getExtras();
                if (extras != null)
                {
                    // Stays null when the intent carries no extras or no "sendSmsId" key.
                    smsId = extras.getString("sendSmsId");
                }
            }
            // Must exist before any click handler runs, since every location path writes into it
            // without a null check.
            radiusParams = new SearchParams2();
        }catch (Exception e) {
            // The anonymous Object's enclosing method yields the current method's name, so each
            // report records the class, the method ("onCreate" here) and the exception text.
            new ErrorReporter(this, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Because the dialog is static, dismissing it here keeps a dialog shown by this instance
        // from outliving it.
        if (dialog2 != null)
        {
            dialog2.dismiss();
            dialog2 = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, before the proxy check.
        new PrefsStore(appContext).setFirstRun();
        // While a proxy is active, the views are not set up; the dialog's retry callback decides
        // when to continue.
        if (isProxyEnabled())
        {
            // show dialog and ask for disable vpn
            showProxyDialog(new RetryListener() {
                @Override
                public void onRetry() {
                    // Re-checks on each retry: if the proxy is gone, any progress dialog is closed
                    // and setup runs; otherwise a short toast asks again.
                    if(!isProxyEnabled()) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        setupViews();
                    } else {
                        Toast.makeText(appContext, appContext.getString(R.string.vpnValidation3) + "", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else
            setupViews();
    }

    private void setupViews() {
        try {
            PrefsStore prefsStore = new PrefsStore(appContext);
            prefsStore.clearCallStatus();
            drawerRoot = (RelativeLayout) findViewById(R.id.rl_drawre);
            drawerPane6 = (RelativeLayout) findViewById(R.id.drawerPane);
            FontUtil.applyFont(this, drawerPane6, "iran_sans_normal.ttf");

            menuButton6 = (ImageView) findViewById(R.id.btnMenuNavigation);
            locationButton = (ImageView) findViewById(R.id.btnLocation);
            addHomeButton = (Button) findViewById(R.id.btnAddHome);
            searchImage = (ImageView) findViewById(R.id.imgSearch);
            firstMessage = (TextView) findViewById(R.id.tvFirstMsg);
            hereButton = (Button) findViewById(R.id.btnHere2);
            // The typeface is loaded from assets on every resume, since setupViews runs each time.
            hereButton.setTypeface(Typeface.createFromAsset(appContext.getAssets(), "fonts/iran_sans_normal.ttf"));
            searchEdit = (EditText) findViewById(R.id.etSearch);
            FontUtil.applyFont(this, searchEdit, "iran_sans_normal.ttf");
            findViewById(R.id.drawer_layout);
            // Must come after all four views above are found, because it attaches this activity as
            // their click listener.
            setClickListeners();
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


            menuButton6 = (ImageView) findViewById(R.id.btnMenuNavigation);
            // Replaces the listener on the menu button; the drawer opens at the END edge, the same
            // edge onBackPressed checks.
            menuButton6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayoutMain.openDrawer(GravityCompat.END);
                }
            });

            // A missing alert object throws here, which skips the rest of this method through the
            // catch below.
            Boolean isVisible=new PrefsStore(appContext).getInitialConfig().result.alertInfo.notification;
            // Unboxing a null notification flag throws here as well, which also skips loadProfile
            // and the long-press setup.
            if(isVisible)
            {
                firstMessage.setVisibility(View.VISIBLE);
                String alertText=new PrefsStore(appContext).getInitialConfig().result.alertInfo.notificationMsg;
                // The message is rendered as HTML markup, so tags in the stored text become
                // formatting rather than literal text.
                firstMessage.setText(Html.fromHtml(alertText));
            }
            else
            {
                firstMessage.setVisibility(View.GONE);
            }

            // Runs after the alert step, so a failure while reading the alert leaves the drawer
            // and profile unfilled.
            loadProfile();
            locationButton.setOnLongClickListener(new View.OnLongClickListener()
            {
                // Long press opens the radius search for the known position
                @Override
                public boolean onLongClick(View view)
                {
                    try {
                        // With both coordinates known, RadiusActivity opens at once; unlike the
                        // tap path, no "sendSmsId" extra is added here.
                        if (latitude != 0.0 && longitude != 0.0)
                        {
                            radiusParams.latitude = latitude;
                            radiusParams.longitude = longitude;
                            Intent savedDomicileIntent = new Intent(FirstActivity.this, RadiusActivity.class);
                            savedDomicileIntent.putExtra(SearchParams2.class.getName(), radiusParams);
                            FirstActivity.this.startActivity(savedDomicileIntent);
                        } else {
                            // The found location is ignored by this empty callback, so nothing
                            // opens and the user must act again.
                            new LocationHelper(appContext).requestLocation(appContext, new LocationHelper.LocationCallback() {
                                @Override
                                public void onLocationFound(Location location) {

                                }
                            });
                        }
                        // Returning true consumes the long press, so the normal click handler does
                        // not also fire.
                        return true;
                    }catch (Exception e) {
                        new ErrorReporter(appContext, getClass().getName(), "" + new Object() {
                        }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                        return true;
                    }
                }
            });
        } catch (Exception e) {
            new ErrorReporter(this, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    /**
     * Reads the cached initial config and binds the profile picture, the user's name and the
     * drawer menu from it. Any exception, such as a missing result or userInfo, is reported, and
     * the remaining bindings are skipped.
     */
    private void loadProfile()
    {
        AppController.setCurrentActivity(this);
        try {
            profileInfo = new PrefsStore(this).getInitialConfig();
            profileData = profileInfo.result;
            navItems2 = profileData.userMenuList;
            user = profileData.userInfo;
            drawerLayoutMain = (DrawerLayout) findViewById(R.id.drawer_layout);

            profileImage=(CircularImageView) findViewById(R.id.CivProfile);
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=  new Intent(appContext, getUserInfoActivity.class);
                    startActivity(intent);
                }
            });

            // The app-wide image loads first; a non-empty absolute URL then makes Picasso load
            // into the same view, replacing it.
            AppController.getInstance(appContext).loadProfileImage(profileImage);
            if (user.userImageAbsolute != null && !user.userImageAbsolute.isEmpty())
            {
                Picasso.get().load(user.userImageAbsolute).into(profileImage, null);
            }
            TextView title = (TextView) findViewById(R.id.tvUserName);
            // Shows "...", unless both name parts are present, so a user with a name but a null
            // family name still sees "...".
            title.setText(user.userName != null && user.userFamily != null ?
                    (user.userName + " " + user.userFamily) : "...");

            drawerPaneLayout = (RelativeLayout) findViewById(R.id.drawerPane);
            navList6 = (ListView) findViewById(R.id.navList);
            DrawerItemAdapter adapter = new DrawerItemAdapter(FirstActivity.this, navItems2);
            navList6.setAdapter(adapter);

            {
                navList6.setOnItemClickListener(new ListView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // The position indexes navItems2, the same list given to the adapter, so
                        // each row launches the menuId of its own item.
                        new ActivityLauncher(appContext, navItems2.get(position).menuId);
                    }
                });

            }


        }catch (Exception e) {
            new ErrorReporter(this, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    @Override
    public void onBackPressed() {
        try {
            DrawerLayout drawerLayout;
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // An open drawer is closed first, and that press never counts toward exiting.
            if(drawerLayout.isDrawerOpen(GravityCompat.END))
            {
                drawerLayout.closeDrawer(GravityCompat.END);
            }else {
                // A second press within two seconds ends this task; otherwise the flag is armed
                // again. For example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5
                // s only re-arm, because the timer cleared the flag at 2 s.
                if (exitPending) {
                    FirstActivity.this.finishAffinity();
                }
                exitPending = true;
                Handler handler = new Handler();
                // The Handler is bound to the main thread's looper, so the reset runs on the UI
                // thread 2000 ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        } catch (Exception e) {
            new ErrorReporter(this, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks for the four views registered in setClickListeners; other ids fall to
        // the default case and do nothing.
        switch (view.getId())
        {
            case R.id.btnLocation:
                try
                {
                    if (latitude != 0.0 && longitude != 0.0)
                    {
                        radiusParams.latitude = latitude;
                        radiusParams.longitude = longitude;
                        Intent savedDomicileIntent = new Intent(FirstActivity.this, RadiusActivity.class);
                        savedDomicileIntent.putExtra(SearchParams2.class.getName(), radiusParams);
                        FirstActivity.this.startActivity(savedDomicileIntent);
                    } else {
                        // Only this lookup path forwards smsId to RadiusActivity; the long-press
                        // and GPS-button paths do not.
                        new LocationHelper(appContext).requestLocation(appContext, new LocationHelper.LocationCallback() {
                            @Override
                            public void onLocationFound(Location location) {
                                try
                                {
                                    radiusParams.latitude = location.getLatitude();
                                    radiusParams.longitude = location.getLongitude();
                                    Intent savedDomicileIntent = new Intent(FirstActivity.this, RadiusActivity.class);
                                    savedDomicileIntent.putExtra(SearchParams2.class.getName(), radiusParams);
                                    savedDomicileIntent.putExtra("sendSmsId", smsId);
                                    FirstActivity.this.startActivity(savedDomicileIntent);
                                }catch (Exception e){
                                    new ErrorReporter(appContext, getClass().getName(), "" + new Object() {
                                    }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                                }
                            }
                        });
                    }
                }catch (Exception e)
                {
                    new ErrorReporter(this, getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                }
                break;
            // Tapping the search field is registered but takes no action.
            case R.id.etSearch:
                break;
            case R.id.btnAddHome:
                try
                {
                    // contains("2") matches any userLevel string holding that character, so a
                    // level such as "12" also matches.
                    Boolean needsLogging = new PrefsStore(appContext).getInitialConfig().result.userInfo.userLevel.contains("2");
                    if (needsLogging)
                    {
                        break;
                    }
                    Boolean checkUserDetail = new PrefsStore(appContext).getInitialConfig().result.userDetail.limit.enabled;
                    if (checkUserDetail)
                    {
                        break;
                    }
                    else
                    {
                        break;
                    }
                }catch (Exception e){
                    new ErrorReporter(appContext, getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                    startActivity(new Intent(appContext, InsertDomicileActivty_new.class));
                }
                break;
            case R.id.btnHere2:
                try {
                    try {
                        // A failure while starting the settings check is reported by the inner
                        // catch, so the GPS provider check below still runs.
                        settingsClient
                                .checkLocationSettings(settingsRequest)
                                .addOnSuccessListener(this, new com.google.android.gms.tasks.OnSuccessListener()
                                {
                                    @Override
                                    @SuppressLint("MissingPermission")
                                    public void onSuccess(Object o) {
                                        // Updates go to locationCallback on the calling thread's
                                        // looper, which is the main thread here because this runs
                                        // from a click.
                                        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                                    }
                                })
                                .addOnFailureListener(this, new com.google.android.gms.tasks.OnFailureListener()
                                {
                                    @Override
                                    public void onFailure(Exception e)
                                    {  }
                                });
                    } catch (Exception e) {
                        new ErrorReporter(this, getClass().getName(), "" + new Object() {
                        }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                    }
                    // Reads the GPS provider state fresh on each tap; only an enabled provider
                    // leads to a lookup.
                    gpsEnabled = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (gpsEnabled)
                    {
                        ToastUtil.showToast(appContext, "درحال دریافت داده های GPS");
                        // On success, RadiusActivity opens with the found coordinates; the stored
                        // latitude and longitude fields are not updated.
                        new LocationHelper(appContext).requestLocation(appContext, new LocationHelper.LocationCallback() {
                            @Override
                            public void onLocationFound(Location location) {
                                try {
                                    radiusParams.latitude = location.getLatitude();
                                    radiusParams.longitude = location.getLongitude();
                                    Intent savedDomicileIntent = new Intent(FirstActivity.this, RadiusActivity.class);
                                    savedDomicileIntent.putExtra(SearchParams2.class.getName(), radiusParams);
                                    FirstActivity.this.startActivity(savedDomicileIntent);
                                } catch (Exception e) {
                                    new ErrorReporter(appContext, getClass().getName(), "" + new Object() {
                                    }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                                }
                            }
                        });
                    } else {
                        try {
                            final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            // Re-reads the provider, so the dialog appears only if GPS is still
                            // off at this moment.
                            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dialogLayout = inflater.inflate(R.layout.dialog_gps, null);
                                builder.setView(dialogLayout);
                                // The new dialog replaces any earlier one in the static field, and
                                // the button handlers below dismiss whichever dialog the field
                                // holds when tapped.
                                dialog2 = builder.create();
                                // The transparent window background lets the custom dialog_gps
                                // layout draw its own shape.
                                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                View btnYes = dialogLayout.findViewById(R.id.btnYes);
                                View btnNo = dialogLayout.findViewById(R.id.btnNo);
                                btnYes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens the system location settings and then closes the
                                        // dialog; GPS state is read again only on the next tap.
                                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                        dialog2.dismiss();
                                    }
                                });
                                btnNo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog2.dismiss();
                                    }
                                });
                                dialog2.show();

                            }
                            // Read right after the dialog is shown, before the user can answer, so
                            // it reflects the state at the time of the tap.
                            gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        }catch (Exception e){
                            new ErrorReporter(this, getClass().getName(), "" + new Object() {
                            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                        }
                    }
                }catch (Exception e) {
                    new ErrorReporter(this, getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                }
                    break;
            default:
                break;
        }
    }

    /**
     * Registers this activity as the shared listener, so the switch in onClick handles all four
     * views; each field must already be assigned.
     */
    private void setClickListeners() {
        locationButton.setOnClickListener(this);
        hereButton.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        addHomeButton.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 99 is handled; any other code is ignored.
        switch (requestCode) {
            case 99: {
                try {
                    // An empty grantResults array, as when the request is cancelled, fails the
                    // length check before any index is read.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                } catch (Exception e) {
                    new ErrorReporter(this, getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                }
            }
        }
    }

}
