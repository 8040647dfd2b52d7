/*
 * Builds the guest-details form for a hotel booking, checks it, and sends a booking-insert request
 * to the server. onAttach stores the host context, and every other method depends on it.
 * onCreateView binds the widgets and fills input hints from the stored user profile. onClick
 * validates the fields, copies each value (typed text, or the hint when left blank) into a
 * BookingDetail, and posts it as a form request. A successful reply is parsed into a BookingOrder
 * and shown in FinalFactorFragment. The static searchResult, rules and extraPersons are shared by
 * every instance and must be set before the register or rule click is used.
 */
package hami.rentalhome.finalfactor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import hami.rentalhome.R;
import hami.rentalhome.activity.HomeListDetailActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.AppFormRequest4;
import hami.rentalhome.api.BlankErrorListener5;
import hami.rentalhome.api.InsertTicketListener;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.dialog.ItemListDialog;
import hami.rentalhome.model.BookingDetail;
import hami.rentalhome.model.BookingOrder;
import hami.rentalhome.model.Rule;
import hami.rentalhome.model.SearchResult;
import hami.rentalhome.model.UserInfo;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.FragmentUtil;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class HotelTicketFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so one value is shared across instances. If it is still null when register is
     * pressed, the form validates but no request is sent and nothing is shown to the user.
     */
    static SearchResult searchResult;
    static ArrayList<Rule> rules;
    static int extraPersons;
    View rootView;
    Context context;
    private EditText nameInput;
    private EditText familyInput;
    private EditText meliCodeInput;
    private EditText descriptionInput;
    private EditText phoneInput;
    private TextView ruleText;
    private CheckBox ruleCheckBox;
    private Button registerButton;
    private Button cancelButton;
    /**
     * Used only as a holder for the five form values, with its fields as they stand: description
     * gets the meli code, titleText the name, subtitle the family, website the phone and imageUrl
     * the description.
     */
    private BookingDetail ticketInfo;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(hami.rentalhome.R.layout.fragment_hotel_list_get_user_info, viewGroup, false);
        FontUtil.applyFont(context, rootView, "iran_sans_normal.ttf");
        ticketInfo = new BookingDetail();
        this.nameInput = (EditText) rootView.findViewById(hami.rentalhome.R.id.etName);
        this.familyInput = (EditText) rootView.findViewById(hami.rentalhome.R.id.etFamily);
        this.meliCodeInput = (EditText) rootView.findViewById(hami.rentalhome.R.id.etCodeMeli);
        meliCodeInput.requestFocus();
        this.descriptionInput = (EditText) rootView.findViewById(hami.rentalhome.R.id.etDescription);
        this.phoneInput = (EditText) rootView.findViewById(hami.rentalhome.R.id.etPhone);
        this.ruleText = (TextView) rootView.findViewById(hami.rentalhome.R.id.tvRule);
        this.ruleCheckBox = (CheckBox) rootView.findViewById(hami.rentalhome.R.id.cbRule);
        this.registerButton = (Button) rootView.findViewById(hami.rentalhome.R.id.btRegister);
        this.cancelButton = (Button) rootView.findViewById(hami.rentalhome.R.id.btCancel);
        this.registerButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        ((HomeListDetailActivity) context).setTitleText("");
        try {
            // Saved profile values become hints, not text. On register a blank field falls back to
            // its hint, so a saved value acts as a default that typing overrides.
            UserInfo userInfo = new PrefsStore(context).getInitialConfig().result.userInfo;
            if (userInfo!=null) {
                // Null or whitespace-only saved values are skipped, so a blank saved value never
                // becomes a fallback.
                if (userInfo.userName != null && userInfo.userName.trim().isEmpty() == false) {
                    this.nameInput.setHint(userInfo.userName);
                }
                if (userInfo.userFamily != null && userInfo.userFamily.trim().isEmpty() == false) {
                    this.familyInput.setHint(userInfo.userFamily);
                }
                if (userInfo.userMeliCode != null && userInfo.userMeliCode.trim().isEmpty() == false) {
                    this.meliCodeInput.setHint(userInfo.userMeliCode);
                }
                if (userInfo.userMobile != null && userInfo.userMobile.trim().isEmpty() == false) {
                    this.phoneInput.setHint(userInfo.userMobile);
                }
            }
            // This is inside the try, so if reading the stored config throws, the rule text and
            // its click listener are never set.
            this.ruleText.setText(context.getString(R.string.confruls));
            this.ruleText.setOnClickListener(this);
        } catch (Exception e) {
            // The anonymous Object's enclosing method resolves to onCreateView, and that name is
            // reported. The view is still returned.
            new ErrorReporter(this.context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }

        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onCreateView, which the fragment lifecycle ensures; every later use of
        // context reads this field.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRule:
                // Shows the static rules list in a dialog on the host activity's support fragment
                // manager.
                ItemListDialog.newInstance(rules).show(((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager(), "");
                break;
            case R.id.btRegister:

                // Cleared by the first failing check; a cleared flag returns before anything is
                // sent.
                boolean showStep2 = true;
                // A blank meli code passes only when the field has a hint to fall back on.
                // Non-blank text must be exactly 10 characters, measured before trimming; for
                // example, "12345" fails with the second message.
                if (this.meliCodeInput.getText().toString().trim().isEmpty()) {
                    if (this.meliCodeInput.getHint() == null) {
                        this.meliCodeInput.setError(context.getString(R.string.melicode_validation));
                        showStep2 = false;
                    }
                } else if (this.meliCodeInput.getText().toString().length() != 10) {
                    this.meliCodeInput.setError(context.getString(R.string.melicode_validation2));
                    showStep2 = false;
                }

                // Runs only when the meli code passed. The else-if chain stops at the first
                // failure, so at most one more error appears; with name and family both blank and
                // hintless, only the name error shows.
                if (showStep2) {
                    if (this.nameInput.getText().toString().trim().isEmpty() && this.nameInput.getHint() == null) {
                        this.nameInput.setError(context.getString(R.string.firstName_validation));
                        showStep2 = false;
                    } else if (this.familyInput.getText().toString().trim().isEmpty() && this.familyInput.getHint() == null) {
                        this.familyInput.setError(context.getString(R.string.lastName_validation2));
                        showStep2 = false;
                    } else if (this.phoneInput.getText().toString().trim().isEmpty() && this.phoneInput.getHint() == null) {
                        this.phoneInput.setError(context.getString(R.string.firstName_validation));
                        showStep2 = false;
                    } else if (!this.ruleCheckBox.isChecked()) {
                        this.ruleCheckBox.setError(context.getString(R.string.hotelrule_Validation));
                        showStep2 = false;

                        this.ruleText.setText("لطفا قوانین هتل و رزرو اینترنتی را پس از مطالعه تایید نمایید ");

                    }
                }

                if (!showStep2) return;

                /****************** register now ****************************/
                try {

                    // Each value is the typed text when non-blank, otherwise the hint, which
                    // validation has shown to be non-null. Only the description is trimmed, and
                    // when blank it becomes the R.string.space resource.
                    this.ticketInfo.description = this.meliCodeInput.getText().toString().trim().isEmpty() ? this.meliCodeInput.getHint().toString() : this.meliCodeInput.getText().toString();
                    this.ticketInfo.titleText = this.nameInput.getText().toString().trim().isEmpty() ? this.nameInput.getHint().toString() : this.nameInput.getText().toString();
                    this.ticketInfo.subtitle = this.familyInput.getText().toString().trim().isEmpty() ? this.familyInput.getHint().toString() : this.familyInput.getText().toString();
                    this.ticketInfo.website = this.phoneInput.getText().toString().trim().isEmpty() ? this.phoneInput.getHint().toString() : this.phoneInput.getText().toString();
                    this.ticketInfo.imageUrl = this.descriptionInput.getText().toString().trim().isEmpty() ? context.getString(R.string.space) : this.descriptionInput.getText().toString().trim();

                    if (searchResult != null) {

                        // Form fields are sent as strings; searchId and roomId (the room's
                        // offerId) come from the static searchResult.
                        Map<String, String> params = new HashMap<>();
                        params.put("ticketName", this.ticketInfo.titleText);
                        params.put("ticketMobile", this.ticketInfo.website);
                        // The email parameter is the phone value with a fixed suffix appended.
                        params.put("ticketEmail", this.ticketInfo.website + "ddd@c.com");
                        params.put("ticketMeliCode", this.ticketInfo.description);
                        params.put("ticketFamily", this.ticketInfo.subtitle);
                        params.put("searchId", String.valueOf(searchResult.searchId));
                        params.put("ticketDescription", this.ticketInfo.imageUrl);
                        params.put("ticketExtraPerson", String.valueOf(extraPersons));
                        params.put("roomId", String.valueOf(searchResult.roomInfo.offerId));

                        ((HomeListDetailActivity) context).showProgress();
                        ApiClient apiClient = new ApiClient(context);
                        StringCallback callback = new StringCallback() {
                            @Override
                            public final void onSuccess(String response) {
                                ((HomeListDetailActivity) context).progressDialog.dismiss();

                                // The raw response is parsed with Gson into a BookingOrder, and
                                // FinalFactorFragment replaces whatever is in llFragment.
                                BookingOrder bookingOrder = new com.google.gson.Gson().fromJson(response, BookingOrder.class);

                                FragmentUtil.replaceFragmentById(((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager(), FinalFactorFragment.newInstance(bookingOrder), hami.rentalhome.R.id.llFragment);
                            }

                            @Override
                            public final void onFailure(String response) {
                                // Extracts the message via ServerResponse and toasts it. Any
                                // exception here is swallowed, so a bad response cannot crash the
                                // screen.
                                try {
                                    ((HomeListDetailActivity) context).progressDialog.dismiss();
                                    String message = new ServerResponse(context, response).message;
                                    Toast.makeText(context, message + "", Toast.LENGTH_SHORT).show();
                                } catch (Exception ignored) {
                                }
                            }
                        };
                        // When offline, the failure path runs with an empty response and no
                        // request is queued.
                        if (apiClient.isOffline()) {
                            callback.onFailure("");
                            return;
                        }
                        params.put("os", "android");
                        params.put("version", "1.0.1");
                        params.put("ci_session", apiClient.sessionId);
                        // Form POST to hotel/ticketHotelInsert/. InsertTicketListener receives the
                        // callback and params, and BlankErrorListener5 sends network errors to the
                        // same callback.
                        Request request = new AppFormRequest4(apiClient, ApiClient.serverUrl() + "hotel/ticketHotelInsert/",
                                new InsertTicketListener(apiClient, callback, params), new BlankErrorListener5(apiClient, callback), params);
                        // 8000 ms timeout, zero retries and a zero backoff multiplier, so the
                        // request is tried exactly once.
                        request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 0.0F));
                        apiClient.requestQueue().add(request);
                    }
                } catch (Exception e) {
                    new ErrorReporter(this.context, getClass().getName(), "" + new Object() {
                    }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                }
                break;
            case R.id.btCancel:
                // Cancel finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

}
