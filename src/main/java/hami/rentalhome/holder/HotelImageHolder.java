/*
 * Holds the picture view and its enclosing ConstraintLayout for one hotel-image row, each found by
 * id once in the constructor; unlike the other holders it applies no font.
 */
package hami.rentalhome.holder;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import hami.rentalhome.R;

public final class HotelImageHolder extends RecyclerView.ViewHolder{
    public ImageView image;
    public ConstraintLayout layout;

    public HotelImageHolder(View itemView) {
        super(itemView);
        image=(ImageView)itemView.findViewById(R.id.imgHotelDetail);
        layout=(ConstraintLayout)itemView.findViewById(R.id.constrainLayout);
    }
}
