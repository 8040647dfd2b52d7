/*
 * Shows a list of Hotel2 listings with their details, approval status and amenity flags, and lets
 * the user switch each listing's status on the server. onCreateViewHolder inflates a row and
 * ConfirmationHolder looks up its views once; onBindViewHolder fills them from the item at that
 * index and wires two buttons. The confirm button calls changeHotelActive with the hotel id and a
 * new status chosen from the current one. On success it removes that item from the items list and
 * rebinds every row. The details button passes the item and its index to the ResultCallback given
 * to the constructor, and one ProgressDialog, built on the first confirm click, is shared by all
 * rows.
 */
package hami.rentalhome.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import hami.rentalhome.R;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.image.ResultCallback;
import hami.rentalhome.model.Hotel2;
import hami.rentalhome.model.HotelFile;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

public final class ConfirmationAdapter extends RecyclerView.Adapter {
    /**
     * The list passed to the constructor is kept by reference, so removals after a successful
     * status change also change the caller's list.
     */
    ArrayList<Hotel2> items;
    Context context;
    /**
     * Overwritten on every bind, so it holds the index of the row bound most recently, not a
     * selected row.
     */
    public int position;
    /**
     * Set during binding to the images of the latest bound item whose images list is non-null.
     */
    ArrayList<HotelFile> photos;
    /**
     * Receives the item and its index when a row's details button is pressed.
     */
    ResultCallback<Hotel2> listener;
    /**
     * Built on the first confirm click and then reused by every row; it is not cancelable, so it
     * stays up until a request callback dismisses it.
     */
    ProgressDialog loadingDialog;

