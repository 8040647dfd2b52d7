/*
 * Robolectric tests of the three-step home listing form InsertDomicileActivty_new against the fake
 * server. The first test adds a home, then finds it in the server's homes map, in the My homes
 * list and, once approval is set, through ApiClient's search, and edits it; the second walks every
 * check of each step and the two ways back. After each step's next button, idle() runs pending
 * work so that step() returns the new step's view. The static helpers open the form and the list
 * from the drawer, find a list row by its text, and pick a date in the Persian picker as an offset
 * from today.
 */
package hami.rentalhome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;

import hami.rentalhome.activity.InsertDomicileActivty_new;
import hami.rentalhome.activity.MyHomeListActivity;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.domicile.HotelOptionsFragment;
import hami.rentalhome.model.SearchParams2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Add my home in three steps with two photos, find it in My homes and in a search, then edit it. */
@RunWith(RobolectricTestRunner.class)
public class AddHomeTest extends AppHost {
    /**
     * Typed into the form and then used to find the saved home, both in server.homes and among the
     * list rows.
     */
    static final String NAME = "ویلای باغ نقش جهان";

    @Test
    public void addWithTwoPhotosFindItThenEditIt() throws Exception {
        // Taken before anything is saved, so the count can be checked to grow by exactly one.
        int homes = server.homes.size();
        server.newId(); // an id already handed out, as for a sign-in's SMS; the new home's must still meet no seeded one
        signIn(2);
        launch();
        NewFirstActivity home = next(NewFirstActivity.class);
        InsertDomicileActivty_new insert = openInsert(home);
        View step1 = step(insert);
        ((EditText) step1.findViewById(R.id.etDomicelName)).setText(NAME);
        // A count above 1 means at least one entry past the first has arrived, and index 1 is
        // chosen.
        waitUntil(() -> ((Spinner) step1.findViewById(R.id.sp_domiciletype)).getCount() > 1);
        pick(step1, R.id.sp_domiciletype, 1);
        // Province 5 with its city at index 1 is saved as hotelCityId 3.
        pickProvince(step1, R.id.spnProvince, 5);
        waitUntil(() -> ((Spinner) step1.findViewById(R.id.spnCity)).getCount() > 1);
        pick(step1, R.id.spnCity, 1);
        ((EditText) step1.findViewById(R.id.etPriceTotal)).setText("125000");
        ((EditText) step1.findViewById(R.id.etPricePeak)).setText("150000");
        step1.findViewById(R.id.rb_parking).performClick();
        // With date option 2 no day is picked by hand, and the saved Jalali start is 1405/10/01;
        // option 1 in the second test asks for both dates.
        pick(step1, R.id.spn_SelectDate, 2);
        step1.findViewById(R.id.btn_nextstep).performClick();
        idle();

        View step2 = step(insert);
        // The tapped point lies about 0.003 degrees in latitude and in longitude from the search
        // centre used later, well inside its 5000 metre radius.
        tapMap(step2, 32.6570, 51.6770);
        step2.findViewById(R.id.btn_nextstep).performClick();
        idle();

        View step3 = step(insert);
        ((RecyclerView) step3.findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.checkbox_items).performClick();
        takePhoto(insert, step3.findViewById(R.id.llCamera));
        // a listing photo is cropped freely, so the 640x480 shot stays wider than high
        Bitmap photo = ((HotelOptionsFragment) insert.getSupportFragmentManager().findFragmentById(R.id.fragment)).imageItems.get(1).bitmap;
        assertTrue(photo.getWidth() > photo.getHeight());
        takePhoto(insert, step3.findViewById(R.id.llCamera));
        // The image list shows one item besides the photos: two photos give 3 items, and item 1
        // above is the first photo.
        assertEquals(3, ((RecyclerView) step3.findViewById(R.id.gv_imagelist)).getAdapter().getItemCount());
        step3.findViewById(R.id.btn_nextstep).performClick();
        // The form finishing marks the end of the save, after which server.homes holds the new
        // home.
        waitUntil(insert::isFinishing);

        JsonObject saved = null;
        // The new id is not known here, so the home is looked up by its name.
        for (JsonObject h : server.homes.values()) if (NAME.equals(h.get("hotelNameFa").getAsString())) saved = h;
        assertEquals("2", saved.get("hotelUserId").getAsString());
        assertEquals(3, saved.get("hotelCityId").getAsInt());
        assertEquals("1250000", saved.getAsJsonArray("hotelPrice").get(0).getAsJsonObject().get("pricePrice").getAsString());
        assertEquals("1405/10/01", saved.get("hoteldateStartShamsi").getAsString());
        assertEquals(1, saved.get("hotelParking").getAsInt());
        assertEquals(2, saved.getAsJsonArray("images").size());
        assertEquals(1, saved.getAsJsonArray("hotelOptions").size());
        // A new home waits for approval: hotelActiveAdmin 0, shown in its row with the status0
        // text.
        assertEquals(0, saved.get("hotelActiveAdmin").getAsInt());
        assertEquals(homes + 1, server.homes.size());

        MyHomeListActivity list = openMyHomes(home);
        View row = row(list, NAME);
        assertTrue(texts(row).contains(list.getString(R.string.status0)));

        // after the admin's approval the search finds it
        saved.addProperty("hotelActiveAdmin", 1);
        // Only centre, radius and the Jalali stay dates are set; the stay from 1405/10/01 to
        // 1405/10/03 starts on the saved start date.
        SearchParams2 near = new SearchParams2();
        near.latitude = 32.66;
        near.longitude = 51.68;
        near.radius = "5000";
        near.dateStartShamsi = "1405/10/01";
        near.dateEndShamsi = "1405/10/03";
        String[] found = new String[1];
        // Both callbacks write into found, a failure prefixed with "failed ", so the assertion
        // below prints the server's answer when the name is missing.
        new ApiClient(list).searchHotels(new HashMap<>(), 1, near, new StringCallback() {
            public void onSuccess(String response) {
                found[0] = response;
            }

            public void onFailure(String response) {
                found[0] = "failed " + response;
            }
        });
        waitUntil(() -> found[0] != null);
        assertTrue(found[0], found[0].contains(NAME));

        // A start date in the past makes the edit form show tvStartDateDesc and have both dates
        // chosen again.
        saved.addProperty("hoteldateStartShamsi", "1400/01/01");
        row.findViewById(R.id.btEdit).performClick();
        InsertDomicileActivty_new edit = next(InsertDomicileActivty_new.class);
        waitUntil(() -> step(edit) != null);
        View edit1 = step(edit);
        EditText name = edit1.findViewById(R.id.etDomicelName);
        assertEquals(NAME, name.getText().toString());
        assertEquals(View.VISIBLE, edit1.findViewById(R.id.tvStartDateDesc).getVisibility());
        name.setText(NAME + " ۲");
        // the saved dates are shown; the past start must be chosen again
        edit1.findViewById(R.id.tvFromDate).performClick();
        // Today to ten days on, picked in the open Persian date dialog.
        date(edit, 0);
        edit1.findViewById(R.id.tvToDate).performClick();
        date(edit, 10);
        // Next is pressed only once the saved city is selected again.
        waitUntil(() -> ((Spinner) edit1.findViewById(R.id.spnCity)).getSelectedItemPosition() > 0);
        edit1.findViewById(R.id.btn_nextstep).performClick();
        idle();
        View edit2 = step(edit);
        // The address comes back filled from the saved home before moving on.
        waitUntil(() -> ((EditText) edit2.findViewById(R.id.et_address)).getText().length() > 0);
        edit2.findViewById(R.id.btn_nextstep).performClick();
        idle();
        View edit3 = step(edit);
        RecyclerView photos = edit3.findViewById(R.id.gv_imagelist);
        // Both counts are awaited: the adapter holds the two saved photos plus its extra item, and
        // three laid-out children let getChildAt(1) reach the first photo.
        waitUntil(() -> photos.getAdapter().getItemCount() == 3 && photos.getChildCount() == 3);
        photos.getChildAt(1).findViewById(R.id.img_delete).performClick();
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);
        // Deleting one photo and adding a new one keeps two images on the server.
        takePhoto(edit, edit3.findViewById(R.id.llCamera));
        edit3.findViewById(R.id.btn_nextstep).performClick();
        waitUntil(edit::isFinishing);
        assertEquals(NAME + " ۲", saved.get("hotelNameFa").getAsString());
        // the untouched prices go back as they were; the photo added after the delete is sent
        JsonObject prices = saved.getAsJsonArray("hotelPrice").get(0).getAsJsonObject();
        assertEquals("1250000", prices.get("pricePrice").getAsString());
        assertEquals("1500000", prices.get("pricePeak").getAsString());
        assertEquals(2, saved.getAsJsonArray("images").size());
    }

    @Test
    public void eachStepChecksItsFieldsAndBackGoesAStepBack() throws Exception {
        signIn(2);
        launch();
        InsertDomicileActivty_new insert = openInsert(next(NewFirstActivity.class));
        View step1 = step(insert);
        View next = step1.findViewById(R.id.btn_nextstep);
        EditText name = step1.findViewById(R.id.etDomicelName);
        // The checks run in a fixed order, name, province, city, price, peak price, date option,
        // start date, then date order and span, so each field is filled only after its error is
        // seen.
        next.performClick();
        assertEquals(insert.getString(R.string.domicelname_validation), name.getError().toString());
        name.setText(NAME);
        assertToast(insert, next, R.string.selecteProvincevalidation);
        pickProvince(step1, R.id.spnProvince, 10);
        assertToast(insert, next, R.string.selectecityvalidation);
        pick(step1, R.id.spnCity, 1);
        EditText price = step1.findViewById(R.id.etPriceTotal);
        next.performClick();
        assertEquals(insert.getString(R.string.price_Validation), price.getError().toString());
        price.setText("125000");
        EditText peak = step1.findViewById(R.id.etPricePeak);
        next.performClick();
        assertEquals(insert.getString(R.string.peakprice_Validation), peak.getError().toString());
        peak.setText("150000");
        assertToast(insert, next, R.string.selectdate);
        pick(step1, R.id.spn_SelectDate, 1);
        TextView from = step1.findViewById(R.id.tvFromDate);
        next.performClick();
        // Date option 1 needs a start date; without one, its field gets an empty error text.
        assertEquals("", from.getError().toString());
        from.performClick();
        date(insert, 5);
        step1.findViewById(R.id.tvToDate).performClick();
        date(insert, 6);
        // Moving the start to day 10 after an end on day 6 puts the start after the end.
        from.performClick();
        date(insert, 10);
        assertToast(insert, next, R.string.datedifference_Validation);
        step1.findViewById(R.id.tvToDate).performClick();
        // An end at day 200 spans 190 days from day 10, above the 90 that the message names; day
        // 20 gives 10 days and passes.
        date(insert, 200);
        assertToast(insert, next, R.string.datedifference_Validation2, "90");
        step1.findViewById(R.id.tvToDate).performClick();
        date(insert, 20);
        next.performClick();
        idle();

        View step2 = step(insert);
        View next2 = step2.findViewById(R.id.btn_nextstep);
        assertToast(insert, next2, R.string.selectlocation_validation);
        // With the two reverse paths failing on the server, a map tap gives the missingaddress
        // toast; the outer wait repeats the click until the map accepts it.
        server.failing.add("v2/reverse");
        server.failing.add("v1/reverse.php");
        GoogleMap map = map((MapView) step2.findViewById(R.id.basicMapView));
        waitUntil(() -> map.performMapClick(new LatLng(35.70, 51.34)));
        waitUntil(() -> insert.getString(R.string.missingaddress).equals(ShadowToast.getTextOfLatestToast()));
        server.failing.clear();
        // The tap fills the address once the lookups work again; it is then cleared to reach the
        // empty address error.
        tapMap(step2, 35.70, 51.34);
        EditText address = step2.findViewById(R.id.et_address);
        address.setText("");
        next2.performClick();
        assertEquals(insert.getString(R.string.insertprofileaddress_validation), address.getError().toString());
        address.setText("تهران، میدان آزادی");
        next2.performClick();
        idle();

        View step3 = step(insert);
        View next3 = step3.findViewById(R.id.btn_nextstep);
        assertToast(insert, next3, R.string.selectimage_validation);
        takePhoto(insert, step3.findViewById(R.id.llCamera));
        RecyclerView photos = step3.findViewById(R.id.gv_imagelist);
        // One photo plus the extra item makes 2.
        assertEquals(2, photos.getAdapter().getItemCount());
        CheckBox permit = step3.findViewById(R.id.chPermision);
        permit.setChecked(true);
        next3.performClick();
        assertEquals("", permit.getError().toString());
        // a config with a smaller upload limit turns the next photo away
        JsonObject rules = server.data.getAsJsonObject("config").getAsJsonObject("fileUploadRules");
        rules.addProperty("maxUploadSizeMb", 0);
        try {
            boolean[] stored = new boolean[1];
            // Fetching the config again, and waiting for onFinish, makes the form read the limit
            // of zero, so the next photo is refused and the list stays at 2.
            new ApiClient(insert).getConfigItems(new ResultCallback() {
                public void onStart() {
                }

                public void onError(Object error) {
                }

                public void onFinish() {
                    stored[0] = true;
                }

                public void onSuccess(Object result) {
                }

                public void onCancel() {
                }
            });
            waitUntil(() -> stored[0]);
            takePhoto(insert, step3.findViewById(R.id.llCamera));
            assertEquals(insert.getString(R.string.misssize), ShadowToast.getTextOfLatestToast());
            assertEquals(2, photos.getAdapter().getItemCount());
        } finally {
            // The limit goes back to 2 even when an assertion fails.
            rules.addProperty("maxUploadSizeMb", 2);
        }

        // The back icon returns from the photo step to the map step, and the system back then goes
        // to the first step with the typed name kept.
        insert.findViewById(R.id.ivBack).performClick();
        idle();
        assertTrue(step(insert).findViewById(R.id.basicMapView) != null);
        insert.onBackPressed();
        idle();
        assertEquals(NAME, ((EditText) step(insert).findViewById(R.id.etDomicelName)).getText().toString());
    }

    static InsertDomicileActivty_new openInsert(Activity home) {
        // Entry 8 of the drawer; idle() lets the first step appear before step() is called.
        InsertDomicileActivty_new insert = openFromMenu(home, 8, InsertDomicileActivty_new.class);
        idle();
        return insert;
    }

    static MyHomeListActivity openMyHomes(Activity home) {
        // Entry 10 of the drawer; returns once at least one row is laid out.
        MyHomeListActivity list = openFromMenu(home, 10, MyHomeListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvHomeList);
        waitUntil(() -> rows.getChildCount() > 0);
        return list;
    }

    static View row(MyHomeListActivity list, String name) {
        RecyclerView rows = list.findViewById(R.id.rvHomeList);
        for (int p = 0; p < rows.getAdapter().getItemCount(); p++) {
            // Scrolling to each position makes its row a child of the view, since only laid-out
            // children are searched; with no match the error lists the texts shown.
            rows.scrollToPosition(p);
            idle();
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (texts(rows.getChildAt(i)).contains(name)) return rows.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + texts(rows));
    }

    /** The open Persian date picker: today plus these days. */
    static void date(Activity a, int days) {
        // Adds the days in the Persian calendar and hands its year, month and day to the picker.
        PersianCalendar day = new PersianCalendar();
        day.add(Calendar.DAY_OF_MONTH, days);
        choosePersianDate(a, day.getPersianYear(), day.getPersianMonth(), day.getPersianDay());
    }
}
