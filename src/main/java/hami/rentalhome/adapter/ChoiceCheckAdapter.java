/*
 * Shows ItemNeed entries as checkbox rows in a RecyclerView and records each row's checked state
 * in the selections list. Each entry there is a KeyValuePair whose key is the item id and whose
 * value is "1" or "0". The adapter keeps the caller's list by reference, so the caller reads the
 * user's choices from that same list. Pairs are created lazily in onBindViewHolder, one per bound
 * position, and both the checkbox and its label write to the pair at that position.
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
import hami.rentalhome.model.ItemNeed;
import hami.rentalhome.model.KeyValuePair;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class ChoiceCheckAdapter extends RecyclerView.Adapter {
    /**
     * Parallel to items by index: entry i holds item i's id and its checked flag. It is filled
     * during binding, not in the constructor.
     */
    ArrayList<KeyValuePair> selections;
    ArrayList<ItemNeed> items;
    Context context;

    public ChoiceCheckAdapter(Context context, ArrayList<ItemNeed> items, ArrayList<KeyValuePair> selections){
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OptionHolder optionHolder = (OptionHolder) holder;
        try {
            KeyValuePair pair = new KeyValuePair();
            pair.key = "" + items.get(position).id;
            pair.value = "0";
            // A fresh unchecked pair is stored only when no pair exists yet at this index. For
            // example, with two pairs stored, binding position 2 appends the pair for items[2],
            // while binding position 1 again leaves its stored value alone.
            if (selections.size() <= position) selections.add(position, pair);

            optionHolder.textView.setText(items.get(position).value);

            // On an English locale below API 22, the checkbox text is set right-to-left with
            // gravity alignment.
            boolean english_locale = HotelOptionsFragment.isEnglishLocale();
            if(english_locale && Build.VERSION.SDK_INT < 22)
            {
                optionHolder.checkBox.setTextDirection(View.TEXT_DIRECTION_RTL);
                optionHolder.checkBox.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            }

            // A recycled holder may still carry a listener bound to another position; clearing it
            // first stops setChecked from writing this row's state into that other pair.
            optionHolder.checkBox.setOnCheckedChangeListener(null);
            // Only the exact string "1" counts as checked; null or any other value shows as
            // unchecked.
            optionHolder.checkBox.setChecked(selections.get(position).value != null && selections.get(position).value.equals("1"));

            // checkbox
            optionHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selections.get(position).value = isChecked ? "1" : "0";
                }
            });
            // on click textview Check or Un Check
            optionHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the label toggles the box. setChecked fires the listener above,
                    // which already stores the value, and the assignment then stores the same
                    // value again.
                    if (optionHolder.checkBox.isChecked()) {
                        optionHolder.checkBox.setChecked(false);
                        selections.get(position).value = "0";
                    } else {
                        optionHolder.checkBox.setChecked(true);
                        selections.get(position).value = "1";
                    }
                }
            });
        }
        catch (Exception ex){
            // Any failure while binding is passed to ErrorReporter instead of being thrown. The
            // method name is taken from the enclosing method of an anonymous class created here,
            // which is onBindViewHolder.
            final String classname=getClass().getName();
            final String methodname=   new Object(){}.getClass().getEnclosingMethod().getName();
            final String error=ex.getMessage()+".."+ex.getLocalizedMessage()+" position"+position;
            new ErrorReporter(context,classname,methodname+"",error);
        }
    }

    private OptionHolder createHolder(ViewGroup parent){
        // The row is inflated without attaching to parent, because RecyclerView attaches it
        // itself; the font is applied once per holder, not on every bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkbox_items, parent, false);
        FontUtil.applyFont(context, view, "iran_sans_normal.ttf");
        return new OptionHolder(view);
    }

    /**
     * Caches the checkbox and label lookups so binding does not search the view tree again.
     */
    public class OptionHolder extends RecyclerView.ViewHolder{
        public CheckBox checkBox;
        public TextView textView;

        public OptionHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_items);
            textView = (TextView) itemView.findViewById(R.id.checkbox_text);
        }
    }
}
