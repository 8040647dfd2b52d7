// Stand-in for MultiLineRadioGroup com.whygraphics.multilineradiogroup.MultiLineRadioGroup: a vertical LinearLayout
// that lays its RadioButtons out in rows of three and keeps one of them checked at a time.
package com.whygraphics.multilineradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row holds a fixed three buttons, and the constructor passes attrs only to LinearLayout. As
 * a result, none of the library's own XML attributes (its row width, buttons listed in XML, a
 * default button) take effect here. Buttons exist only once added through addButtons.
 */
public class MultiLineRadioGroup extends LinearLayout {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(ViewGroup group, RadioButton button);
    }

    private static final int MAX_IN_ROW = 3;

    private final List<RadioButton> radioButtons = new ArrayList<>();
    private OnCheckedChangeListener onCheckedChangeListener;
    private RadioButton checkedButton;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked || buttonView == checkedButton) {
                return;
            }
            RadioButton previous = checkedButton;
            checkedButton = (RadioButton) buttonView;
            if (previous != null) {
                previous.setChecked(false);
            }
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(MultiLineRadioGroup.this, checkedButton);
            }
        }
    };

    public MultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addButtons(RadioButton... buttons) {
        for (RadioButton button : buttons) {
            LinearLayout row = radioButtons.size() % MAX_IN_ROW == 0 ? null : (LinearLayout) getChildAt(getChildCount() - 1);
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            radioButtons.add(button);
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                childListener.onCheckedChanged(button, true);
            }
        }
    }

    /** Checks the button at index (the listener is told); returns false when there is no such button. */
    public boolean checkAt(int index) {
        if (index < 0 || index >= radioButtons.size()) {
            return false;
        }
        radioButtons.get(index).setChecked(true);
        return true;
    }

    public int getRadioButtonCount() {
        return radioButtons.size();
    }

    public RadioButton getRadioButtonAt(int index) {
        return radioButtons.get(index);
    }

    /** -1 when none is checked. */
    public int getCheckedRadioButtonIndex() {
        return radioButtons.indexOf(checkedButton);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }
}
