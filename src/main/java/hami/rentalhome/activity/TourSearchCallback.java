/*
 * Bridges the raw string result of a tour search to a TourListFragment callback, dismissing the
 * host activity's progress dialog on either outcome.
 */
package hami.rentalhome.activity;

import android.widget.Toast;

import hami.rentalhome.api.StringCallback;
import hami.rentalhome.tourlist.TourListFragment;
import hami.rentalhome.model.TouristResponse;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.ServerResponse;

import java.util.HashMap;

/**
 * Parses the JSON into TouristResponse and forwards it, also when it holds no results.
 */
public final class TourSearchCallback implements StringCallback {

    /**
     * Supplies the progress dialog and context used by both outcomes.
     */
    final ShowTourListActivity activity;
    final TourListFragment.TourListCallback callback;
    /**
     * The request's parameter map, used only as text in error reports.
     */
    final HashMap params;

    public TourSearchCallback(ShowTourListActivity activity, TourListFragment.TourListCallback callback, HashMap params) {
        this.activity = activity;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public final void onSuccess(String p0) {
        try {
            activity.progressDialog.dismiss();
            TouristResponse touristResponse = (new com.google.gson.Gson()).fromJson(p0, TouristResponse.class);
            callback.onSuccess(touristResponse);
        } catch (Exception ex) {
            new ErrorReporter(activity.context, params.toString(),
                    getClass().getName(),
                    (new Object() {
                    }.getClass().getEnclosingMethod().getName() + "searchTour"),
                    ex.getMessage() + ".." + ex.getLocalizedMessage());
        }


    }

    @Override
    public final void onFailure(String p0) {
        try {
            callback.onFailure();
            activity.progressDialog.dismiss();
            ServerResponse serverResponse = new ServerResponse(activity.context, p0);
            Toast.makeText(activity.context, serverResponse.message, Toast.LENGTH_SHORT).show();
        } catch (Exception ignore) {
        }
    }
}
