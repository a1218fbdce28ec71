/*
 * Computes the whole grid once, in the constructor, as an array of "day.month" strings. After
 * that, getView only reads this array, the shared picked-day values and the sign list.
 * SpecialCalendar supplies the leap-year flag, the month lengths and the weekday of the 1st. Cells
 * are built in code, keep a view holder and are reused. Each cell's styling is reset before the
 * month-specific marks are applied, so a recycled cell carries nothing over from the position it
 * showed before.
 */
package com.sytalor.sytalor.customView.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.entity.sign.SignHistotyMonthDataEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month grid for a 7-column GridView, Sunday first: the tail of the previous month, the shown
 * month and the head of the next, 35 or 42 cells. The shown month is today's month moved by
 * jumpMonth months and jumpYear years. Today's number is blue, the day picked last (Constant.zYear,
 * zMonth, zDay) sits in a blue circle, and days listed by setOperDate get a dot.
 * <p>
 * Each cell's text from getDateByClickItem is "day.month", so callers take the part before the
 * dot. getStartPositon and getEndPosition are the shown month's first and last cells plus one row
 * (7), the offsets the callers' click test is written for.
 */
public class CalendarAdapter extends BaseAdapter {

	private static final int COLOR_DAY = Color.parseColor("#333333");
	private static final int COLOR_OTHER_MONTH = Color.parseColor("#BBBBBB");
	private static final int COLOR_ACCENT = Color.parseColor("#017DE1");

	private Context context;
	private Resources res;
	private String[] dayNumber;
	private int dayOfWeek; // first cell of the shown month (0 = Sunday)
	private int daysOfMonth;
	private int currentFlag = -1; // today's cell, -1 when today is not in the shown month
	private String showYear = "";
	private String showMonth = "";
	private List<SignHistotyMonthDataEntity.DataBean> operDate = new ArrayList<>();

	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		this.context = context;
		this.res = rs;
		// months counted from January of year 0, so a negative jump crosses years correctly
		int months = (year_c + jumpYear) * 12 + month_c - 1 + jumpMonth;
		// For example, year_c 10, month_c 1 and jumpMonth -1 give months = 120 + 0 - 1 = 119, so
		// year 9 and month 119 % 12 + 1 = 12.
		int year = months / 12;
		int month = months % 12 + 1;
		showYear = String.valueOf(year);
		showMonth = String.valueOf(month);

