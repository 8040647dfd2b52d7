package hami.rentalhome.util;

import java.util.Date;

/**
 * Reads a Jalali date text "yyyy/MM/dd" into the Date of that day (midnight, local time). For
 * example, "1403/01/01" gives 20 March 2024. Text that is not three numbers split by "/" throws.
 */
public final class DateParser {

    public static Date parse(String date) {
        String[] parts = date.trim().split("/");
        return CalendarUtil.toCalendar(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])).getTime();
    }
}
