/*
 * Shows IdValueEntry items in a RecyclerView, one OptionViewHolder per row, with the row's
 * optionText set to the entry's value. Rows come from recycler_hotel_option and get the
 * iran_sans_normal font when they are created, so binding only swaps the text.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hami.rentalhome.R;
import hami.rentalhome.holder.OptionViewHolder;
import hami.rentalhome.model.IdValueEntry;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public class ExtraOptionAdapter extends RecyclerView.Adapter {

    ArrayList<IdValueEntry> options;
    Context context;

    public ExtraOptionAdapter(Context context, ArrayList<IdValueEntry> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if (options != null) {
            return options.size();
        } else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OptionViewHolder viewHolder = (OptionViewHolder) holder;
        final IdValueEntry hotelOption = options.get(position);
        viewHolder.optionText.setText(hotelOption.value);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createOptionHolder(parent);
    }
  private OptionViewHolder createOptionHolder(ViewGroup parent){
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_hotel_option, parent, false);
      // The font is applied once per created view. Recycled holders keep it, which is why
      // onBindViewHolder does not set it again.
      FontUtil.applyFont(context, v, "iran_sans_normal.ttf");
      return new OptionViewHolder(v, context);
  }
}
