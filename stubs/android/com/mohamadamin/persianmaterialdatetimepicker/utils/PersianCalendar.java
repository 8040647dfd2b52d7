// Stand-in for PersianMaterialDateTimePicker com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar:
// a GregorianCalendar that also reads and sets its day in the Persian (Jalali) calendar. Months are 0-based
// (0 = Farvardin .. 11 = Esfand), as the date picker's monthOfYear.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class PersianCalendar extends GregorianCalendar {
    private static final long DAY_MILLIS = 86400000L;
    // 1970-01-01 as a Julian day number
    private static final long EPOCH_JDN = 2440588L;
    // Jalali years at which the 33-year leap pattern breaks (standard Jalali leap-year algorithm)
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097,
            2192, 2262, 2324, 2394, 2456, 3178};

    public PersianCalendar() {
        super();
    }

    public int getPersianYear() {
        return persianDate()[0];
    }

    public int getPersianMonth() {
        return persianDate()[1] - 1;
    }

    public int getPersianDay() {
        return persianDate()[2];
    }

    public boolean isPersianLeapYear() {
        return jalCal(getPersianYear())[0] == 0;
    }

    /** Moves to that Persian day (month 0-based), keeping the time of day. */
    public void setPersianDate(int persianYear, int persianMonth, int persianDay) {
        long jdn = jalaliToJdn(persianYear, persianMonth + 1, persianDay);
        TimeZone zone = getTimeZone();
        long millis = getTimeInMillis();
        long timeOfDay = Math.floorMod(millis + zone.getOffset(millis), DAY_MILLIS);
        long local = (jdn - EPOCH_JDN) * DAY_MILLIS + timeOfDay;
        setTimeInMillis(local - zone.getOffset(local - zone.getRawOffset()));
    }

    /** {year, month 1..12, day} of this calendar's local day. */
    private int[] persianDate() {
        long millis = getTimeInMillis();
        long epochDay = Math.floorDiv(millis + getTimeZone().getOffset(millis), DAY_MILLIS);
        return jdnToJalali(epochDay + EPOCH_JDN);
    }

    /** {leap (0 = leap year, else years since the last leap year), gregorian year, day of March of Nowruz}. */
    private static int[] jalCal(int jy) {
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        if (jy < jp || jy >= BREAKS[BREAKS.length - 1]) {
            throw new IllegalArgumentException("Invalid Jalali year " + jy);
        }
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm) {
                break;
            }
            leapJ = leapJ + jump / 33 * 8 + jump % 33 / 4;
            jp = jm;
        }
        int n = jy - jp;
        leapJ = leapJ + n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapJ += 1;
        }
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6) {
            n = n - jump + (jump + 4) / 33 * 33;
        }
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1) {
            leap = 4;
        }
        return new int[]{leap, gy, march};
    }

    private static long jalaliToJdn(int jy, int jm, int jd) {
        int[] r = jalCal(jy);
        return gregorianToJdn(r[1], 3, r[2]) + (jm - 1) * 31 - jm / 7 * (jm - 7) + jd - 1;
    }

    private static int[] jdnToJalali(long jdn) {
        int gy = jdnToGregorianYear(jdn);
        int jy = gy - 621;
        int[] r = jalCal(jy);
        long k = jdn - gregorianToJdn(gy, 3, r[2]);
        if (k >= 0) {
            if (k <= 185) {
                return new int[]{jy, (int) (1 + k / 31), (int) (k % 31) + 1};
            }
            k -= 186;
        } else {
            jy -= 1;
            k += 179;
            if (r[0] == 1) {
                k += 1;
            }
        }
        return new int[]{jy, (int) (7 + k / 30), (int) (k % 30) + 1};
    }

    private static long gregorianToJdn(int gy, int gm, int gd) {
        long d = (gy + (gm - 8) / 6 + 100100) * 1461L / 4 + (153 * ((gm + 9) % 12) + 2) / 5 + gd - 34840408;
        return d - (gy + 100100 + (gm - 8) / 6) / 100 * 3 / 4 + 752;
    }

    private static int jdnToGregorianYear(long jdn) {
        long j = 4 * jdn + 139361631;
        j = j + (4 * jdn + 183187720) / 146097 * 3 / 4 * 4 - 3908;
        long i = (j % 1461) / 4 * 5 + 308;
        int gm = (int) ((i / 153) % 12) + 1;
        return (int) (j / 1461 - 100100 + (8 - gm) / 6);
    }
}
