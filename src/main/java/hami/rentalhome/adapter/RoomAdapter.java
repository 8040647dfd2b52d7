/*
 * Lists RoomBooking entries as RoomViewHolder rows from recycler_room. Each row shows the room's
 * name, capacity, total price, an extra-person price row and the picture from the room's first
 * file. Tapping reserve passes the room and its position to the roomClickListener given to the
 * constructor.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hami.rentalhome.R;
import hami.rentalhome.holder.RoomViewHolder;
import hami.rentalhome.image.ResultCallback;
import hami.rentalhome.model.MediaFile;
import hami.rentalhome.model.RoomBooking;

import java.util.ArrayList;

public class RoomAdapter extends RecyclerView.Adapter {

    private ArrayList<RoomBooking> rooms;
    private Context context;
    ResultCallback<RoomBooking> roomClickListener;

    public RoomAdapter(ArrayList<RoomBooking> inRooms, Context inContext, ResultCallback<RoomBooking> click) {
        rooms = inRooms;
        context = inContext;
        roomClickListener = click;
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RoomViewHolder viewHolder = (RoomViewHolder) holder;
        try {
            final RoomBooking room = rooms.get(position);

            viewHolder.roomName.setText(room.roomName);
            // Appending "" turns the int into text, because TextView.setText with an int would
            // look the number up as a string resource id.
            viewHolder.roomCapacity.setText(room.roomPersons + "");
            viewHolder.roomPrice.setText(room.roomPriceTotal);

            viewHolder.reserveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was bound.
                    roomClickListener.onResult(room, position);
                }
            });
            // Both branches set visibility because holders are reused. Without the else, a room
            // with no extra persons could show the previous room's extra price.
            if (room.roomExtraPersons != 0) {
                viewHolder.extraPersonsLayout.setVisibility(View.VISIBLE);
                viewHolder.extraPersonsPrice.setText(room.extraPersonPriceTotal);
            } else {
                viewHolder.extraPersonsLayout.setVisibility(View.GONE);
            }

            // An empty roomFiles list throws here. The catch below clears the picture, so the texts
            // and the click listener set above stay in place and no earlier picture is shown.
            MediaFile r = room.roomFiles.get(0);
            com.squareup.picasso.Picasso.get().load(r.fileUrl.trim()).into(viewHolder.hotelPic, null);
        } catch (Exception e) {
            // Cancelling first stops a request started for this view at an earlier bind from
            // filling it in after the clear.
            com.squareup.picasso.Picasso.get().cancelRequest(viewHolder.hotelPic);
            viewHolder.hotelPic.setImageDrawable(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_room, parent, false);
        return new RoomViewHolder(v, context);
    }
}
