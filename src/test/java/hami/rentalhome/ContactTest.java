/*
 * Checks the contact form reached from drawer menu id 11 as user 2. A valid title and message are
 * posted to the fake server with the user's id, and the screen closes with a confirmation toast. A
 * missing title or a blank message only shows a validation toast, leaves the screen open and sends
 * nothing.
 */
package hami.rentalhome;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import hami.rentalhome.activity.ContactusActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Contact the developers, from the drawer menu (id 11). */
@RunWith(RobolectricTestRunner.class)
public class ContactTest extends AppHost {

    @Test
    public void sendMessageThenScreenCloses() {
        ContactusActivity contact = openFromMenu(AccountTest.home("1,2"), 11, ContactusActivity.class);
        // The screen also shows how many people this user has invited.
        assertTrue(texts(contact.findViewById(R.id.drawer_layout)).contains("تعداد افراد دعوت شده از طرف شما: 6"));
        ((EditText) contact.findViewById(R.id.etTitle)).setText("پیشنهاد");
        ((EditText) contact.findViewById(R.id.etMessage)).setText("جستجوی تور با نقشه عالی است.");
        contact.findViewById(R.id.btSend).performClick();
        // Sending finishes later, so the test waits for the screen to close before it checks the
        // toast and the last stored contact.
        waitUntil(contact::isFinishing);
        assertEquals("پیام شما دریافت شد", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.contacts.get(server.contacts.size() - 1);
        assertEquals("2", sent.get("userId").getAsString());
        assertEquals("پیشنهاد", sent.get("contactTitle").getAsString());
        assertEquals("جستجوی تور با نقشه عالی است.", sent.get("contactDescription").getAsString());
    }

    @Test
    public void titleAndMessageAreRequired() {
        ContactusActivity contact = openFromMenu(AccountTest.home("1,2"), 11, ContactusActivity.class);
        // The count taken before lets the end check that neither rejected press added a contact.
        int sent = server.contacts.size();
        contact.findViewById(R.id.btSend).performClick();
        assertEquals(contact.getString(R.string.title_validation), ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(R.id.etTitle)).setText("پیشنهاد");
        ((EditText) contact.findViewById(R.id.etMessage)).setText("  ");
        contact.findViewById(R.id.btSend).performClick();
        assertEquals(contact.getString(R.string.message_validation), ShadowToast.getTextOfLatestToast());
        assertFalse(contact.isFinishing());
        assertEquals(sent, server.contacts.size());
    }
}
