/*
 * Binds a caller-supplied list of Option rows to checkbox rows and records each row's checked
 * state as "1" or "0" in a parallel selections list of KeyValuePair entries keyed by option id.
 * onBindViewHolder makes sure selections has an entry at the row's index, sets the label, restores
 * the checkbox from that entry, then attaches a listener that writes later changes back to the
 * same index. Because selections is modified in place, anyone holding that list reference sees the
 * user's choices. Any exception during binding is swallowed, leaving the row as it was.
 */
package hami.rentalhome.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.domicile.HotelOptionsFragment;
import hami.rentalhome.model.KeyValuePair;
import hami.rentalhome.model.Option;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class CheckboxListAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<Option> items;
    /**
     * Indexed in step with items: entry i always describes items.get(i), with value "1" for
     * checked and "0" otherwise.
     */
    ArrayList<KeyValuePair> selections;

    public CheckboxListAdapter(Context context, ArrayList<Option> items, ArrayList<KeyValuePair> selections) {
        this.context = context;
        this.items = items;
        this.selections = selections;
    }

    private CheckboxViewHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkbox_items, parent, false);
        FontUtil.applyFont(context, v, "iran_sans_normal.ttf");
        return new CheckboxViewHolder(v, context);
    }

    @Override
    public final int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        CheckboxViewHolder checkboxViewHolder = (CheckboxViewHolder) viewHolder;
        try {
            KeyValuePair keyValuePair = new KeyValuePair();
            // The key is the option id as a string, so the selections list can later be matched
            // back to options.
            keyValuePair.key = "" + this.items.get(i).id;
            keyValuePair.value = "0";
            // Adds a default "0" entry only when there is no slot for i yet. Any missing earlier
            // slots are filled with default "0" entries first, so add(i, …) never meets a gap.
            while (this.selections.size() < i) {
                KeyValuePair filler = new KeyValuePair();
                filler.key = "" + this.items.get(this.selections.size()).id;
                filler.value = "0";
                this.selections.add(filler);
            }
            // An entry that already exists at i is left alone, so a "1" stored earlier survives
            // rebinding. Example: with 2 entries and i = 4, the loop adds fillers at 2 and 3, then
            // this adds the new pair at 4.
            if (this.selections.size() <= i) {
                this.selections.add(i, keyValuePair);
            }
            checkboxViewHolder.label.setText(this.items.get(i).name);


            // Only for an English locale on API levels below 22 are the checkbox's text direction
            // and alignment overridden, using raw numeric View constants.
            if(HotelOptionsFragment.isEnglishLocale()){
                if (Build.VERSION.SDK_INT < 22) {
                    checkboxViewHolder.checkBox.setTextDirection(2);
                    checkboxViewHolder.checkBox.setTextAlignment(3);
                }

            }


            // The listener is cleared before setChecked because a recycled holder still carries
            // the listener from its previous row; without this, restoring the state would
            // overwrite that other row's entry.
            checkboxViewHolder.checkBox.setOnCheckedChangeListener(null);
            if (this.selections.get(i).value != null && this.selections.get(i).value.equals("1")) {


                checkboxViewHolder.checkBox.setChecked(true);
            } else {
                checkboxViewHolder.checkBox.setChecked(false);
            }




            checkboxViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    // The listener closes over the bind-time index i, so each toggle writes "1" or
                    // "0" into the entry bound for this row.
                    selections.get(i).value = z ? "1" : "0";
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    /**
     * Holds the checkbox and its separate label; the constructor applies the font to the inflated
     * row.
     */
    public final class CheckboxViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView label;

        public CheckboxViewHolder(View view, Context context) {
            super(view);
            FontUtil.applyFont(context, view, "iran_sans_normal.ttf");
            this.checkBox = (CheckBox) view.findViewById(R.id.checkbox_items);
            this.label = (TextView) view.findViewById(R.id.checkbox_text);
        }
    }
}
