/*
 * Does the calendar arithmetic for a month grid: a leap-year test, the day count of a month, and
 * the weekday of a month's first day. getDaysOfMonth takes the result of isLeapYear, and both
 * getters store their result in instance fields before returning it.
 */
package com.sytalor.sytalor.customView.calendar;

import java.util.Calendar;

public class SpecialCalendar {

	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 具体某一天是星期几

	/**
	 * Century years are leap only when divisible by 400 (2000 yes, 1900 no); other years are leap
	 * when divisible by 4.
	 */
	public boolean isLeapYear(int year) {
		int yearMod100 = year % 100;
		if (yearMod100 == 0) {
			if (year % 400 == 0)
				return true;
		} else if (yearMod100 != 0) {
			if (year % 4 == 0)
				return true;
		}
		return false;
	}

	// 返回某月该有的天数
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		// A month outside 1 to 12 matches no case, so the field keeps its earlier value (0 before
		// any call).
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysOfMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysOfMonth = 30;
			break;
		case 2:
			if (isLeapyear) {
				daysOfMonth = 29;
			} else {
				daysOfMonth = 28;
			}
		}
		return daysOfMonth;
	}

	// 返回具体某年某月的第一天是星期几
	public int getWeekdayOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, 1); // 传入参数年月日,Java中的month从0~11代表1~12月
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		dayOfWeek = dayOfWeek - 1;

		// 返回值为0~6，代表星期天～星期六
		return dayOfWeek;
	}
}
