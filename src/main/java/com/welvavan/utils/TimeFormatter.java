package com.welvavan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times for display: how long ago, a date, a duration.
 */
public class TimeFormatter {

    /** How long ago a time in milliseconds was: "刚刚", "N分钟前", "N小时前", "N天前", then the date. */
    public static String formatTime(long timeMs) {
        long elapsed = (System.currentTimeMillis() - timeMs) / 1000;
        return elapsed <= 0 ? "刚刚" : formatElapsedTime(elapsed, timeMs);
    }

    /** An elapsed time in seconds as "刚刚", "N分钟前", "N小时前" or "N天前". */
    public static String formatElapsedTime(long seconds) {
        return formatElapsedTime(seconds, System.currentTimeMillis() - seconds * 1000);
    }

    private static String formatElapsedTime(long seconds, long timeMs) {
        if (seconds < 60) {
            return "刚刚";
        }
        if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        }
        if (seconds < 24 * 3600) {
            return seconds / 3600 + "小时前";
        }
        if (seconds < 30 * 24 * 3600) {
            return seconds / (24 * 3600) + "天前";
        }
        return formatDate(timeMs);
    }

    /** A time in milliseconds as yyyy-MM-dd. */
    public static String formatDate(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMs));
    }

    /** A duration in seconds as H:MM:SS, or M:SS under an hour. */
    public static String formatDuration(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }
}
