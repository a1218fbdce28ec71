/*
 * One static check that needs the whole text to match the pattern exactly.
 */
package com.sytalor.sytalor.customView.wheelview;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Checks text against a SimpleDateFormat pattern.
 */
public class JudgeDate {

	/**
	 * True when the whole text parses with the pattern, with no field out of its range.
	 */
	public static boolean isDate(String date, String pattern) {
		if (date == null || date.trim().length() == 0) {
			return false;
		}
		// The pattern must be valid: this constructor sits outside the try, so a bad pattern
		// throws to the caller.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			ParsePosition pos = new ParsePosition(0);
			// parse with a ParsePosition returns null instead of throwing. The index check rejects
			// trailing text, e.g. "12:30x" against "HH:mm" stops at index 5 of 6.
			return format.parse(date, pos) != null && pos.getIndex() == date.length();
		} catch (Exception e) {
			return false;
		}
	}
}
