/*
 * Lists Tourist items in a RecyclerView and lets each row change two server-side fields: public
 * visibility and remaining capacity. Binding fills a ReminderViewHolder from a Tourist, maps
 * activeAdmin to an icon, tint and status text, and wires a spinner, a switch and an edit button.
 * A switch click posts to user/changeTouristActive/ directly. A spinner pick goes through a shared
 * confirmation dialog that posts to user/changeTouristCountRemain/. In both cases a response with
 * code "1" writes the new value into the Tourist before notifyDataSetChanged rebinds the rows.
 */
package hami.rentalhome.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.squareup.picasso.Picasso;

import hami.rentalhome.R;
import hami.rentalhome.activity.InsertTourActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.ChangeTourActiveErrorListener;
import hami.rentalhome.api.ChangeTourActiveRequest;
import hami.rentalhome.api.ChangeTourActiveSuccessListener;
import hami.rentalhome.api.ChangeTourRemainErrorListener;
import hami.rentalhome.api.ChangeTourRemainRequest;
import hami.rentalhome.api.ChangeTourRemainSuccessListener;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.holder.ReminderViewHolder;
import hami.rentalhome.image.ResultCallback;
import hami.rentalhome.model.Option2;
import hami.rentalhome.model.Tourist;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

public final class TourAdapter extends RecyclerView.Adapter {
    /**
     * Created on first use by showCapacityDialog and reused for every later capacity change.
     */
    Dialog capacityDialog;
    ArrayList<Tourist> tours;
    Context context;
    /**
     * Spinner choices: an edit-prompt entry followed by the countRemains list from the stored
     * initial config.
     */
    ArrayList<Option2> capacityOptions;
    private int minCapacity = 1;
    /**
     * Set to the position of the most recent bind, which need not be the row the user touches.
     */
    public int position = 0;
    /**
     * Checked before a visibility request is sent; both request callbacks reset it to false.
     */
    boolean isUpdating = false;
    private ResultCallback<Tourist> listener;

    public TourAdapter(Context context, ArrayList<Tourist> tours, ResultCallback<Tourist> listener) {
        this.tours = tours;
        this.listener = listener;
        this.context = context;
        capacityOptions = new ArrayList<>();
        Option2 editOption = new Option2(context.getString(R.string.editCapacity));
        capacityOptions.add(editOption);
        // Requires the initial config to be stored already; a missing result or touristInfo throws
        // here, outside any try.
        capacityOptions.addAll(new PrefsStore(context).getInitialConfig().result.touristInfo.countRemains);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_my_tour_list1, viewGroup, false);
        return new ReminderViewHolder(view, context, tours, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        final ReminderViewHolder vh = (ReminderViewHolder) viewHolder;
        try {
            position = pos;
            final Tourist tour = tours.get(pos);
            // The null callback means the image load outcome is not observed.
            Picasso.get().load(tour.imageAbsolute).into(vh.placeImage, null);
            vh.tourName.setText(tours.get(pos).nameFa);
            // Both Shamsi dates must be present. Otherwise the text is cleared, so a recycled
            // holder does not keep a previous tour's dates.
            if (tour.dateStartShamsi != null && tour.dateEndShamsi != null)
                vh.showDateText.setText(context.getString(R.string.Presentable) + " " + context.getString(R.string.fromDate) + " " + tour.dateStartShamsi + " " + context.getString(R.string.toDate) + " " + tour.dateEndShamsi);
            else
                vh.showDateText.setText("");

            // Each of the values 0 to 3 sets an icon, a tint and a status text. Any other value
            // leaves the holder's previous status showing.
            switch (tour.activeAdmin) {
                case 0:
                    vh.statusIcon.setImageResource(R.drawable.ic_checked);
                    vh.statusIcon.setColorFilter(Color.rgb(229, 213, 91));
                    vh.statusText.setText(context.getString(R.string.status0));
                    break;
                case 1:
                    vh.statusIcon.setImageResource(R.drawable.ic_checked);
                    vh.statusIcon.setColorFilter(Color.rgb(75, 216, 101));
                    vh.statusText.setText(context.getString(R.string.status1));
                    break;
                case 2:
                    vh.statusIcon.setImageResource(R.drawable.ic_unchecked);
                    vh.statusIcon.setColorFilter(Color.rgb(245, 100, 115));
                    vh.statusText.setText(context.getString(R.string.status2));
                    break;
                case 3:
                    vh.statusIcon.setImageResource(R.drawable.ic_unchecked);
                    vh.statusIcon.setColorFilter(Color.rgb(245, 100, 115));
                    vh.statusText.setText(context.getString(R.string.status3));
                    break;

            }

            // A new adapter is set on every bind. The tour is stored as the spinner's tag so the
            // listener reads this row's own Tourist.
            OptionSpinnerAdapter capacityAdapter = new OptionSpinnerAdapter(context, capacityOptions);
            vh.reminderSpinner.setAdapter(capacityAdapter);
            vh.reminderSpinner.setTag(tour);
            // Selects the entry whose optionId equals countRemain. With several matches the last
            // one wins; with none, the selection is left as the spinner has it.
            for (int kk = 0; kk < capacityOptions.size(); kk++) {
                if (tour.countRemain == capacityOptions.get(kk).optionId)
                    vh.reminderSpinner.setSelection(kk);
            }
            vh.reminderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Tourist tour1 = (Tourist) parent.getTag();
                    // A programmatic selection also fires this listener, and the comparison with
                    // countRemain keeps that from opening the dialog. An optionId of -1 never
                    // opens it. Example: with countRemain 5, the entry for 5 selected at bind is
                    // ignored, while a user pick of 3 opens the dialog for 3.
                    if (capacityOptions.get(position).optionId != -1 && (capacityOptions.get(position).optionId != tour.countRemain))
                        showCapacityDialog(tour1, capacityOptions.get(position).optionId);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            vh.capacityText.setText(context.getString(R.string.capacity) + " " + tour.persons + " " + context.getString(R.string.people));

            // active == 1 means shown; the label then follows the resulting checked state.
            vh.showForAllSwitch.setChecked(tour.active == 1);
            vh.showForAllSwitch.setText(vh.showForAllSwitch.isChecked() ? R.string.show : R.string.dontshow2);

            vh.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tour id is sent as a String extra, and the host is finished, so the
                    // context must be an Activity.
                    Intent intent = new Intent(context, InsertTourActivity.class);
                    intent.putExtra("id", tour.id + "");
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });
            // Read back in the click listener, so the request uses this row's Tourist.
            vh.showForAllSwitch.setTag(tour);

