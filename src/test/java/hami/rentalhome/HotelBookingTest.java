/*
 * Robolectric tests of booking a room in hotel 103 as a signed-in user and paying for it.
 * openHotel() signs in, launches the app and opens the hotel for the fixed dates. toGuestForm()
 * goes from the room list through a room's invoice to the guest form, and openBank() and
 * comeBack() open the bank page and return to the app to read the payment result dialog. The tests
 * share the server's ticket store: lastTicket() reads the newest ticket, and a test can change its
 * status fields before coming back. The third test checks the guest form's errors in the order the
 * form raises them.
 */
package hami.rentalhome;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import hami.rentalhome.activity.HomeListDetailActivity;
import hami.rentalhome.activity.NewFirstActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book a hotel room from the hotel's detail and pay; the guest form's checks; the paid and unpaid status. */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest extends AppHost {
    // Wednesday to Saturday: one weekday night (20,000,000 rial) and Thursday and Friday nights (24,000,000 each)
    static final String IN = "2026/01/14", OUT = "2026/01/17";

    @Test
    public void reserveRoomFillGuestAndPayUnpaid() {
        ActivityController<HomeListDetailActivity> home = openHotel(2);
        HomeListDetailActivity a = home.get();
        // For a hotel, this button opens the room list instead of calling.
        a.findViewById(R.id.btCall).performClick();
        idle();
        RecyclerView rooms = a.findViewById(R.id.rvRoomList);
        waitUntil(() -> rooms.getChildCount() > 0);
        assertEquals(2, rooms.getAdapter().getItemCount());
        View row = rooms.getChildAt(0);
        List<String> shown = texts(row);
        // 6,800,000 toman is the invoice's payable amount below: 2,000,000 + 2,400,000 + 2,400,000
        // for the three nights.
        assertTrue(shown.toString(), shown.contains(a.getString(R.string.pricefor) + " 3 " + a.getString(R.string.night) + " 6,800,000 تومان"));
        assertTrue(shown.contains(a.getString(R.string.capacity) + " 2 " + a.getString(R.string.people)));
        assertTrue(shown.contains("1 " + a.getString(R.string.bedExtra)));
        row.findViewById(R.id.btMoreD).performClick();
        idle();
        View sheet = a.getSupportFragmentManager().findFragmentByTag("").getView();
        assertTrue(texts(sheet).contains("اتاق دو تخته رو به خیابان"));
        assertTrue(texts(sheet).contains("تلویزیون"));
        // The photo gets its click listener after the row binds, so the test waits for it before
        // tapping.
        waitUntil(() -> row.findViewById(R.id.ivPlaces).hasOnClickListeners());
        row.findViewById(R.id.ivPlaces).performClick();
        assertTrue(a.zoomDialog.isShowing());
        a.zoomDialog.dismiss();

        // the invoice: per night, then total, discount, payable; one extra bed adds 3 x 4,000,000
        row.findViewById(R.id.btRezerv).performClick();
        idle();
        View factor = a.findViewById(R.id.llFactor);
        waitUntil(() -> texts(factor).contains(a.getString(R.string.payable)));
        // Each night shows its date, its list price of 2,600,000 and its sale price; 3 × 2,600,000
        // = 7,800,000 total, less 1,000,000 discount, gives 6,800,000 payable.
        assertEquals(List.of("2026/01/14", "2,600,000", "2,000,000", "2026/01/15", "2,600,000", "2,400,000", "2026/01/16", "2,600,000", "2,400,000",
                a.getString(R.string.total), "7,800,000 تومان", a.getString(R.string.discount), "1,000,000 تومان",
                a.getString(R.string.payable), "6,800,000 تومان"), texts(factor));
        ((Spinner) a.findViewById(R.id.spnExtraBed)).setSelection(1);
        idle();
        // With one extra bed: 3 × 400,000 = 1,200,000 toman, the total becomes 7,800,000 +
        // 1,200,000 = 9,000,000 and the payable 6,800,000 + 1,200,000 = 8,000,000.
        assertTrue(texts(factor).containsAll(List.of(a.getString(R.string.sumpricebedExtra), "1,200,000 تومان", "9,000,000 تومان", "8,000,000 تومان")));
        a.findViewById(R.id.btRegister).performClick();
        idle();

        // the guest form: the saved profile counts as filled; accept the rules
        ((CheckBox) a.findViewById(R.id.cbRule)).setChecked(true);
        a.findViewById(R.id.btRegister).performClick();
        // The confirmation view with tvFinalPrice replaces the form only after the server has
        // stored the ticket.
        waitUntil(() -> a.findViewById(R.id.tvFinalPrice) != null);
        assertTrue(texts(a.findViewById(R.id.llFragment)).containsAll(List.of("رضا", "کریمی", "09120000002", "هتل پارس", "اتاق دو تخته",
                "2026/01/14", "3" + a.getString(R.string.night), "1,200,000 تومان", "8,000,000 تومان")));
        JsonObject ticket = lastTicket();
        assertEquals("0023456789", ticket.get("ticketMeliCode").getAsString());
        assertEquals("09120000002ddd@c.com", ticket.get("ticketEmail").getAsString());
        // The server holds the price in rial: 8,000,000 toman is 80,000,000 rial.
        assertEquals(80000000, ticket.get("ticketFinalPrice").getAsLong());

        // pay: the bank page answers unpaid; back in the app the status check says so
        openBank(a, ticket);
        Dialog result = comeBack(home);
        assertEquals(a.getString(R.string.unsuccessfulpayment), ((TextView) result.findViewById(R.id.tvTicketTitle)).getText().toString());
        assertEquals("پرداخت انجام نشد", ((TextView) result.findViewById(R.id.tvTicketMsg)).getText().toString());
    }

    @Test
    public void paidTicketShowsSuccessAndTheVoucher() {
        ActivityController<HomeListDetailActivity> home = openHotel(2);
        HomeListDetailActivity a = home.get();
        toGuestForm(a);
        ((CheckBox) a.findViewById(R.id.cbRule)).setChecked(true);
        a.findViewById(R.id.btRegister).performClick();
        waitUntil(() -> a.findViewById(R.id.tvFinalPrice) != null);
        JsonObject ticket = lastTicket();
        openBank(a, ticket);
        // The test marks the ticket as paid on the server between leaving for the bank and coming
        // back, so the status check reads success.
        ticket.addProperty("ticketStatus", 3);
        ticket.addProperty("ticketPaymentStatus", 1);
        Dialog result = comeBack(home);
        assertEquals(a.getString(R.string.successfulpayment), ((TextView) result.findViewById(R.id.tvTicketTitle)).getText().toString());
        result.findViewById(R.id.btTicketClose).performClick();
        // Closing the success dialog opens the voucher page in the browser.
        Intent voucher = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, voucher.getAction());
        assertTrue(page(voucher.getDataString()).contains("هتل پارس"));
    }

    @Test
    public void guestFormChecks() {
        // User 3 is user 2 without name, family name, national code or mobile, so the guest form
        // opens with those fields empty.
        JsonObject guest = server.users.get(2).deepCopy();
        for (String key : new String[]{"userName", "userFamily", "userMeliCode", "userMobile"}) guest.remove(key);
        guest.addProperty("userId", "3");
        server.users.put(3, guest);
        HomeListDetailActivity a = openHotel(3).get();
        toGuestForm(a);
        EditText meli = a.findViewById(R.id.etCodeMeli), name = a.findViewById(R.id.etName), family = a.findViewById(R.id.etFamily);
        EditText phone = a.findViewById(R.id.etPhone);
        // The count taken here shows at the end that no failed check created a ticket.
        int before = server.tickets.size();
        View register = a.findViewById(R.id.btRegister);
        register.performClick();
        assertEquals(a.getString(R.string.melicode_validation), meli.getError().toString());
        // A 5-digit code fails the length check, not the empty check.
        meli.setText("12345");
        register.performClick();
        assertEquals(a.getString(R.string.melicode_validation2), meli.getError().toString());
        meli.setText("0012345678");
        register.performClick();
        assertEquals(a.getString(R.string.firstName_validation), name.getError().toString());
        name.setText("علی");
        register.performClick();
        assertEquals(a.getString(R.string.lastName_validation2), family.getError().toString());
        family.setText("رضایی");
        register.performClick();
        // The phone's error reuses the first-name message string.
        assertEquals(a.getString(R.string.firstName_validation), phone.getError().toString());
        phone.setText("09121112233");
        register.performClick();
        assertEquals(a.getString(R.string.hotelrule_Validation), ((CheckBox) a.findViewById(R.id.cbRule)).getError().toString());
        assertTrue(((TextView) a.findViewById(R.id.tvRule)).getText().toString().startsWith("لطفا قوانین هتل"));
        // Any request started by the last click gets to reach the server before the ticket count
        // is compared.
        idle();
        assertEquals(before, server.tickets.size());
    }

    /** Hotel 103's detail for the dates, as user userId. */
    static ActivityController<HomeListDetailActivity> openHotel(int userId) {
        // The user must be signed in before the launch so that the app starts as that user.
        signIn(userId);
        launch();
        next(NewFirstActivity.class);
        return openHome(103, IN, OUT);
    }

    /** Reserve -> the first room -> its invoice -> register: the guest form. */
    static void toGuestForm(HomeListDetailActivity a) {
        a.findViewById(R.id.btCall).performClick();
        idle();
        RecyclerView rooms = a.findViewById(R.id.rvRoomList);
        waitUntil(() -> rooms.getChildCount() > 0);
        rooms.getChildAt(0).findViewById(R.id.btRezerv).performClick();
        waitUntil(() -> texts(a.findViewById(R.id.llFactor)).contains(a.getString(R.string.payable)));
        a.findViewById(R.id.btRegister).performClick();
        idle();
    }

    /** Pay opens the bank page, which the browser loads. */
    static void openBank(HomeListDetailActivity a, JsonObject ticket) {
        a.findViewById(R.id.btRegister).performClick();
        Intent bank = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        assertTrue(page(bank.getDataString()).contains(ticket.get("ticketFinalPrice").getAsString()));
    }

    /** Back in the app from the bank: the ticket's status check and its dialog. */
    static Dialog comeBack(ActivityController<HomeListDetailActivity> home) {
        // Pausing and resuming stands for the return from the browser, which is when the screen
        // checks the ticket's status.
        home.pause().resume();
        waitUntil(() -> home.get().paymentResultDialog != null && home.get().paymentResultDialog.isShowing());
        return home.get().paymentResultDialog;
    }

    static JsonObject lastTicket() {
        JsonObject last = null;
        // Keeps the last value the ticket map yields, so "latest" depends on that map's iteration
        // order; an empty map gives null.
        for (JsonObject t : server.tickets.values()) last = t;
        return last;
    }

    static String page(String url) {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\\A" delimiter makes the whole stream one token; an empty page makes next()
            // throw, and any failure becomes an AssertionError naming the URL.
            return s.useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }
}
