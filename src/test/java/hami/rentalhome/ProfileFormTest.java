/*
 * Starts the profile form directly with Robolectric after AccountTest.home("1"), then works
 * through it step by step. step() idles before reading the R.id.fragment container, so a step
 * shown by the last click is in place. The first test fills both steps, takes two photos and
 * checks what the server stored for user 2. The second clicks next with fields missing and checks
 * the toasts.
 */
package hami.rentalhome;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import hami.rentalhome.activity.ProfileActivity_insert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The two-step profile form, which only the host starts (it is declared in the manifest). */
@RunWith(RobolectricTestRunner.class)
public class ProfileFormTest extends AppHost {

    static ActivityController<ProfileActivity_insert> start() {
        AccountTest.home("1");
        // setup() takes the activity through create, start and resume, so its first step is ready
        // for step().
        return Robolectric.buildActivity(ProfileActivity_insert.class).setup();
    }

    static View step(ProfileActivity_insert form) {
        idle();
        return form.findViewById(R.id.fragment);
    }

    static void type(View step, int id, String text) {
        ((EditText) step.findViewById(id)).setText(text);
    }

    @Test
    public void bothStepsSendTheProfile() throws Exception {
        ActivityController<ProfileActivity_insert> host = start();
        ProfileActivity_insert form = host.get();
        View step1 = step(form);
        type(step1, R.id.et_melicode, "0034567891");
        type(step1, R.id.et_name, "مریم");
        type(step1, R.id.et_family, "احمدی");
        type(step1, R.id.et_sheba, "410550012340001234567890");
        step1.findViewById(R.id.profile_image2).performClick();
        // The profile photo goes through takePhoto, using the camera option in step 1's view. The
        // card photo in step 2 follows the same path.
        takePhoto(form, step1.findViewById(R.id.llCamera), host);
        step1.findViewById(R.id.btn_nextstep).performClick();

        View step2 = step(form);
        type(step2, R.id.et_address, "تهران، خیابان آزادی");
        type(step2, R.id.et_search, "میدان آزادی");
        step2.findViewById(R.id.img_searchmap).performClick();
        step2.findViewById(R.id.img_MeliCart).performClick();
        takePhoto(form, step2.findViewById(R.id.llCamera), host);
        step2.findViewById(R.id.btn_nextstep).performClick();
        waitUntil(form::isFinishing);

        JsonObject user = server.users.get(2);
        assertEquals("مریم", user.get("userName").getAsString());
        assertEquals("0034567891", user.get("userMeliCode").getAsString());
        // Twenty-four digits were typed, and the stored value has an IR prefix added.
        assertEquals("IR410550012340001234567890", user.get("userShomareSheba").getAsString());
        assertEquals("تهران، خیابان آزادی", user.get("userAddress").getAsString());
        assertTrue(user.get("userImageCartMeliAbsolute").getAsString().contains("userImageCartMeli.jpg"));
        assertTrue(user.get("userImageAbsolute").getAsString().contains("userImage.jpg"));
    }

    @Test
    public void eachStepChecksItsFields() {
        ProfileActivity_insert form = start().get();
        View step1 = step(form);
        View next = step1.findViewById(R.id.btn_nextstep);
        // Each row pairs a field with the toast expected while that field is the first empty one,
        // in the order the form checks them.
        int[][] checks = {
                {R.id.et_melicode, R.string.meliCode_validation},
                {R.id.et_name, R.string.firstName_validation},
                {R.id.et_family, R.string.lastName_validation},
                {R.id.et_sheba, R.string.sheba_validation},
        };
        for (int[] check : checks) {
            next.performClick();
            assertEquals(form.getString(check[1]), ShadowToast.getTextOfLatestToast());
            // Filling the field just reported lets the next click reach the following check. The
            // same ten digits fill every field.
            type(step1, check[0], "0034567891");
        }
        next.performClick();
        // Ten digits pass the empty-sheba check but fail the second sheba check. The
        // twenty-four-digit value typed next passes.
        assertEquals(form.getString(R.string.sheba_validation2), ShadowToast.getTextOfLatestToast());
        type(step1, R.id.et_sheba, "410550012340001234567890");
        next.performClick();

        View step2 = step(form);
        int shown = ShadowToast.shownToastCount();
        step2.findViewById(R.id.btn_nextstep).performClick();
        // A single click on the empty step 2 shows three toasts, and the last one is about the
        // location.
        assertEquals(shown + 3, ShadowToast.shownToastCount());
        assertEquals(form.getString(R.string.insertprofilelocation_validation), ShadowToast.getTextOfLatestToast());
    }
}
