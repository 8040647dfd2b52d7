/*
 * Opens home 101's detail as user 1 and drives its call sheet three times: a call followed by a
 * rating, a text message followed by a cancelled rating, and a call whose sheet is dismissed
 * before the server answers. Each part checks the intent the app starts and the call record the
 * server stores under the CallStatusID saved in "MyPrefs". The same sheet view and rating dialog
 * objects are reused across the parts, so the parts must run in this order.
 */
package hami.rentalhome;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hami.rentalhome.activity.HomeListDetailActivity;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.dialog.CallFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From a home's detail, call or text its owner, then rate the call back in the app. */
@RunWith(RobolectricTestRunner.class)
public class OwnerCallTest extends AppHost {
    @Test
    public void callOrTextTheOwnerThenRateTheCall() {
        signIn(1);
        launch();
        next(NewFirstActivity.class);
        ActivityController<HomeListDetailActivity> home = openHome(101, "2026/01/14", "2026/01/17");
        HomeListDetailActivity detail = home.get();
        Button call = detail.findViewById(R.id.btCall);
        assertEquals(detail.getString(R.string.call), call.getText().toString());
        call.performClick();
        idle();
        View sheet = detail.getSupportFragmentManager().findFragmentByTag("").getView();
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("") instanceof CallFragment);
        assertTrue(texts(sheet).contains("لطفاً در تماس با میزبان ادب را رعایت کنید."));

        // Call: the server keeps the call, the dialer gets the owner's number
        sheet.findViewById(R.id.btCall).performClick();
        // The intent is polled for rather than read at once, because it starts only after the call
        // is recorded.
        Intent dial = startedIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09120000002", dial.getDataString());
        JsonObject kept = server.calls.get(Integer.parseInt(prefs().getString("CallStatusID", "")));
        assertEquals(101, kept.get("callHotelId").getAsInt());

        // back in the app: rate it (OK)
        home.pause().resume();
        idle();
        // The pause and resume above play the return from the dialer. After idle, the rating
        // dialog is the latest dialog shown.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        ((RatingBar) rating.findViewById(R.id.rbHotelRating)).setRating(4);
        ((EditText) rating.findViewById(R.id.etMsg)).setText("میزبان خوش‌برخورد بود");
        rating.findViewById(R.id.btCallOk).performClick();
        waitUntil(() -> !rating.isShowing());
        assertEquals("نظر شما ثبت شد، سپاس", ShadowToast.getTextOfLatestToast());
        // OK stores status 1 on the same record, along with the rating and the comment.
        assertEquals(1, kept.get("callStatus").getAsInt());
        assertEquals(4, kept.get("callRate").getAsInt());
        assertEquals("میزبان خوش‌برخورد بود", kept.get("callBackComment").getAsString());
        // The default of true makes a missing key fail as well, so this proves CallStatus was
        // written as false.
        assertFalse(prefs().getBoolean("CallStatus", true));

        // SMS, then cancel the rating
        sheet.findViewById(R.id.btMsg).performClick();
        Intent sms = startedIntent();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:09120000002", sms.getDataString());
        // The text message gets its own record, under a new CallStatusID.
        JsonObject texted = server.calls.get(Integer.parseInt(prefs().getString("CallStatusID", "")));
        home.pause().resume();
        idle();
        // This clicks the same dialog object as the first part, so the resumed screen must show
        // that instance again. Status 2 below confirms the cancel reached the server.
        rating.findViewById(R.id.btCallCancell).performClick();
        waitUntil(() -> !rating.isShowing());
        assertEquals(2, texted.get("callStatus").getAsInt());
        assertFalse(prefs().getBoolean("CallStatus", true));

        // the sheet closed before the server answers: the dialer still gets the number
        CallFragment callSheet = (CallFragment) detail.getSupportFragmentManager().findFragmentByTag("");
        sheet.findViewById(R.id.btCall).performClick();
        // Dismissing right after the click, then running the pending transactions, removes the
        // sheet before the server's answer arrives.
        callSheet.dismiss();
        detail.getSupportFragmentManager().executePendingTransactions();
        assertEquals("tel:09120000002", startedIntent().getDataString());
    }

    private static android.content.SharedPreferences prefs() {
        return app().getSharedPreferences("MyPrefs", 0);
    }

    private static Intent startedIntent() {
        // A one-element array carries the intent out of the lambda, which cannot assign a local.
        // getNextStartedActivity removes what it returns, so each call yields the next started
        // intent.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }
}