            vh.showForAllSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A CompoundButton has already toggled when its click listener runs, so
                    // isChecked() is the requested new state: checked sends status 1 and unchecked
                    // sends 0.
                    final CompoundButton button = (CompoundButton) v;
                    final Tourist tour = (Tourist) v.getTag();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("touristId", tour.id + "");
                    params.put("status", (button.isChecked() ? "1" : "0"));
                    // The label changes at once, before the server answers.
                    button.setText(button.isChecked() ? R.string.show : R.string.dontshow2);
                    // No request is sent while isUpdating is true. A successful response and a
                    // failure both clear it.
                    if (isUpdating) return;
                    ApiClient api = new ApiClient(context);

                    StringCallback resp = new StringCallback() {
                        @Override
                        public void onSuccess(String jsonString) {
                            ServerResponse result = new ServerResponse(context, jsonString);
                            // Only code "1" stores the new active value and clears isUpdating. Any
                            // other code shows no message and leaves the switch toggled.
                            if (result.code.equals("1")) {
                                Toast.makeText(context, "" + (new ServerResponse(context, jsonString)).message, Toast.LENGTH_SHORT).show();
                                int pos = button.isChecked() ? 1 : 0;
                                // The item is found with indexOf, so the tagged Tourist must still
                                // be in tours.
                                tours.get(tours.indexOf(tour)).active = pos;
                                TourAdapter.this.notifyDataSetChanged();
                                isUpdating = false;
                            }
                        }

                        @Override
                        public void onFailure(final String jsonString) {
                            // setChecked does not fire the click listener, so the revert below
                            // sends no second request. The label keeps the toggled text until the
                            // next bind.
                            Toast.makeText(context, new ServerResponse(context, jsonString).message, Toast.LENGTH_SHORT).show();
                            isUpdating = false;
                            // put the switch back to its previous state
                            button.setChecked(!button.isChecked());
                        }
                    };

