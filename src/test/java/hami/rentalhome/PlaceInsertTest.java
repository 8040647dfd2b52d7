/*
 * Drives the two-step place form from drawer item 4 as user 2 and reads the result from the
 * server's positions map. Step 1 takes a title, description, type and photos. Step 2 takes an
 * address and a point picked through the address search sheet, and submitting finishes the screen.
 * The second test clicks each step's button with fields missing, checks the toasts in the order
 * the form raises them, and confirms that the positions map did not grow.
 */
package hami.rentalhome;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import hami.rentalhome.activity.LocationPositionInsertActivity_new;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.model.Location2;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/** Add a place point (menu 4): title, description, type and photo, then the address and the point picked from the search. */
@RunWith(RobolectricTestRunner.class)
public class PlaceInsertTest extends AppHost {
    @Test
    public void addPlaceWithPhotoAndPointWaitsForApproval() throws Exception {
        ActivityController<LocationPositionInsertActivity_new> host = open(2);
        LocationPositionInsertActivity_new insert = host.get();
        // The steps are read again through step() rather than kept, because step 2 replaces step
        // 1's view.
        View step1 = step(insert);
        ((EditText) step1.findViewById(R.id.etTitle)).setText("کافه میلاد");
        ((EditText) step1.findViewById(R.id.etDescription)).setText("کافه رو به برج");
        Spinner type = step1.findViewById(R.id.spnHomeType);
        type.setSelection(1);
        idle();
        addPhoto(host, step1);
        // resumed after the camera and the cropper, the step still holds what was typed
        assertEquals("کافه میلاد", ((EditText) step(insert).findViewById(R.id.etTitle)).getText().toString());
        step(insert).findViewById(R.id.btn_nextstep).performClick();
        idle();

        View step2 = step(insert);
        pickPoint(insert, step2, "برج میلاد");
        ((EditText) step2.findViewById(R.id.etAddress)).setText("تهران، گیشا، برج میلاد");
        step2.findViewById(R.id.btnnextStep).performClick();
        waitUntil(insert::isFinishing);

        JsonObject place = null;
        // Finds the new place by its title. With several matches the last one in iteration order
        // wins, and with none, place stays null.
        for (JsonObject p : server.positions.values()) if ("کافه میلاد".equals(StandInServer.str(p, "positionTitle"))) place = p;
        assertEquals(0, place.get("positionStatus").getAsInt());
        // The stored type is the locationId of the spinner item at position 1, not the position
        // itself.
        assertEquals(((Location2) type.getItemAtPosition(1)).locationId.intValue(), place.get("positionLocationId").getAsInt());
        assertEquals("تهران، گیشا، برج میلاد", place.get("positionAddress").getAsString());
        // Latitude and longitude come from the search result picked in pickPoint, not from the
        // address text typed afterwards.
        assertEquals(35.7448, place.get("positionLatitude").getAsDouble(), 1e-6);
        assertEquals(51.3753, place.get("positionLongitude").getAsDouble(), 1e-6);
        assertEquals(2, place.get("positionUserId").getAsInt());
        assertEquals(1, place.getAsJsonArray("images").size());
    }

    @Test
    public void eachStepChecksItsFields() throws Exception {
        // Counted first and compared at the end, to show that no refused attempt sent a place.
        int places = server.positions.size();
        ActivityController<LocationPositionInsertActivity_new> host = open(2);
        LocationPositionInsertActivity_new insert = host.get();
        View step1 = step(insert);
        View next = step1.findViewById(R.id.btn_nextstep);
        assertToast(insert, next, R.string.title_validation);
        ((EditText) step1.findViewById(R.id.etTitle)).setText("کافه");
        assertToast(insert, next, R.string.description_validation);
        ((EditText) step1.findViewById(R.id.etDescription)).setText("کافه دنج");
        addPhoto(host, step1);
        GridView grid = step1.findViewById(R.id.gv_imagelist);
        // Grid position 0 is the add cell, so one photo makes a count of 2. Deleting the photo at
        // position 1 leaves a count of 1, the add cell alone.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_delete).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        // With a title and description but no photo, the image toast comes next.
        assertToast(insert, next, R.string.position_image_validation);
        addPhoto(host, step1);
        next.performClick();
        idle();

        View step2 = step(insert);
        View send = step2.findViewById(R.id.btnnextStep);
        assertToast(insert, send, R.string.address_validation);
        ((EditText) step2.findViewById(R.id.etAddress)).setText("تهران");
        // An address alone is refused while no point has been picked.
        assertToast(insert, send, R.string.indertposition_location_validation);
        assertEquals(places, server.positions.size());
    }

    /** Signs in, starts the app and opens menu 4 from the home map's drawer. */
    static ActivityController<LocationPositionInsertActivity_new> open(int userId) {
        signIn(userId);
        launch();
        tapMenu(next(NewFirstActivity.class), 4);
        ActivityController<LocationPositionInsertActivity_new> insert = started(LocationPositionInsertActivity_new.class);
        idle();
        return insert;
    }

    /** The search sheet from the search icon: types the name and picks the first place found. */
    static void pickPoint(LocationPositionInsertActivity_new insert, View step2, String name) {
        ((EditText) step2.findViewById(R.id.etSearch)).setText(name);
        step2.findViewById(R.id.ivSearch).performClick();
        idle();
        Fragment sheet = insert.getSupportFragmentManager().findFragmentByTag("addressSearchBootomFragment");
        ((EditText) sheet.getView().findViewById(R.id.etAddress)).setText(name);
        // The sheet's own address field gets the name too. The wait below requires the first
        // result to hold that name, so an empty or stale list is never clicked.
        RecyclerView results = sheet.getView().findViewById(R.id.list);
        waitUntil(() -> results.getChildCount() > 0 && texts(results).get(0).contains(name));
        results.getChildAt(0).findViewById(R.id.llSearch).performClick();
        idle();
    }

    /** The chooser from the grid's first cell, then a photo through the camera, the screen paused meanwhile; the grid gains it. */
    static void addPhoto(ActivityController<LocationPositionInsertActivity_new> insert, View step1) throws Exception {
        GridView grid = step1.findViewById(R.id.gv_imagelist);
        int before = grid.getAdapter().getCount();
        // Clicking position 0, the add cell, opens the chooser, whose camera option comes from the
        // step's view.
        grid.performItemClick(null, 0, 0);
        takePhoto(insert.get(), step1.findViewById(R.id.llCamera), insert);
        // The grid must gain exactly one cell, the new photo.
        assertEquals(before + 1, grid.getAdapter().getCount());
    }
}
