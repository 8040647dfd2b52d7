/*
 * Receives the outcome of a detail request for one hotel and moves the UI work onto the activity's
 * UI thread: success posts a HomeDetailOpener with the detail, an error posts a HomeDetailError,
 * and finishing dismisses the activity's progress dialog.
 */
package hami.rentalhome.activity;

import hami.rentalhome.api.ResultCallback;
import hami.rentalhome.model.DetailResult;
import hami.rentalhome.model.Hotel;

final class HomeDetailCallback implements ResultCallback {
    final MapHomeListActivity activity;
    final Hotel thishotel;

    HomeDetailCallback(MapHomeListActivity activity, Hotel hotel) {
        this.activity = activity;
        this.thishotel = hotel;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object result) {
        // Any other result type throws ClassCastException here.
        DetailResult detail = (DetailResult) result;
        this.activity.runOnUiThread(new HomeDetailOpener(this, detail));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(Object error) {
        this.activity.runOnUiThread(new HomeDetailError(this));
    }

    @Override
    public void onFinish() {
        this.activity.progressDialog.dismiss();
    }
}
