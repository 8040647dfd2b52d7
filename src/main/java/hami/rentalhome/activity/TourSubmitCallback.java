/*
 * Handles the server reply to a tour submission from InsertTourActivity. Both outcomes dismiss the
 * activity's progress dialog, which must already exist, and show the reply's message in a toast.
 * On code "1", a user whose level string lacks "3" is sent to getUserInfoActivity when the user
 * detail limit is enabled. Every success case then finishes the insert screen.
 */
package hami.rentalhome.activity;

import android.content.Intent;
import android.widget.Toast;

import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.util.ServerResponse;

public final class TourSubmitCallback implements StringCallback {
  final InsertTourActivity activity;

  public TourSubmitCallback(InsertTourActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(String response) {
    activity.progressDialog.dismiss();
    Toast.makeText(activity.context,
        "" + new ServerResponse(activity.context, response).message,
        Toast.LENGTH_SHORT).show();

    // The reply is parsed again to read its code. Any code other than "1" leaves the screen open.
    if (new ServerResponse(activity.context, response).code
        .equals("1")) {

      // contains matches any level string holding that digit, such as "3" or "13".
      if (!new PrefsStore(activity.context).getInitialConfig().result.userInfo.userLevel.contains("3")) {

        // When that screen is disabled, this finishes early without opening it.
        if (!new PrefsStore(activity.context).getInitialConfig()
            .result.userDetail.limit.enabled) {
          activity.finish();
          return;
        }
        Intent intent = new Intent(activity.context, getUserInfoActivity.class);
        activity.startActivity(intent);
      }


      activity.finish();
    }
  }

  @Override
  public final void onFailure(String response) {
    // Failure only dismisses the dialog and shows the message, so the screen stays open.
    activity.progressDialog.dismiss();




    Toast.makeText(activity.context,
        "" + new ServerResponse(activity.context, response).message,
        Toast.LENGTH_SHORT).show();
  }
}
