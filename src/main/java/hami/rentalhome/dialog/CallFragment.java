package hami.rentalhome.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.d;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.j;
import com.a.a.a.m;
import com.a.a.n;
import com.a.a.o;
import com.google.a.e;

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

public final class CallFragment extends d {
  /**
   * Static, so phone and hotelId are shared by all instances and hold the values from the latest
   * newInstance call.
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
    ((HomeListDetailActivity) i()).showProgress();
    params.put("callHotelId", "" + hotelId);
    ApiClient apiClient = new ApiClient(i());
    StringCallback func = new StringCallback() {
      @Override public void onFailure(String message) {
        ((HomeListDetailActivity) i()).progressDialog.dismiss();
        ServerResponse serverResponse = new ServerResponse(i(), message);
        Toast.makeText(i(), "" + serverResponse.message, Toast.LENGTH_LONG).show();
      }

      @Override public void onSuccess(String message) {
        ((HomeListDetailActivity) i()).progressDialog.dismiss();
        e gson = new e();
        PrefsStore pr = new PrefsStore(i());
        pr.setCallStatus();
        HotelResponse loginResponse = gson.a(message, HotelResponse.class);
        PrefsStore repository = new PrefsStore(i());
        String callStatusId = loginResponse.hotelCall.message;
        // A failure storing the id is ignored and the intent is still started.
        try {
          SharedPreferences.Editor editor =
              repository.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
          editor.putString("CallStatusID", callStatusId);
          editor.commit();
        } catch (Exception ignored) {
        }
        // The intent runs only after the server answers successfully. On failure or when offline,
        // nothing is dialed or sent.
        CallFragment.this.a(intent);
      }
    };

    if (apiClient.isOffline()) {
      func.onFailure("");
      return;
    }
    params.put("os", "android");
    params.put("version", "1.0.1");
    params.put("ci_session", apiClient.sessionId);
    o requestQueue;
    try {
      // If the socket factory cannot be built, the queue is created without one.
      requestQueue = m.a(apiClient.context, new j(ApiClient.createSocketFactory()));
    } catch (Exception e2) {
      requestQueue = m.a(apiClient.context, null);
      e2.printStackTrace();
    }
    n request = new SimpleFormPostRequest(apiClient, "https://api.example/user/hotelCallInsert/",
        new HotelCallInsertListener(apiClient, func, params),
        new BlankErrorListener4(apiClient, func), params);
    request.h = new com.a.a.e(0, 0, 0.0F);
    requestQueue.a(request);
  }

  @Override public View a(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_item_list_dialog2, container, false);
    FontUtil.applyFont(i(), rootView, "iran_sans_normal.ttf");
    PrefsStore pr = new PrefsStore(i());
    items = pr.getInitialConfig().data.callInfo.messages;
    return rootView;
  }

  @Override public void a(Context context) {
    super.a(context);
  }

  Button callButton, messageButton;

  @Override public void a(View view) {
   RecyclerView rView =
        (android.support.v7.widget.RecyclerView) rootView.findViewById(R.id.list);
    callButton = (Button) view.findViewById(R.id.btCall);
    messageButton = (Button) view.findViewById(R.id.btMsg);
    callButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A 0 is put in front of the stored number: phone "123" gives "tel:0123".
        String url = "tel:0" + phone;
        final Intent intent = new Intent(Intent.ACTION_DIAL);

        intent.setData(Uri.parse(url));
        PrefsStore pr = new PrefsStore(i());
        // setCallStatus runs here on the click and again when the server answers.
        pr.setCallStatus();
        insertHotelCall(intent);
      }
    });
    messageButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Same leading 0 as the call button: phone "123" gives "smsto:0123".
        Uri uri = Uri.parse("smsto:0" + phone);
        final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", "");

        PrefsStore pr = new PrefsStore(i());
        pr.setCallStatus();
        insertHotelCall(intent);
      }
    });

    rView.setLayoutManager(new LinearLayoutManager(i()));

    rView.setAdapter(new CallAdapter());
  }

  @Override public void c() {
    super.c();
  }

  final class CallViewHolder extends RecyclerView.ViewHolder {
    final TextView label;

    CallViewHolder(LayoutInflater inflater, ViewGroup parent) {
      super(inflater.inflate(R.layout.fragment_item_list_dialog_item2, parent, false));
      label = (TextView) itemView.findViewById(R.id.text);
      FontUtil.applyFont(i(), label, "iran_sans_normal.ttf");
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
      // Returns 0 when the config has no messages, leaving the list empty.
      return items != null ? items.size() : 0;
    }
  }
}
