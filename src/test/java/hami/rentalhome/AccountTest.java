/*
 * Robolectric tests of the account completion form, run against the fake server held in server.
 * Each test builds its home screen through home(), which writes user 2's userLevel on the server
 * before signing in, so the form opens in the state that level gives. The tests then drive the
 * form's fields and photo slots and check the field errors and toasts, or, after a submit, what
 * the server stored in users and files.
 */
package hami.rentalhome;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import hami.rentalhome.activity.FirstActivity;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.activity.getUserInfoActivity;
import hami.rentalhome.api.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Complete my account, from the drawer menu (id 3), then the home screen with the new name. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppHost {

    /** Signs user 2 in with the given levels and opens the home screen. */
    static NewFirstActivity home(String userLevel) {
        // The level must be on the server before signIn and launch: "1" leaves the form editable,
        // while "1,2" locks it, as the third test shows.
        server.users.get(2).addProperty("userLevel", userLevel);
        signIn(2);
        launch();
        return next(NewFirstActivity.class);
    }

    @Test
    public void completeAccountForHomesAndTours() throws Exception {
        getUserInfoActivity form = openFromMenu(home("1"), 3, getUserInfoActivity.class);
        ((EditText) form.findViewById(R.id.etName)).setText("سارا");
        ((EditText) form.findViewById(R.id.etFamily)).setText("رحیمی");
        // Ticking the homes box reveals the national code row that the code field and card photo
        // below depend on.
        form.findViewById(R.id.chInsertDomicle).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.llMelliCode).getVisibility());
        ((EditText) form.findViewById(R.id.etMeliCode)).setText("0012345679");
        // Each photo is taken right after tapping its own image: the national card here, then the
        // agency permit and the user picture; the loop at the end finds all three among the
        // uploaded files.
        form.findViewById(R.id.img_melicode).performClick();
        takePhoto(form, form.findViewById(R.id.llCamera));
        form.findViewById(R.id.chInsertTour).performClick();
        RadioGroup types = form.findViewById(R.id.rgProviderType);
        assertEquals("آژانس", ((RadioButton) types.getChildAt(1)).getText().toString());
        // Choosing the second radio button is saved as userTypeAgency "2" and switches the permit
        // caption.
        types.getChildAt(1).performClick();
        assertEquals("آژانس مسافرتی دارای مجوز", ((TextView) form.findViewById(R.id.tvPermotionText)).getText().toString());
        form.findViewById(R.id.imgTourPermition).performClick();
        takePhoto(form, form.findViewById(R.id.llCamera));
        form.findViewById(R.id.ivUserImage).performClick();
        takePhoto(form, form.findViewById(R.id.llCamera));
        form.findViewById(R.id.btSet).performClick();

        // A one-element array lets the lambda keep the started Intent; the wait ends once the form
        // has started FirstActivity.
        Intent[] first = new Intent[1];
        waitUntil(() -> (first[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(FirstActivity.class.getName(), first[0].getComponent().getClassName());
        Robolectric.buildActivity(FirstActivity.class, first[0]).create(); // it forwards and finishes in onCreate
        NewFirstActivity home = next(NewFirstActivity.class);
        // The drawer shows name and family joined by one space.
        assertEquals("سارا رحیمی", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());
        JsonObject user = server.users.get(2);
        // the drawer's picture comes from the refreshed config
        assertEquals(user.get("userImageAbsolute").getAsString(), new PrefsStore(home).getInitialConfig().result.userInfo.userImageAbsolute);
        assertEquals("0012345679", user.get("userMeliCode").getAsString());
        assertEquals("2", user.get("userTypeAgency").getAsString());
        for (String image : new String[]{"userImageAbsolute", "userImageCartMeliAbsolute", "userImageAgencyAbsolute"}) {
            // An absolute value ending in /files/a.jpg is cut to a.jpg, the key under which
            // server.files holds the upload.
            assertTrue(image, server.files.containsKey(user.get(image).getAsString().replaceAll(".*/files/", "")));
        }
    }

    @Test
    public void checksNameFamilyCodeCardAndPhotoSize() throws Exception {
        // A zero limit is in place only while the form opens; the finally puts 2 back even if
        // opening throws, yet the photo at the end is still refused, so the form keeps the limit
        // it read on opening.
        server.data.getAsJsonObject("config").getAsJsonObject("fileUploadRules").addProperty("maxUploadSizeMb", 0);
        getUserInfoActivity form;
        try {
            form = openFromMenu(home("1"), 3, getUserInfoActivity.class);
        } finally {
            server.data.getAsJsonObject("config").getAsJsonObject("fileUploadRules").addProperty("maxUploadSizeMb", 2);
        }
        EditText name = form.findViewById(R.id.etName);
        EditText family = form.findViewById(R.id.etFamily);
        EditText code = form.findViewById(R.id.etMeliCode);
        View submit = form.findViewById(R.id.btSet);
        // A name of one space is rejected like an empty one.
        name.setText(" ");
        submit.performClick();
        assertEquals(form.getString(R.string.firstName_validation), name.getError().toString());
        name.setText("سارا");
        family.setText("");
        submit.performClick();
        assertEquals(form.getString(R.string.lastName_validation), family.getError().toString());
        family.setText("رحیمی");
        // Each submit reports only the first failing check, in the order name, family, empty code,
        // short code, card image, so every field is fixed before the next click.
        form.findViewById(R.id.chInsertDomicle).performClick();
        code.setText("");
        submit.performClick();
        assertEquals(form.getString(R.string.melicode_validation), code.getError().toString());
        code.setText("12345");
        submit.performClick();
        assertEquals(form.getString(R.string.melicode_validation3), code.getError().toString());
        code.setText("0012345679");
        submit.performClick();
        // A missing card image is reported by toast, not by a field error.
        assertEquals(form.getString(R.string.selectimagemelicart_validation), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.img_melicode).performClick();
        takePhoto(form, form.findViewById(R.id.llCamera));
        assertEquals(form.getString(R.string.misssize), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void domicileLevelLocksNameFamilyAndCode() {
        // With level "1,2", name, family, code and the homes box are disabled and submit is
        // hidden; tapping the user picture gives submit the edit2 label.
        getUserInfoActivity form = openFromMenu(home("1,2"), 3, getUserInfoActivity.class);
        assertFalse(form.findViewById(R.id.etName).isEnabled());
        assertFalse(form.findViewById(R.id.etFamily).isEnabled());
        assertFalse(form.findViewById(R.id.etMeliCode).isEnabled());
        assertFalse(form.findViewById(R.id.chInsertDomicle).isEnabled());
        View submit = form.findViewById(R.id.btSet);
        assertEquals(View.GONE, submit.getVisibility());
        form.findViewById(R.id.ivUserImage).performClick();
        assertEquals(form.getString(R.string.edit2), ((TextView) submit).getText().toString());
    }
}
