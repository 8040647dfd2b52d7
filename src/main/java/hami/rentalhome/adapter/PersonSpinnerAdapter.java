/*
 * Backs a Spinner with Province entries, showing each one's nameFa in the same row layout and font
 * as the option spinner, with the position used as the item id.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.Province;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class PersonSpinnerAdapter extends BaseAdapter {
    Context context;
    TextView label;
    ArrayList<Province> options;
    public PersonSpinnerAdapter(Context applicationContext, ArrayList<Province> options) {
        this.context = applicationContext;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int i) {
        return options.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row instead of reusing view. label keeps only the most recently
        // built row's TextView.
        LayoutInflater inflter = (LayoutInflater.from(context));
        view = inflter.inflate(R.layout.row_item_spinner_extra_persons, viewGroup, false);
        FontUtil.applyFont(context, view, "iran_sans_normal.ttf");
        label=(TextView)view.findViewById(R.id.text1);
        label.setText(options.get(i).nameFa);
        return view;
    }
}
