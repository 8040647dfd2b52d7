/*
 * Walks the tour insertion form as a signed-in user and checks the result on the server, in My
 * tours and in a date search. The first test fills step 1, grants location when step 2 asks, picks
 * a map point, adds a photo and checked items in step 3, then reads the saved tour from the
 * server's tour map. The second test submits step 1 again and again, fixing one field at a time,
 * to check which error each gap raises. Each test must call signIn, launch and
 * next(NewFirstActivity) before openInsertTour. The static helpers are reused by other tests.
 */
package hami.rentalhome;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import hami.rentalhome.activity.InsertTourActivity;
import hami.rentalhome.activity.MyTourListActivity;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.activity.RadiusActivity;
import hami.rentalhome.activity.ShowTourListActivity;
import hami.rentalhome.activity.TourDetialActivity;
import hami.rentalhome.model.DurationType;
import hami.rentalhome.model.Province;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a tour, reached from My tours' edit, then see it in My tours and then in a tour search. */
@RunWith(RobolectricTestRunner.class)
public class AddTourTest extends AppHost {
    /**
     * Matched against the saved tour's touristNameFa and looked for in the My tours row, the
     * search row and the detail screen.
     */
    static final String NAME = "تور یک روزه کویر مرنجاب";

    @Test
    public void addTourThenSeeItInMyToursAndInSearch() throws Exception {
        // signIn stores the session before launch, so the app starts straight into the home map.
        signIn(1);
        launch();
        NewFirstActivity home = next(NewFirstActivity.class);
        // location is not granted yet: the map step asks for it
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        InsertTourActivity insert = openInsertTour(home);
        View step1 = step(insert);
        ((EditText) step1.findViewById(R.id.etTourName)).setText(NAME);
        pick(step1, R.id.sp_Tourtype, 1);
        pick(step1, R.id.sp_TourVihicle, 1);
        ((EditText) step1.findViewById(R.id.etCapacity)).setText("12");
        pickProvince10AndCity(step1);
        pickOneDay(step1);
        // The from-date field opens the date picker and then the time picker, so date() comes
        // before time(); the to-date field opens only the time picker.
        step1.findViewById(R.id.tvFromDate).performClick();
        date(insert);
        time(insert, 8, 0);
        step1.findViewById(R.id.tvToDateTime).performClick();
        time(insert, 18, 30);
        ((EditText) step1.findViewById(R.id.etGreatyearPrice)).setText("150000");
        ((EditText) step1.findViewById(R.id.etChildPrice)).setText("90000");
        step1.findViewById(R.id.rb_insurance).performClick();
        ((EditText) step1.findViewById(R.id.etDescription)).setText("طلوع آفتاب در کویر");
        step1.findViewById(R.id.btn_nextstep).performClick();
        // Lets the tap run so the permission request is recorded before it is read.
        idle();

        ShadowActivity.PermissionsRequest asked = shadowOf(insert).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The app's own callback is called by hand with a granted result, and after idle the form
        // shows step 2.
        insert.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        View step2 = step(insert);
        // tapMap returns only once the first address lookup has filled the field.
        tapMap(step2, 35.6997, 51.3380);
        EditText address = step2.findViewById(R.id.et_address);
        // the point tapped again, and on to step 3 before its address comes back (the server waits
        // on its request log while the test holds it); the late address still arrives
        GoogleMap map = map((MapView) step2.findViewById(R.id.basicMapView));
        // Counted before the second tap so the wait below counts only the toasts the second tap
        // causes.
        int toasts = ShadowToast.shownToastCount();
        synchronized (server.seen) {
            map.performMapClick(new LatLng(35.6997, 51.3380));
            step2.findViewById(R.id.btn_nextstep).performClick();
            idle();
        }
        // Two more toasts must appear, and the last must be the address success message, which
        // shows the late reply is still handled after the step changed.
        waitUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals(insert.getString(R.string.successfulgetaddress), ShadowToast.getTextOfLatestToast());

        View step3 = step(insert);
        // No controller is passed, so the form stays resumed while the camera and cropper run.
        takePhoto(insert, step3.findViewById(R.id.llCamera));
        // The list reports two items once the cropped photo is added, yet the saved tour holds one
        // image.
        waitUntil(() -> ((RecyclerView) step3.findViewById(R.id.rvimagelist)).getAdapter().getItemCount() == 2);
        check(step3, R.id.rvItemNeeds);
        check(step3, R.id.rvEvidence);
        // Tapping next on the last step saves the tour, and the form finishing marks that the save
        // is done.
        step3.findViewById(R.id.btn_nextstep).performClick();
        waitUntil(insert::isFinishing);

        JsonObject tour = null;
        // Keeps the last tour with this name; if none matches, tour stays null and the next line
        // fails with a NullPointerException.
        for (JsonObject t : server.tours.values()) if (NAME.equals(t.get("touristNameFa").getAsString())) tour = t;
        assertEquals("1", tour.get("touristUserId").getAsString());
        assertEquals("1500000", tour.get("touristPriceAdult").getAsString());
        // Only a time was chosen for the end, so a one-day tour stores the same start and end
        // date.
        assertEquals(tour.get("touristDateStart"), tour.get("touristDateEnd"));
        assertEquals(1, tour.getAsJsonArray("images").size());
        // Only the first row of each list was ticked, so one item need is expected.
        assertEquals(1, tour.getAsJsonArray("touristItemNeedsArray").size());
        // The stored address must equal what the field showed after the late reply.
        assertEquals(address.getText().toString(), tour.get("touristAddress").getAsString());

        // My tours shows it (Picasso then holds its square photo), and a tour search for its dates
        // finds it with its name, and its detail opens
        MyToursTest.row(MyToursTest.openMyTours(home), NAME);
        RadiusActivity radius = TourSearchTest.radius(home);
        // The same next-year date picked in date(), so a search from day 10 to day 11 of month 0
        // covers the tour's day.
        int year = new PersianCalendar().getPersianYear() + 1;
        radius.findViewById(R.id.tvStartDate).performClick();
        choosePersianDate(radius, year, 0, 10);
        radius.findViewById(R.id.tvEndDate).performClick();
        choosePersianDate(radius, year, 0, 11);
        radius.findViewById(R.id.llTourismService).performClick();
        RecyclerView rows = TourSearchTest.showList(next(ShowTourListActivity.class));
        assertTrue(texts(rows.getChildAt(0)).toString().contains(NAME));
        // Opening the first row's detail must show the name too, proving the search row leads to
        // this tour.
        rows.getChildAt(0).findViewById(R.id.btMoreD).performClick();
        assertTrue(texts(next(TourDetialActivity.class).getWindow().getDecorView()).toString().contains(NAME));
    }

