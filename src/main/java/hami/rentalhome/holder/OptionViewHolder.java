/*
 * Holds the single text view of one hotel option item, applying the app font to the item view
 * before looking it up by id.
 */
package hami.rentalhome.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.util.FontUtil;

public final class OptionViewHolder extends RecyclerView.ViewHolder {

    public TextView optionText;

    public OptionViewHolder(final View itemView, Context context) {

        super(itemView);

        FontUtil.applyFont(context, itemView, "iran_sans_normal.ttf");

        optionText=(TextView)itemView.findViewById(R.id.tvHotelOption);

    }

}
