/*
 * Supplies spinner or list rows from a list of KeyValue3 entries, showing each entry's value text.
 * getView inflates a new row on every call without reusing the recycled view, applies the app font
 * and fills the label. If anything in that sequence throws, the failure is sent to ErrorReporter
 * with the position, and the method returns null instead of a row.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.KeyValue3;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class ExtraPersonsAdapter extends BaseAdapter {

    Context context;
    ArrayList<KeyValue3> persons;
    TextView label;

    public ExtraPersonsAdapter(Context context, ArrayList<KeyValue3> persons) {
        this.context = context;
        this.persons = persons;
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids follow the list order and change if the list is
        // reordered.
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
            label.setText(persons.get(position).value);
            return rowView;

        } catch (Exception ex) {
            // Reports the class name, the name getView taken from the anonymous class's enclosing
            // method, the exception messages and the position.
            new ErrorReporter(context, getClass().getName(), ((Object) new Object() {
            }).getClass().getEnclosingMethod().getName(), ex.getMessage() + ".." + ex.getLocalizedMessage() + ".." + "Position" + position);
            return null;
        }
    }


}
