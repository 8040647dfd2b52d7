/*
 * Supplies spinner rows for a list of KeyValue2 entries, showing each entry's value text in the
 * row_item_spinner_extra_persons layout with the app font. Item ids are simply the list positions.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.KeyValue2;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class ExtraPersonsSpinnerAdapter3 extends BaseAdapter {
    Context context;
    ArrayList<KeyValue2> items;
    /**
     * Holds only the label of the most recently built row, since every getView call overwrites it.
     */
    TextView textView;

    public ExtraPersonsSpinnerAdapter3(Context context, ArrayList<KeyValue2> items){
        this.context=context;
        this.items=items;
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
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        try {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.row_item_spinner_extra_persons, parent, false);
            FontUtil.applyFont(context, row, "iran_sans_normal.ttf");
            textView = (TextView) row.findViewById(R.id.text1);
            textView.setText(items.get(position).value);
            return row;
        }
        catch (Exception ex){
            final String classname=getClass().getName();
            final String methodname=   new Object(){}.getClass().getEnclosingMethod().getName();
            final String error=ex.getMessage()+".."+ex.getLocalizedMessage()+"..Position"+ position;
            new ErrorReporter(context,classname,methodname+"",error);
            return null;
        }
    }

}
