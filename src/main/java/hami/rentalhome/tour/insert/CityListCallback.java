/*
 * Handles the result of the province-city request made by the step-one tour form. On success it
 * closes the form's progress dialog, parses the JSON into a city list and fills the form's city
 * spinner. On failure it shows the server message as a toast and closes the dialog.
 */
package hami.rentalhome.tour.insert;

import android.widget.Toast;

import com.google.gson.Gson;

import hami.rentalhome.api.StringCallback;
import hami.rentalhome.model.CityListResponse;
import hami.rentalhome.util.ServerResponse;

final class CityListCallback implements StringCallback {
    final InsertTourStep1Fragment fragment;

    CityListCallback(InsertTourStep1Fragment step1Fragment) {
        fragment = step1Fragment;
    }

    @Override
    public void onSuccess(String response) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }

        // The cities come from the response's provinceCities field, and loadCities prepends its
        // own placeholder entry.
        CityListResponse responseObj = new Gson().fromJson(response, CityListResponse.class);
        fragment.loadCities(responseObj.provinceCities);
    }

    @Override
    public void onFailure(String errorMessage) {
        ServerResponse serverResponse = new ServerResponse(fragment.context, errorMessage);
        Toast.makeText(fragment.context, "" + serverResponse.message, Toast.LENGTH_SHORT).show();

        fragment.progressDialog.dismiss();
    }
}
