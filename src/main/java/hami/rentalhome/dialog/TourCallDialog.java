/*
 * Bottom sheet that lets the user phone or text the tourist whose id was given to newInstance, and
 * lists message items read from the stored initial config. Either button calls placeCall. While
 * phoneNumber is still null, placeCall posts the tourist id with os, version and session to the
 * server; on success TouristCallListener fills phoneNumber and calls contactTourist, which starts
 * the dialer or the messaging app. Once phoneNumber is set on this instance, later taps skip the
 * request. The host activity must be a TourDetialActivity, since placeCall and the listener cast
 * the context to it for the progress dialog.
 */
package hami.rentalhome.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import hami.rentalhome.R;
import hami.rentalhome.activity.TourDetialActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.api.TourCallErrorListener;
import hami.rentalhome.api.TourCallStringRequest;
import hami.rentalhome.api.TourCallSuccessListener;
import hami.rentalhome.model.MessageItem;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class TourCallDialog extends android.support.design.widget.BottomSheetDialogFragment {

    /**
     * Static, so it is shared by all instances and holds the id from the latest newInstance call;
     * it is not saved in the fragment's arguments.
     */
    static long touristId;
    ArrayList<MessageItem> contacts;
    /**
     * Filled by TouristCallListener from the server reply; stays null until the first successful
     * request.
     */
    String phoneNumber;
    View rootView;
    Button callButton;
    Button msgButton;

    public static TourCallDialog newInstance(long id) {
        TourCallDialog fragment = new TourCallDialog();
        touristId=id;
        return fragment;
    }

    //  get the contact number of input tourist
    private void placeCall(final boolean isCall) {
        // if phone number of tourist not exist yet get number from server and call or message to him else directly call or message
        if (phoneNumber==null)
        {
            HashMap<String, String> param=new HashMap<>();
            ((TourDetialActivity)getContext()).showProgress();
            param.put("callTouristId",touristId+"");
            ApiClient apiClient = new ApiClient(getContext());
            StringCallback callback = new TouristCallListener(this,isCall);
            // The progress shown above is dismissed in the listener's onFailure, which is called
            // here with an empty message when offline, so no request is sent.
            if (apiClient.isOffline()) {
                callback.onFailure("");
                return;
            }
            param.put("os", "android");
            param.put("version", "1.0.1");
            param.put("ci_session", apiClient.sessionId);
            Request request = new TourCallStringRequest(apiClient, ApiClient.serverUrl() + "user/touristCallInsert/",
                    new TourCallSuccessListener(apiClient, callback, param),
                    new TourCallErrorListener(apiClient, callback), param);
            // timeout 0 and no retries
            request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0.0F));
            // The queue runs the request asynchronously, so placeCall returns at once and the call
            // or message starts only from the listener.
            apiClient.requestQueue().add(request);
        }else{
            contactTourist(isCall);
        }
    }

    //  make call or message to input tourist number
    void contactTourist(boolean isCall) {
        if (isCall){
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The stored number is prefixed with 0, so a value of 123 dials tel:0123; ACTION_DIAL
            // opens the dialer with the number filled in and does not place the call itself.
            intent.setData(Uri.parse("tel:" + "0" +phoneNumber));
            startActivity(intent);

        }else{
            Uri uri = Uri.parse("smsto:" + "0" + phoneNumber);

            // ACTION_SENDTO with an smsto URI opens a messaging app addressed to the same
            // 0-prefixed number, with an empty body.
            Intent smsTo = new Intent(Intent.ACTION_SENDTO, uri);
            smsTo.putExtra("sms_body", "");
            startActivity(smsTo);
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView= inflater.inflate(R.layout.fragment_item_list_dialog2, container, false);
        FontUtil.applyFont(getContext(),rootView,"iran_sans_normal.ttf");
        // The list contents come from the stored initial config, not from the server request; this
        // chain throws if the config, its result or its rulesInfo is null.
        contacts = new PrefsStore(getContext()).getInitialConfig().result.rulesInfo.touristCall;
        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // contacts is set in onCreateView, which runs before onViewCreated, so the adapter sees it
        // here.
        RecyclerView contactList = rootView.findViewById(R.id.list);
        callButton= (Button) view.findViewById(R.id.btCall);
        msgButton= (Button) view.findViewById(R.id.btMsg);

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //  call to input tourist number
                placeCall(true);
            }
        });
        msgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //  message to input tourist number
                placeCall(false);
            }
        });

        // recycler view for the list items
        contactList.setLayoutManager(new LinearLayoutManager(getContext()));
        contactList.setAdapter(new PhoneAdapter());
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    final class PhoneViewHolder extends RecyclerView.ViewHolder {
        /**
         * This initializer runs after the super constructor call has set itemView, so the lookup
         * finds the inflated item's text view.
         */
        final TextView label =itemView.findViewById(R.id.text);

        PhoneViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_item_list_dialog_item2, parent, false));
            FontUtil.applyFont(
                    getContext(),label,"iran_sans_normal.ttf");
        }
    }

    final class PhoneAdapter extends RecyclerView.Adapter<PhoneViewHolder> {
        @Override public PhoneViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new PhoneViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override public void onBindViewHolder(PhoneViewHolder holder, int position) {
            holder.label.setText(contacts.get(position).message);
        }

        @Override public int getItemCount() {
            // Returns 0 when no config list was stored, so the list stays empty instead of
            // throwing.
            if (contacts!=null){
                return contacts.size();
            }else{
                return 0;
            }
        }
    }

}
