/*
 * Click handler that writes a rounded star rating, status "2", the call id and any non-blank
 * comment into the caller's request map, then shows the activity's progress dialog and posts the
 * map through HomeListDetailActivity.sendCallUpdate.
 */
package hami.rentalhome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import java.util.HashMap;

public final class CallRateCancelListener implements View.OnClickListener {

	public CallRateCancelListener(HomeListDetailActivity activity, HashMap paramsStatus, RatingBar ratingBar, String callId, EditText commentText) {
		this.activity = activity;
		this.paramsStatus = paramsStatus;
		this.ratingBar = ratingBar;
		this.callId = callId;
		this.commentText = commentText;
	}

	@Override
	public final void onClick(View paramView) {
		// Math.round rounds to the nearest whole star, half up, so a rating of 3.5 sends "4" and
		// 2.4 sends "2".
		paramsStatus.put("callRate", String.valueOf(Math.round(ratingBar.getRating())));
		paramsStatus.put("status", "2");
		paramsStatus.put("callId", callId);
		if (!commentText.getText().toString().trim().isEmpty()) {
			paramsStatus.put("callBackComment", commentText.getText().toString());
		}
		// showProgress must run first because the reply handler dismisses progressDialog, which
		// showProgress creates.
		activity.showProgress();
		HomeListDetailActivity.sendCallUpdate(activity, paramsStatus);
	}

	final HomeListDetailActivity activity;
	final HashMap paramsStatus;
	final RatingBar ratingBar;
	final String callId;
	final EditText commentText;
}
