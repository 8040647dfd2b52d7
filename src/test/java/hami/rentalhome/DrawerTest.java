/*
 * Tests the navigation drawer built from the fake server's menu. The first test signs in, launches
 * the home screen, opens the drawer and checks the profile block and menu rows. It then clicks
 * each row to see which activity, if any, starts. The row helper turns a menu id into a list
 * position, so the clicks do not depend on menu order. The second test logs out through menu id 7
 * and follows the app back to sign-in.
 */
package hami.rentalhome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import hami.rentalhome.activity.ConfirmDomicileActivity;
import hami.rentalhome.activity.ConfirmationLocationActivity;
import hami.rentalhome.activity.ConfirmationUserActivity;
import hami.rentalhome.activity.ContactusActivity;
import hami.rentalhome.activity.InsertDomicileActivty_new;
import hami.rentalhome.activity.LocationPositionInsertActivity_new;
import hami.rentalhome.activity.LoginActivity;
import hami.rentalhome.activity.MyHomeListActivity;
import hami.rentalhome.activity.MyTourListActivity;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.activity.SplashActivity;
import hami.rentalhome.activity.UserInviteCountActivity;
import hami.rentalhome.activity.UserTikectActivity;
import hami.rentalhome.activity.getUserInfoActivity;
import hami.rentalhome.model.MenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The drawer from the config; log out from it. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppHost {
    /**
     * Searches the adapter row by row; a missing id fails the test with that id in the message
     * rather than clicking a wrong row.
     */
    private static int row(ListView list, int menuId) {
        for (int i = 0; i < list.getCount(); i++) if (((MenuItem) list.getItemAtPosition(i)).menuId == menuId) return i;
        throw new AssertionError("no menu id " + menuId);
    }

    @Test
    public void drawerShowsUserAndMenuAndOpensEachScreen() {
        JsonArray menu = server.data.getAsJsonArray("menu");
        // Menu id 13 has no screen, so it exercises the fallback; it is added to the shared server
        // data and removed in finally so that other tests see the original menu.
        menu.add(JsonParser.parseString("{\"menuId\":13,\"menuTitle\":\"بزودی\",\"menuIconAbsolute\":\"{base}/files/menu13.png\"}"));
        try {
            signIn(1);
            launch();
            NewFirstActivity home = next(NewFirstActivity.class);
            home.findViewById(R.id.btnMenuNavigation).performClick();
            // Advancing the clock one second lets the drawer finish opening before isDrawerOpen is
            // checked.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Drawing the window once into a 1x1 bitmap makes the views lay out and draw, so the
            // list rows read by getChildAt below exist.
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            idle();
            assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END));
            assertTrue(texts(home.findViewById(R.id.drawerPane)).contains("مدیر سامانه"));
            ListView list = home.findViewById(R.id.navList);
            assertEquals(menu.size(), list.getCount());
            assertTrue(texts(list).contains(menu.get(0).getAsJsonObject().get("menuTitle").getAsString()));
            // The profile picture and the first menu icon load from URLs after the drawer shows,
            // so the test waits until both views hold a drawable.
            waitUntil(() -> ((ImageView) home.findViewById(R.id.CivProfile)).getDrawable() != null
                    && ((ImageView) list.getChildAt(0).findViewById(R.id.icon)).getDrawable() != null);

            // Maps each menu id to its expected screen; HashMap order does not matter because each
            // click is checked against the very next started activity.
            Map<Integer, Class<?>> screens = new HashMap<>();
            screens.put(3, getUserInfoActivity.class);
            screens.put(4, LocationPositionInsertActivity_new.class);
            screens.put(5, ConfirmationLocationActivity.class);
            screens.put(6, ConfirmationUserActivity.class);
            screens.put(8, InsertDomicileActivty_new.class);
            screens.put(9, ConfirmDomicileActivity.class);
            screens.put(10, MyHomeListActivity.class);
            screens.put(11, ContactusActivity.class);
            screens.put(12, UserTikectActivity.class);
            screens.put(14, UserInviteCountActivity.class);
            screens.put(18, MyTourListActivity.class);
            for (Map.Entry<Integer, Class<?>> screen : screens.entrySet()) {
                list.performItemClick(null, row(list, screen.getKey()), 0);
                assertEquals(screen.getValue().getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
            }
            // An id with no mapped screen starts nothing and shows the update-message toast
            // instead.
            list.performItemClick(null, row(list, 13), 0);
            assertNull(shadowOf(app()).getNextStartedActivity());
            assertEquals(home.getString(R.string.updatemsg), ShadowToast.getTextOfLatestToast());
        } finally {
            menu.remove(menu.size() - 1);
        }
    }

    @Test
    public void logoutRestartsAtSignIn() {
        signIn(2);
        launch();
        NewFirstActivity home = next(NewFirstActivity.class);
        ListView list = home.findViewById(R.id.navList);
        // Menu id 7 logs out: the app returns to the splash screen without the unknown-item toast,
        // ends session2 on the server and clears every MyPrefs entry.
        list.performItemClick(null, row(list, 7), 0);
        next(SplashActivity.class);
        assertFalse(ShadowToast.showedToast(home.getString(R.string.updatemsg)));
        assertFalse(server.sessions.containsKey("session2"));
        assertTrue(app().getSharedPreferences("MyPrefs", 0).getAll().isEmpty());
        // The connectivity broadcast lets the splash go on, and with no stored user it opens the
        // login screen.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        next(LoginActivity.class);
    }
}
