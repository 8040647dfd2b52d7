/*
 * Holds the views of one place list row: name, address, distance, image, and the row, show-on-map
 * and more-detail layouts. The constructor applies the app font and finds each view by id. It sets
 * no listeners, so tapping any of the layouts does nothing until the adapter attaches handlers.
 */
package hami.rentalhome.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.util.FontUtil;

public final class PlaceListViewHolder extends RecyclerView.ViewHolder {

    public TextView placeName;
    public TextView addressText;
    public TextView distanceText;
    public LinearLayout placeLayout;
    public ImageView placeImage;
    public LinearLayout showOnMapLayout;
    public LinearLayout moreDetailLayout;

    public PlaceListViewHolder(final View itemView, Context context) {

        super(itemView);

        FontUtil.applyFont(context, itemView, "iran_sans_normal.ttf");

        placeImage=itemView.findViewById(R.id.ivPlaces);
        placeName=(TextView) itemView.findViewById(R.id.tvPlaces);
        addressText=(TextView) itemView.findViewById(R.id.tvAdressPlaces);
        distanceText=(TextView) itemView.findViewById(R.id.tvDistance);
        // Each cast requires the matching view in the layout to be a LinearLayout, otherwise
        // ClassCastException is thrown here.
        placeLayout=(LinearLayout) itemView.findViewById(R.id.llPlaces);
        showOnMapLayout=(LinearLayout) itemView.findViewById(R.id.llShowOnMap);
        moreDetailLayout=(LinearLayout) itemView.findViewById(R.id.llMoreDetail);

    }

}
