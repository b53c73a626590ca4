package com.welvavan.framework.base.log;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The app's logger. The tag is a String or the calling object (its class name is used);
 * the message is a format for the args. A format that does not fit its args is logged as it
 * is, followed by the args. A trailing Throwable arg has its stack logged too.
 */
public class HLog {

    public static void verbose(Object tag, String format, Object... args) {
        log(Log.VERBOSE, tag, format, args);
    }

    public static void debug(Object tag, String format, Object... args) {
        log(Log.DEBUG, tag, format, args);
    }

    public static void info(Object tag, String format, Object... args) {
        log(Log.INFO, tag, format, args);
    }

    public static void warn(Object tag, String format, Object... args) {
        log(Log.WARN, tag, format, args);
    }

    public static void error(Object tag, String format, Object... args) {
        log(Log.ERROR, tag, format, args);
    }

    private static void log(int priority, Object tag, String format, Object... args) {
        String msg = format(format, args);
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            msg = msg + '\n' + Log.getStackTraceString((Throwable) args[args.length - 1]);
        }
        Log.println(priority, tagOf(tag), msg);
    }

    static String tagOf(Object tag) {
        if (tag == null) {
            return "HLog";
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    static String format(String format, Object... args) {
        if (format == null) {
            format = "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}
