/*
 * Feeds a RecyclerView with one row per Option, showing only the option's name. onCreateViewHolder
 * inflates the option layout, applies the app font and wraps the row in an OptionViewHolder.
 * onBindViewHolder then fills in the name by position, so the item count and the bound entries
 * both come from the list given at construction.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hami.rentalhome.R;
import hami.rentalhome.holder.OptionViewHolder;
import hami.rentalhome.model.Option;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class ExtraOptionAdapter2 extends RecyclerView.Adapter {
    ArrayList<Option> options;
    Context context;

    public ExtraOptionAdapter2(Context context, ArrayList<Option> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder optionViewHolder;

        optionViewHolder = createOptionViewHolder(viewGroup);

        return optionViewHolder;
    }

    private OptionViewHolder createOptionViewHolder(ViewGroup viewGroup) {

        View rowItem = LayoutInflater.from(viewGroup.getContext()).
              inflate(R.layout.recycler_hotel_option, viewGroup, false);
        FontUtil.applyFont(context, rowItem, "iran_sans_normal.ttf");
        return new OptionViewHolder(rowItem, context);

    }

    @Override
    public int getItemCount() {
        // The list is read without a null check, so the list passed in must not be null.
        return options.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OptionViewHolder optionViewHolder;
        Option option = options.get(position);
        // The cast holds because onCreateViewHolder creates only OptionViewHolder instances,
        // whatever the view type.
        optionViewHolder = (OptionViewHolder) viewHolder;

        optionViewHolder.optionText.setText(option.name);
    }


}
