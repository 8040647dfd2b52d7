package hami.rentalhome;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import hami.rentalhome.activity.HomeListDetailActivity;
import hami.rentalhome.activity.SplashActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.model.DetailResult;
import hami.rentalhome.model.Hotel;
import hami.rentalhome.model.SearchParams2;
import standin.StandInServer;

import static android.os.Looper.getMainLooper;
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
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertTrue("started " + started[0].getComponent().getClassName(),
                expected.getName().equals(started[0].getComponent().getClassName()));
        return Robolectric.buildActivity(expected, started[0]).setup().get();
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
