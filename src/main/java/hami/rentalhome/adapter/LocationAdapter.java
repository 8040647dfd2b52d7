/*
 * Lists PositionLocation entries, each with a region name, owner details, a main photo and a
 * horizontal strip of extra photos, and lets the user accept or reject each one. Region names come
 * from the locationList of the initial config, read through PrefsStore in the constructor and
 * matched per row by id. Accept and reject both call changePositionStatus with the position id and
 * status 1 or 2. On success they remove the entry from the positions list and rebind all rows. The
 * location icon hands the entry's fields to the ConfirmationLocationActivity host, a details
 * toggle shows or hides extra info, and one ProgressDialog built on the first click serves every
 * row.
 */
package hami.rentalhome.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import hami.rentalhome.R;
import hami.rentalhome.activity.ConfirmationLocationActivity;
import hami.rentalhome.api.ApiClient;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.api.Reloadable;
import hami.rentalhome.api.StringCallback;
import hami.rentalhome.model.Location2;
import hami.rentalhome.model.PlaceImage;
import hami.rentalhome.model.PositionLocation;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.ServerResponse;

import java.util.ArrayList;
import java.util.HashMap;

public final class LocationAdapter extends RecyclerView.Adapter {
    /**
     * The list is kept by reference, so entries removed after a status change also disappear from
     * the caller's list.
     */
    ArrayList<PositionLocation> positions;
    /**
     * Read once in the constructor, so later changes to the stored config are not seen by this
     * adapter.
     */
    ArrayList<Location2> regions;
    Context context;
    /**
     * Overwritten on every bind with the index just bound.
     */
    public int position;
    /**
     * Points to the images of the row bound most recently; each row's ImageAdapter2 receives its
     * own reference at bind time.
     */
    ArrayList<PlaceImage> placeImages;
    Reloadable listener;
    ProgressDialog loadingDialog;

