/*
 * Robolectric tests of the "my homes" screen. Each test reads its expectations straight from the
 * server's home map, so they follow whatever data that map holds. The first test, as user 2,
 * checks a row's status and date, hides the home, opens its description, and then checks the type
 * filter against the count mine() takes from the server. The second test, as user 1, starts empty,
 * then adds 21 homes and checks that a first page of 20 loads and that scrolling to its end loads
 * the 21st.
 */
package hami.rentalhome;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hami.rentalhome.activity.MyHomeListActivity;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.model.KeyValue2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My homes from the menu: the rows, show/hide, the type filter, the next page, the details. */
@RunWith(RobolectricTestRunner.class)
public class MyHomesTest extends AppHost {
    @Test
    public void seeHideFilterAndDetails() {
        JsonObject newest = null;
        // Keeps the last of user 2's homes with a non-empty description in the map's iteration
        // order; the description is read later in the detail dialog.
        for (JsonObject h : server.homes.values()) {
            if ("2".equals(h.get("hotelUserId").getAsString()) && !h.get("hotelDescription").getAsString().isEmpty()) newest = h;
        }
        JsonObject home = newest;
        signIn(2);
        launch();
        MyHomeListActivity list = AddHomeTest.openMyHomes(next(NewFirstActivity.class));
        View row = AddHomeTest.row(list, home.get("hotelNameFa").getAsString());
        assertTrue(texts(row).contains(list.getString(R.string.status1)));
        assertTrue(texts(row).toString().contains(home.get("hoteldateStartShamsi").getAsString()));

        int toasts = ShadowToast.shownToastCount();
        row.findViewById(R.id.swShowForAll).performClick();
        // the server keeps it before its answer reaches the app, which toasts it and marks its row
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(0, home.get("hotelActive").getAsInt());

        row.findViewById(R.id.btMoreD).performClick();
        idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.get("hotelDescription").getAsString()));
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView rows = list.findViewById(R.id.rvHomeList);
        filter(list, home.get("hotelType").getAsString());
        waitUntil(() -> rows.getAdapter().getItemCount() == mine(home.get("hotelType").getAsString()));
        // A second tap on the filter button, with the spinner left as it was, is expected to show
        // all of user 2's homes again.
        list.findViewById(R.id.ivFilter).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == mine(null));
    }

    @Test
    public void noHomesShowsEmptyViewThenPagesLoadAtTheEnd() {
        signIn(1);
        launch();
        MyHomeListActivity list = openFromMenu(next(NewFirstActivity.class), 10, MyHomeListActivity.class);
        waitUntil(() -> list.findViewById(R.id.rlEmpty).getVisibility() == View.VISIBLE);

        // Each copy of the first home gets its own id, 500 to 520, and user 1 as owner.
        JsonObject first = server.homes.values().iterator().next();
        for (int i = 0; i < 21; i++) {
            JsonObject copy = first.deepCopy();
            copy.addProperty("hotelId", 500 + i);
            copy.addProperty("hotelUserId", "1");
            server.homes.put(500 + i, copy);
        }
        // The filter button reloads the list: 21 homes give a first page of 20 and hide the empty
        // view.
        list.findViewById(R.id.ivFilter).performClick();
        RecyclerView rows = list.findViewById(R.id.rvHomeList);
        waitUntil(() -> rows.getAdapter().getItemCount() == 20 && list.findViewById(R.id.rlEmpty).getVisibility() == View.GONE);
        // Scrolling to the last of the 20 rows asks for the next page, which holds the 21st home.
        rows.smoothScrollToPosition(19);
        waitUntil(() -> rows.getAdapter().getItemCount() == 21);
    }

    /** Picks the type in the spinner, then the filter button. */
    static void filter(MyHomeListActivity list, String typeId) {
        android.widget.Spinner types = list.findViewById(R.id.spnHomeType);
        // Position 0 is skipped, and ids are compared as strings. There is no break, so the last
        // matching position is selected, and with no match the selection stays as it was.
        for (int i = 1; i < types.getCount(); i++) {
            if (typeId.equals(((KeyValue2) types.getItemAtPosition(i)).id + "")) types.setSelection(i);
        }
        idle();
        list.findViewById(R.id.ivFilter).performClick();
    }

    /** How many homes user 2 has (of the type, when given). */
    static int mine(String typeId) {
        int n = 0;
        for (JsonObject h : server.homes.values()) {
            // A null type counts all of user 2's homes.
            if ("2".equals(h.get("hotelUserId").getAsString()) && (typeId == null || typeId.equals(h.get("hotelType").getAsString()))) n++;
        }
        return n;
    }
}
