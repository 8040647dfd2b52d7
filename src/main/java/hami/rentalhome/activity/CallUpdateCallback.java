/*
 * Handles the reply to a call-rating update and reads it with ServerResponse to get the message to
 * show. When the device is offline, sendCallUpdate calls onFailure directly with an empty
 * response, so the dialogs close even though no request is made.
 */
package hami.rentalhome.activity;

import android.widget.Toast;

import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.util.ServerResponse;

/**
 * Reply handler for sendCallUpdate. Both paths close callStatusDialog and progressDialog and toast
 * the server message.
 */
final class CallUpdateCallback implements StringCallback {

	CallUpdateCallback(HomeListDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		this.activity.callStatusDialog.dismiss();
		ServerResponse serverResponse = new ServerResponse(this.activity.context, response);
		Toast.makeText(this.activity.context, serverResponse.message, Toast.LENGTH_SHORT).show();
		this.activity.progressDialog.dismiss();
		// Only a successful reply clears the stored call status, so after a failure the saved
		// status is kept.
		PrefsStore prefsStore = new PrefsStore(this.activity.context);
		prefsStore.clearCallStatus();
	}

	@Override
	public final void onFailure(String response) {
		this.activity.callStatusDialog.dismiss();
		this.activity.progressDialog.dismiss();
		ServerResponse serverResponse = new ServerResponse(this.activity.context, response);
		Toast.makeText(this.activity.context, serverResponse.message, Toast.LENGTH_SHORT).show();
	}

	final HomeListDetailActivity activity;
}
