/*
 * Binds OptionDetail items to OptionHolder rows inflated from recycler_hotel_option and shows each
 * detail's name. Unlike the other option adapters, it applies no font, so rows keep whatever the
 * layout sets.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hami.rentalhome.R;
import hami.rentalhome.holder.OptionHolder;
import hami.rentalhome.model.OptionDetail;

import java.util.ArrayList;

public class HotelSimpleOptionAdapter extends RecyclerView.Adapter {

    ArrayList<OptionDetail> options;
    Context context;

    public HotelSimpleOptionAdapter(ArrayList<OptionDetail> options, Context context) {
        this.options = options;

        this.context = context;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OptionHolder viewHolder = (OptionHolder) holder;
        final OptionDetail option = options.get(position);
        // The row index maps straight into the list the constructor received without copying, and
        // that list must be non-null.
        viewHolder.text.setText(option.name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_hotel_option, parent, false);
        return new OptionHolder(v, context);
    }
}
