/*
 * Drives the older hotel booking flow end to end under Robolectric, with openDetail as the shared
 * entry point. openDetail signs a user in and hands a two-hotel search to the preview screen. It
 * then opens the list and the first hotel's detail, and returns that detail for the tests to
 * continue from. The first test goes on to the rooms, the booking form, the ticket the server
 * receives and the bank page. The second clears the stored profile so that choosing a room leads
 * to the registration form, whose field checks must pass before the user is inserted on the fake
 * server.
 */
package hami.rentalhome;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.activity.RegisterActivity;
import hami.rentalhome.activity.HotelRezerv.PaymentActivity;
import hami.rentalhome.activity.HotelRezerv.PreviewActivity;
import hami.rentalhome.activity.HotelRezerv.RoomBookingActivity;
import hami.rentalhome.activity.HotelRezerv.RoomsActivity;
import hami.rentalhome.activity.HotelRezerv.ShowListActivity;
import hami.rentalhome.activity.HotelRezerv.ShowListDetailActivity;
import hami.rentalhome.model.HotelSummary;
import hami.rentalhome.model.SearchParams2;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older booking chain from the search preview to the bank page; the registration form's checks. */
@RunWith(RobolectricTestRunner.class)
public class BookingChainTest extends AppHost {
    @Test
    public void previewListDetailRoomBookingAndBankUnpaid() {
        // user 21 signed in by SMS: the profile has no e-mail
        ShowListDetailActivity detail = openDetail(21, 0);
        // Hotel 103's detail shows its three-star rating, its two amenities in order and two
        // gallery images.
        assertEquals(3, ((RatingBar) detail.findViewById(R.id.rbRating)).getNumStars());
        assertEquals(List.of("اینترنت بی‌سیم", "رستوران"), texts(detail.findViewById(R.id.rvOptionHotel)));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rvImage)).getAdapter().getItemCount());
        // The map button starts a geo intent whose URI begins with the hotel's coordinates and
        // then a query.
        detail.findViewById(R.id.btnShowOnMap).performClick();
        assertTrue(shadowOf(app()).getNextStartedActivity().getDataString().startsWith("geo:35.699,51.415?q="));

        // the rooms over 3 nights in tomans: 2,000,000 + 2 x 2,400,000; one extra bed 3 x 400,000
        detail.findViewById(R.id.tvSelectHome).performClick();
        RoomsActivity rooms = next(RoomsActivity.class);
        RecyclerView rows = rooms.findViewById(R.id.rvRooms);
        idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        // The first room row carries the totals worked out above: 2,000,000 + 2 x 2,400,000 =
        // 6,800,000 for the stay and 3 x 400,000 = 1,200,000 for an extra bed.
        assertTrue(texts(rows.getChildAt(0)).containsAll(List.of("اتاق دو تخته", "2", "6800000", "1200000")));
        rows.getChildAt(0).findViewById(R.id.btnOnlineReserve).performClick();

        // the stored user is active: straight to the booking form
        RoomBookingActivity booking = next(RoomBookingActivity.class);
        // The form repeats the hotel, room, room total with the toman unit, the Shamsi dates and
        // three nights from the chosen row, and the stored user's national code and names.
        assertTrue(texts(booking.findViewById(R.id.llRoomBooking)).containsAll(List.of("هتل پارس", "اتاق دو تخته",
                "6800000  " + booking.getString(R.string.tooman), "1404/10/24", "1404/10/27", "3  " + booking.getString(R.string.day),
                "0034567891", "سارا", "احمدی")));
        ((Spinner) booking.findViewById(R.id.spBedExtra)).setSelection(1);
        ((EditText) booking.findViewById(R.id.etDiscription)).setText("ورود ساعت ۲۰");
        idle();
        booking.findViewById(R.id.tvBooking).performClick();
        PaymentActivity payment = next(PaymentActivity.class);
        // lastTicket gives the body the booking sent; ticketExtraPerson is 1 because spinner index
        // 1 was chosen.
        JsonObject ticket = HotelBookingTest.lastTicket();
        assertEquals("09120000021", ticket.get("ticketMobile").getAsString());
        assertEquals("", ticket.get("ticketEmail").getAsString());
        assertEquals(1, ticket.get("ticketExtraPerson").getAsInt());
        assertEquals("ورود ساعت ۲۰", ticket.get("ticketDescription").getAsString());
        // The final price is ten times the 8,000,000 sum of 6,800,000 for the room and 1,200,000
        // for one extra bed.
        assertEquals(80000000, ticket.get("ticketFinalPrice").getAsLong());

        // the bank page in a custom tab: the billing service answers unpaid
        payment.findViewById(R.id.tvPayment).performClick();
        // The payment button opens the bank page as an ACTION_VIEW intent; page() fetches its
        // content, which here reports the payment as not done.
        Intent bank = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        assertTrue(HotelBookingTest.page(bank.getDataString()).contains("پرداخت انجام نشد"));

        // the list link goes back to the list the detail was opened from
        detail.findViewById(R.id.tvListShow).performClick();
        // tvListShow finishes the detail instead of starting a new list screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void registrationChecksThenUserInsert() {
        // Opening the detail through the row's btnSelect button covers the second way into it,
        // here for user 22.
        ShowListDetailActivity detail = openDetail(22, R.id.btnSelect);
        // no profile stored yet: choosing a room asks for the registration first
        app().getSharedPreferences("MyPrefs", 0).edit().remove("userJson").commit();
        detail.findViewById(R.id.tvSelectHome).performClick();
        RoomsActivity rooms = next(RoomsActivity.class);
        idle();
        ((RecyclerView) rooms.findViewById(R.id.rvRooms)).getChildAt(0).findViewById(R.id.btnOnlineReserve).performClick();
        // Each press of register stops at the first failing field and sets its error: national
        // code, first name, last name, empty e-mail, then an e-mail the format check rejects.
        RegisterActivity a = next(RegisterActivity.class);
        EditText meli = a.findViewById(R.id.etMeliCode), name = a.findViewById(R.id.etUserName);
        EditText family = a.findViewById(R.id.etUserFamily), email = a.findViewById(R.id.etUserEmail);
        a.findViewById(R.id.tvRegister).performClick();
        assertEquals(a.getString(R.string.meliCode_validation), meli.getError().toString());
        meli.setText("0076543210");
        a.findViewById(R.id.tvRegister).performClick();
        assertEquals(a.getString(R.string.firstName_validation), name.getError().toString());
        name.setText("مریم");
        a.findViewById(R.id.tvRegister).performClick();
        assertEquals(a.getString(R.string.lastName_validation), family.getError().toString());
        family.setText("صادقی");
        a.findViewById(R.id.tvRegister).performClick();
        assertEquals(a.getString(R.string.email_validation), email.getError().toString());
        email.setText("maryam@mail");
        a.findViewById(R.id.tvRegister).performClick();
        assertEquals(a.getString(R.string.email_validation2), email.getError().toString());
        // While any field fails, no userInsert request reaches the server.
        assertFalse(server.seen.contains("user/userInsert"));

        // with the space a keyboard leaves after a suggested word
        email.setText("maryam@mail.ir ");
        a.findViewById(R.id.tvRegister).performClick();
        // A one-element array lets the polling lambda keep the intent it found.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(RoomBookingActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("مریم", server.users.get(22).get("userName").getAsString());
        // The trailing space is not kept: the server stores the e-mail trimmed, and the next
        // screen is the booking form.
        assertEquals("maryam@mail.ir", server.users.get(22).get("userEmail").getAsString());
    }

    /** As the user, the host opens the preview of a search (Wednesday to Saturday) with two hotels; the list; the first row's detail (the row, or its button). */
    static ShowListDetailActivity openDetail(int userId, int button) {
        signIn(userId);
        // the mobile the SMS sign-in keeps (ApiClient.sendSms)
        app().getSharedPreferences("MyPrefs", 0).edit().putString("sendSmsMobile", server.users.get(userId).get("userMobile").getAsString()).commit();
        // After launch, the signed-in user's first screen is the home screen, which must be
        // consumed before the preview is built by hand.
        launch();
        next(NewFirstActivity.class);
        SearchParams2 search = new SearchParams2();
        search.dateStart = "2026/01/14";
        search.dateEnd = "2026/01/17";
        search.dateStartShamsi = "1404/10/24";
        search.dateEndShamsi = "1404/10/27";
        // Hotels go in as 103 then 101, so the list's first row is hotel 103.
        ArrayList<HotelSummary> hotels = new ArrayList<>();
        for (int id : new int[]{103, 101}) {
            // deepCopy keeps the added image and distance properties off the server's own home
            // records.
            JsonObject h = server.homes.get(id).deepCopy();
            h.addProperty("fileMasterImage", server.baseUrl() + "files/home" + id + "_1.jpg");
            // Distance is passed as a string; the list shows it with an " m" suffix, as checked
            // below.
            h.addProperty("distanceMeter", id == 103 ? "1400" : "900");
            hotels.add(new Gson().fromJson(h, HotelSummary.class));
        }
        Intent intent = new Intent(app(), PreviewActivity.class).putExtra("hotelLoad", hotels)
                .putExtra(SearchParams2.class.getName(), search).putExtra("sendSmsId", "7");
        // The preview is built directly from the search and hotel extras rather than through a
        // search screen.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertTrue(texts(preview.findViewById(R.id.llPreview)).containsAll(List.of("1404/10/24", "1404/10/27", "2")));
        preview.findViewById(R.id.btnListShow).performClick();
        ShowListActivity list = next(ShowListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvHotels);
        idle();
        assertTrue(texts(rows.getChildAt(0)).containsAll(List.of("هتل پارس", "تهران، خیابان فردوسی، پلاک ۲۰", "1400 m")));
        (button == 0 ? rows.getChildAt(0) : rows.getChildAt(0).findViewById(button)).performClick();
        ShowListDetailActivity detail = next(ShowListDetailActivity.class);
        TextView name = detail.findViewById(R.id.tvHotelName);
        // The detail fills in its name only after it starts, so the test polls until the text is
        // non-empty.
        waitUntil(() -> name.length() > 0);
        assertEquals("هتل پارس", name.getText().toString());
        assertEquals("تهران، خیابان فردوسی، پلاک ۲۰", ((TextView) detail.findViewById(R.id.tvAddress)).getText().toString());
        return detail;
    }
}
