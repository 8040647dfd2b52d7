package hami.rentalhome;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hami.rentalhome.activity.ForceUpdateActivity;
import hami.rentalhome.activity.LoginActivity;
import hami.rentalhome.activity.NewFirstActivity;
import hami.rentalhome.activity.SplashActivity;

import static org.junit.Assert.assertEquals;

/** The start, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHost {
    @Test
    public void freshInstallReachesSignIn() {
        launch();
        next(LoginActivity.class);
    }

    @Test
    public void signedInSessionReachesHomeMap() {
        signIn(2);
        launch();
        next(NewFirstActivity.class);
    }

    @Test
    public void forcedUpdateOpensUpdateScreenWithLink() {
        // The forced-update flag and link go into the server's alert config before launch, so the
        // splash reads them with the rest of the config.
        server.data.getAsJsonObject("alert").addProperty("forceUpdate", true);
        server.data.getAsJsonObject("alert").addProperty("updateLink", "http://127.0.0.1/app.apk");
        try {
            signIn(2);
            launch();
            ForceUpdateActivity update = next(ForceUpdateActivity.class);
            assertEquals("http://127.0.0.1/app.apk", update.getIntent().getStringExtra("updateLink"));
        } finally {
            server.data.getAsJsonObject("alert").addProperty("forceUpdate", false);
        }
    }

    @Test
    public void serverErrorShowsMessageAndRetry() {
        // Adding the request path to failing makes the server fail main/loadProgram, so the splash
        // shows the server-error title and reveals the retry button.
        server.failing.add("main/loadProgram");
        try {
            SplashActivity splash = launch();
            Button retry = splash.findViewById(R.id.btnTryAgain);
            waitUntil(() -> retry.getVisibility() == View.VISIBLE);
            assertEquals(splash.getString(R.string.msgErrorServer), ((TextView) splash.findViewById(R.id.txtTitle)).getText().toString());
            // The failure is cleared before retry is tapped, so the second request succeeds and
            // the app moves on to sign-in.
            server.failing.clear();
            retry.performClick();
            next(LoginActivity.class);
        } finally {
            server.failing.clear();
        }
    }
}
