package com.welvavan.mcsdk.log;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Verbose log of the game bridge, printf style; a format that does not fit its arguments is
 * logged as it stands.
 */
public class Logger {
    public static void verbose(String tag, String format, Object... args) {
        String text = format;
        if (args != null && args.length > 0) {
            try {
                text = String.format(format, args);
            } catch (IllegalFormatException e) {
                text = format;
            }
        }
        Log.v(tag, text);
    }
}
