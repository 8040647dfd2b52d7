package hami.rentalhome;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import hami.rentalhome.activity.LocationPositionInsertActivity_new;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.model.Location2;
import hami.rentalhome.model.MenuItem;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J22: add a place point (menu 4): title, description, type and photo, then the address and the point picked from the search. */
@RunWith(RobolectricTestRunner.class)
public class PlaceInsertTest extends AppHost {
    @Test
    public void addPlaceWithPhotoAndPointWaitsForApproval() throws Exception {
        LocationPositionInsertActivity_new insert = open(2);
        View step1 = step(insert);
        ((EditText) step1.findViewById(R.id.etTitle)).setText("کافه میلاد");
        ((EditText) step1.findViewById(R.id.etDescription)).setText("کافه رو به برج");
        Spinner type = step1.findViewById(R.id.spnHomeType);
        type.setSelection(1);
        idle();
        addPhoto(insert, step1);
        step1.findViewById(R.id.btn_nextstep).performClick();
        idle();

        View step2 = step(insert);
        pickPoint(insert, step2, "برج میلاد");
        ((EditText) step2.findViewById(R.id.etAddress)).setText("تهران، گیشا، برج میلاد");
        step2.findViewById(R.id.btnnextStep).performClick();
        waitUntil(insert::isFinishing);

        JsonObject place = null;
        for (JsonObject p : server.positions.values()) if ("کافه میلاد".equals(StandInServer.str(p, "positionTitle"))) place = p;
        assertEquals(0, place.get("positionStatus").getAsInt());
        assertEquals(((Location2) type.getItemAtPosition(1)).locationId.intValue(), place.get("positionLocationId").getAsInt());
        assertEquals("تهران، گیشا، برج میلاد", place.get("positionAddress").getAsString());
        assertEquals(35.7448, place.get("positionLatitude").getAsDouble(), 1e-6);
        assertEquals(51.3753, place.get("positionLongitude").getAsDouble(), 1e-6);
        assertEquals(2, place.get("positionUserId").getAsInt());
        assertEquals(1, place.getAsJsonArray("images").size());
    }

    @Test
    public void eachStepChecksItsFields() throws Exception {
        int places = server.positions.size();
        LocationPositionInsertActivity_new insert = open(2);
        View step1 = step(insert);
        View next = step1.findViewById(R.id.btn_nextstep);
        assertToast(insert, next, R.string.title_validation);
        ((EditText) step1.findViewById(R.id.etTitle)).setText("کافه");
        assertToast(insert, next, R.string.description_validation);
        ((EditText) step1.findViewById(R.id.etDescription)).setText("کافه دنج");
        addPhoto(insert, step1);
        GridView grid = step1.findViewById(R.id.gv_imagelist);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_delete).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertToast(insert, next, R.string.position_image_validation);
        addPhoto(insert, step1);
        next.performClick();
        idle();

        View step2 = step(insert);
        View send = step2.findViewById(R.id.btnnextStep);
        assertToast(insert, send, R.string.address_validation);
        ((EditText) step2.findViewById(R.id.etAddress)).setText("تهران");
        assertToast(insert, send, R.string.indertposition_location_validation);
        assertEquals(places, server.positions.size());
    }

    /** Signs in, starts the app and opens menu 4 from the home map's drawer. */
    static LocationPositionInsertActivity_new open(int userId) {
        signIn(userId);
        launch();
        NewFirstActivity home = next(NewFirstActivity.class);
        ListView menu = home.findViewById(R.id.navList);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).menuId == 4) menu.performItemClick(null, i, 0);
        }
        LocationPositionInsertActivity_new insert = next(LocationPositionInsertActivity_new.class);
        idle();
        return insert;
    }

    static View step(LocationPositionInsertActivity_new insert) {
        return insert.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
    }

    static void assertToast(Activity a, View button, int message) {
        button.performClick();
        idle();
        assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** The search sheet from the search icon: types the name and picks the first place found. */
    static void pickPoint(LocationPositionInsertActivity_new insert, View step2, String name) {
        ((EditText) step2.findViewById(R.id.etSearch)).setText(name);
        step2.findViewById(R.id.ivSearch).performClick();
        idle();
        Fragment sheet = insert.getSupportFragmentManager().findFragmentByTag("addressSearchBootomFragment");
        ((EditText) sheet.getView().findViewById(R.id.etAddress)).setText(name);
        RecyclerView results = sheet.getView().findViewById(R.id.list);
        waitUntil(() -> results.getChildCount() > 0 && texts(results).get(0).contains(name));
        results.getChildAt(0).findViewById(R.id.llSearch).performClick();
        idle();
    }

    /** Camera (a camera app answers), then the cropper started from the recorded intent. */
    static void addPhoto(LocationPositionInsertActivity_new insert, View step1) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        GridView grid = step1.findViewById(R.id.gv_imagelist);
        int before = grid.getAdapter().getCount();
        grid.performItemClick(null, 0, 0);
        step1.findViewById(R.id.llCamera).performClick();
        ShadowActivity shadow = shadowOf(insert);
        ShadowActivity.IntentForResult shot = shadow.getNextStartedActivityForResult();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(new ComponentName(insert, CropImageActivity.class), crop.intent.getComponent());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(before + 1, grid.getAdapter().getCount());
    }
}