    public LocationAdapter(Context context, ArrayList<PositionLocation> positions) {
        this.context = context;
        // A stored initial config is required here; its result.locationList supplies the ids and
        // locationType names used when binding.
        this.regions = new PrefsStore(context).getInitialConfig().result.locationList;
        this.positions = positions;
        try {
            // The field stays null when the context does not implement Reloadable, because the
            // exception is swallowed so construction still succeeds.
            this.listener = (Reloadable) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public int getItemCount() {
        return this.positions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_location_confirmmation, parent, false);
        LocationHolder holder = new LocationHolder(cell);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final LocationHolder itemHolder = (LocationHolder) holder;
        try {
            // Linear scan for the region whose id equals positionLocationId parsed as a long. The
            // first match wins, and no match leaves the text empty. A non-numeric id throws
            // NumberFormatException. That exception is reported below and the rest of the row
            // stays unbound.
            itemHolder.positionId.setText("");
            for (int i = 0; i < this.regions.size(); i++) {
                if (this.regions.get(i).locationId.longValue() == Long.parseLong(this.positions.get(position).positionLocationId)) {
                    itemHolder.positionId.setText(this.regions.get(i).locationType);
                    break;
                }
            }
            this.position = position;
            // Each bind starts collapsed, so a recycled holder does not show the previous row's
            // expanded details.
            itemHolder.moreInfoLayout.setVisibility(View.GONE);
            itemHolder.username.setText(positions.get(position).userName);
            itemHolder.phone.setText(positions.get(position).userMobile);
            itemHolder.title.setText(positions.get(position).positionTitle);
            itemHolder.description.setText(positions.get(position).positionDescription);
            itemHolder.address.setText(positions.get(position).positionAddress);
            this.placeImages = positions.get(position).images;
            // A fresh ImageAdapter2 and horizontal layout manager are set on every bind, replacing
            // what the recycled holder's strip showed.
            ImageAdapter2 adapter = new ImageAdapter2(context, placeImages);
            itemHolder.imagesList.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            itemHolder.imagesList.setLayoutManager(linearLayoutManager);

            // With no main photo, any pending Picasso load for this ImageView is cancelled and the
            // image is cleared, so a request from an earlier row cannot fill it later.
            if (this.positions.get(position).positionImageAbsolute != null && !this.positions.get(position).positionImageAbsolute.equals("")) {
                Picasso.get().load(this.positions.get(position).positionImageAbsolute).into(itemHolder.image, null);

            } else {
                Picasso.get().cancelRequest(itemHolder.image);
                itemHolder.image.setImageDrawable(null);
            }
            itemHolder.okLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The dialog is built once and shared with the reject handler and with every
                    // other row.
                    if (loadingDialog == null) {

                        loadingDialog = new ProgressDialog(context);
                        loadingDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
                        loadingDialog.setCancelable(false);
                        loadingDialog.setIndeterminate(true);
                    }
                    loadingDialog.show();

                    HashMap<String, String> params = new HashMap<>();
                    // position is the index captured when this row was bound, not read again at
                    // click time.
                    params.put("positionId", positions.get(position).positionId);
                    params.put("status", "1");
                    ApiClient apiService = new ApiClient(context);
                    apiService.changePositionStatus(params, new StringCallback() {

                        @Override
                        public void onSuccess(String response) {

                            // The entry is removed and all rows are rebound before the dialog
                            // closes. Success shows no message, while failure keeps the entry and
                            // shows the parsed error as a short toast.
                            positions.remove(position);
                            notifyDataSetChanged();
                            loadingDialog.dismiss();

                        }

                        @Override
                        public void onFailure(String error) {

                            loadingDialog.dismiss();
                            Toast.makeText(context, new ServerResponse(context, error).message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            itemHolder.cancelLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Reject sends status "2". Apart from building the params before the dialog,
                    // it follows the same path as accept.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("positionId", positions.get(position).positionId);
                    params.put("status", "2");

                    if (loadingDialog == null) {
                        loadingDialog = new ProgressDialog(context);
                        loadingDialog.setMessage(context.getResources().getString(R.string.pleaseWait));
                        loadingDialog.setCancelable(false);
                        loadingDialog.setIndeterminate(true);
                    }

                    loadingDialog.show();

                    ApiClient apiService = new ApiClient(context);
                    apiService.changePositionStatus(params, new StringCallback() {

                        @Override
                        public void onSuccess(String response) {

                            positions.remove(position);
                            notifyDataSetChanged();
                            loadingDialog.dismiss();

                        }

                        @Override
                        public void onFailure(String error) {

                            loadingDialog.dismiss();
                            Toast.makeText(context, new ServerResponse(context, error).message, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });

            itemHolder.locationIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host shows this position in LocationMapFragment, which reads these
                    // arguments.
                    Bundle bundle = new Bundle();
                    bundle.putString("name", positions.get(position).userName);
                    bundle.putString("phone", positions.get(position).userMobile);
                    bundle.putString("title", positions.get(position).positionTitle);
                    bundle.putString("description", positions.get(position).positionDescription);
                    bundle.putString("pid", positions.get(position).positionId);
                    bundle.putString("positionLocationId", positions.get(position).positionLocationId);
                    bundle.putString("address", positions.get(position).positionAddress);
                    // imageresource carries the absolute URL of the main photo, which may be null
                    // or empty.
                    bundle.putString("imageresource", positions.get(position).positionImageAbsolute);
                    ((ConfirmationLocationActivity) context).showPosition(bundle);
                }
            });

            itemHolder.moreDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle state lives only in the view, and the next bind resets it to
                    // hidden.
                    if (itemHolder.moreInfoLayout.getVisibility() == View.VISIBLE) {
                        itemHolder.moreInfoLayout.setVisibility(View.GONE);

                    } else {
                        itemHolder.moreInfoLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception ex) {
            // the anonymous class only serves to look up the name of this method
            new ErrorReporter(context, this.getClass().getName(),
                    new Object() {

                    }.getClass().getEnclosingMethod().getName() + "", ex.getMessage() + ".." + ex.getLocalizedMessage() + ".."+ "Position" + position);
        }
    }

    /**
     * Views are looked up once when the cell is created and reused on every bind of this holder.
     */
    public final class LocationHolder extends RecyclerView.ViewHolder {

        public TextView username;
        public TextView phone;
        public TextView title;
        public TextView description;
        public TextView address;
        public ImageView image;
        public TextView positionId;
        public LinearLayout okLayout;
        public LinearLayout cancelLayout;
        public ImageView locationIcon;
        public LinearLayout moreInfoLayout;
        public LinearLayout moreDetailLayout;
        RecyclerView imagesList;

        public LocationHolder(View itemView) {
            super(itemView);
            this.username = (TextView) itemView.findViewById(R.id.tv_username);
            this.phone = (TextView) itemView.findViewById(R.id.tv_phone);
            this.title = (TextView) itemView.findViewById(R.id.tv_title);
            this.description = (TextView) itemView.findViewById(R.id.tvDescription);
            this.address = (TextView) itemView.findViewById(R.id.tvAddress);
            this.image = (ImageView) itemView.findViewById(R.id.img_Limg);
            // This view shows the region name found during binding, not the position's own id.
            this.positionId = (TextView) itemView.findViewById(R.id.tv_positionid);
            this.okLayout = (LinearLayout) itemView.findViewById(R.id.ll_ok);
            this.cancelLayout = (LinearLayout) itemView.findViewById(R.id.ll_cancel);
            this.locationIcon = (ImageView) itemView.findViewById(R.id.tv_Location);
            this.moreInfoLayout = (LinearLayout) itemView.findViewById(R.id.llMoreinfo);
            this.moreDetailLayout = (LinearLayout) itemView.findViewById(R.id.llMoreDetail);
            this.imagesList = (RecyclerView) itemView.findViewById(R.id.rvImages);

        }
    }
}
