// Stand-in for PersianMaterialDateTimePicker com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog:
// a plain dialog with year, month and day NumberPickers (Persian calendar) and an OK button that reports the date
// (monthOfYear 0-based), kept between setMinDate and setMaxDate.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private OnDateSetListener callBack;
    private int year;
    private int month;
    private int day;
    private PersianCalendar minDate;
    private PersianCalendar maxDate;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callBack = callBack;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setMinDate(PersianCalendar calendar) {
        minDate = calendar;
    }

    public void setMaxDate(PersianCalendar calendar) {
        maxDate = calendar;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The date is chosen on three NumberPickers here, whereas the real dialog shows a month
        // calendar grid with a year list.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = new NumberPicker(getActivity());
        monthPicker = new NumberPicker(getActivity());
        dayPicker = new NumberPicker(getActivity());
        int minYear = minDate != null ? minDate.getPersianYear() : 1350;
        int maxYear = maxDate != null ? maxDate.getPersianYear() : 1450;
        yearPicker.setMinValue(Math.min(minYear, year));
        yearPicker.setMaxValue(Math.max(maxYear, year));
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(MONTH_NAMES);
        dayPicker.setMinValue(1);
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayPicker.setMaxValue(daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
            }
        };
        yearPicker.setOnValueChangedListener(monthLength);
        monthPicker.setOnValueChangedListener(monthLength);
        setSelectedDate(year, month, day);
        layout.addView(yearPicker);
        layout.addView(monthPicker);
        layout.addView(dayPicker);
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // A date outside the min/max range is snapped to the nearest bound only
                        // when OK is pressed; the real picker does not let such dates be selected
                        // at all.
                        int[] date = clamp(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
                        if (callBack != null) {
                            callBack.onDateSet(DatePickerDialog.this, date[0], date[1], date[2]);
                        }
                    }
                })
                .setNegativeButton("انصراف", null)
                .create();
    }

    /** Test helper (not in the real class): turns the pickers to that date (month 0-based) once the dialog shows. */
    public void setSelectedDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        if (yearPicker != null) {
            yearPicker.setValue(year);
            monthPicker.setValue(monthOfYear);
            dayPicker.setMaxValue(daysInMonth(year, monthOfYear));
            dayPicker.setValue(Math.min(dayOfMonth, dayPicker.getMaxValue()));
        }
    }

    private int[] clamp(int y, int m, int d) {
        int[] date = {y, m, d};
        if (minDate != null && key(date) < key(minDate)) {
            date = new int[]{minDate.getPersianYear(), minDate.getPersianMonth(), minDate.getPersianDay()};
        }
        if (maxDate != null && key(date) > key(maxDate)) {
            date = new int[]{maxDate.getPersianYear(), maxDate.getPersianMonth(), maxDate.getPersianDay()};
        }
        return date;
    }

    private static int key(int[] date) {
        return date[0] * 10000 + date[1] * 100 + date[2];
    }

    private static int key(PersianCalendar calendar) {
        return key(new int[]{calendar.getPersianYear(), calendar.getPersianMonth(), calendar.getPersianDay()});
    }

    private static int daysInMonth(int year, int month) {
        if (month < 6) {
            return 31;
        }
        if (month < 11) {
            return 30;
        }
        PersianCalendar calendar = new PersianCalendar();
        calendar.setPersianDate(year, 0, 1);
        return calendar.isPersianLeapYear() ? 30 : 29;
    }
}
