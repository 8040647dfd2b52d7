/*
 * Handles the result of the province-city request for ConfirmDomicileActivity. On success it
 * closes the activity's progress dialog, parses the body as a CityListResponse and passes
 * provinceCities to loadCities. On failure it shows the server message in a toast and closes the
 * dialog.
 */
package hami.rentalhome.activity;

import android.widget.Toast;

import com.google.gson.Gson;

import hami.rentalhome.api.StringCallback;
import hami.rentalhome.model.CityListResponse;
import hami.rentalhome.util.ServerResponse;

final class CityListCallback implements StringCallback {
    final ConfirmDomicileActivity activity;

    CityListCallback(ConfirmDomicileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String str) {
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        CityListResponse cityListResponse = new Gson().fromJson(str, CityListResponse.class);
        activity.loadCities(cityListResponse.provinceCities);
    }

    @Override
    public void onFailure(String str) {
        Toast.makeText(activity.context2, "" + new ServerResponse(activity.context2, str).message, Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }
}
