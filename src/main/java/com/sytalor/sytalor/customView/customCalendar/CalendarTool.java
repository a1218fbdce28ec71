/*
 * getDateEntityList walks a Calendar one day at a time, starting from the Sunday before the 1st.
 * For each cell it fills a DateEntity with the date, the weekday character and flags for whether
 * the day belongs to the month and whether it is today. It also stores the requested year and
 * month, which getNowCalendar returns afterwards.
 */
package com.sytalor.sytalor.customView.customCalendar;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the cells of a month calendar (Sunday first, whole weeks, with the neighbouring months'
 * days around the month). It remembers the month it built last: getNowCalendar returns that month
 * as (x = year, y = month 1-12), today's month before the first build.
 */
public class CalendarTool {

	private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

	private Context mContext;
	private int mYear;
	private int mMonth;

	public CalendarTool(Context context) {
		this.mContext = context;
		Calendar now = Calendar.getInstance();
		mYear = now.get(Calendar.YEAR);
		mMonth = now.get(Calendar.MONTH) + 1;
	}

	public Point getNowCalendar() {
		return new Point(mYear, mMonth);
	}

	public List<DateEntity> getDateEntityList(int year, int month) {
		mYear = year;
		mMonth = month;
		Calendar today = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		// clear drops the current time fields, so only the date set on the next line counts.
		day.clear();
		day.set(year, month - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so a 1st that falls on a Wednesday gives an offset of 3.
		int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// Rounds up to whole weeks: offset 3 plus 31 days is 34, and (34 + 6) / 7 * 7 = 35 cells.
		// A 28-day month starting on a Sunday needs exactly 28.
		int cells = (offset + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 * 7;
		// back to the Sunday on or before the 1st
		day.add(Calendar.DATE, -offset);

		List<DateEntity> list = new ArrayList<>();
		for (int i = 0; i < cells; i++) {
			DateEntity entity = new DateEntity();
			entity.year = day.get(Calendar.YEAR);
			entity.month = day.get(Calendar.MONTH) + 1;
			entity.day = day.get(Calendar.DAY_OF_MONTH);
			entity.weekDay = WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
			entity.isSelfMonthDate = entity.year == year && entity.month == month;
			entity.isNowDate = entity.year == today.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
			list.add(entity);
			day.add(Calendar.DATE, 1);
		}
		return list;
	}
}
