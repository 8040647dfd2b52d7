/*
 * Shows a confirmation screen for one position and, on confirm, sends a status change for it to
 * the server before asking the host to reload. onAttach keeps the Context that later steps use, so
 * it must run before onCreateView. onCreateView wires the back, cancel and confirm views to
 * onClick. onStart copies the arguments into fields, among them pid, which the confirm request
 * sends. Back, cancel and both outcomes of the request all end in the host's reload().
 */
package hami.rentalhome.location;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import hami.rentalhome.R;
import hami.rentalhome.model.Location2;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.Reloadable;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

public final class LocationMapFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach; used for the preferences, the error reporter, the dialog and the API
     * client.
     */
    Context context;
    /**
     * Filled from the stored initial configuration in onCreateView; no other method here reads it.
     */
    ArrayList<Location2> locations;
    private RelativeLayout mapLayout;
    private View rootView;
    private Reloadable callback;
    private String name;
    private String imageResource;
    private String family;
    private String phone;
    private String title;
    private String description;
    private String pid;
    private String positionLocationId;
    private String address;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_location_position__map_, container, false);
            PrefsStore preferences = new PrefsStore(context);

            locations = preferences.getInitialConfig().result.locationList;
            // Finding the layout and applying the font sit in their own try, so a failure there is
            // reported and the setup of the listeners still goes on.
            try {
                mapLayout = (RelativeLayout) rootView.findViewById(R.id.rlLocationPositonMapFragment);
                FontUtil.applyFont(getActivity(), mapLayout, "iran_sans_normal.ttf");
            } catch (Exception e) {
                // The anonymous Object's enclosing method gives the current method's name, so the
                // report names where it failed.
                new ErrorReporter(context, getClass().getName(), "" + new Object() {
                }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
            }
            // The host Context must implement Reloadable; if this cast fails, the outer catch
            // returns a fresh copy of the layout with no click listeners set.
            callback = (Reloadable) context;
            rootView.findViewById(R.id.ivBack).setOnClickListener(this);
            rootView.findViewById(R.id.ll_ok).setOnClickListener(this);
            rootView.findViewById(R.id.ll_cancel).setOnClickListener(this);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();

            return rootView;
        } catch (ClassCastException e) {
            new ErrorReporter(context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
            return inflater.inflate(R.layout.fragment_location_position__map_, container, false);
        }

    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        this.context = ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // reads the values passed in the fragment arguments
    @Override
    public void onStart() {
        super.onStart();

        // The fields are read here rather than in onCreate, so they stay null until the fragment
        // starts; a missing key reads as "..." rather than null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            name = bundle.getString("name", "...");
            imageResource = bundle.getString("imageresource", "...");
            family = bundle.getString("family", "...");
            phone = bundle.getString("phone", "...");
            title = bundle.getString("title", "...");
            description = bundle.getString("description", "...");
            pid = bundle.getString("pid", "...");
            positionLocationId = bundle.getString("positionLocationId", "...");
            address = bundle.getString("address", "...");
        }
    }

    @Override
    public void onClick(View v) {
        // Back and cancel both just call reload() on the host; only ll_ok talks to the server.
        switch (v.getId()) {

            case R.id.ivBack:
                callback.reload();
                break;
            case R.id.ll_cancel:
                callback.reload();
                break;
            case R.id.ll_ok:

                // The dialog is built on the first confirm and reused afterwards; it is not
                // cancelable, so the user waits for the callback.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);

                }
                progressDialog.show();
                HashMap<String, String> params = new HashMap<String, String>();
                // The request sends the pid argument with a fixed status of "1".
                params.put("positionId", pid);
                params.put("status", "1");

                ApiClient call = new ApiClient(context);

                call.changePositionStatus(params, new StringCallback() {
                    @Override
                    public void onSuccess(String string) {
                        // Both outcomes close the dialog and reload the host, so the view
                        // refreshes whether or not the change succeeded.
                        progressDialog.dismiss();
                        callback.reload();

                    }

                    @Override
                    public void onFailure(String string) {
                        progressDialog.dismiss();
                        // The failure body is handed to ServerResponse so its message can be shown
                        // in a long toast before the reload.
                        ServerResponse response = new ServerResponse(context, string);
                        Toast.makeText(context, response.message, Toast.LENGTH_LONG).show();
                        callback.reload();
                    }
                });
        }
    }


}
