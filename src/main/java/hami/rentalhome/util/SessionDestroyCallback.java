/*
 * Wraps the logout request in a progress dialog and, once a result arrives, schedules
 * LogoutRestartRunnable on the UI thread. It stores the dialog in the launcher so onStart and
 * onFinish share it.
 */
package hami.rentalhome.util;

import android.app.Activity;
import android.app.ProgressDialog;

import hami.rentalhome.R;
import hami.rentalhome.api.ResultCallback;

final class SessionDestroyCallback implements ResultCallback {
    final ActivityLauncher launcher;

    SessionDestroyCallback(ActivityLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onStart() {
        // A failure creating or showing the dialog is swallowed, and the request carries on
        // without it.
        try{
            launcher.progressDialog = new ProgressDialog(launcher.context);
            launcher.progressDialog.setMessage(launcher.context.getString(R.string.pleaseWait));
            launcher.progressDialog.setCancelable(false);
            launcher.progressDialog.setIndeterminate(true);
            launcher.progressDialog.show();
        }catch (Exception e){

        }
    }

    /**
     * result must be a Boolean and the launcher's context an Activity, or the casts throw.
     */
    @Override
    public final void onSuccess(final Object result) {

        // Run the UI updates on the UI thread
        ((Activity) launcher.context).runOnUiThread(new LogoutRestartRunnable(this, (Boolean) result));
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onError(Object error) {

    }

    @Override
    public final void onFinish() {
        launcher.progressDialog.dismiss();
    }

}
