/*
 * Two static text helpers. Each call builds a new SimpleDateFormat with the default locale and
 * time zone.
 */
package com.sytalor.sytalor.customView.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date text helpers of the wheel date-time picker.
 */
public class DateUtils {

	/**
	 * Today as "yyyy-MM-dd".
	 */
	public static String currentMonth() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * Rewrites a picker time ("yyyy-MM-dd HH:mm", or a date alone) with the given pattern; text
	 * that does not parse is returned as it is.
	 */
	public static String formateStringH(String date, String pattern) {
		if (date == null) {
			return "";
		}
		// The longer pattern goes first: parse(String) reads only a prefix, so "yyyy-MM-dd" would
		// accept text with a time and drop the time. Parsing is lenient, so out-of-range fields
		// roll over instead of failing.
		String[] inputs = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
		for (String input : inputs) {
			try {
				Date parsed = new SimpleDateFormat(input).parse(date.trim());
				return new SimpleDateFormat(pattern).format(parsed);
			} catch (ParseException ignored) {
			}
		}
		return date;
	}
}
