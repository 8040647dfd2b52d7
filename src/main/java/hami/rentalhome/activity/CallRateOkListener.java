/*
 * Click handler that confirms a call rating: it fills the caller's request map with the rating
 * rounded up, status "1", the call id and any non-blank comment, then shows progress and sends the
 * update.
 */
package hami.rentalhome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import java.util.HashMap;

public final class CallRateOkListener implements View.OnClickListener {

	public CallRateOkListener(HomeListDetailActivity activity, HashMap paramsStatus, RatingBar ratingBar, String callId, EditText commentText) {
		this.activity = activity;
		this.paramsStatus = paramsStatus;
		this.ratingBar = ratingBar;
		this.callId = callId;
		this.commentText = commentText;
	}

	@Override
	public final void onClick(View paramView) {
		// Math.ceil rounds any fraction up, so 2.1 sends "3" here, where the cancel listener would
		// send "2" for the same rating.
		paramsStatus.put("callRate", String.valueOf((int) Math.ceil(ratingBar.getRating())));
		paramsStatus.put("status", "1");
		paramsStatus.put("callId", callId);
		// A blank or whitespace-only comment is left out, but a non-blank one is sent untrimmed.
		if (!commentText.getText().toString().trim().isEmpty()) {
			paramsStatus.put("callBackComment", commentText.getText().toString());
		}
		this.activity.showProgress();
		HomeListDetailActivity.sendCallUpdate(this.activity, paramsStatus);
	}

	final HomeListDetailActivity activity;
	final HashMap paramsStatus;
	final RatingBar ratingBar;
	final String callId;
	final EditText commentText;
}
