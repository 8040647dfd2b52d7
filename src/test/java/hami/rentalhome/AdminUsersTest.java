/*
 * Drives the admin's user approval screen with two waiting users. It approves the first row and
 * checks user 21's acceptance and level on the server, finds that user again with state entry 3
 * and a typed code, taps the filter again to return to the waiting list, and rejects user 22.
 */
package hami.rentalhome;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hami.rentalhome.activity.ConfirmationUserActivity;

import static org.junit.Assert.assertEquals;

/** The admin's users (menu 6): approve one waiting user, find them by filter, clear it, reject the other. */
@RunWith(RobolectricTestRunner.class)
public class AdminUsersTest extends AppHost {
    @Test
    public void approveOneUserFilterThenRejectTheOther() {
        JsonObject sara = server.users.get(21);
        JsonObject ali = server.users.get(22);
        ConfirmationUserActivity admin = AdminHomesTest.open(6, ConfirmationUserActivity.class);
        RecyclerView rows = admin.findViewById(R.id.confuser_recy);
        // Waits for both waiting users and for their rows to be laid out before tapping the first
        // one.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.llConfirm).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("1", sara.get("userAccept").getAsString());
        // Approval sets acceptance to 1 and adds level 2 to the level list.
        assertEquals("1,2", sara.get("userLevel").getAsString());

        pick(admin.getWindow().getDecorView(), R.id.spnConfState, 3);
        ((EditText) admin.findViewById(R.id.tvMelicode)).setText("0034567891");
        admin.findViewById(R.id.ivFilter).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == 1 && texts(rows).contains("سارا احمدی"));

        // A second tap clears the filter, so only the other waiting user is left.
        admin.findViewById(R.id.ivFilter).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == 1 && texts(rows).contains("علی رحیمی"));
        rows.getChildAt(0).findViewById(R.id.llCancle).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals("2", ali.get("userAccept").getAsString());
        // Rejection sets acceptance to 2 and leaves the level at 1.
        assertEquals("1", ali.get("userLevel").getAsString());
    }
}
