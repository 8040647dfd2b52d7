/*
 * Walks the SMS sign-in from the launcher. LoginActivity shows LoginFragment for the mobile number
 * and then ActivationCodeFragment in the same container. sendSms leaves the screen in the login
 * field and returns the SMS record the server keeps under the id the app saves as sendSmsId in
 * "MyPrefs". The tests cover a referred sign-in, the first-run slides, refused empty fields and a
 * code the server no longer has. Each test reads and changes the server's maps directly.
 */
package hami.rentalhome;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import hami.rentalhome.activation.ActivationCodeFragment;
import hami.rentalhome.activation.LoginFragment;
import hami.rentalhome.activity.FirstLoadActivity;
import hami.rentalhome.activity.LoginActivity;
import hami.rentalhome.activity.NewFirstActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in by SMS code, from the launcher; the first-run slides it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppHost {
    /**
     * Set by sendSms or by the test itself. shown() and type() both read it, so it must be set
     * before either is called.
     */
    private LoginActivity login;

    private Fragment shown() {
        return login.getSupportFragmentManager().findFragmentById(R.id.llFragmentLogin);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Starts the app, types the mobile (and referrer) and sends; returns the SMS the server made. */
    private JsonObject sendSms(String mobile, String referrer) {
        launch();
        login = next(LoginActivity.class);
        type(R.id.etMobile, mobile);
        if (referrer != null) {
            ((CheckBox) login.findViewById(R.id.cbReagent)).setChecked(true);
            type(R.id.etMoarref, referrer);
        }
        login.findViewById(R.id.btnLogin).performClick();
        // Waiting for the code fragment comes before reading sendSmsId, which must be saved by the
        // time that fragment shows.
        waitUntil(() -> shown() instanceof ActivationCodeFragment);
        String id = app().getSharedPreferences("MyPrefs", 0).getString("sendSmsId", "");
        return server.smsCodes.get(id);
    }

    @Test
    public void signInByCodeWithReferrer() {
        // The baseline for user 2's invite count, which the referred sign-in must raise by one.
        int invites = server.users.get(2).get("userInviteCount").getAsInt();
        JsonObject sms = sendSms("09121112233", "09120000002");
        assertEquals("09121112233", sms.get("mobile").getAsString());
        assertEquals("09120000002", sms.get("referrer").getAsString());
        assertTrue(texts(login.findViewById(R.id.llActivition)).contains("09121112233"));
        // The timer text is matched exactly, including the two spaces after the colon.
        waitUntil(() -> ((TextView) login.findViewById(R.id.tvTimer)).getText().toString().startsWith("00 :  6"));

        // The leading x makes the typed code differ from the real one, so it is refused with the
        // codeValidation toast.
        type(R.id.etCode, "x" + sms.get("code").getAsString());
        login.findViewById(R.id.btnSend).performClick();
        waitUntil(() -> login.getString(R.string.codeValidation).equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.etCode, sms.get("code").getAsString());
        login.findViewById(R.id.btnSend).performClick();
        next(FirstLoadActivity.class);
        SharedPreferences prefs = app().getSharedPreferences("MyPrefs", 0);
        // The saved ci_session maps to a user id in server.sessions, and that user must hold the
        // new mobile.
        JsonObject user = server.users.get(server.sessions.get(prefs.getString("ci_session", "")));
        assertEquals("09121112233", user.get("userMobile").getAsString());
        assertTrue(prefs.getString("userJson", "").contains("09121112233"));
        assertTrue(prefs.getString("initialConfig", "").contains("userMenu"));
        assertEquals(invites + 1, server.users.get(2).get("userInviteCount").getAsInt());
    }

    /** The first-run slides after sign-in, shown once. */
    @Test
    public void firstRunSlidesOnce() {
        JsonObject sms = sendSms("09121112255", null);
        type(R.id.etCode, sms.get("code").getAsString());
        login.findViewById(R.id.btnSend).performClick();
        FirstLoadActivity slides = next(FirstLoadActivity.class);
        ViewPager pager = slides.findViewById(R.id.pager);
        assertEquals(View.GONE, slides.findViewById(R.id.done).getVisibility());
        // There are nine circles, one per page. Eight next clicks move the pager from page 0 to
        // page 8, and the current item is checked after each click.
        assertEquals(9, ((LinearLayout) slides.findViewById(R.id.circles)).getChildCount());
        for (int page = 1; page < 9; page++) {
            slides.findViewById(R.id.btn_next).performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
        }
        // On the last page, next is hidden, and done, which was hidden at first, ends the slides.
        assertEquals(View.GONE, slides.findViewById(R.id.btn_next).getVisibility());
        slides.findViewById(R.id.done).performClick();
        next(NewFirstActivity.class);

        // A fresh FirstLoadActivity goes straight to the home screen, so the slides are shown only
        // once.
        Robolectric.buildActivity(FirstLoadActivity.class).setup();
        next(NewFirstActivity.class);
    }

    @Test
    public void emptyFieldsAreRefused() {
        launch();
        login = next(LoginActivity.class);
        login.findViewById(R.id.btnLogin).performClick();
        // An empty mobile is refused with an error on the field rather than a toast.
        assertEquals(login.getString(R.string.mobile_validation), ((EditText) login.findViewById(R.id.etMobile)).getError().toString());
        type(R.id.etMobile, "09121112233");
        ((CheckBox) login.findViewById(R.id.cbReagent)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        // The referrer is required only while its box is checked, and the screen stays on
        // LoginFragment.
        assertEquals("لطفا شماره معرف را وارد کنید", ((EditText) login.findViewById(R.id.etMoarref)).getError().toString());
        assertTrue(shown() instanceof LoginFragment);

        type(R.id.etMoarref, "09120000002");
        ((CheckBox) login.findViewById(R.id.cbReagent)).setChecked(false);
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> shown() instanceof ActivationCodeFragment);
        // Text left in the referrer field is sent as empty once the box is unchecked. The first
        // stored SMS is read, so this relies on it being the only one.
        assertEquals("", server.smsCodes.values().iterator().next().get("referrer").getAsString());
        login.findViewById(R.id.btnSend).performClick();
        // An empty code puts code_validation as an error on the field, unlike the codeValidation
        // toast for a wrong code.
        assertEquals(login.getString(R.string.code_validation), ((EditText) login.findViewById(R.id.etCode)).getError().toString());

        // Editing the mobile goes back to LoginFragment.
        login.findViewById(R.id.tvEditMobile).performClick();
        waitUntil(() -> shown() instanceof LoginFragment);
    }

    @Test
    public void expiredCodeSessionSaysSo() {
        JsonObject sms = sendSms("09121112244", null);
        // Clearing smsCodes makes the server forget the code, so sending it gives the expired
        // toast and starts no activity.
        server.smsCodes.clear();
        type(R.id.etCode, sms.get("code").getAsString());
        login.findViewById(R.id.btnSend).performClick();
        waitUntil(() -> login.getString(R.string.expier_token).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
