/*
 * Supplies spinner or list rows from a list of Attribute items, one per entry. Each getView call
 * inflates a new row from the extra-persons spinner layout, applies the app font and shows the
 * attribute's value. getView has no error handling of its own, so an exception raised there
 * reaches the caller.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.Attribute;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class ExtraPersonOptionAdapter extends BaseAdapter {

    Context context;
    ArrayList<Attribute> options;
    /**
     * Refers to whichever label getView built last; every call overwrites it.
     */
    TextView label;

    public ExtraPersonOptionAdapter(Context context, ArrayList<Attribute> options) {
        this.options = options;
        this.context = context;
    }

    @Override
    public int getCount() {

        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
              context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.row_item_spinner_extra_persons, parent, false);
        FontUtil.applyFont(context, rowView, "iran_sans_normal.ttf");
        label = (TextView) rowView.findViewById(R.id.text1);
        label.setText(options.get(position).value);
        return rowView;
    }


}
