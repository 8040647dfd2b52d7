/*
 * Backs a spinner whose rows show the value text of each KeyValueEntry, with the item id being the
 * plain position. getView inflates a fresh row_item_spinner_extra_persons view on every call
 * rather than reusing the passed-in view, applies the font, and fills text1.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.KeyValueEntry;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class ExtraPersonsSpinnerAdapter extends BaseAdapter {
    Context context;
    ArrayList<KeyValueEntry> items;
    /**
     * Holds only the TextView of the most recently built row.
     */
    TextView label;

    public ExtraPersonsSpinnerAdapter(Context context, ArrayList<KeyValueEntry> items) {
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
        // A null list yields zero rows, but getItem and getView still assume a non-null list.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public final View getView(int id, View view, ViewGroup parent) {
        view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item_spinner_extra_persons, parent, false);
        FontUtil.applyFont(context, view, "iran_sans_normal.ttf");
        this.label = (TextView) view.findViewById(R.id.text1);
        this.label.setText(this.items.get(id).value);
        return view;
    }
}
