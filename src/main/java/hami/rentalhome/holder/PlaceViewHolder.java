/*
 * Holds the views of one place item with a name, description, image, row layout and confirm
 * button. After the app font is applied, each view is found once by id; the explicit casts require
 * the layout views to be of the declared types, and no listeners are set here.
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

public final class PlaceViewHolder extends RecyclerView.ViewHolder {

    public TextView placeName;
    public TextView placeDescription;
    public LinearLayout placeLayout;
    public ImageView placeImage;
    public Button confirmButton;

    public PlaceViewHolder(final View itemView, Context context) {

        super(itemView);
        FontUtil.applyFont(context, itemView, "iran_sans_normal.ttf");
        placeImage=itemView.findViewById(R.id.ivPlaces);
        placeName=(TextView)itemView.findViewById(R.id.tvPlaces);
        placeDescription=(TextView)itemView.findViewById(R.id.tvDiscription);
        placeLayout=(LinearLayout)itemView.findViewById(R.id.llPlaces);
        confirmButton=(Button)itemView.findViewById(R.id.btnConfirm);

    }

}
