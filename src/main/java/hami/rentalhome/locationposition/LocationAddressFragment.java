/*
 * Final step of adding a location position. It collects a typed address and a place chosen in a
 * search dialog, then uploads everything gathered so far. The search icon opens
 * AddressSearchFragment, whose listener stores the picked place and sets locationSelected. The
 * next button requires both values. It then caches the address and coordinates in the host
 * LocationPositionInsertActivity_new and sends the activity's cached strings and image parts as
 * one multipart request. Success and failure are handled by InsertCallback.
 */
package hami.rentalhome.locationposition;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import hami.rentalhome.R;
import hami.rentalhome.activity.InsertCallback;
import hami.rentalhome.activity.LocationPositionInsertActivity_new;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.EmptyErrorListener;
import hami.rentalhome.api.LocationPositionInsertListener;
import hami.rentalhome.api.MultipartUploadRequest;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.dialog.AddressSearchFragment;
import hami.rentalhome.model.PlaceInfo;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.MultipartParams;

import java.util.HashMap;
import java.util.Map;

public final class LocationAddressFragment extends Fragment {
    Context context;
    Button nextButton;
    EditText addressInput;
    EditText searchInput;
    ImageView searchIcon;
    /**
     * Set only by the search dialog's listener. While false, selectedPlace may be null, and the
     * next button refuses to continue.
     */
    boolean locationSelected = false;
    PlaceInfo selectedPlace;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View rootView = layoutInflater.inflate(hami.rentalhome.R.layout.fragment_location_position_insert_step2, viewGroup, false);
        LinearLayout ll = rootView.findViewById(R.id.llMain);

        FontUtil.applyFont(this.context, ll, "iran_sans_normal.ttf");

        this.addressInput = rootView.findViewById(R.id.etAddress);
        this.searchInput = rootView.findViewById(R.id.etSearch);
        this.searchIcon = rootView.findViewById(R.id.ivSearch);
        this.nextButton = rootView.findViewById(R.id.btnnextStep);

        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean shoeStep3 = true;
                // The address is checked first, so with both missing only the address toast
                // appears.
                if (addressInput.getText().toString().trim().equals("")) {
                    Toast.makeText(context, context.getResources().getString(hami.rentalhome.R.string.address_validation), Toast.LENGTH_SHORT).show();
                    shoeStep3 = false;
                } else if (!locationSelected) {
                    Toast.makeText(context, context.getResources().getString(hami.rentalhome.R.string.indertposition_location_validation), Toast.LENGTH_SHORT).show();
                    shoeStep3 = false;
                }

                // Past this point, address and place are both set. Latitude and longitude come
                // from the place's latitude/longitude strings when displayName is non-null;
                // otherwise from location.coordinateY for latitude and coordinateX for longitude.
                if (!shoeStep3) return;

                ((LocationPositionInsertActivity_new) context).cacheString("positionAddress", addressInput.getText().toString().trim());
                ((LocationPositionInsertActivity_new) context).cacheString("positionLatitude", selectedPlace.displayName != null ? selectedPlace.latitude : String.valueOf(selectedPlace.location.coordinateY));
                ((LocationPositionInsertActivity_new) context).cacheString("positionLongitude", selectedPlace.displayName != null ? selectedPlace.longitude : String.valueOf(selectedPlace.location.coordinateX));

                // upload all collected fields and images of the position
                LocationPositionInsertActivity_new activity = (LocationPositionInsertActivity_new) context;
                // Created once on the activity and reused on later taps. It is non-cancelable, so
                // the user cannot dismiss it while the upload runs.
                if (activity.progressDialog == null) {
                    activity.progressDialog = new ProgressDialog(activity.appContext);
                    activity.progressDialog.setMessage(activity.getResources().getString(R.string.pleaseWait));
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.setIndeterminate(true);
                }
                activity.progressDialog.show();
                ApiClient apiClient = new ApiClient(activity.appContext);
                // stringCache and slotCache are the activity's own maps holding what earlier steps
                // cached. os, version and ci_session are added into this same map.
                Map params = activity.stringCache;
                // Holds the JPEG parts that the images step stored under positionImage[n] keys.
                HashMap<String, MultipartParams.FilePart> files = activity.slotCache;
                StringCallback callback = new InsertCallback(activity);
                // When offline, the failure path gets an empty response and nothing is queued,
                // while the progress dialog is already showing.
                if (apiClient.isOffline()) {
                    callback.onFailure("");
                    return;
                }
                params.put("os", "android");
                params.put("version", "1.0.1");
                params.put("ci_session", apiClient.sessionId);
                // Multipart upload to location/locationPositionInsert/, with text fields from
                // params and image parts from files.
                Request request = new MultipartUploadRequest(apiClient, ApiClient.serverUrl() + "location/locationPositionInsert/",
                        new LocationPositionInsertListener(apiClient, callback, params), new EmptyErrorListener(apiClient, callback), params, files);
                // 5000 ms timeout with 2 retries and a backoff multiplier of 1.0, so up to three
                // attempts.
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0F));
                apiClient.requestQueue().add(request);

            }
        });
        this.searchIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The place picked from the search results is the position's point.
                AddressSearchFragment.newInstance(searchInput.getText().toString(), 0, 0, new AddressSearchFragment.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(PlaceInfo place) {
                        // Each pick overwrites the previous one; the last place chosen is the one
                        // uploaded.
                        selectedPlace = place;
                        locationSelected = true;
                    }
                }).show(getFragmentManager(), "addressSearchBootomFragment");
            }
        });
        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the click handlers, which cast it to LocationPositionInsertActivity_new.
        this.context = context;
    }
}
