package com.welvavan.framework.base.utils;

import java.util.Calendar;

/**
 * Calendar fields of a time in milliseconds.
 */
public class UtilsTime {

    /** The month, 1 to 12. */
    public static int getMonth(long timeMs) {
        return calendar(timeMs).get(Calendar.MONTH) + 1;
    }

    public static int getYear(long timeMs) {
        return calendar(timeMs).get(Calendar.YEAR);
    }

    private static Calendar calendar(long timeMs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMs);
        return c;
    }
}
