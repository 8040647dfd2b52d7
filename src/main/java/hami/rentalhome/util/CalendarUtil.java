package hami.rentalhome.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Converts between the Jalali (Persian) and the Gregorian calendar and names Persian weekdays and
 * months. The conversion is the usual arithmetic of 33-year Jalali cycles, exact for the years
 * this app handles.
 */
public final class CalendarUtil {

    static final int[] GREGORIAN_MONTH_DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    static final int[] JALALI_MONTH_DAYS = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday comes first.
     */
    private static final String[] WEEKDAY_NAMES = {"یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};
    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private CalendarUtil() {
    }

    /**
     * Turns a Jalali date (month 1 to 12) into a Gregorian calendar at midnight. For example,
     * 1403, 1, 1 gives 20 March 2024.
     */
    public static Calendar toCalendar(int year, int month, int day) {
        PersianDate date = new PersianDate(year, month, day);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date.gregorianYear, date.gregorianMonth - 1, date.gregorianDay);
        return calendar;
    }

    /**
     * Returns a calendar on the same instant whose YEAR, MONTH (zero-based, as in Calendar) and
     * DAY_OF_MONTH are the Jalali ones, the numbering the Persian date picker takes. For example,
     * 20 March 2024 gives 1403, 0, 1. getTime() and the other fields stay Gregorian.
     */
    public static Calendar toPersianCalendar(Calendar calendar) {
        return new JalaliFieldsCalendar(calendar);
    }

    /**
     * The Persian name of the date's weekday, for example "شنبه" for a Saturday.
     */
    public static String dayName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The name of the date's Jalali month, for example "فروردین" for 20 March 2024.
     */
    public static String monthName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int[] jalali = toJalali(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        return MONTH_NAMES[jalali[1] - 1];
    }

    /**
     * Gregorian year, month (1 to 12) and day to Jalali {year, month (1 to 12), day}. Day numbers
     * are counted from 1 January 1600, and 1 Farvardin 979 is day 79.
     */
    static int[] toJalali(int year, int month, int day) {
        int gy = year - 1600;
        int gm = month - 1;
        long gDayNo = 365L * gy + (gy + 3) / 4 - (gy + 99) / 100 + (gy + 399) / 400;
        for (int i = 0; i < gm; i++) {
            gDayNo += GREGORIAN_MONTH_DAYS[i];
        }
        // After February of a leap year one more day has passed.
        if (gm > 1 && ((gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0)) {
            gDayNo++;
        }
        gDayNo += day - 1;

        long jDayNo = gDayNo - 79;
        // 12053 days make a 33-year cycle, and 1461 days a 4-year group.
        long cycles = jDayNo / 12053;
        jDayNo %= 12053;
        long jy = 979 + 33 * cycles + 4 * (jDayNo / 1461);
        jDayNo %= 1461;
        if (jDayNo >= 366) {
            jy += (jDayNo - 1) / 365;
            jDayNo = (jDayNo - 1) % 365;
        }
        int i = 0;
        for (; i < 11 && jDayNo >= JALALI_MONTH_DAYS[i]; i++) {
            jDayNo -= JALALI_MONTH_DAYS[i];
        }
        return new int[]{(int) jy, i + 1, (int) jDayNo + 1};
    }

    /**
     * A Gregorian calendar whose get() answers YEAR, MONTH and DAY_OF_MONTH in the Jalali calendar.
     * The fields are worked out on each call, so they follow the instant set on it.
     */
    private static final class JalaliFieldsCalendar extends GregorianCalendar {

        JalaliFieldsCalendar(Calendar calendar) {
            super(calendar.getTimeZone() != null ? calendar.getTimeZone() : TimeZone.getDefault());
            setTimeInMillis(calendar.getTimeInMillis());
        }

        @Override
        public int get(int field) {
            if (field == YEAR || field == MONTH || field == DAY_OF_MONTH) {
                int[] jalali = toJalali(super.get(YEAR), super.get(MONTH) + 1, super.get(DAY_OF_MONTH));
                if (field == YEAR) {
                    return jalali[0];
                }
                return field == MONTH ? jalali[1] - 1 : jalali[2];
            }
            return super.get(field);
        }
    }
}
