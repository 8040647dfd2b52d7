/*
 * Runs on the UI thread after a failed detail request. It dismisses the progress dialog and toasts
 * the message ServerResponse builds from an empty response. Any exception goes to ErrorReporter
 * with the class name and, through an anonymous Object's enclosing method, the name run.
 */
package hami.rentalhome.activity;

import android.widget.Toast;

import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.ServerResponse;

final class HomeDetailError implements Runnable {
    final HomeDetailCallback callback;

    HomeDetailError(HomeDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            this.callback.activity.progressDialog.dismiss();
            Toast.makeText(this.callback.activity.context, new ServerResponse(this.callback.activity.context, "").message + "", 0).show();
        } catch (Exception e) {
            new ErrorReporter(this.callback.activity.context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }
}
