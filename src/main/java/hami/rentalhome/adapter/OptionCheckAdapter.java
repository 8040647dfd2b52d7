/*
 * Shows Evidence entries as checkbox rows in a RecyclerView and records each row's state in the
 * caller's selections list. Each entry is a KeyValuePair keyed by the item id, with value "1" for
 * checked and "0" for unchecked. Pairs are created during binding, in index order, so that
 * selections stays parallel to items up to the highest position bound so far. The checkbox and its
 * label both write the pair at their own position, and the caller reads the choices from the same
 * list.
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
import hami.rentalhome.model.Evidence;
import hami.rentalhome.model.KeyValuePair;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class OptionCheckAdapter extends RecyclerView.Adapter{
    /**
     * Parallel to items by index: entry i holds item i's id and its flag. It is kept by reference,
     * so changes here are visible to the caller.
     */
    ArrayList<KeyValuePair> selections;
    ArrayList<Evidence> items;
    Context context;

    public OptionCheckAdapter(Context context, ArrayList<Evidence> items, ArrayList<KeyValuePair> selections){
        this.context=context;
        this.items=items;
        this.selections=selections;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public int getItemCount() {
        // A null items list shows an empty list instead of failing.
        if(items!=null)
            return items.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CheckHolder checkHolder = (CheckHolder) holder;
        try{

            // A fresh unchecked pair is built on every bind but stored only when this index has no
            // pair yet.
            KeyValuePair pair = new KeyValuePair();
            pair.key = "" + items.get(position).id;
            pair.value = "0";
            // ArrayList.add(index) throws when position is greater than size, so pairs for earlier
            // positions that have none are created first. Existing pairs keep their value
            // when a row is bound again.
            while (selections.size() < position) {
                KeyValuePair filler = new KeyValuePair();
                // Each filler takes the id of the item at the index it is about to occupy. For
                // example, with an empty list, binding position 2 adds fillers for items 0 and 1,
                // and the line below then appends the pair for item 2, giving a size of 3.
                filler.key = "" + items.get(selections.size()).id;
                filler.value = "0";
                selections.add(filler);
            }
            if (selections.size() <= position) selections.add(position, pair);

            checkHolder.textView.setText(items.get(position).value);

            // On an English locale below API 22, the checkbox text is set right-to-left with
            // gravity alignment.
            boolean english_locale = HotelOptionsFragment.isEnglishLocale();
            if(english_locale && Build.VERSION.SDK_INT < 22)
            {
                checkHolder.checkBox.setTextDirection(View.TEXT_DIRECTION_RTL);
                checkHolder.checkBox.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            }

            // A recycled holder may still carry a listener tied to another position; clearing it
            // first stops setChecked from overwriting that other pair.
            checkHolder.checkBox.setOnCheckedChangeListener(null);
            // Only the exact string "1" shows as checked; null or any other value shows as
            // unchecked.
            checkHolder.checkBox.setChecked(selections.get(position).value != null && selections.get(position).value.equals("1"));

            // checkbox
            checkHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selections.get(position).value = isChecked ? "1" : "0";
                }
            });
            // on click textview Check or Un Check
            checkHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the label toggles the box. setChecked fires the listener above,
                    // which stores the value, and the assignment then stores the same value again.
                    if (checkHolder.checkBox.isChecked()) {
                        checkHolder.checkBox.setChecked(false);
                        selections.get(position).value = "0";
                    } else {
                        checkHolder.checkBox.setChecked(true);
                        selections.get(position).value = "1";
                    }
                }
            });
        }
        catch (Exception ex){
            // Binding failures are passed to ErrorReporter with the position. The method name
            // comes from the anonymous class's enclosing method, which is onBindViewHolder.
            final String classname=getClass().getName();
            final String methodname=   new Object(){}.getClass().getEnclosingMethod().getName();
            final String error=ex.getMessage()+".."+ex.getLocalizedMessage()+" position"+position;
            new ErrorReporter(context,classname,methodname+"",error);
        }
    }

    private CheckHolder createHolder(ViewGroup parent){
        // The row is inflated without attaching to parent, which RecyclerView does itself; the
        // font is applied once per holder, not on every bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkbox_items, parent, false);
        FontUtil.applyFont(context, view, "iran_sans_normal.ttf");
        return new CheckHolder(view);
    }

    /**
     * Caches the checkbox and label lookups so binding avoids repeated view searches.
     */
    public class CheckHolder extends RecyclerView.ViewHolder{
        public CheckBox checkBox;
        public TextView textView;

        public CheckHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_items);
            textView = (TextView) itemView.findViewById(R.id.checkbox_text);
        }
    }

}
