// Stand-in for PersianMaterialDateTimePicker com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog:
// a plain dialog with hour (0..23) and minute NumberPickers and an OK button that reports the time.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class TimePickerDialog extends DialogFragment {
    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener callback;
    private int hourOfDay;
    private int minute;
    private String title;
    private RadialPickerLayout pickerLayout;

    public TimePickerDialog() {
    }

    /** is24HourMode is kept for the signature; the hour picker always shows 0..23. */
    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.callback = callback;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        return dialog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        pickerLayout = new RadialPickerLayout(getActivity(), null);
        setSelectedTime(hourOfDay, minute);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(pickerLayout)
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (callback != null) {
                            callback.onTimeSet(pickerLayout, pickerLayout.getHours(), pickerLayout.getMinutes());
                        }
                    }
                })
                .setNegativeButton("انصراف", null)
                .create();
    }

    /** Test helper (not in the real class): turns the pickers to that time once the dialog shows. */
    public void setSelectedTime(int hourOfDay, int minute) {
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        if (pickerLayout != null) {
            pickerLayout.hourPicker.setValue(hourOfDay);
            pickerLayout.minutePicker.setValue(minute);
        }
    }
}
