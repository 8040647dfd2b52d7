package hami.rentalhome;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the stand-in server, the launcher under Robolectric as the app's host, and for each
 * screen the app opens, its class and the texts it shows. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppHost {
    @Test
    public void start() throws Exception {
        Activity screen = launch();
        for (int i = 0; i < 5; i++) {
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
            Intent[] next = new Intent[1];
            long end = System.currentTimeMillis() + 5000;
            while ((next[0] = shadowOf(app()).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
                idle();
                Thread.sleep(20);
            }
            if (next[0] == null) break;
            Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next[0]).setup();
            idle();
            screen = c.get();
        }
    }
}
