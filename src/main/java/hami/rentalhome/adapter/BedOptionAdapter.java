/*
 * Supplies rows for a list or spinner from a list of KeyValue items, one row per item in list
 * order. getCount and getItem read the list given at construction, and getView inflates a new row
 * on each call, applies the app font and shows the item's value text. If building a row throws,
 * the failure is reported and getView returns null.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.KeyValue;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class BedOptionAdapter extends BaseAdapter {

    Context context;
    ArrayList<KeyValue> bedOptions;
    /**
     * Holds the label of whichever row getView built most recently; each call overwrites it.
     */
    TextView label;

    public BedOptionAdapter(Context context, ArrayList<KeyValue> bedOptions) {
        this.context = context;
        this.bedOptions = bedOptions;
    }

    @Override
    public int getCount() {
        return bedOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return bedOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        try {
            LayoutInflater inflater = (LayoutInflater)
                  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.row_item_spinner_extra_persons, parent, false);
            FontUtil.applyFont(context, rowView, "iran_sans_normal.ttf");
            label = (TextView) rowView.findViewById(R.id.text1);
            label.setText(bedOptions.get(position).value);
            return rowView;

        } catch (Exception ex) {
            // The anonymous class's enclosing method resolves to getView, so the report names this
            // method along with the exception messages and the position.
            new ErrorReporter(context, getClass().getName(), ((Object) new Object() {
            }).getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage() + ".." + "Position" + position);
            return null;
        }
    }


}
