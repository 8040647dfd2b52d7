/*
 * Receives the outcome of a profile submission for ProfileActivity_insert. Both outcomes dismiss
 * the activity's loadingDialog, a failure shows the parsed server message as a toast, and a
 * success closes the activity only when the parsed code is "1".
 */
package hami.rentalhome.activity;

import android.widget.Toast;

import hami.rentalhome.api.StringCallback;
import hami.rentalhome.util.ServerResponse;

public final class ProfileSubmitCallback implements StringCallback {
	final ProfileActivity_insert activity;

	public ProfileSubmitCallback(final ProfileActivity_insert profileActivity_insert) {
		activity = profileActivity_insert;
	}

	@Override
	public final void onFailure(final String modelerException) {
		final ServerResponse response = new ServerResponse(activity.activityContext, modelerException);
		Toast.makeText(activity.activityContext, response.message, Toast.LENGTH_SHORT).show();
		activity.loadingDialog.dismiss();
	}

	@Override
	public final void onSuccess(final String successResponse) {
		activity.loadingDialog.dismiss();
		final ServerResponse response = new ServerResponse(activity.activityContext, successResponse);

		// Any other code leaves the activity open and shows no message.
		if (response.code.equals("1")) {
			activity.finish();
		}
	}
}
