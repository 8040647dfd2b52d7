/*
 * Turns on a proxy through the JVM's http.proxyHost and http.proxyPort properties, opens screens
 * from the drawer and checks the proxy dialog each screen shows. The first part retries with the
 * proxy on and then off. The second part opens another screen with the proxy on again and uses the
 * support button. noProxy runs after each test and once in the middle of this one.
 */
package hami.rentalhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hami.rentalhome.activity.ContactusActivity;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.activity.UserInviteCountActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With a proxy set, a screen shows the proxy dialog: try again, or call support. */
@RunWith(RobolectricTestRunner.class)
public class ProxyTest extends AppHost {

    @After
    public void noProxy() {
        // These properties are JVM-wide, so clearing them keeps the proxy out of later tests in
        // the same process.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The host pauses a screen when another comes over it. */
    static void pause(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
    }

    @Test
    public void proxyDialogRetriesAndCallsSupport() {
        NewFirstActivity home = AccountTest.home("1,2");
        System.setProperty("http.proxyHost", "10.0.0.1");
        System.setProperty("http.proxyPort", "8080");
        ContactusActivity contact = openFromMenu(home, 11, ContactusActivity.class);
        pause(home);
        Dialog proxy = ShadowDialog.getLatestDialog();
        assertTrue(proxy.isShowing());
        assertEquals("فیلترشکن روشن است", ((TextView) proxy.findViewById(R.id.tv_Text1)).getText().toString());
        assertTrue(((TextView) proxy.findViewById(R.id.tv_Text2)).getText().toString().contains("لطفا آن را خاموش کنید"));
        TextView title = contact.findViewById(R.id.tvTilte);
        // While the dialog blocks, the contact screen has not filled in its title.
        assertEquals("", title.getText().toString());
        proxy.findViewById(R.id.btTryAgain).performClick();
        // With the proxy still on, retry only shows a toast, and the dialog stays open.
        assertEquals(contact.getString(R.string.vpnValidation3), ShadowToast.getTextOfLatestToast());
        assertTrue(proxy.isShowing());
        noProxy();
        proxy.findViewById(R.id.btTryAgain).performClick();
        // With both properties cleared, retry closes the dialog and the screen loads its title.
        assertFalse(proxy.isShowing());
        assertEquals(contact.getString(R.string.connettodev), title.getText().toString());

        // Only the host is set this time, since the port was cleared above, and the dialog still
        // appears.
        System.setProperty("http.proxyHost", "10.0.0.1");
        UserInviteCountActivity invite = openFromMenu(contact, 14, UserInviteCountActivity.class);
        pause(contact);
        Dialog blocked = ShadowDialog.getLatestDialog();
        assertTrue(blocked.isShowing());
        blocked.findViewById(R.id.btContactSupport).performClick();
        // The support button dials a number and closes the dialog. The intent is read from the
        // invite screen's shadow.
        Intent dial = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:05550100"), dial.getData());
        assertFalse(blocked.isShowing());
        pause(invite);
    }
}
