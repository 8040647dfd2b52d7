/*
 * Feeds a Spinner from one of two lists, chosen by the constructor: City rows or Option2 rows.
 * Every accessor checks items first and falls back to options, so an adapter built with a non-null
 * Option2 list never reads the City list.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.City;
import hami.rentalhome.model.Option2;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter that shows each city's Persian name (or each Option2 optionValue) in the app's font.
 */
public final class OptionSpinnerAdapter extends BaseAdapter {
    Context context;
    TextView label;
    ArrayList<City> options;
    List<Option2> items;
    public OptionSpinnerAdapter(Context applicationContext, ArrayList<City> options) {
        this.context = applicationContext;
        this.options = options;
    }

    public OptionSpinnerAdapter(Context c, List<Option2> items) {
        context = c;
        this.items = items;
    }

    @Override
    public int getCount() {
        // If the chosen constructor received null, both lists are null and this call throws
        // NullPointerException.
        return items != null ? items.size() : options.size();
    }

    @Override
    public Object getItem(int i) {
        return items != null ? items.get(i) : options.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, and the recycled view argument is ignored. The
        // font is applied before the label is looked up, and label ends up pointing at the last
        // row built.
        LayoutInflater inflter = (LayoutInflater.from(context));
        view = inflter.inflate(R.layout.row_item_spinner_extra_persons, viewGroup, false);
        FontUtil.applyFont(context, view, "iran_sans_normal.ttf");
        label=(TextView)view.findViewById(R.id.text1);
        label.setText(items != null ? items.get(i).optionValue : options.get(i).nameFa);
        return view;
    }
}
