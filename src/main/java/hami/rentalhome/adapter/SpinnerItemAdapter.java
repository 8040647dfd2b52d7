/*
 * Feeds a spinner with TourType entries, one row per entry, each showing the entry's value. Rows
 * are inflated from row_item_spinner_extra_persons and styled with the iran_sans_normal font, and
 * positions index straight into the list held by the constructor.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.TourType;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

/**
 * Spinner adapter over TourType values. The list must be non-null, because getCount reads its
 * size directly.
 */
public class SpinnerItemAdapter extends BaseAdapter {

    /**
     * label refers only to the row built by the latest getView call, because each call overwrites
     * it.
     */
    TextView label;
    Context context;
    ArrayList<TourType> items;

    public SpinnerItemAdapter(Context c, ArrayList<TourType> items) {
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
        // The id is the position, so it identifies a slot in the list rather than a particular
        // TourType.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is replaced rather than reused, so every call builds a new row from scratch.
        convertView = inflter.inflate(R.layout.row_item_spinner_extra_persons, parent, false);
        FontUtil.applyFont(context, convertView, "iran_sans_normal.ttf");
        label = (TextView) convertView.findViewById(R.id.text1);
        label.setText(items.get(position).value);
        return convertView;
    }
}
