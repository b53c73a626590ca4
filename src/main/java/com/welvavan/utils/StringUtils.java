package com.welvavan.utils;

import com.welvavan.HTApplication;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for display: shortening, sizes, nick names, numbers and URLs.
 */
public class StringUtils {

    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    /** The text cut to at most max characters, with "..." when it was longer. */
    public static String truncate(String text, int max) {
        if (text == null) {
            return "";
        }
        return text.length() <= max ? text : text.substring(0, max) + "...";
    }

    public static String ellipsize(String text, int max) {
        return truncate(text, max);
    }

    public static String limitLength(String text, int max) {
        return truncate(text, max);
    }

    /** A nick name on one line, never null. */
    public static String formatNick(String nick) {
        return nick == null ? "" : nick.replaceAll("[\\r\\n]+", " ").trim();
    }

    /** A byte count as B, KB, MB or GB. */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    public static String formatSize(long bytes) {
        return formatFileSize(bytes);
    }

    /** True if the text is a whole number (a size or count the server sent). */
    public static boolean validNumber(String text) {
        return text != null && text.matches("\\d+");
    }

    /** The numbers in a text split by the separator; parts that are not numbers read as 0. */
    public static int[] splitToInts(String text, String separator) {
        if (text == null || text.length() == 0) {
            return new int[0];
        }
        String[] parts = text.split(Pattern.quote(separator));
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                values[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                values[i] = 0;
            }
        }
        return values;
    }

    /** An image address as a full URL: a path is taken to be on the CDN host. */
    public static String toImageUrl(String url) {
        if (url == null || url.length() == 0 || url.contains("://")) {
            return url;
        }
        return HTApplication.cdnHost + (url.startsWith("/") ? "" : "/") + url;
    }

    public static String convertImageUrl(String url) {
        return toImageUrl(url);
    }

    public static String formatUrl(String url) {
        return toImageUrl(url);
    }

    /** The web addresses in a text, in order. */
    public static ArrayList<String> extractUrls(String text) {
        ArrayList<String> urls = new ArrayList<String>();
        if (text != null) {
            Matcher m = URL.matcher(text);
            while (m.find()) {
                urls.add(m.group());
            }
        }
        return urls;
    }
}
