/*
 * These tests set fields of the server config's alert object and check how the app shows them.
 * notification puts a message on the home map. update posts a notification that opens the update
 * screen. forceUpdate opens the update screen at launch. The alert is deep-copied when each test
 * instance is built, and its saved values are written back after each test. checkUpdateScreen
 * builds the update screen from a given intent, checks its message and link, and presses back.
 */
package hami.rentalhome;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hami.rentalhome.activity.ForceUpdateActivity;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The config's alert, as a message, an update notification or a forced update. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest extends AppHost {
    private final JsonObject alert = server.data.getAsJsonObject("alert");
    /**
     * The copy is taken at field initialization, before any test edits the alert.
     */
    private final JsonObject saved = alert.deepCopy();

    @After
    public void restoreAlert() {
        // Every saved key is written back onto the live alert object that the server serves.
        saved.entrySet().forEach(e -> alert.add(e.getKey(), e.getValue()));
    }

    private ForceUpdateActivity checkUpdateScreen(Intent intent) {
        ForceUpdateActivity update = Robolectric.buildActivity(ForceUpdateActivity.class, intent).setup().get();
        assertEquals("نسخه تازه آمد", ((TextView) update.findViewById(R.id.tvUpdateMsg)).getText().toString());
        update.findViewById(R.id.tvLink).performClick();
        // Tapping the link starts an activity whose data is the configured update link.
        assertEquals("http://127.0.0.1/app.apk", shadowOf(app()).getNextStartedActivity().getDataString());
        // The screen is returned after back so callers can check whether it finished.
        update.onBackPressed();
        return update;
    }

    @Test
    public void messageAndOptionalUpdate() {
        alert.addProperty("notification", true);
        alert.addProperty("notificationMsg", "خوش آمدید");
        alert.addProperty("update", true);
        alert.addProperty("updateMsg", "نسخه تازه آمد");
        alert.addProperty("updateLink", "http://127.0.0.1/app.apk");
        signIn(2);
        launch();
        NewFirstActivity home = next(NewFirstActivity.class);
        assertEquals("خوش آمدید", ((TextView) home.findViewById(R.id.tvFirstMsg)).getText().toString());

        // The update notification is the one posted with id 0.
        Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("نسخه تازه آمد", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The update screen is built from the intent saved in the notification's content
        // PendingIntent, which is the same route a tap on the notification would take.
        checkUpdateScreen(shadowOf(shown.contentIntent).getSavedIntent());
        // Backing out of the optional update starts the splash screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateClosesTheAppOnBack() {
        alert.addProperty("forceUpdate", true);
        alert.addProperty("updateMsg", "نسخه تازه آمد");
        alert.addProperty("updateLink", "http://127.0.0.1/app.apk");
        signIn(2);
        launch();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        ForceUpdateActivity update = checkUpdateScreen(shadowOf(app()).getNextStartedActivity());
        // With a forced update, back finishes the update screen.
        assertTrue(update.isFinishing());
    }
}
