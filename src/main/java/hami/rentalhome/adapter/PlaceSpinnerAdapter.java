/*
 * Backs a Spinner with Location2 entries, labelling each row with its locationType. Unlike the
 * other spinner adapters, it applies no custom font to the row.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.Location2;

import java.util.ArrayList;

public final class PlaceSpinnerAdapter extends BaseAdapter {
    Context context;
    TextView label;
    ArrayList<Location2> places;
    public PlaceSpinnerAdapter(Context applicationContext, ArrayList<Location2> places) {
        this.context = applicationContext;
        this.places = places;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int i) {
        return places.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is not reused; label keeps
        // only the latest row's TextView.
        LayoutInflater inflter = (LayoutInflater.from(context));
        view = inflter.inflate(R.layout.row_item_spinner_extra_persons, viewGroup, false);
        label=(TextView)view.findViewById(R.id.text1);
        label.setText(places.get(i).locationType);
        return view;
    }
}
