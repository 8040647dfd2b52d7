/*
 * Feeds a spinner from a list of IntValueItem. Each getView call inflates
 * row_item_spinner_extra_persons, passes it to FontUtil.applyFont and shows the item's value in
 * text1. Item ids equal row positions.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.IntValueItem;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class ExtraPersonsSpinnerAdapter2 extends BaseAdapter {
    Context context;
    ArrayList<IntValueItem> items;
    /**
     * Holds only the TextView of the row built most recently, because each getView call replaces
     * it.
     */
    TextView textView;

    public ExtraPersonsSpinnerAdapter2(Context context, ArrayList<IntValueItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so row 3 has id 3.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled view passed in is overwritten, so every call inflates a new row. Passing
        // viewGroup with attachToRoot false resolves the root's layout params against the spinner
        // without adding the row to it.
        view  = inflater.inflate(R.layout.row_item_spinner_extra_persons, viewGroup,false);

         FontUtil.applyFont(context, view, "iran_sans_normal.ttf");
         textView = view.findViewById(R.id.text1);

        textView.setText(items.get(i).value);

        return view;
    }
}
