/*
 * Robolectric tests of the invite screen, opened from the drawer menu for user 2. The first test
 * shares the invite link, then cashes out the credit. That goes through the Sheba form, a
 * confirmation naming the account owner and a settlement record on the server; a second cash-out
 * then fails with nothing left. The second test checks the form's errors: empty, too short, bad
 * check digits and an account without a known owner. checkout() fills and sends the form and
 * returns the dialog it found.
 */
package hami.rentalhome;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hami.rentalhome.activity.UserInviteCountActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite friends and cash out the invite credit to a Sheba account, from the drawer menu (id 14). */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends AppHost {

    /** Types the 24 characters after "IR" in the checkout dialog and sends them. */
    static Dialog checkout(UserInviteCountActivity invite, String sheba) {
        invite.findViewById(R.id.tvCheckout).performClick();
        // The dialog opened by the checkout tap is the newest one, so getLatestDialog() returns
        // the form.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etSheba)).setText(sheba);
        dialog.findViewById(R.id.btCheckOut).performClick();
        return dialog;
    }

    @Test
    public void inviteThenCashOut() {
        UserInviteCountActivity invite = openFromMenu(AccountTest.home("1,2"), 14, UserInviteCountActivity.class);
        assertTrue(texts(invite.findViewById(R.id.drawer_layout)).containsAll(java.util.Arrays.asList(
                "اعتبار دعوت از ۵۰۰۰۰ ریال به بالا به حساب شما واریز می‌شود.",
                "با دعوت دوستان اعتبار بگیرید.\nهر دعوت ۱۰۰۰۰ ریال", "60000", "ارسال لینک دعوت به دوستان")));

        invite.findViewById(R.id.tvInvateLink).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        // The started activity is a chooser, and the share intent itself sits in its EXTRA_INTENT
        // extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("کد معرف من: 09120000002", share.getStringExtra(Intent.EXTRA_TEXT));

        Dialog form = checkout(invite, "270170000000100324200001");
        // a progress dialog comes first, then the owner's confirmation
        waitUntil(() -> ShadowDialog.getLatestDialog() != form && ShadowDialog.getLatestDialog().findViewById(R.id.tvName) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("رضا کریمی", ((TextView) confirm.findViewById(R.id.tvName)).getText().toString());
        assertEquals("IR270170000000100324200001", ((TextView) confirm.findViewById(R.id.tvSheba)).getText().toString());
        confirm.findViewById(R.id.tvOk).performClick();
        waitUntil(() -> "درخواست تسویه ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
        // The cash-out adds a record to user 2's hesabdari array and sets the invite count to "0",
        // leaving nothing for the next attempt.
        JsonObject settle = server.users.get(2).getAsJsonArray("hesabdari").get(0).getAsJsonObject();
        assertEquals("IR270170000000100324200001", settle.get("shomareSheba").getAsString());
        assertEquals("userInviteCount", settle.get("hesabdariType").getAsString());
        assertEquals("0", server.users.get(2).get("userInviteCount").getAsString());

        // nothing left to cash out: below the minimum the server refuses
        checkout(invite, "270170000000100324200001");
        // The second checkout is expected to show the same confirmation dialog object again.
        waitUntil(confirm::isShowing);
        confirm.findViewById(R.id.tvOk).performClick();
        waitUntil(() -> "اعتبار شما به حداقل برداشت نرسیده است".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request adds no second record.
        assertEquals(1, server.users.get(2).getAsJsonArray("hesabdari").size());
    }

    @Test
    public void shebaChecks() {
        UserInviteCountActivity invite = openFromMenu(AccountTest.home("1,2"), 14, UserInviteCountActivity.class);
        // The later errors are read from the field found in this first call.
        EditText sheba = checkout(invite, "").findViewById(R.id.etSheba);
        assertEquals(invite.getString(R.string.sheba_validation), sheba.getError().toString());
        // 23 characters, one short of the 24 the form expects.
        checkout(invite, "27017000000010032420000");
        assertEquals(invite.getString(R.string.sheba_validation2), sheba.getError().toString());
        // the check digits do not match (ISO 13616 mod 97)
        checkout(invite, "280170000000100324200001");
        waitUntil(() -> "شماره شبا نادرست است".equals(ShadowToast.getTextOfLatestToast()));
        // a well-formed number the bank knows no owner for
        checkout(invite, "370120000000003456789012");
        waitUntil(() -> "صاحب این حساب یافت نشد".equals(ShadowToast.getTextOfLatestToast()));
    }
}