    @Test
    public void step1ChecksEachFieldInOrder() {
        signIn(1);
        launch();
        InsertTourActivity insert = openInsertTour(next(NewFirstActivity.class));
        View step1 = step(insert);
        EditText name = step1.findViewById(R.id.etTourName);
        EditText capacity = step1.findViewById(R.id.etCapacity);
        View next = step1.findViewById(R.id.btn_nextstep);

        // With the form empty, the name is checked first.
        next.performClick();
        assertEquals(insert.getString(R.string.tourname_validation), name.getError().toString());
        name.setText(NAME);
        assertToast(insert, next, R.string.tourtype_validation);
        pick(step1, R.id.sp_Tourtype, 1);
        assertToast(insert, next, R.string.VihicleType_validation);
        pick(step1, R.id.sp_TourVihicle, 1);
        next.performClick();
        assertEquals(insert.getString(R.string.tourcapacity_validation), capacity.getError().toString());
        // Zero gets its own message, different from an empty capacity.
        capacity.setText("0");
        next.performClick();
        assertEquals(insert.getString(R.string.capacity_validation), capacity.getError().toString());
        capacity.setText("12");
        assertToast(insert, next, R.string.selecteProvincevalidation2);
        pickProvince10AndCity(step1);
        // Position 0 of the city list is refused like an unpicked city.
        pick(step1, R.id.sp_City, 0);
        assertToast(insert, next, R.string.selectecityvalidation2);
        pick(step1, R.id.sp_City, 1);
        assertToast(insert, next, R.string.DurationOfType_validation);
        pickOneDay(step1);
        next.performClick();
        // Without a chosen date, the from-date field gets an error whose text is empty.
        assertEquals("", ((TextView) step1.findViewById(R.id.tvFromDate)).getError().toString());

        step1.findViewById(R.id.tvFromDate).performClick();
        date(insert);
        time(insert, 10, 0);
        step1.findViewById(R.id.tvToDateTime).performClick();
        // An end before the start, 10:00 to 9:00, is refused.
        time(insert, 9, 0);
        assertToast(insert, next, R.string.timedeffvalidation);
        step1.findViewById(R.id.tvToDateTime).performClick();
        time(insert, 11, 30);
        // 10:00 to 11:30 is 90 minutes and is refused; 10:00 to 12:00 is 120 minutes and passes.
        assertToast(insert, next, R.string.timedeffvalidation120min);
        step1.findViewById(R.id.tvToDateTime).performClick();
        time(insert, 12, 0);
        next.performClick();
        EditText adult = step1.findViewById(R.id.etGreatyearPrice);
        assertEquals(insert.getString(R.string.tourGreatyearPrice_validation), adult.getError().toString());
        adult.setText("150000");
        next.performClick();
        EditText child = step1.findViewById(R.id.etChildPrice);
        assertEquals(insert.getString(R.string.tourChildPrice_validation), child.getError().toString());
        child.setText("90000");
        // With every field valid, idle lets step 2 replace step 1, and its map view proves the
        // change.
        next.performClick();
        idle();
        assertTrue(step(insert).findViewById(R.id.basicMapView) != null);
    }

