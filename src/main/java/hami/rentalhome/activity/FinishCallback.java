/*
 * Receives a request result for InsertDomicileActivty_new and updates that activity directly
 * through its package-visible fields. Success and failure both dismiss the progress dialog, set
 * requestDone back to true and toast the server message. Only a success whose code is "1" also
 * removes the three step fragments, sets the shared step to -1 and finishes the activity. Because
 * progressDialog is dismissed directly, showProgress must have created it before the request.
 */
package hami.rentalhome.activity;

import android.widget.Toast;

import hami.rentalhome.api.StringCallback;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.ServerResponse;

public final class FinishCallback implements StringCallback {

    final InsertDomicileActivty_new activity;

    public FinishCallback(InsertDomicileActivty_new activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            activity.progressDialog.dismiss();
            activity.requestDone = true;
            Toast.makeText(activity.context9, new ServerResponse(activity.context9, result).message, Toast.LENGTH_LONG).show();
            if (new ServerResponse(activity.context9, result).code.equals("1")) {
                // commitAllowingStateLoss lets the removal go through even when the response
                // arrives after the activity has saved its state, where commit would throw.
                activity.getSupportFragmentManager().beginTransaction().remove(activity.stepThreeFragment).commitAllowingStateLoss();
                activity.getSupportFragmentManager().beginTransaction().remove(activity.stepTwoFragment).commitAllowingStateLoss();
                activity.getSupportFragmentManager().beginTransaction().remove(activity.stepOneFragment).commitAllowingStateLoss();

                InsertDomicileActivty_new.step = -1;
                activity.finish();
            }
        } catch (Exception ex) {
            new ErrorReporter(activity.context9, getClass().getName(), ""
                    + new Object() {
            }.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
        }
    }

    @Override
    public final void onFailure(String result) {
        activity.requestDone = true;
        Toast.makeText(activity.context9, new ServerResponse(activity.context9, result).message, Toast.LENGTH_LONG).show();
        activity.progressDialog.dismiss();
    }
}