                    // With a proxy enabled, no request is sent and the failure path runs with an
                    // empty body, which reverts the switch.
                    if (api.isProxyEnabled()) {
                        resp.onFailure("");
                    } else {
                        // Fixed client fields and the session id are sent along with touristId and
                        // status.
                        params.put("os", "android");
                        params.put("version", "1.0.1");
                        params.put("ci_session", api.sessionId);

                        Request request;

                        String uri = ApiClient.serverUrl() + "user/changeTouristActive/";
                        request = new ChangeTourActiveRequest(api, uri, new ChangeTourActiveSuccessListener(api, resp, params),
                                new ChangeTourActiveErrorListener(api, resp), params);

                        // Zero retries and no backoff, so a failed attempt is not repeated.
                        request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0f));
                        api.requestQueue().add(request);
                    }
                }
            });
        } catch (Exception e) {
            // Reports the exception with the method name and the bound position.
            new ErrorReporter(context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage() + "..position:" + pos);
        }
    }

    @Override
    public int getItemCount() {
        return tours.size();
    }

    /**
     * Asks the user to confirm setting the tour's remaining capacity to count, and on confirmation
     * posts that value to the server.
     */
    private void showCapacityDialog(final Tourist tour, final int count) {
        try {
            // Built once and kept. It is not cancelable, so only its two buttons close it.
            if (capacityDialog == null) {
                capacityDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

                capacityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                capacityDialog.setContentView(R.layout.dialog_remainig_tour);
                capacityDialog.setCancelable(false);
                capacityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }

            TextView tv_price = capacityDialog.findViewById(R.id.tv_Text1);
            TextView tv_text2 = capacityDialog.findViewById(R.id.tv_Text2);
            // The placeholder held in the space3 string is replaced with the tour's nameFa.
            tv_text2.setText(context.getString(R.string.confCapacityValidation).replace(context.getString(R.string.space3), tour.nameFa));
            final Button btnYes = capacityDialog.findViewById(R.id.btnYes);
            Button btnNo = capacityDialog.findViewById(R.id.btnNo);
            FontUtil.applyFont(context, tv_price, "iran_sans_normal.ttf");
            FontUtil.applyFont(context, tv_text2, "iran_sans_normal.ttf");
            FontUtil.applyFont(context, btnYes, "iran_sans_normal.ttf");
            FontUtil.applyFont(context, btnNo, "iran_sans_normal.ttf");


            // Listeners are replaced on every call, so the buttons always act on the latest tour
            // and count. Choosing No leaves the spinner on the picked entry until the next rebind.
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    capacityDialog.dismiss();

                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("touristId", tour.id + "");
                        // count is the picked option's optionId, sent as the new remaining count.
                        params.put("touristCountRemain", count + "");
                        ApiClient api = new ApiClient(context);

                        StringCallback resp = new StringCallback() {
                            @Override
                            public void onSuccess(String jsonString) {
                                Toast.makeText(context, "" + (new ServerResponse(context, jsonString)).message, Toast.LENGTH_SHORT).show();
                                capacityDialog.dismiss();
                                // countRemain changes only on code "1". The rebind that follows
                                // selects the spinner entry matching the stored value.
                                if ("1".equals(new ServerResponse(context, jsonString).code))
                                    tour.countRemain = count;
                                TourAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(final String jsonString) {
                                Toast.makeText(context, "" + (new ServerResponse(context, jsonString)).message, Toast.LENGTH_SHORT).show();
                                capacityDialog.dismiss();
                            }
                        };

                        // With a proxy enabled, nothing is sent; the failure path shows a toast
                        // and dismisses the dialog.
                        if (api.isProxyEnabled()) {
                            resp.onFailure("");
                        } else {
                            params.put("os", "android");
                            params.put("version", "1.0.1");
                            params.put("ci_session", api.sessionId);

                            Request request;

                            String uri = ApiClient.serverUrl() + "user/changeTouristCountRemain/";
                            request = new ChangeTourRemainRequest(api, uri, new ChangeTourRemainSuccessListener(api, resp, params),
                                    new ChangeTourRemainErrorListener(api, resp), params);

                            // No retries, so one failed attempt goes straight to the error
                            // listener.
                            request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0f));
                            api.requestQueue().add(request);
                        }


                    } catch (Exception e) {
                        new ErrorReporter(context, getClass().getName(), "" + new Object() {
                        }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
                    }
                }
            });
            capacityDialog.show();
        } catch (Exception e) {
            // Failures while building or showing the dialog are reported with the method name.
            new ErrorReporter(context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }

}
