/*
 * Holds the name, image and layouts of one simple place item, found by id after the app font is
 * applied.
 */
package hami.rentalhome.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.util.FontUtil;

public final class SimplePlaceViewHolder extends RecyclerView.ViewHolder {

    public TextView placeName;
    public LinearLayout placeLayout;
    public RelativeLayout placeRelativeLayout;
    public ImageView placeImage;
    public View placeView;

    public SimplePlaceViewHolder(final View itemView, final Context context) {

        super(itemView);
        FontUtil.applyFont(context, itemView, "iran_sans_normal.ttf");
        placeImage=itemView.findViewById(R.id.ivPlaces);
        placeName=(TextView)itemView.findViewById(R.id.tvPlaces);
        placeLayout=(LinearLayout)itemView.findViewById(R.id.llPlaces);
        placeRelativeLayout=(RelativeLayout)itemView.findViewById(R.id.rlPlaces);
        // placeView looks up the same id as placeLayout, so both fields point to one view, one
        // typed as LinearLayout and the other as plain View.
        placeView=itemView.findViewById(R.id.llPlaces);

    }

}
