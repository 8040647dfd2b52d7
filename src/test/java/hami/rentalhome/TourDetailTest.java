/*
 * This test reuses TourSearchTest's helpers to search Farvardin 10..15 of 1410 from Tehran and
 * open the detail of the first list row. It checks that row's texts and image count. It then taps
 * call in TourCallDialog and checks the dial and SMS intents and the call record the server
 * stored. Finally it pauses and resumes the detail screen to bring up the rating dialog, and
 * checks that submitting the dialog writes the rate onto that same record and clears the
 * tourCallStatus preference.
 */
package hami.rentalhome;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import hami.rentalhome.activity.ShowTourListActivity;
import hami.rentalhome.activity.TourDetialActivity;
import hami.rentalhome.dialog.TourCallDialog;

import static hami.rentalhome.TourSearchTest.DARBAND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tour's detail from its row, calling its provider, rating the call back in the app. */
@RunWith(RobolectricTestRunner.class)
public class TourDetailTest extends AppHost {
    @Test
    public void detailCallAndRate() {
        // Days 10..15 match tours 1 and 2 of the server's data.
        TourSearchTest.searchTours(TourSearchTest.radius(), 10, 15);
        ShowTourListActivity tours = next(ShowTourListActivity.class);
        RecyclerView rows = TourSearchTest.showList(tours);
        // Scrolling back to position 0 makes child 0 the first row again, so btMoreD opens tour 2,
        // Old Tehran.
        TourSearchTest.allRows(rows); // the nearer tour 2 is first; its row was bound before tour 1's
        rows.scrollToPosition(0);
        idle();
        rows.getChildAt(0).findViewById(R.id.btMoreD).performClick();
        TourDetialActivity detail = next(TourDetialActivity.class);
        String shown = texts(detail.getWindow().getDecorView()).toString();
        // Each expected part is a substring search over all the screen's texts joined together.
        // The absence of DARBAND (tour 1) then shows that the detail is tour 2's alone.
        for (String part : new String[]{"تور شهری تهران قدیم", "1410/01/13", "09:00:00", "17:00:00", "ظرفیت باقی‌مانده : 30 نفر",
                "ظرفیت : 30", "قیمت بزرگسال (تومان) : 800,000", "قیمت کودک (تومان) : 500,000", "بیمه : دارد",
                "سردر بازار", "کاخ گلستان", "کفش مناسب", "کارت ملی", "شناسنامه"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        assertFalse(shown.contains(DARBAND));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rcImage)).getAdapter().getItemCount());

        detail.findViewById(R.id.btCall).performClick();
        idle();
        // The call dialog is a fragment shown under the tag "r".
        TourCallDialog call = (TourCallDialog) detail.getSupportFragmentManager().findFragmentByTag("r");
        call.getView().findViewById(R.id.btCall).performClick();
        Intent[] dial = new Intent[1];
        // The dial intent comes after the call is recorded on the server, so the test polls for it
        // instead of reading it at once.
        waitUntil(() -> (dial[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        assertEquals("tel:09120000001", dial[0].getDataString());
        JsonObject kept = null;
        // The call record for tourist 2 is found by scanning server.calls. Its user is 2, the user
        // that radius() signed in.
        for (JsonObject c : server.calls.values()) if ("2".equals(c.get("callTouristId").getAsString())) kept = c;
        assertEquals("2", kept.get("callUserId").getAsString());

        // the number is kept: the SMS needs no second request
        call.getView().findViewById(R.id.btMsg).performClick();
        Intent sms = shadowOf(app()).getNextStartedActivity();
        assertEquals("smsto:09120000001", sms.getDataString());
        // Exactly one stored record has callTouristId, which shows the SMS tap posted nothing new.
        assertEquals(1, server.calls.values().stream().filter(c -> c.has("callTouristId")).count());

        // back from the dialer, the app asks how the call went
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rbHotelRating)).setRating(4);
        ((EditText) rate.findViewById(R.id.etMsg)).setText("راهنمای خوبی بود");
        rate.findViewById(R.id.btCallOk).performClick();
        // The effectively-final copy lets the lambdas below read the record.
        JsonObject rated = kept;
        waitUntil(() -> rated.has("callRate"));
        assertEquals("1", rated.get("callStatus").getAsString());
        assertEquals(4, rated.get("callRate").getAsInt());
        assertEquals("راهنمای خوبی بود", rated.get("callBackComment").getAsString());
        waitUntil(() -> !rate.isShowing());
        // The default passed here is true, so the assertion fails unless the app wrote false.
        assertFalse(app().getSharedPreferences("MyPrefs", 0).getBoolean("tourCallStatus", true));
    }
}
