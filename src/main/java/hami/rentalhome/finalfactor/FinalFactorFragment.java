/*
 * Shows the final invoice for a home booking and runs the round trip to the bank payment page and
 * back. newInstance puts the booking in a static field, which onCreateView reads to fill the
 * invoice views. Tapping register opens the bank URL in another app and stores the factor URL in
 * PrefsStore. When the fragment resumes with that value stored, onResume posts to it, clears it
 * and shows a success or failure dialog kept on HomeListDetailActivity; close finishes the host
 * activity.
 */
package hami.rentalhome.finalfactor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;

import hami.rentalhome.R;
import hami.rentalhome.activity.HomeListDetailActivity;
import hami.rentalhome.activity.PaymentResultOpenListener;
import hami.rentalhome.activity.PaymentResultCloseListener;
import hami.rentalhome.model.BookingOrder;
import hami.rentalhome.api.FormPostRequest;
import hami.rentalhome.api.BlankErrorListener6;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.api.TicketStatusListener;
import hami.rentalhome.util.PriceFormatter;
import hami.rentalhome.util.ToastUtil;
import hami.rentalhome.util.FontUtil;

import java.util.HashMap;
import java.util.Map;

public final class FinalFactorFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so every instance shares it; it is set by newInstance rather than through fragment
     * arguments, so it holds null unless newInstance ran in this process, and then the views are
     * left unfilled.
     */
    private static BookingOrder booking;
    private TextView hotelNameView;
    private TextView roomNameView;
    private TextView guestNameView;
    private TextView familyView;
    private TextView phoneView;
    private TextView addressView;
    private TextView fromDateView;
    private TextView durationView;
    private TextView extraBedView;
    private TextView finalPriceView;
    private Button registerButton;
    private Button closeButton;
    private Context context;
    private View rootView;
    /**
     * Set from the booking's pdfUrl when register is tapped, and passed to
     * PaymentResultOpenListener when a successful result is shown; empty until then.
     */
    String trackingCode="";

    /**
     * The fragment itself carries no arguments; only the static booking field links it to its
     * data.
     */
    public static FinalFactorFragment newInstance(BookingOrder booking) {
        FinalFactorFragment fragment = new FinalFactorFragment();
        FinalFactorFragment.booking = booking;
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home_list_final_factor, container, false);
        // Relies on the context saved in onAttach, which the fragment lifecycle runs before
        // onCreateView.
        FontUtil.applyFont(context, rootView, "iran_sans_normal.ttf");
        hotelNameView = (TextView) rootView.findViewById(R.id.tvHotelName);
        roomNameView = (TextView) rootView.findViewById(R.id.tvRoomName);
        guestNameView = (TextView) rootView.findViewById(R.id.tvName);
        familyView = (TextView) rootView.findViewById(R.id.tvFamily);
        phoneView = (TextView) rootView.findViewById(R.id.tvPhone);
        addressView = (TextView) rootView.findViewById(R.id.tvAddress);
        fromDateView = (TextView) rootView.findViewById(R.id.tvFromDate);
        durationView = (TextView) rootView.findViewById(R.id.tvDuration);
        extraBedView = (TextView) rootView.findViewById(R.id.tvExtraBed);
        finalPriceView = (TextView) rootView.findViewById(R.id.tvFinalPrice);
        registerButton = (Button) rootView.findViewById(R.id.btRegister);
        closeButton = (Button) rootView.findViewById(R.id.btClose);
        registerButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // For the guest lists only the first entry is shown, and a list that is present is read at
        // index 0 without a size check.
        if (booking != null) {
            if (booking.viewparams.params.firstNames != null) {
                guestNameView.setText(booking.viewparams.params.firstNames.get(0));
            }
            if (booking.viewparams.params.familyNames != null) {
                familyView.setText(booking.viewparams.params.familyNames.get(0));
            }
            if (booking.viewparams.params.mobiles != null) {
                phoneView.setText(booking.viewparams.params.mobiles.get(0));
            }
            if (booking.viewparams.ticketHotelNameFa != null) {
                hotelNameView.setText(booking.viewparams.ticketHotelNameFa);
            }
            if (booking.viewparams.ticketRoomNameFa != null) {
                roomNameView.setText(booking.viewparams.ticketRoomNameFa);
            }
            // The first price entry's date is used as the stay's start date.
            if (booking.viewparams.factor.prices != null && booking.viewparams.factor.prices.get(0).date != null) {
                fromDateView.setText(booking.viewparams.factor.prices.get(0).date);
            }
            // The night count is joined to the localized night label, e.g. 3 nights gives "3"
            // followed by the R.string.night text.
            durationView.setText(booking.viewparams.ticketNumberOfNights + context.getString(R.string.night));
            extraBedView.setText(PriceFormatter.formatPrice("" + booking.viewparams.factor.extraPersonPriceTotal));
            // The total is the room price plus the extra person price, e.g. 2000000 + 500000
            // becomes the string "2500000" before PriceFormatter formats it.
            finalPriceView.setText(PriceFormatter.formatPrice(String.valueOf(booking.viewparams.factor.roomPriceTotal + booking.viewparams.factor.extraPersonPriceTotal)));
            addressView.setText(booking.viewparams.ticketHotelAddress);
        }
        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A stored ticket means a payment was started; ask the server for its result
        if(!new PrefsStore(context).getTicketStatus().isEmpty() && new PrefsStore(context).getTicketStatus()!=null){
            ((HomeListDetailActivity)context).showProgress();
            final Map<String, String> params = new HashMap<>();
            ApiClient ApiClient = new ApiClient(context);
            // The stored value is the factor URL saved when register was tapped, and it becomes
            // the URL of the status request below.
            String ticket=new PrefsStore(context).getTicketStatus();
            StringCallback callback=new StringCallback() {

                @Override
                public void onSuccess(String json) {
                    try
                    {
                        ((HomeListDetailActivity)context).progressDialog.dismiss();
                        BookingOrder response = new com.google.gson.Gson().fromJson(json, BookingOrder.class);
                        // Only code 1 is handled; for any other code the progress is dismissed but
                        // the stored ticket is kept, so the next onResume asks again.
                        if (response.code == 1) {
                            try {
                                // Hides register after a successful payment; the try swallows the
                                // exception thrown when the response has no ticket.
                                if (response.ticket.status == 3L && response.ticket.paymentStatus == 1) {
                                    registerButton.setVisibility(View.GONE);
                                }
                            } catch (Exception ignored) {}
                            // Clearing the stored URL makes the status query run once per payment
                            // started.
                            new PrefsStore(context).setTicketStatus("");
                            HomeListDetailActivity activity = (HomeListDetailActivity) context;
                            if (response != null) {
                                // The dialog is built only when the activity has none yet; an
                                // existing one is shown again with the icon, texts and listener it
                                // was first built with.
                                if (activity.paymentResultDialog == null) {
                                    activity.paymentResultDialog = new Dialog(activity.context);
                                    activity.paymentResultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    activity.paymentResultDialog.setContentView(R.layout.dialog_ticket_msg2);
                                    activity.paymentResultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    ImageView iconView = (ImageView) activity.paymentResultDialog.findViewById(R.id.ivTicketIcon);
                                    TextView titleView = (TextView) activity.paymentResultDialog.findViewById(R.id.tvTicketTitle);
                                    TextView messageView = (TextView) activity.paymentResultDialog.findViewById(R.id.tvTicketMsg);
                                    Button dialogButton = (Button) activity.paymentResultDialog.findViewById(R.id.btTicketClose);
                                    dialogButton.setText(activity.context.getString(R.string.Notified));
                                    View.OnClickListener listener;
                                    // Status 3 together with paymentStatus 1 is the only
                                    // combination shown as success; every other pair takes the
                                    // failure branch.
                                    if (response.ticket.status == 3L && response.ticket.paymentStatus == 1) {
                                        iconView.setImageResource(R.drawable.succesicon);
                                        titleView.setText(activity.context.getString(R.string.successfulpayment));
                                        titleView.setTextColor(activity.context.getResources().getColor(R.color.s3));
                                        messageView.setText(activity.context.getString(R.string.successfulrezerv));
                                        messageView.setTextColor(activity.context.getResources().getColor(R.color.gray4));
                                        dialogButton.setText(activity.context.getString(R.string.getwather));
                                        listener = new PaymentResultOpenListener(activity, trackingCode);
                                    } else {
                                        iconView.setImageResource(R.drawable.dangericon);
                                        titleView.setText(activity.context.getString(R.string.unsuccessfulpayment));
                                        titleView.setTextColor(activity.context.getResources().getColor(R.color.colorAccent));
                                        // Prefers the server's factorMessage, falling back to the
                                        // generic failure text.
                                        messageView.setText(response.ticket.factorMessage != null ? response.ticket.factorMessage
                                                : activity.context.getString(R.string.unsuccessfulpayment));
                                        messageView.setTextColor(activity.context.getResources().getColor(R.color.gray4));
                                        listener = new PaymentResultCloseListener(activity);
                                    }
                                    dialogButton.setOnClickListener(listener);
                                }
                                activity.paymentResultDialog.show();
                            }
                        }
                    }
                    catch (Exception ignored)
                    {
                        // Any exception while parsing or building the dialog still clears the
                        // stored ticket, so it is not queried again.
                        new PrefsStore(context).setTicketStatus("");
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    // Dismisses the progress, shows the server error toast and clears the stored
                    // ticket; exceptions such as a failed cast of the context are ignored.
                    try {
                        ((HomeListDetailActivity)context).progressDialog.dismiss();
                        ToastUtil.showToast(context, context.getString(R.string.server_error) + "\n" + context.getString(R.string.finalfactorvalidation));
                        new PrefsStore(context).setTicketStatus("");
                    } catch (Exception ignored) {
                    }
                }
            };

            // With the proxy enabled no request is sent: onFailure runs at once, dismissing the
            // progress and clearing the ticket, and the method returns.
            if (ApiClient.isProxyEnabled()) {
                callback.onFailure("");
                return;
            }

            params.put("os", "android");
            params.put("version", "1.0.1");
            // The session id comes from the ApiClient instance; the local variable shares the
            // class name, so these calls use the instance.
            params.put("ci_session", ApiClient.sessionId);

            // Posts the params to the ticket URL, with the callback wrapped in
            // TicketStatusListener for responses and in BlankErrorListener6 for errors.
            FormPostRequest mStringRequest = new FormPostRequest(ApiClient, ticket, new TicketStatusListener(ApiClient,callback, params), new BlankErrorListener6(ApiClient, callback), params);
            // Volley retry policy: 8000 ms timeout, one retry and a backoff multiplier of 1.0, so
            // at most two attempts of 8 seconds each.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
            ApiClient.requestQueue().add(mStringRequest);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btClose:
                // Closing finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.btRegister:
                // A booking that still needs the hotel's confirmation makes the register button do nothing.
                if (booking != null && !booking.viewparams.isNeedToConfirmStatus) {
                    // Opens the bank page in whichever app handles the URL; onResume runs when the
                    // user comes back and finds the factor URL stored just after this.
                    startActivity((new Intent("android.intent.action.VIEW", Uri.parse(booking.viewparams.paymentBankUrl))));
                    trackingCode=booking.viewparams.pdfUrl;
                    // Storing the factor URL is what makes the next onResume query the payment
                    // result.
                    new PrefsStore(context).setTicketStatus(booking.viewparams.factorUrl);
                }
                break;
        }
    }
}
