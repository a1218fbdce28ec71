/*
 * Holds process-wide static values, so whichever screen writes zYear, zMonth or zDay last decides
 * what every CalendarAdapter circles. dip2px rounds a dp value to the nearest whole pixel.
 */
package com.sytalor.sytalor.customView.calendar;

import android.content.Context;

/**
 * Values shared by the sign-in calendar screens: the share of the header scroll that moves the
 * calendar (one row of five or six) and the day picked last (unpadded year, month and day; empty
 * when none). CalendarAdapter marks the picked day.
 */
public class Constant {

	public static float scale = 0.2f;

	public static String zYear = "";
	public static String zMonth = "";
	public static String zDay = "";

	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5f);
	}
}
