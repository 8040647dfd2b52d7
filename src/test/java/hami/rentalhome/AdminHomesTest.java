/*
 * Drives the admin's home approval screen from the drawer: filters the rows down to the one
 * waiting home, opens its detail sheet, approves it, then lists approved homes and rejects the
 * first. After each change it posts the same search form straight to the server through post(), so
 * the public search must gain the approved home and lose the rejected one. open() signs in user 1
 * before launch, and post() sends that user's session, so post() needs open() or signIn(1) to have
 * run first.
 */
package hami.rentalhome;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import hami.rentalhome.activity.ConfirmDomicileActivity;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.dialog.HomeDetailSheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The admin's homes (menu 9): filter the waiting ones, see more, approve one; reject an approved one. */
@RunWith(RobolectricTestRunner.class)
public class AdminHomesTest extends AppHost {
    /**
     * The waiting home's name, looked for in the filtered rows and in the server's search reply.
     */
    static final String WAITING = "سوئیت در انتظار تأیید";

    @Test
    public void approveWaitingHomeThenRejectApprovedOne() throws Exception {
        ConfirmDomicileActivity admin = open(9, ConfirmDomicileActivity.class);
        RecyclerView rows = admin.findViewById(R.id.recyCnfDom);
        // The first load must finish before the filter panel is used.
        waitUntil(() -> rows.getChildCount() > 0);
        admin.findViewById(R.id.ivFilter).performClick();
        View screen = admin.getWindow().getDecorView();
        pick(screen, R.id.spnHomeStatus, 1);
        pick(screen, R.id.spnProvince, 1);
        Spinner city = admin.findViewById(R.id.spnCity);
        // The city list fills only after the province choice is handled, so picking earlier would
        // find no city at position 1.
        waitUntil(() -> city.getCount() > 1);
        pick(screen, R.id.spnCity, 1);
        admin.findViewById(R.id.ivSetFilter).performClick();
        waitUntil(() -> rows.getChildCount() == 1 && texts(rows).contains(WAITING));

        rows.getChildAt(0).findViewById(R.id.btMoreD).performClick();
        idle();
        HomeDetailSheet sheet = null;
        // Keeps the last detail sheet among the fragments; with none, sheet stays null and the
        // next line throws.
        for (Fragment f : admin.getSupportFragmentManager().getFragments()) if (f instanceof HomeDetailSheet) sheet = (HomeDetailSheet) f;
        assertEquals(2, ((RecyclerView) sheet.getView().findViewById(R.id.rvHomeListImage)).getAdapter().getItemCount());
        sheet.dismiss();

        // The server's record for home 105, read again once its row leaves the list.
        JsonObject home = server.homes.get(105);
        rows.getChildAt(0).findViewById(R.id.btConf).performClick();
        waitUntil(() -> rows.getChildCount() == 0);
        assertEquals("1", home.get("hotelActiveAdmin").getAsString());
        assertEquals("اقامتگاه تأیید شد", ShadowToast.getTextOfLatestToast());
        // One search form reused before and after each change, so only the homes' status differs
        // between replies.
        String search = "latitude=35.705&longitude=51.4&radius=30000&dateStartShamsi=1406/01/10&dateEndShamsi=1406/01/12&page=1";
        assertTrue(post("hotel/search/", search).contains(WAITING));

        pick(screen, R.id.spnHomeStatus, 2);
        admin.findViewById(R.id.ivSetFilter).performClick();
        waitUntil(() -> rows.getChildCount() > 0);
        assertEquals(admin.getString(R.string.cancel), texts(rows.getChildAt(0).findViewById(R.id.btConf)).get(0));
        String name = texts(rows.getChildAt(0).findViewById(R.id.tvTitlePlaces)).get(0);
        assertTrue(post("hotel/search/", search).contains(name));
        // Compared by adapter count, since other approved rows can still be on screen after one is
        // rejected.
        int count = rows.getAdapter().getItemCount();
        rows.getChildAt(0).findViewById(R.id.btConf).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == count - 1);
        assertFalse(post("hotel/search/", search).contains(name));
    }

    /** The admin (user 1) signs in, starts the app and opens the menu item from the home map's drawer. */
    static <T extends Activity> T open(int menuId, Class<T> screen) {
        // signIn must come before launch so the app starts already signed in as the admin.
        signIn(1);
        launch();
        return openFromMenu(next(NewFirstActivity.class), menuId, screen);
    }

    /** What another job's screen would get from the server for the signed-in admin. */
    static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // Turning on output makes the connection send the form as a POST body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Adds the session that signIn(1) registered, so the reply is the one the admin would
            // get.
            out.write((form + "&ci_session=session1").getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole body as UTF-8; an HTTP error status makes getInputStream throw.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
