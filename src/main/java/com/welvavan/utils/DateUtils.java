/*
 * Converts between epoch milliseconds and "yyyy-MM-dd" strings in the default time zone, dropping
 * the time of day. Each method builds a new formatter into the shared static field before using
 * it.
 */
package com.welvavan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	private static SimpleDateFormat dateFormatter = null;

	private static String DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * get the current date
	 */
	public static String getCurrentDate() {
		Date date = new Date();
		dateFormatter = new SimpleDateFormat(DATE_PATTERN);
		return dateFormatter.format(date);
	}

	public static String formatDate(long time) {
		Date date = new Date(time);
		dateFormatter = new SimpleDateFormat(DATE_PATTERN);
		return dateFormatter.format(date);
	}

	/**
	 * A time of 0 is replaced by the current moment, so 0 gives today's date; any other value is
	 * formatted as given.
	 */
	public static String formatTimeOrNow(long time, long defaultTime) {
		String result = null;
		if (time == 0L) {
			Date now = new Date();
			result = formatDate(now.getTime());
		} else {
			result = formatDate(time);
		}

		return result;
	}

	/**
	 * On a parse failure it prints the stack trace and returns the current time, including the
	 * time of day, rather than midnight.
	 */
	public static long parseDateToMillis(String time) {
		dateFormatter = new SimpleDateFormat(DATE_PATTERN);

		Date date = new Date();
		try {
			date = dateFormatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * get the current date's Millis String representation
	 */
	public static String getCurrentDateMillisString() {
		// Formatting today and parsing it back cuts the time to local midnight, and those
		// milliseconds are returned as a decimal string.
		String dateVal = getCurrentDate();

		dateFormatter = new SimpleDateFormat(DATE_PATTERN);

		Date date = new Date();
		try {
			date = dateFormatter.parse(dateVal);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return String.valueOf(date.getTime());
	}
}
