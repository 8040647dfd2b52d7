// Stand-in for PersianMaterialDateTimePicker com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout:
// here a plain FrameLayout holding the hour and minute NumberPickers of TimePickerDialog.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class RadialPickerLayout extends FrameLayout {
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        // The hour range is always 0..23 here, whereas the real layout shows a 12-hour face with
        // AM/PM when not in 24-hour mode.
        hourPicker.setMaxValue(23);
        minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        });
        row.addView(hourPicker);
        row.addView(minutePicker);
        addView(row);
    }

    public int getHours() {
        return hourPicker.getValue();
    }

    public int getMinutes() {
        return minutePicker.getValue();
    }
}
