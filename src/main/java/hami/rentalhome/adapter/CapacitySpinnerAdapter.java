package hami.rentalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.Option2;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

/**
 * Spinner adapter over Option2 optionValue texts, used for the remaining-capacity choices of a
 * tour. The list must be non-null, because getCount reads its size directly.
 */
public class CapacitySpinnerAdapter extends BaseAdapter {

    TextView label;
    Context context;
    ArrayList<Option2> items;

    public CapacitySpinnerAdapter(Context c, ArrayList<Option2> items) {
        context = c;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored. The default dropdown
        // view is built here too.
        convertView = inflter.inflate(R.layout.row_item_spinner_extra_persons, parent, false);
        FontUtil.applyFont(context, convertView, "iran_sans_normal.ttf");
        label = (TextView) convertView.findViewById(R.id.text1);
        label.setText(items.get(position).optionValue);
        return convertView;
    }
}
