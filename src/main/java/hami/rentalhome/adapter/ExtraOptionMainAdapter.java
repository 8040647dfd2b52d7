/*
 * Feeds a RecyclerView with key and value pairs from ExtraOptionMain items, one row each. Rows are
 * inflated from the main option layout, given the app font and wrapped in a KeyValueViewHolder.
 * Binding writes the item's name into the value field and its key, followed by a colon, into the
 * key field.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hami.rentalhome.R;
import hami.rentalhome.holder.KeyValueViewHolder;
import hami.rentalhome.model.ExtraOptionMain;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class ExtraOptionMainAdapter extends RecyclerView.Adapter {
    ArrayList<ExtraOptionMain> options;
    Context context;

    public ExtraOptionMainAdapter(Context context, ArrayList<ExtraOptionMain> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder optionViewHolder;

        optionViewHolder = createOptionMainViewHolder(viewGroup);

        return optionViewHolder;
    }

    private KeyValueViewHolder createOptionMainViewHolder(ViewGroup viewGroup) {

        View rowItem = LayoutInflater.from(viewGroup.getContext()).
              inflate(R.layout.recycler_hotel_option_main, viewGroup, false);
        FontUtil.applyFont(context, rowItem, "iran_sans_normal.ttf");
        return new KeyValueViewHolder(rowItem, context);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before the options exist
        // without failing to count rows.
        return options != null ? options.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        KeyValueViewHolder optionViewHolder;
        ExtraOptionMain option = options.get(position);
        optionViewHolder = (KeyValueViewHolder) viewHolder;
        optionViewHolder.valueText.setText(option.name);
        // The key gets a trailing colon, so a key of "Area" is shown as "Area:".
        optionViewHolder.keyText.setText(option.key+":");

    }


}
