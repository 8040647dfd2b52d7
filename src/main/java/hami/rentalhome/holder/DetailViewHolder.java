/*
 * Holds the views of one item row that shows a place's title, room and floor counts, capacity,
 * beds, distance, address, price and icons, so an adapter can fill them without repeated lookups.
 * The constructor applies the app font to the whole item first and then finds each view by id. It
 * sets no listeners or values, leaving all binding to the adapter.
 */
package hami.rentalhome.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.util.FontUtil;

public final class DetailViewHolder extends RecyclerView.ViewHolder {

    /**
     * Fields are public so the adapter's onBindViewHolder can set them directly.
     */
    public TextView titleText;
    public TextView roomsCountText;
    public TextView floorsText;
    public TextView capacityText;
    public TextView bedsText;
    public TextView distanceText;
    public TextView addressText;
    public TextView roomPriceText;
    public TextView roomText;
    public TextView meterText;
    public TextView tomanText;

    public Button moreDetailButton;

    public ImageView placeImage;
    public ImageView parkingIcon;
    public ImageView elevatorIcon;

    public LinearLayout descLayout1;
    public LinearLayout descLayout2;
    public LinearLayout editLayout;
    public LinearLayout priceLayout;

    public ConstraintLayout constraintLayout;

    public DetailViewHolder(final View itemView, Context context) {

        super(itemView);
        FontUtil.applyFont(context, itemView, "iran_sans_normal.ttf");

        titleText =(TextView)itemView.findViewById(R.id.tvTitlePlaces);
        roomsCountText =(TextView)itemView.findViewById(R.id.tvNumberOfRooms);
        floorsText =(TextView)itemView.findViewById(R.id.tvNumberOfFloors);
        addressText =(TextView)itemView.findViewById(R.id.tvAdressPlaces);
        roomPriceText =(TextView)itemView.findViewById(R.id.tvRoomPrice);
        roomText =(TextView)itemView.findViewById(R.id.tvRoom);
        bedsText =(TextView)itemView.findViewById(R.id.tvBeds);
        meterText =(TextView)itemView.findViewById(R.id.tvMeter);
        capacityText =(TextView)itemView.findViewById(R.id.tvCapacity);
        distanceText =(TextView)itemView.findViewById(R.id.tvDistance);
        tomanText =(TextView)itemView.findViewById(R.id.tvTooman);

        placeImage =itemView.findViewById(R.id.ivPlaces);
        parkingIcon =itemView.findViewById(R.id.ivParking);
        elevatorIcon =itemView.findViewById(R.id.ivAssansor);

        // The view with id llMoreDetail must be a Button or a subclass in the item layout, because
        // the generic findViewById result is cast to the field's type and a mismatch throws
        // ClassCastException.
        moreDetailButton =itemView.findViewById(R.id.llMoreDetail);

        editLayout =itemView.findViewById(R.id.llEdit);
        descLayout1 =itemView.findViewById(R.id.lldesc1);
        descLayout2 =itemView.findViewById(R.id.lldesc2);
        priceLayout =itemView.findViewById(R.id.llPrice);

        constraintLayout =itemView.findViewById(R.id.constraintLayout);

    }

}
