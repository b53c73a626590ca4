package hlx.utils;

import java.util.Locale;

public class TimeUtils {

    /** Seconds as minutes and seconds, 125 as "02:05". */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
