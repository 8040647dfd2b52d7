package hami.rentalhome;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.squareup.picasso.PicassoProvider;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import hami.rentalhome.activity.HomeListDetailActivity;
import hami.rentalhome.activity.SplashActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.model.DetailResult;
import hami.rentalhome.model.Hotel;
import hami.rentalhome.model.MenuItem;
import hami.rentalhome.model.Province;
import hami.rentalhome.model.SearchParams2;
import standin.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part that Robolectric doesn't do, and the stand-in server, for the tests and the start command. */
public abstract class AppHost {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The content providers the manifest declares, which the host creates before the app runs. */
    @Before
    public void createProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "hami.rentalhome.com.squareup.picasso");
        // One external storage for the whole run, holding the public Pictures folder, as on a device (the camera's
        // FileProvider root "external-path Pictures/" is read once per run)
        STORAGE.mkdirs();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toPath());
    }

    private static final java.io.File STORAGE = new java.io.File(System.getProperty("java.io.tmpdir"), "rentalhome-sdcard-" + ProcessHandle.current().pid());

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher as the host would: location granted, network up, the connectivity broadcast. */
    protected static SplashActivity launch() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        return splash;
    }

    /** A signed-in install: the session and user the app stores after sign-in, known to the server too. */
    protected static void signIn(int userId) {
        String session = "session" + userId;
        server.sessions.put(session, userId);
        app().getSharedPreferences("MyPrefs", 0).edit()
                .putString("ci_session", session)
                .putString("userJson", ("{\"code\":1,\"userInfo\":" + server.users.get(userId) + "}").replace("{base}/", server.baseUrl()))
                .putBoolean("isfirst", true)
                .commit();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 10 s: replies come from another thread). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next screen the app starts, and starts it as the host would. */
    protected static <T extends Activity> T next(Class<T> expected) {
        return started(expected).get();
    }

    /** The same, keeping the screen's controller, with which the host pauses and resumes it. */
    protected static <T extends Activity> ActivityController<T> started(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertTrue("started " + started[0].getComponent().getClassName(),
                expected.getName().equals(started[0].getComponent().getClassName()));
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    /** Taps the drawer row with this menu id on the home screen and starts the screen it opens. */
    protected static <T extends Activity> T openFromMenu(Activity home, int menuId, Class<T> screen) {
        tapMenu(home, menuId);
        return next(screen);
    }

    protected static void tapMenu(Activity home, int menuId) {
        ListView menu = home.findViewById(R.id.navList);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).menuId == menuId) menu.performItemClick(null, i, 0);
        }
    }

    /** The view of the step a multi-step form (its fragment in R.id.fragment) shows now. */
    protected static View step(FragmentActivity form) {
        return form.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
    }

    /** Selects the spinner's row and lets the screen react. */
    protected static void pick(View root, int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position);
        idle();
    }

    /**
     * Picks the province with this id as on a device: Robolectric's spinner calls the listener on setSelection and
     * the real one again after layout, and the second city list would reset a city picked from the first.
     */
    protected static void pickProvince(View step, int spinner, int provinceId) {
        Spinner province = step.findViewById(spinner);
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            for (int i = 1; i < province.getCount(); i++) {
                if (((Province) province.getItemAtPosition(i)).provinceId == provinceId) pick(step, spinner, i);
            }
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** Taps the button and checks the toast it shows; the value given stands for the message's "****----****". */
    protected static void assertToast(Activity screen, View button, int message, String... placeholderValue) {
        button.performClick();
        idle();
        String text = screen.getString(message);
        assertEquals(placeholderValue.length == 0 ? text : text.replace("****----****", placeholderValue[0]), ShadowToast.getTextOfLatestToast());
    }

    /** The open Persian date picker: this date (month from 0), then its OK button. */
    protected static void choosePersianDate(Activity screen, int year, int month, int day) {
        idle();
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.setSelectedDate(year, month, day);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The view's map, once it is ready. */
    protected static GoogleMap map(MapView view) {
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    /** Taps the step's map at the point and waits for the address the app looks up there. */
    protected static void tapMap(View step, double latitude, double longitude) {
        GoogleMap map = map((MapView) step.findViewById(R.id.basicMapView));
        waitUntil(() -> map.performMapClick(new LatLng(latitude, longitude)));
        waitUntil(() -> ((EditText) step.findViewById(R.id.et_address)).getText().length() > 0);
    }

    /** A photo through the camera app and the cropper, from the screen's camera button. */
    protected static void takePhoto(Activity screen, View cameraButton) throws Exception {
        takePhoto(screen, cameraButton, null);
    }

    /**
     * A photo through the camera app and the cropper: a camera app answers the capture the camera button starts
     * (what the screen started before is passed over), then the cropper runs from the recorded intent. Given the
     * screen's controller, the screen is paused and stopped while the camera and the cropper are in front.
     */
    protected static void takePhoto(Activity screen, View cameraButton, ActivityController<?> screenController) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera";
        cameraApp.activityInfo.name = "camera.Capture";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        ShadowActivity shadow = shadowOf(screen);
        while (shadow.getNextStartedActivityForResult() != null) ;
        cameraButton.performClick();
        ShadowActivity.IntentForResult shot;
        do shot = shadow.getNextStartedActivityForResult(); while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction()));
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (screenController != null) screenController.pause().stop();
        shadow.receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(new ComponentName(screen, CropImageActivity.class), crop.intent.getComponent());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        if (screenController != null) screenController.restart().resume();
        shadowOf(app()).clearNextStartedActivities();
        idle();
    }

    /**
     * A home's detail as the app opens it from a search row (HomeListAdapter): getHotelDetail for the dates, then
     * HomeListDetailActivity with the row, the search and the detail.
     */
    protected static ActivityController<HomeListDetailActivity> openHome(int hotelId, String dateStart, String dateEnd) {
        SearchParams2 search = new SearchParams2();
        search.dateStart = dateStart;
        search.dateEnd = dateEnd;
        Hotel hotel = new Gson().fromJson(server.homes.get(hotelId), Hotel.class);
        DetailResult[] detail = new DetailResult[1];
        new ApiClient(app()).getHotelDetail(search, hotel.hotelCityName, hotel.hotelApiType, hotelId, new ResultCallback() {
            public void onStart() {
            }

            public void onError(Object error) {
            }

            public void onFinish() {
            }

            public void onSuccess(Object result) {
                detail[0] = (DetailResult) result;
            }

            public void onCancel() {
            }
        });
        waitUntil(() -> detail[0] != null);
        Intent intent = new Intent(app(), HomeListDetailActivity.class)
                .putExtra(SearchParams2.class.getName(), search).putExtra("HotelSerach", hotel).putExtra("BaseSearchDetail", detail[0]);
        return Robolectric.buildActivity(HomeListDetailActivity.class, intent).setup();
    }

    /** The texts a screen shows. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
