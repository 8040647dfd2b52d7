/*
 * Holds the single image view of a hotel detail image item, found once by id when the holder is
 * created.
 */
package hami.rentalhome.holder;

import android.view.View;
import android.widget.ImageView;

import hami.rentalhome.R;

public final class ImageViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    public ImageView detailImage;

    public ImageViewHolder(final View itemView) {

        super(itemView);

        detailImage=(ImageView)itemView.findViewById(R.id.imgHotelDetail);
    }
}
