/*
 * Checks the tour list that drawer item 18 opens for user 1 against the tour the server holds for
 * that user. The test keeps the server's own JsonObject for that tour, so each waitUntil polls
 * that object until the app's request has changed it. The steps run in order on one row: its
 * status text, the show switch, the remaining-capacity spinner with its confirm dialog, and then
 * the details dialog.
 */
package hami.rentalhome;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hami.rentalhome.activity.MyTourListActivity;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.model.Option2;

import static org.junit.Assert.assertTrue;

/** My tours from the menu: the rows, show/hide, the remaining capacity, the details. */
@RunWith(RobolectricTestRunner.class)
public class MyToursTest extends AppHost {
    /** Opens the drawer menu item 18 from the home map and waits for the first row of my tours. */
    static MyTourListActivity openMyTours(Activity home) {
        MyTourListActivity list = openFromMenu(home, 18, MyTourListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvMyTourList);
        // Rows appear only after the list has loaded, and row() would fail on an empty list.
        waitUntil(() -> rows.getChildCount() > 0);
        return list;
    }

    /**
     * Searches only the row views attached to the RecyclerView, so a tour scrolled out of view
     * counts as missing. The error lists every text that was found.
     */
    static RecyclerView.ViewHolder row(MyTourListActivity list, String name) {
        RecyclerView rows = list.findViewById(R.id.rvMyTourList);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (texts(row).contains(name)) return rows.getChildViewHolder(row);
        }
        throw new AssertionError(name + " not in " + texts(rows));
    }

    @Test
    public void seeHideAndSetRemainingCapacity() {
        JsonObject tour = mine(1);
        String name = tour.get("touristNameFa").getAsString();
        signIn(1);
        launch();
        MyTourListActivity list = openMyTours(next(NewFirstActivity.class));
        View row = row(list, name).itemView;
        // A touristActiveAdmin of 1 expects status1, and any other value expects status0.
        assertTrue(texts(row).contains(list.getString(tour.get("touristActiveAdmin").getAsInt() == 1 ? R.string.status1 : R.string.status0)));

        row.findViewById(R.id.swShowForAll).performClick();
        waitUntil(() -> tour.get("touristActive").getAsInt() == 0);

        Spinner remain = row.findViewById(R.id.spCapacityReminde);
        // The expected count is the optionId of the item at position 1, read before selecting it,
        // not the position itself.
        int count = ((Option2) remain.getItemAtPosition(1)).optionId;
        remain.setSelection(1);
        idle();
        // idle() lets the selection listener run, so the latest dialog is the confirm dialog it
        // shows.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.findViewById(R.id.tv_Text2)).get(0).contains(name));
        confirm.findViewById(R.id.btnYes).performClick();
        waitUntil(() -> tour.get("touristCountRemain").getAsInt() == count);

        row.findViewById(R.id.btMoreD).performClick();
        idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(tour.get("touristAddress").getAsString()));
    }

    /** The newest tour of this user in the server's store (the first row). */
    static JsonObject mine(int userId) {
        JsonObject mine = null;
        for (JsonObject t : server.tours.values()) {
            // Each match overwrites the one before, so this returns the last matching tour in the
            // map's iteration order, or null when none match. The user id is compared as a string.
            if (t.get("touristUserId").getAsString().equals(String.valueOf(userId))) mine = t;
        }
        return mine;
    }
}
