/*
 * Caches the child views of one hotel row so a RecyclerView adapter can fill them without repeated
 * lookups. The constructor first passes the whole row to FontUtil.applyFont with the bundled font
 * file name. It then resolves each child by id once. Whoever binds the row then reads and writes
 * the public fields directly.
 */
package hami.rentalhome.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.util.FontUtil;

public final class HotelHolder extends RecyclerView.ViewHolder{
    public TextView nameText;
    public TextView priceStayText;
    public TextView priceStay2Text;
    public TextView distanceText;
    public TextView distance2Text;
    public TextView addressText;
    public Button selectButton;
    public RatingBar ratingBar;
    public Button showOnMapButton;
    public ImageView picture;
    public Button moreDetailButton;

    /**
     * context is only passed on to FontUtil.applyFont. itemView must be the inflated row that
     * holds every id below: findViewById returns null for an absent id, and a cast to the wrong
     * widget type throws ClassCastException.
     */
    public HotelHolder(View itemView, Context context) {
        super(itemView);
        FontUtil.applyFont(context, itemView, "iran_sans_normal.ttf");

        nameText = (TextView)itemView.findViewById(R.id.tvHotelName);
        priceStayText = (TextView)itemView.findViewById(R.id.tvPriceStay);
        priceStay2Text = (TextView)itemView.findViewById(R.id.tvPriceStay2);
        distanceText = (TextView)itemView.findViewById(R.id.tvDistance);
        distance2Text = (TextView)itemView.findViewById(R.id.tvDistance2);
        addressText = (TextView)itemView.findViewById(R.id.tvAddress);
        ratingBar = (RatingBar)itemView.findViewById(R.id.rbRating);

        showOnMapButton =(Button)itemView.findViewById(R.id.btnShowOnMap);
        moreDetailButton =(Button)itemView.findViewById(R.id.btnMoreDetail);
        selectButton =(Button)itemView.findViewById(R.id.btnSelect);

        picture=(ImageView)itemView.findViewById(R.id.imgHotelPic);
    }
}
