/*
 * Handles the reply to the tourist-call request from TourCallDialog.placeCall. Both methods return
 * at once if the dialog is detached, then dismiss the host activity's progress dialog. On success
 * it saves a called flag and the returned call id to MyPrefs, then copies the returned mobile
 * number into the dialog and has it dial or message. On failure it shows the server message in a
 * long toast.
 */
package hami.rentalhome.dialog;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;

import hami.rentalhome.activity.TourDetialActivity;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.model.CallResponse;
import hami.rentalhome.util.ServerResponse;

final class TouristCallListener implements StringCallback{
    /**
     * dialPhone is true for the call button and false for the message button, and is passed back
     * to contactTourist.
     */
    final TourCallDialog dialog; final boolean dialPhone;
    TouristCallListener(TourCallDialog dialog, boolean dialPhone) { this.dialog=dialog;  this.dialPhone=dialPhone; }
    @Override public void onSuccess(String object) {
        if (dialog.getContext() == null) return;
        ((TourDetialActivity)dialog.getContext()).progressDialog.dismiss();
        Gson gson = new Gson();
        PrefsStore statusStore = new PrefsStore(dialog.getContext());
        try {
            // Mode 0 is MODE_PRIVATE; commit writes synchronously, and any exception here is
            // dropped so the call still goes ahead.
            SharedPreferences.Editor editor = statusStore.context.getSharedPreferences("MyPrefs", 0).edit();
            editor.putBoolean("tourCallStatus", true);
            editor.commit();
        } catch (Exception ignored) {}
        CallResponse callResponse=gson.fromJson(object, CallResponse.class);
        PrefsStore idStore = new PrefsStore(dialog.getContext());
        String callId = callResponse.callId;
        try {
            SharedPreferences.Editor editor = idStore.context.getSharedPreferences("MyPrefs", 0).edit();
            editor.putString("tourCallStatusID", callId);
            editor.commit();
        } catch (Exception ignored) {}
        dialog.phoneNumber=callResponse.userMobile;
        dialog.contactTourist(dialPhone);


    }

    @Override
    public void onFailure(String message) {
        if (dialog.getContext() == null) return;
        ((TourDetialActivity)dialog.getContext()).progressDialog.dismiss();
        ServerResponse serverResponse=new ServerResponse(dialog.getContext(),message);
        Toast.makeText(dialog.getContext(),serverResponse.message+"",Toast.LENGTH_LONG).show();

    }
}
