/*
 * Shows a bottom sheet with a list of messages from the stored initial config and two buttons that
 * dial or text the stored phone number. Each button marks the call status in PrefsStore and passes
 * its intent to insertHotelCall. That method posts the hotel id to the server. The intent is
 * started only after a successful answer, once the returned call status id is saved. On failure,
 * or when offline, a toast is shown and nothing is launched. The phone and hotel id are static and
 * set by newInstance, so each instance uses the values from the most recent call, and the host
 * must be a HomeListDetailActivity.
 */
package hami.rentalhome.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;

import hami.rentalhome.R;
import hami.rentalhome.activity.HomeListDetailActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.BlankErrorListener4;
import hami.rentalhome.api.HotelCallInsertListener;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.SimpleFormPostRequest;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.model.HotelResponse;
import hami.rentalhome.model.MessageItem;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

public final class CallFragment extends BottomSheetDialogFragment {
  /**
   * Static, so every instance reads whatever the latest newInstance call wrote, not values kept
   * per fragment.
   */
  static String phone = "";
  static long hotelId;
  ArrayList<MessageItem> items;
  View rootView;

  public static CallFragment newInstance(String num, long id) {
    CallFragment fragment = new CallFragment();
    phone = num;
    hotelId = id;
    return fragment;
  }

  // Registers the call with the server, stores the returned call status id and then starts the intent.
  private void insertHotelCall(final Intent intent) {
    HashMap<String, String> params = new HashMap<String, String>();
    // The answer is handled through the activity, as the sheet may be closed by then.
    final HomeListDetailActivity activity = (HomeListDetailActivity) getContext();
    // The progress shown here is dismissed in both callback branches, including the offline path
    // below.
    activity.showProgress();
    params.put("callHotelId", "" + hotelId);
    ApiClient apiClient = new ApiClient(getContext());
    StringCallback func = new StringCallback() {
      @Override public void onFailure(String message) {
        activity.progressDialog.dismiss();
        ServerResponse serverResponse = new ServerResponse(activity, message);
        // The "" prefix turns a null message into the text "null" instead of throwing.
        Toast.makeText(activity, "" + serverResponse.message, Toast.LENGTH_LONG).show();
      }

      @Override public void onSuccess(String message) {
        activity.progressDialog.dismiss();
        Gson gson = new Gson();
        PrefsStore pr = new PrefsStore(activity);
        // The click handlers already call setCallStatus before the request; it is called again
        // here once the server accepts.
        pr.setCallStatus();
        HotelResponse loginResponse = gson.fromJson(message, HotelResponse.class);
        PrefsStore repository = new PrefsStore(activity);
        // The server's hotelCall.message is taken as the call status id saved below under
        // "CallStatusID" in "MyPrefs".
        String callStatusId = loginResponse.hotelCall.message;
        // A failed preference write is ignored, so the dial or SMS intent still starts.
        try {
          SharedPreferences.Editor editor =
              repository.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
          editor.putString("CallStatusID", callStatusId);
          editor.commit();
        } catch (Exception ignored) {
        }
        activity.startActivity(intent);
      }
    };

    // When offline, the failure branch runs with an empty message, so no request is sent and no
    // intent is started.
    if (apiClient.isOffline()) {
      func.onFailure("");
      return;
    }
    params.put("os", "android");
    params.put("version", "1.0.1");
    params.put("ci_session", apiClient.sessionId);
    Request request = new SimpleFormPostRequest(apiClient, ApiClient.serverUrl() + "user/hotelCallInsert/",
        new HotelCallInsertListener(apiClient, func, params),
        new BlankErrorListener4(apiClient, func), params);
    // No retries, so a failed post reaches the error listener once and ends in onFailure.
    request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0.0F));
    apiClient.requestQueue().add(request);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_item_list_dialog2, container, false);
    FontUtil.applyFont(getContext(), rootView, "iran_sans_normal.ttf");
    PrefsStore pr = new PrefsStore(getContext());
    // The whole chain must exist in the stored config; the adapter shows zero rows only when the
    // final list is null.
    items = pr.getInitialConfig().result.rulesInfo.hotelCall;
    return rootView;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
  }

  Button callButton, messageButton;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
   RecyclerView rView =
        (android.support.v7.widget.RecyclerView) rootView.findViewById(R.id.list);
    callButton = (Button) view.findViewById(R.id.btCall);
    messageButton = (Button) view.findViewById(R.id.btMsg);
    callButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A leading zero is prepended, e.g. a stored "123" becomes "tel:0123".
        String url = "tel:0" + phone;
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
        // itself.
        final Intent intent = new Intent(Intent.ACTION_DIAL);

        intent.setData(Uri.parse(url));
        PrefsStore pr = new PrefsStore(getContext());
        pr.setCallStatus();
        // The intent is handed over and started only from the success callback.
        insertHotelCall(intent);
      }
    });
    messageButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Uri uri = Uri.parse("smsto:0" + phone);
        final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // An empty body leaves the SMS text for the user to write.
        intent.putExtra("sms_body", "");

        PrefsStore pr = new PrefsStore(getContext());
        pr.setCallStatus();
        insertHotelCall(intent);
      }
    });

    rView.setLayoutManager(new LinearLayoutManager(getContext()));

    rView.setAdapter(new CallAdapter());
  }

  @Override public void onDetach() {
    super.onDetach();
  }

  final class CallViewHolder extends RecyclerView.ViewHolder {
    final TextView label;

    CallViewHolder(LayoutInflater inflater, ViewGroup parent) {
      super(inflater.inflate(R.layout.fragment_item_list_dialog_item2, parent, false));
      label = (TextView) itemView.findViewById(R.id.text);
      FontUtil.applyFont(getContext(), label, "iran_sans_normal.ttf");
    }
  }

  final class CallAdapter extends RecyclerView.Adapter {
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new CallViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final CallViewHolder vh = (CallViewHolder) holder;
      vh.label.setText(items.get(position).message);
    }

    @Override public int getItemCount() {
      return items != null ? items.size() : 0;
    }
  }
}
