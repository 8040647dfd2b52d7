/*
 * Runs on the UI thread once the logout request reports a result. When the result is true, it
 * wipes stored preferences, finishes the launcher's Activity and relaunches the app's launch
 * activity.
 */
package hami.rentalhome.util;

import android.app.Activity;
import android.content.Intent;

final class LogoutRestartRunnable implements Runnable {
    final SessionDestroyCallback callback;
    final Boolean loggedOut;

    LogoutRestartRunnable(SessionDestroyCallback callback, Boolean loggedOut) {
        this.callback = callback;
        this.loggedOut = loggedOut;
    }

    @Override
    public final void run() {
        // loggedOut is unboxed, so it must be non-null, and false leaves everything untouched.
        // Preferences are cleared before the relaunch so the restarted app does not see the old
        // data.
        if (loggedOut) { // logged out successfully
            // Clear (delete) shared preferences
            new PrefsManager(callback.launcher.context).clearPreferences();

            // Close the current Activity
            Activity activity = (Activity) callback.launcher.context;
            activity.finish();

            // Restart the app
            Intent intent = callback.launcher.context.getPackageManager().getLaunchIntentForPackage(callback.launcher.context.getPackageName());
            // CLEAR_TOP removes any activities above an existing instance of the launch activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            callback.launcher.context.startActivity(intent);
        }
    }
}
