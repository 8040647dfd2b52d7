/*
 * Holds the views of one room row: name, capacity, price, the extra-person count and price with
 * their currency label and layout, a reserve button and a hotel picture. The constructor applies
 * the app font and then finds each view by id; the casts require each view to be of the declared
 * type. No listeners or values are set here, so the adapter both binds the data and handles the
 * reserve button.
 */
package hami.rentalhome.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.util.FontUtil;

public final class RoomViewHolder extends RecyclerView.ViewHolder {

    public TextView roomName;
    public TextView roomCapacity;
    public TextView roomPrice;
    public TextView extraPersons;
    public TextView tomanExtra;
    public TextView extraPersonsPrice;

    public LinearLayout extraPersonsLayout;

    public Button reserveButton;

    public ImageView hotelPic;

    public RoomViewHolder(final View itemView, Context context) {

        super(itemView);

        FontUtil.applyFont(context, itemView, "iran_sans_normal.ttf");

        roomName=(TextView)itemView.findViewById(R.id.tvRoomName);
        roomCapacity=(TextView)itemView.findViewById(R.id.tvRoomCapacity);
        roomPrice=(TextView)itemView.findViewById(R.id.tvRoomPrice);
        extraPersons=(TextView)itemView.findViewById(R.id.tvRoomExtraPersons);
        extraPersonsPrice=(TextView)itemView.findViewById(R.id.tvRoomPriceExtra);
        tomanExtra=(TextView)itemView.findViewById(R.id.tvToomanExtra);

        reserveButton=(Button)itemView.findViewById(R.id.btnOnlineReserve);

        extraPersonsLayout=(LinearLayout)itemView.findViewById(R.id.llExtraPersons);

        hotelPic=(ImageView) itemView.findViewById(R.id.ivHotelPic);

    }

}