		SpecialCalendar sc = new SpecialCalendar();
		boolean leap = sc.isLeapYear(year);
		daysOfMonth = sc.getDaysOfMonth(leap, month);
		dayOfWeek = sc.getWeekdayOfMonth(year, month);
		int lastMonth = month == 1 ? 12 : month - 1;
		// The length of the previous month uses the previous year's leap flag when the shown month
		// is January.
		int lastDaysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(month == 1 ? year - 1 : year), lastMonth);
		int nextMonth = month == 12 ? 1 : month + 1;

		Calendar today = Calendar.getInstance();
		boolean todayShown = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month;

		// Five rows suffice when the leading days plus the month fit in 35 cells; otherwise there
		// are six. A 31-day month whose 1st is in column 5 needs 36 cells, so it gets 42.
		dayNumber = new String[dayOfWeek + daysOfMonth <= 35 ? 35 : 42];
		for (int i = 0; i < dayNumber.length; i++) {
			if (i < dayOfWeek) {
				// Leading cells count up to the previous month's last day: with dayOfWeek 3 and a
				// 30-day previous month they read 28, 29 and 30.
				dayNumber[i] = (lastDaysOfMonth - dayOfWeek + 1 + i) + "." + lastMonth;
			} else if (i < dayOfWeek + daysOfMonth) {
				int day = i - dayOfWeek + 1;
				dayNumber[i] = day + "." + month;
				if (todayShown && day == today.get(Calendar.DAY_OF_MONTH)) {
					// currentFlag is set only when today's year and month are the ones shown, so
					// otherwise it stays -1.
					currentFlag = i;
				}
			} else {
				// Trailing cells restart at 1 and are labelled with the next month.
				dayNumber[i] = (i - dayOfWeek - daysOfMonth + 1) + "." + nextMonth;
			}
		}
	}

	/**
	 * Keeps the list itself (not a copy), so a caller that clears and refills it changes the marks
	 * at the next redraw. Each entry's operDate is "yyyy-MM-dd".
	 */
	public void setOperDate(List<SignHistotyMonthDataEntity.DataBean> operDate) {
		this.operDate = operDate;
		notifyDataSetChanged();
	}

	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	public int getStartPositon() {
		return dayOfWeek + 7;
	}

	/**
	 * With dayOfWeek 3 and a 30-day month, start is 10 and end is 3 + 30 + 7 - 1 = 39.
	 */
	public int getEndPosition() {
		return dayOfWeek + daysOfMonth + 7 - 1;
	}

	public String getShowYear() {
		return showYear;
	}

	public String getShowMonth() {
		return showMonth;
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CellHolder holder;
		if (convertView == null) {
			holder = new CellHolder();
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
			holder.day = new TextView(context);
			holder.day.setGravity(Gravity.CENTER);
			holder.day.setTextSize(15);
			cell.addView(holder.day, new LinearLayout.LayoutParams(dp(32), dp(32)));
			holder.dot = new View(context);
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(COLOR_ACCENT);
			holder.dot.setBackground(dot);
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(5), dp(5));
			dotParams.topMargin = dp(2);
			cell.addView(holder.dot, dotParams);
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (CellHolder) convertView.getTag();
		}

		// Only the day part is shown; the month suffix is there for callers of getDateByClickItem.
		String day = dayNumber[position].split("\\.")[0];
		holder.day.setText(day);
		// Background, typeface, colour and dot are all reset here because convertView may still
		// carry the marks of another cell.
		holder.day.setBackground(null);
		holder.day.setTypeface(Typeface.DEFAULT);
		holder.dot.setVisibility(View.INVISIBLE);

		boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
		// Neighbour-month cells return early, grey and unmarked. They get no today colour, no
		// circle and no dot, even when a sign date matches them.
		if (!inMonth) {
			holder.day.setTextColor(COLOR_OTHER_MONTH);
			return convertView;
		}
		holder.day.setTextColor(COLOR_DAY);
		if (position == currentFlag) {
			holder.day.setTextColor(COLOR_ACCENT);
			holder.day.setTypeface(Typeface.DEFAULT_BOLD);
		}
		// This is a plain string comparison, so Constant's values must be unpadded like showMonth
		// and the cell text: "03" never equals "3".
		if (showYear.equals(Constant.zYear) && showMonth.equals(Constant.zMonth) && day.equals(Constant.zDay)) {
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(COLOR_ACCENT);
			holder.day.setBackground(circle);
			// White text on the circle overrides today's blue when the picked day is today.
			holder.day.setTextColor(Color.WHITE);
		}
		// The day part of an in-month cell is always a number built in the constructor, so this
		// parse cannot fail.
		if (isOperDay(Integer.parseInt(day))) {
			holder.dot.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private boolean isOperDay(int day) {
		if (operDate == null) {
			return false;
		}
		for (SignHistotyMonthDataEntity.DataBean bean : operDate) {
			if (bean == null || bean.getOperDate() == null) {
				continue;
			}
			// Splitting on '-' or a space also accepts a trailing time. The parts are compared as
			// numbers, so "03" and "05" match month 3 and day 5.
			String[] parts = bean.getOperDate().trim().split("[- ]");
			if (parts.length < 3) {
				continue;
			}
			// Entries that cannot be parsed are skipped instead of failing the whole redraw.
			try {
				if (Integer.parseInt(parts[0]) == Integer.parseInt(showYear)
						&& Integer.parseInt(parts[1]) == Integer.parseInt(showMonth)
						&& Integer.parseInt(parts[2]) == day) {
					return true;
				}
			} catch (NumberFormatException ignored) {
			}
		}
		return false;
	}

	private int dp(float value) {
		// Uses the Resources passed to the constructor rather than the context's.
		return (int) (value * res.getDisplayMetrics().density + 0.5f);
	}

	private static class CellHolder {
		TextView day;
		View dot;
	}
}
