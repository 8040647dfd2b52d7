/*
 * Lists OptionSummary items in a RecyclerView and writes each summary's name into an
 * OptionViewHolder inflated from recycler_hotel_option. The list is used as given and must be
 * non-null, because getItemCount reads its size directly.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hami.rentalhome.R;
import hami.rentalhome.holder.OptionViewHolder;
import hami.rentalhome.model.OptionSummary;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public class HotelOptionAdapter extends RecyclerView.Adapter {

    ArrayList<OptionSummary> hotelOptions;
    Context context;

    public HotelOptionAdapter(Context context,ArrayList<OptionSummary> hotelOptions) {
        this.context = context;
        this.hotelOptions = hotelOptions;
    }

    @Override
    public int getItemCount() {
        return hotelOptions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OptionViewHolder viewHolder = (OptionViewHolder) holder;
        final OptionSummary hotelOption = hotelOptions.get(position);

        viewHolder.optionText.setText(hotelOption.name);

        // The font is set on the text view at every bind rather than when the row is created, so
        // each recycled row gets it again.
        FontUtil.applyFont(context, viewHolder.optionText, "iran_sans_normal.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_hotel_option, parent, false);
        return new OptionViewHolder(v, context);
    }
}
