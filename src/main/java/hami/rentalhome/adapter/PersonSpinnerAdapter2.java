/*
 * Backs a spinner whose rows show the value of each IdValue, with the position used as the item
 * id. getView inflates a fresh row_item_spinner_extra_persons view on each call, sets text1 and
 * applies the font. If anything in that sequence throws, it reports the error through
 * ErrorReporter with the class name, method name and position, and returns null instead of a row.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.IdValue;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class PersonSpinnerAdapter2 extends BaseAdapter {
    Context context;
    ArrayList<IdValue> items;
    /**
     * Refers only to the label of the most recently built row.
     */
    TextView label;

    public PersonSpinnerAdapter2(Context context, ArrayList<IdValue> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final int getCount() {

            // Calls size() with no null check, so items must be non-null before the spinner asks
            // for the count.
            return this.items.size();

    }

    @Override
    public final View getView(int id, View view, ViewGroup parent) {


        try {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item_spinner_extra_persons, parent, false);
            this.label = (TextView) view.findViewById(R.id.text1);
            this.label.setText(this.items.get(id).value);
            FontUtil.applyFont(context, view, "iran_sans_normal.ttf");
            return view;
        } catch (Exception e) {
            // The method name comes from an anonymous class's enclosing method, which is getView
            // here; the position is appended to the message.
            ErrorReporter errorReporter = new ErrorReporter(this.context, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage() + "..Position" + id);
            return null;
        }


    }



}
