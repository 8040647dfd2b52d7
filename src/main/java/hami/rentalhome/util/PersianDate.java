package hami.rentalhome.util;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

/**
 * A Jalali date (year, month 1 to 12, day) together with its Gregorian date. It starts as today.
 * After year, month and day are set by hand, the Gregorian date is worked out in steps: prepare(),
 * then dayOfYear = computeDayOfYear(yearOffset, 3, monthOffset) plus the days of the earlier
 * months and day - 1, then updateFields(), adjust() and finish().
 */
public final class PersianDate {

    public int year;
    public int month;
    public int day;
    /**
     * The day number being converted. It is counted from 1 January 1600 before updateFields(), and
     * shrinks to the day within the Gregorian year by finish().
     */
    public int dayOfYear;
    /**
     * The Jalali year counted from 979, the year that began in March 1600.
     */
    public int yearOffset;
    /**
     * The days from 1 January to 1 Farvardin in 1600, the months before the Jalali year starts.
     */
    public int monthOffset;

    int gregorianYear;
    int gregorianMonth;
    int gregorianDay;
    private boolean leap;

    public PersianDate(Context context) {
        setGregorian(Calendar.getInstance());
    }

    PersianDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        prepare();
        dayOfYear = computeDayOfYear(yearOffset, 3, monthOffset) + (month - 1) * 31 - (month / 7 * (month - 7)) + day - 1;
        updateFields();
        adjust();
        finish();
    }

    /**
     * The days from 1 Farvardin 979 to the first day of the Jalali year yearOffset years later,
     * plus dayOffset. A 33-year cycle holds 8 leap years, placed by leapShift (3).
     */
    public static int computeDayOfYear(int yearOffset, int leapShift, int dayOffset) {
        return 365 * yearOffset + (yearOffset / 33) * 8 + (yearOffset % 33 + leapShift) / 4 + dayOffset;
    }

    public void prepare() {
        yearOffset = year - 979;
        monthOffset = 79;
    }

    /**
     * Takes whole 400-year and 100-year spans off dayOfYear into the Gregorian year.
     */
    public void updateFields() {
        gregorianYear = 1600 + 400 * (dayOfYear / 146097);
        dayOfYear %= 146097;
        leap = true;
        if (dayOfYear >= 36525) {
            dayOfYear--;
            gregorianYear += 100 * (dayOfYear / 36524);
            dayOfYear %= 36524;
            if (dayOfYear >= 365) {
                dayOfYear++;
            } else {
                leap = false;
            }
        }
    }

    /**
     * Takes whole 4-year spans and single years off dayOfYear into the Gregorian year.
     */
    public void adjust() {
        gregorianYear += 4 * (dayOfYear / 1461);
        dayOfYear %= 1461;
        if (dayOfYear >= 366) {
            leap = false;
            dayOfYear--;
            gregorianYear += dayOfYear / 365;
            dayOfYear %= 365;
        }
    }

    /**
     * Splits the day within the Gregorian year into month and day.
     */
    public void finish() {
        int i = 0;
        int rest = dayOfYear;
        while (rest >= CalendarUtil.GREGORIAN_MONTH_DAYS[i] + (i == 1 && leap ? 1 : 0)) {
            rest -= CalendarUtil.GREGORIAN_MONTH_DAYS[i] + (i == 1 && leap ? 1 : 0);
            i++;
        }
        gregorianMonth = i + 1;
        gregorianDay = rest + 1;
    }

    /**
     * Moves the date by the given number of days; a negative number moves it back.
     */
    public void setDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(gregorianYear, gregorianMonth - 1, gregorianDay);
        calendar.add(Calendar.DATE, days);
        setGregorian(calendar);
    }

    /**
     * The Gregorian date as "yyyy/MM/dd", for example "2024/03/20".
     */
    public String toGregorianString() {
        return String.format(Locale.US, "%04d/%02d/%02d", gregorianYear, gregorianMonth, gregorianDay);
    }

    /**
     * The Jalali date as "yyyy/MM/dd", for example "1403/01/01".
     */
    public String toDateString() {
        return String.format(Locale.US, "%04d/%02d/%02d", year, month, day);
    }

    private void setGregorian(Calendar calendar) {
        gregorianYear = calendar.get(Calendar.YEAR);
        gregorianMonth = calendar.get(Calendar.MONTH) + 1;
        gregorianDay = calendar.get(Calendar.DAY_OF_MONTH);
        int[] jalali = CalendarUtil.toJalali(gregorianYear, gregorianMonth, gregorianDay);
        year = jalali[0];
        month = jalali[1];
        day = jalali[2];
    }
}
