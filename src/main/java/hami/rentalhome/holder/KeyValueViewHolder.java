/*
 * Holds the key and value text views of one hotel option row, with the app font applied to the
 * item view before the two views are looked up by id.
 */
package hami.rentalhome.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.util.FontUtil;

public final class KeyValueViewHolder extends RecyclerView.ViewHolder {

    public TextView valueText;
    public TextView keyText;

    public KeyValueViewHolder(final View itemView, Context context) {

        super(itemView);
        FontUtil.applyFont(context, itemView, "iran_sans_normal.ttf");

        valueText=(TextView)itemView.findViewById(R.id.tvHotelOptionValue);
        keyText=(TextView)itemView.findViewById(R.id.tvHotelOptionKey);

    }
}