    public ConfirmationAdapter(Context context, ArrayList<Hotel2> items, ResultCallback<Hotel2> listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell itself; parent is passed so the
        // layout params from the XML apply.
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_home_list_confirmation2, parent, false);
        ConfirmationHolder holder = new ConfirmationHolder(cell);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ConfirmationHolder itemHolder = (ConfirmationHolder) holder;
        try {
            this.position = position;
            // A null name skips setText entirely.
            if (items.get(position).hotelNameFa != null) {
                itemHolder.title.setText("" + items.get(position).hotelNameFa);
            }

            // Concatenating with an empty string turns the floor value into text whatever its
            // type.
            itemHolder.floors.setText("" + items.get(position).hotelInFloorValue);
            // A null or empty description hides the whole description block rather than showing an
            // empty field.
            if (items.get(position).hotelDescription != null && !items.get(position).hotelDescription.isEmpty()) {
                itemHolder.description.setText(items.get(position).hotelDescription);
                itemHolder.descriptionLayout.setVisibility(View.VISIBLE);
            } else {
                itemHolder.descriptionLayout.setVisibility(View.GONE);

            }
            itemHolder.date.setText(items.get(position).hotelRegisterDateShamsi);
            itemHolder.capacity.setText(items.get(position).hotelPersons);
            itemHolder.meter.setText(items.get(position).hotelMetersValue);
            itemHolder.room.setText(items.get(position).hotelRoomsValue);
            itemHolder.beds.setText(items.get(position).hotelBedsValue);
            // A photo request starts only for a non-empty URL.
            if (items.get(position).hotelImageAbsolute != null && !items.get(position).hotelImageAbsolute.isEmpty()) {
                Picasso.get().load(items.get(position).hotelImageAbsolute).into(itemHolder.placesImage, null);

            }
            // hotelActiveAdmin picks icon, tint and label. 0 gives a checked icon tinted yellow
            // with status0, 1 a checked icon tinted green with status1, and 2 an unchecked icon
            // tinted red with status2. Any other value leaves these three views as they were.
            if (items.get(position).hotelActiveAdmin == 0) {
                itemHolder.statusIcon.setImageResource(R.drawable.ic_checked);
                itemHolder.statusIcon.setColorFilter(Color.rgb(229, 213, 91));
                itemHolder.status.setText(context.getString(R.string.status0));
            } else if (items.get(position).hotelActiveAdmin == 1) {
                itemHolder.statusIcon.setImageResource(R.drawable.ic_checked);
                itemHolder.statusIcon.setColorFilter(Color.rgb(75, 216, 101));
                itemHolder.status.setText(context.getString(R.string.status1));
            } else if (items.get(position).hotelActiveAdmin == 2) {
                itemHolder.statusIcon.setImageResource(R.drawable.ic_unchecked);
                itemHolder.statusIcon.setColorFilter(Color.rgb(245, 100, 115));
                itemHolder.status.setText(context.getString(R.string.status2));

            }

            // The elevator and parking flags count as present only when exactly 1; any other value
            // shows the unchecked icon in red.
            if (items.get(position).hotelAsansor == 1) {
                itemHolder.elevatorIcon.setImageResource(R.drawable.ic_checked);
                itemHolder.elevatorIcon.setColorFilter(Color.rgb(75, 216, 101));
            } else {
                itemHolder.elevatorIcon.setImageResource(R.drawable.ic_unchecked);
                itemHolder.elevatorIcon.setColorFilter(Color.rgb(245, 100, 115));
            }
            if (items.get(position).hotelParking == 1) {
                itemHolder.parkingIcon.setImageResource(R.drawable.ic_checked);
                itemHolder.parkingIcon.setColorFilter(Color.rgb(75, 216, 101));
            } else {
                itemHolder.parkingIcon.setImageResource(R.drawable.ic_unchecked);
                itemHolder.parkingIcon.setColorFilter(Color.rgb(245, 100, 115));
            }
            // The button offers the opposite action. For status 0 or 2 it reads ok_btn and its
            // click sends status 1; for any other status it reads cancel and sends status 2. For
            // example, hotelActiveAdmin 2 shows ok_btn, and a click posts status "1".
            if (items.get(position).hotelActiveAdmin == 0 || items.get(position).hotelActiveAdmin == 2) {
                itemHolder.confirmButton.setText(context.getString(R.string.ok_btn));
                itemHolder.confirmButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_checked,0);
            } else {
                itemHolder.confirmButton.setText(context.getString(R.string.cancel));
                itemHolder.confirmButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_unchecked,0);
            }
            // The index is stored on the view so the click handler reads it at click time. After a
            // removal and full rebind, each row's tag is reset to its new index.
            itemHolder.confirmButton.setTag(position);

            itemHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final int intValue = (int) v.getTag();
                    // The branch is chosen from the item's status at click time, which matches the
                    // label set during the last bind.
                    if (items.get(intValue).hotelActiveAdmin == 0 || items.get(intValue).hotelActiveAdmin == 2) {

                        if (loadingDialog == null) {

                            loadingDialog = new ProgressDialog(context);
                            loadingDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
                            loadingDialog.setCancelable(false);
                            loadingDialog.setIndeterminate(true);
                        }
                        // show() runs on every click, whether the dialog is new or reused.
                        loadingDialog.show();

                        HashMap<String, String> params = new HashMap<>();
                        // The id is sent as a string, and status "1" is the value this branch
                        // requests.
                        params.put("hotelId", "" + items.get(intValue).hotelId);
                        params.put("status", "1");
                        ApiClient apiService = new ApiClient(context);
                        apiService.changeHotelActive(params, new StringCallback() {

                            @Override
                            public void onSuccess(String response) {

                                loadingDialog.dismiss();
                                Toast.makeText(context, new ServerResponse(context, response).message, Toast.LENGTH_LONG).show();
                                // This calls List.remove(int), so it removes by index.
                                // notifyDataSetChanged then rebinds all rows, so later rows shift
                                // down and get new tags. For example, with 5 items, removing index
                                // 2 moves items 3 and 4 to indexes 2 and 3.
                                items.remove(intValue);
                                notifyDataSetChanged();

                            }

                            @Override
                            public void onFailure(String error) {

                                // On failure the item stays in the list; the dialog closes and the
                                // message parsed by ServerResponse is shown.
                                loadingDialog.dismiss();
                                Toast.makeText(context, new ServerResponse(context, error).message, Toast.LENGTH_LONG).show();
                            }
                        });

                    } else {

                        if (loadingDialog == null) {

                            loadingDialog = new ProgressDialog(context);
                            loadingDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
                            loadingDialog.setCancelable(false);
                            loadingDialog.setIndeterminate(true);
                        }
                        loadingDialog.show();

                        HashMap<String, String> params = new HashMap<>();
                        params.put("hotelId", "" + items.get(intValue).hotelId);
                        // This is the same request as the other branch but with status "2", and
                        // success likewise drops the row.
                        params.put("status", "2");
                        ApiClient apiService = new ApiClient(context);
                        apiService.changeHotelActive(params, new StringCallback() {

                            @Override
                            public void onSuccess(String response) {

                                loadingDialog.dismiss();
                                Toast.makeText(context, new ServerResponse(context, response).message, Toast.LENGTH_LONG).show();
                                items.remove(intValue);
                                notifyDataSetChanged();

                            }

                            @Override
                            public void onFailure(String error) {

                                loadingDialog.dismiss();
                                Toast.makeText(context, new ServerResponse(context, error).message, Toast.LENGTH_LONG).show();
                            }
                        });

                    }

                }
            });

            // The details button is wired only when the item has an images list. Otherwise its
            // listener is cleared, so a recycled holder does not keep the handler of an earlier
            // row.
            if (this.items.get(position).images != null) {
                this.photos = this.items.get(position).images;

                itemHolder.moreDetailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item and index passed back are the ones captured when this row was
                        // bound.
                        ConfirmationAdapter.this.listener.onResult(items.get(position), position);
                    }
                });
            } else {
                itemHolder.moreDetailButton.setOnClickListener(null);
            }
        } catch (Exception ex) {
            // the anonymous class only serves to look up the name of this method
            new ErrorReporter(context, this.getClass().getName(),
                    new Object() {

                    }.getClass().getEnclosingMethod().getName() + "", ex.getMessage() + ".." + ex.getLocalizedMessage() + ".."+ "Position" + position);
        }
    }

    /**
     * It is a non-static inner class so it can use the adapter's context when applying the font.
     * Views are found once per created cell, and binding only fills them.
     */
    public final class ConfirmationHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView floors;
        public TextView description;
        public TextView date;
        public TextView capacity;
        public TextView status;
        public TextView meter;
        public TextView room;
        public TextView beds;
        public ImageView statusIcon;
        public ImageView parkingIcon;
        public ImageView elevatorIcon;
        public ImageView placesImage;
        public Button confirmButton;
        public LinearLayout descriptionLayout;
        public Button moreDetailButton;

        public ConfirmationHolder(View itemView) {
            super(itemView);
            // The font is applied to the inflated cell before the individual views are read.
            FontUtil.applyFont(context,itemView,"iran_sans_normal.ttf");

            this.title = (TextView) itemView.findViewById(R.id.tvTitlePlaces);
            this.floors = (TextView) itemView.findViewById(R.id.tvNumberOfFloors);
            this.description = (TextView) itemView.findViewById(R.id.tvDescription);
            this.date = (TextView) itemView.findViewById(R.id.tvDate);
            this.capacity = (TextView) itemView.findViewById(R.id.tvCapacity);
            this.status = (TextView) itemView.findViewById(R.id.tvStatus);
            this.meter = (TextView) itemView.findViewById(R.id.tvMeter);
            this.room = (TextView) itemView.findViewById(R.id.tvRoom);
            this.beds = (TextView) itemView.findViewById(R.id.tvBeds);
            this.placesImage = (ImageView) itemView.findViewById(R.id.ivPlaces);
            this.parkingIcon = (ImageView) itemView.findViewById(R.id.ivParking);
            this.elevatorIcon = (ImageView) itemView.findViewById(R.id.ivAssansor);
            this.statusIcon = (ImageView) itemView.findViewById(R.id.ivStatus);
            this.confirmButton = (Button) itemView.findViewById(R.id.btConf);
            this.moreDetailButton = (Button) itemView.findViewById(R.id.btMoreD);
            this.descriptionLayout = (LinearLayout) itemView.findViewById(R.id.llDescription);
        }
    }
}
