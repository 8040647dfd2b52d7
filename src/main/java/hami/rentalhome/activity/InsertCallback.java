/*
 * Reports the server's reply to the form submission started by LocationPositionInsertActivity_new.
 * Both outcomes dismiss that activity's progress dialog and toast the message parsed by
 * ServerResponse. On success the activity also finishes, but only when the parsed code is "1", so
 * any other code keeps the form open.
 */
package hami.rentalhome.activity;

import android.widget.Toast;

import hami.rentalhome.api.StringCallback;
import hami.rentalhome.util.ServerResponse;

public final class InsertCallback implements StringCallback {
	final LocationPositionInsertActivity_new activity;

	public InsertCallback(LocationPositionInsertActivity_new activity) {
		this.activity = activity;
	}

	public final void onSuccess(String response) {
		activity.progressDialog.dismiss();
		ServerResponse serverResponse = new ServerResponse(activity.appContext, response);
		Toast.makeText(activity.appContext, serverResponse.message, Toast.LENGTH_SHORT).show();
		if (new ServerResponse(activity.appContext, response).code.equals("1")) {
			activity.finish();
		}

	}

	public final void onFailure(String response) {
		activity.progressDialog.dismiss();
		Toast.makeText(activity.appContext, (new ServerResponse(activity.appContext, response)).message, Toast.LENGTH_SHORT).show();
	}
}
