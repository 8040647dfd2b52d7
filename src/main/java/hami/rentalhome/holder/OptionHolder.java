/*
 * Wraps one option row: it applies the bundled font to the whole row through FontUtil.applyFont,
 * then keeps the single TextView found by id for the adapter to fill.
 */
package hami.rentalhome.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.util.FontUtil;

public final class OptionHolder extends RecyclerView.ViewHolder{
    public TextView text;

    public OptionHolder(View itemView, Context context) {
        super(itemView);
        FontUtil.applyFont(context, itemView, "iran_sans_normal.ttf");
        text=(TextView)itemView.findViewById(R.id.tvHotelOption);
    }
}
