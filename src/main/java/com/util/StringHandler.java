/*
 * Turns a Date into UTC text whose fixed-width fields sort in time order.
 */
package com.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StringHandler {

	/**
	 * Formats like SQLite's CURRENT_TIMESTAMP (UTC, "yyyy-MM-dd HH:mm:ss"), so stored times and
	 * cutoffs compare correctly as text.
	 */
	public static String formatDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		// Without this the JVM's default zone would shift the hour.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}
}
