/*
 * Holds the views of one listing row for a Hotel2 and wires its more-detail button to a callback.
 * The constructor applies the app font, finds every view by id, and captures the adapter's data
 * list and the ResultCallback. When the button is tapped, the current adapter position picks the
 * matching Hotel2 from that list, and both are passed to onResult. The edit button and the
 * show-for-all switch are only looked up here, with no listeners set.
 */
package hami.rentalhome.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.image.ResultCallback;
import hami.rentalhome.model.Hotel2;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class ListingViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public TextView roomText;
    public TextView addressText;
    public TextView floorsText;
    public TextView capacityText;
    public TextView bedsText;
    public TextView meterText;
    public TextView dateText;
    public TextView showDateText;
    public TextView statusText;

    public Button moreDetailButton;
    public Button editButton;

    public ImageView placeImage;
    public ImageView parkingIcon;
    public ImageView elevatorIcon;
    public ImageView statusIcon;

    public ConstraintLayout constraintLayout;

    public SwitchCompat showForAllSwitch;

    /**
     * HotelData is the same list object the adapter holds, so later changes to it are seen at
     * click time; it must stay in step with the adapter's items.
     */
    public ListingViewHolder(final View itemView, Context mContext,ArrayList<Hotel2> HotelData, ResultCallback<Hotel2> resultCallback) {

        super(itemView);

        FontUtil.applyFont(mContext, itemView, "iran_sans_normal.ttf");

        titleText=(TextView) itemView.findViewById(R.id.tvTitlePlaces);
        roomText=(TextView) itemView.findViewById(R.id.tvRoom);
        floorsText=(TextView) itemView.findViewById(R.id.tvNumberOfFloors);
        capacityText=(TextView) itemView.findViewById(R.id.tvCapacity);
        dateText=(TextView) itemView.findViewById(R.id.tvDate);
        meterText=(TextView) itemView.findViewById(R.id.tvMeter);
        bedsText=(TextView) itemView.findViewById(R.id.tvBeds);
        addressText=(TextView) itemView.findViewById(R.id.tvAdressPlaces);
        statusText = itemView.findViewById(R.id.tvStatus);
        showDateText = itemView.findViewById(R.id.tvShowDate);
        showForAllSwitch=itemView.findViewById(R.id.swShowForAll);

        placeImage=itemView.findViewById(R.id.ivPlaces);
        parkingIcon=itemView.findViewById(R.id.ivParking);
        elevatorIcon=itemView.findViewById(R.id.ivAssansor);
        statusIcon = itemView.findViewById(R.id.ivStatus);

        moreDetailButton =itemView.findViewById(R.id.btMoreD);
        editButton=itemView.findViewById(R.id.btEdit);

        constraintLayout=itemView.findViewById(R.id.cnlImage);

        moreDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not at bind time, so it follows moves;
                // NO_POSITION means the item was removed or its position awaits a layout, and the
                // click is ignored. For example, a tap on the fourth row calls onResult with
                // HotelData.get(3) and 3.
                int position=getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                resultCallback.onResult(HotelData.get(position),position);
            }
        });
    }

}
