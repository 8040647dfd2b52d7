/*
 * Receives the result of the position list request for a LocationPositionActivity and applies it
 * on the UI thread through runOnUiThread. onStart shows a progress dialog that is created on first
 * use and reused afterwards, and onFinish dismisses it, so onFinish relies on onStart having run
 * first. A non-null LocationInfo replaces the activity's positions, wires the buttons and sets a
 * new adapter on the list; a null result closes the screen.
 */
package hami.rentalhome.activity;

import android.app.ProgressDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import hami.rentalhome.R;
import hami.rentalhome.adapter.LocationPositionAdapter;
import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.model.LocationInfo;

final class PositionCallback implements ResultCallback {
  final LocationPositionActivity activity;


  PositionCallback(LocationPositionActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(Object response) {
    final LocationInfo locationInfo = (LocationInfo) response;
    activity.runOnUiThread(new Runnable() {
      @Override
      public final void run() {
        // A null result is treated as nothing to show, so the activity finishes.
        if (locationInfo != null) {
          activity.positionItems = locationInfo.locationPosition;
          activity.backButton.setOnClickListener(activity);
          activity.showMapButton.setOnClickListener(activity);
          activity.recyclerView.setHasFixedSize(true);
          // The adapter gets the same list object as positionItems, so the map button later
          // forwards exactly what is shown.
          activity.adapter = new LocationPositionAdapter(
              activity.filter, activity.positionItems,
              activity);
          activity.recyclerView
              .setLayoutManager(new LinearLayoutManager(activity));
          activity.recyclerView.setAdapter(activity.adapter);
        } else {
          activity.finish();
        }

      }
    });
  }

  /**
   * On error a message is shown and the buttons are still given their click listeners, so the
   * user can leave the screen.
   */
  @Override
  public final void onError(Object response) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public final void run() {
        Toast.makeText(activity, R.string.msgErrorServer, Toast.LENGTH_SHORT).show();
        activity.backButton.setOnClickListener(activity);
        activity.showMapButton.setOnClickListener(activity);
      }
    });
  }

  /**
   * Cancellation leaves the progress dialog as it is.
   */
  @Override
  public final void onCancel() {

  }

  @Override
  public final void onStart() {
    activity.runOnUiThread(new Runnable() {
      @Override
      public final void run() {
        // Built once and kept on the activity, so repeated requests reuse the same dialog.
        if (activity.progressDialog == null) {
          activity.progressDialog = new ProgressDialog(activity);
          activity.progressDialog
              .setMessage(activity.getResources()
                  .getString(R.string.pleaseWait));
          activity.progressDialog.setCancelable(false);
          activity.progressDialog.setIndeterminate(true);
        }
        activity.progressDialog.show();

      }
    });
  }

  @Override
  public final void onFinish() {
    activity.runOnUiThread(new Runnable() {
      @Override
      public final void run() {
        activity.progressDialog.dismiss();

      }
    });
  }
}
