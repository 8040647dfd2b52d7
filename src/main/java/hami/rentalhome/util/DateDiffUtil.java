/*
 * Parses two timestamps with one SimpleDateFormat pattern and splits the span between them into
 * days, hours, minutes and seconds, held in the nested TimeDifference value. Intermediate values
 * are printed to standard output. A string that does not match the pattern yields null instead of
 * a result.
 */
package hami.rentalhome.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateDiffUtil {

    public static TimeDifference calculateDifference(String format, String startDate, String endDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date d1 = null;
        Date d2 = null;

        try {
            d1 = simpleDateFormat.parse(startDate);
            d2 = simpleDateFormat.parse(endDate);

            long difference = d2.getTime() - d1.getTime();

            System.out.println("startDate : " + startDate);
            System.out.println("endDate : " + endDate);
            System.out.println("different : " + difference);

            // Each unit is taken off by integer division and the remainder carried on. For
            // example, 90,061,000 ms gives 1 day, then 3,661,000 ms gives 1 hour, then 61,000 ms
            // gives 1 minute and 1 second. Java division truncates toward zero, so an end before
            // the start gives zero or negative parts.
            long days = difference / (24 * 60 * 60 * 1000);
            difference -= days * (24 * 60 * 60 * 1000);
            long hours = difference / (60 * 60 * 1000);
            difference -= hours * (60 * 60 * 1000);
            long minutes = difference / (60 * 1000);
            difference -= minutes * (60 * 1000);
            long seconds = difference / 1000L;

            TimeDifference timeDifference = new TimeDifference(days, hours, minutes, seconds);

            System.out.printf(
                    "%d days, %d hours, %d minutes, %d seconds%n",
                    days,
                    hours,
                    minutes,
                    seconds);
            return timeDifference;
        } catch (ParseException e) {
            return null;

        }
    }


    public final static class TimeDifference {
        public long days = 0;
        long hours = 0;
        long minutes = 0;
        long seconds = 0;

        public TimeDifference() {

        }

        public TimeDifference(long d, long h, long m, long s) {
            days = d;
            hours = h;
            minutes = m;
            seconds = s;
        }

    }
}
