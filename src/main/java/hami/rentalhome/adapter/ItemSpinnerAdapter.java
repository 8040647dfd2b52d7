/*
 * Backs a spinner whose rows show the value text of each KeyValueOption, with the item id being
 * the position. getView inflates a new row_item_spinner_extra_persons view on every call instead
 * of reusing the one passed in, applies the font and sets text1. getCount tolerates a null list,
 * while getItem and getView assume a non-null one.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.KeyValueOption;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class ItemSpinnerAdapter extends BaseAdapter {
    Context context;
    ArrayList<KeyValueOption> items;
    /**
     * Refers only to the label of the row built last.
     */
    TextView label;

    public ItemSpinnerAdapter(Context context, ArrayList<KeyValueOption> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final int getCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item_spinner_extra_persons, viewGroup, false);

        // The font is applied before the text is set, to the whole inflated row.
        FontUtil.applyFont(context, view, "iran_sans_normal.ttf");
        this.label = (TextView) view.findViewById(R.id.text1);
        this.label.setText(this.items.get(i).value);
        return view;
    }
}