    /** My tours (menu 18) -> the first row's edit, the app's only way into InsertTourActivity. */
    static InsertTourActivity openInsertTour(Activity home) {
        MyTourListActivity list = MyToursTest.openMyTours(home);
        RecyclerView rows = list.findViewById(R.id.rvMyTourList);
        rows.getChildAt(0).findViewById(R.id.btEdit).performClick();
        return next(InsertTourActivity.class);
    }

    /** Province 10 (its cities come from the config), then its first city. */
    static void pickProvince10AndCity(View step1) {
        pickProvince(step1, R.id.sp_province, 10);
        pick(step1, R.id.sp_City, 1);
    }

    /**
     * Scans from position 1 and picks every entry whose DurationType id is 1; if none matches, the
     * spinner is left as it was.
     */
    static void pickOneDay(View step1) {
        Spinner duration = step1.findViewById(R.id.sp_Duration);
        for (int i = 1; i < duration.getCount(); i++) {
            if (((DurationType) duration.getItemAtPosition(i)).id == 1) pick(step1, R.id.sp_Duration, i);
        }
    }

    /** The start-date picker: the 10th of Farvardin next year. */
    static void date(Activity a) {
        choosePersianDate(a, new PersianCalendar().getPersianYear() + 1, 0, 10);
    }

    static void time(Activity a, int hour, int minute) {
        // Idle first so the dialog fragment is attached before it is looked up by tag; if no
        // picker is open, the lookup is null and the call fails.
        idle();
        TimePickerDialog picker = (TimePickerDialog) a.getFragmentManager().findFragmentByTag("TimePikerdialog");
        picker.setSelectedTime(hour, minute);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Ticks only the first row's checkbox, which gives one checked item per list.
     */
    static void check(View step3, int list) {
        RecyclerView rows = step3.findViewById(list);
        rows.getChildAt(0).findViewById(R.id.checkbox_items).performClick();
    }
}
