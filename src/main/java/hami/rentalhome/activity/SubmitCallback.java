/*
 * Handles the response to the domicile submit request and acts on InsertDomicileActivty_new
 * through its package-visible fields. Success and failure both dismiss progressDialog, set
 * requestDone back to true and toast the server message. A success with code "1" removes the three
 * step fragments and resets the shared step to 1. If the stored initial config's userLevel does
 * not contain "2", it fetches config items and acts on that result; otherwise it finishes at once.
 */
package hami.rentalhome.activity;

import android.content.Intent;
import android.widget.Toast;

import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.ServerResponse;

public final class SubmitCallback implements StringCallback {
	final InsertDomicileActivty_new activity;

	public SubmitCallback(InsertDomicileActivty_new activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(final String result) {
		try {
			activity.progressDialog.dismiss();
			activity.requestDone = true;
			Toast.makeText(activity.context9, new ServerResponse(activity.context9, result).message, Toast.LENGTH_LONG).show();
			if (new ServerResponse(activity.context9, result).code.equals("1")) {
				// commitAllowingStateLoss avoids an exception when the response arrives after the
				// activity has saved its state.
				activity.getSupportFragmentManager().beginTransaction().remove(activity.stepThreeFragment).commitAllowingStateLoss();
				activity.getSupportFragmentManager().beginTransaction().remove(activity.stepTwoFragment).commitAllowingStateLoss();
				activity.getSupportFragmentManager().beginTransaction().remove(activity.stepOneFragment).commitAllowingStateLoss();

				InsertDomicileActivty_new.step = 1;
				PrefsStore prefs = new PrefsStore(activity.context9);
				// The level is read from the initial config cached in PrefsStore, so no request is
				// made for this check.
				if (!((prefs.getInitialConfig()).result.userInfo.userLevel.contains("2"))) {
					ApiClient client = new ApiClient(activity.context9);
					// Each ResultCallback method posts its work through runOnUiThread, so
					// startActivity and finish run on the UI thread whichever thread delivers the
					// result.
					client.getConfigItems(new ResultCallback() {

						@Override
						public void onStart() {
						}

						@Override
						public void onError(Object errors) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.finish();
								}
							});
						}

						@Override
						public void onFinish() {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});
						}

						// Only a successful config fetch opens getUserInfoActivity and finishes.
						// Errors only finish the activity; cancel leaves it open.
						@Override
						public void onSuccess(Object response) {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Intent intent = new Intent(activity.context9, getUserInfoActivity.class);
									activity.startActivity(intent);
									activity.finish();

								}
							});

						}

						@Override
						public void onCancel() {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});
						}
					});
				} else {
					activity.finish();

				}
			}
		} catch (Exception ex) {
			new ErrorReporter(activity.context9, getClass().getName(), ""
					+ new Object() {
			}.getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage());
		}
	}

	@Override
	public final void onFailure(String result) {
		// Unlike onSuccess, this path has no try block, so it relies on progressDialog having been
		// created by showProgress.
		activity.requestDone = true;
		activity.progressDialog.dismiss();
		Toast.makeText(activity.context9, new ServerResponse(activity.context9, result).message, Toast.LENGTH_LONG).show();
	}
}
