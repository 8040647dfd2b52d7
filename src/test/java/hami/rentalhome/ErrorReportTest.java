/*
 * Forces an error in the invite-count screen by removing the userInvite rule from the server
 * config. It then polls the fake server's crash reports for one from bindInviteInfo and checks its
 * class, message and SDK fields. The rule is put back in finally, so later tests get the full
 * config even if opening the screen throws.
 */
package hami.rentalhome;

import android.os.Build;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hami.rentalhome.activity.UserInviteCountActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An error the app catches is reported to the server (logCrash) with its class, method and message. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest extends AppHost {

    @Test
    public void caughtErrorIsReported() {
        JsonObject rules = server.data.getAsJsonObject("config").getAsJsonObject("rules");
        JsonElement invite = rules.remove("userInvite");
        try {
            openFromMenu(AccountTest.home("1,2"), 14, UserInviteCountActivity.class);
        } finally {
            rules.add("userInvite", invite);
        }
        JsonObject[] report = new JsonObject[1];
        waitUntil(() -> {
            // The crash list is read under its own lock because reports can arrive while the test
            // polls; when several match, the last one is kept.
            synchronized (server.crashes) {
                for (JsonObject r : server.crashes) if (r.get("methode").getAsString().equals("bindInviteInfo")) report[0] = r;
            }
            return report[0] != null;
        });
        assertEquals(UserInviteCountActivity.class.getName(), report[0].get("clazz").getAsString());
        // The message is passed as the assertion text, so a failure shows what was actually
        // reported.
        assertTrue(report[0].get("msg").getAsString(), report[0].get("msg").getAsString().contains("inviteInfo"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), report[0].get("sdk").getAsString());
    }
}
