/*
 * Binds five WheelViews, fills them with numeric adapters in initDateTimePicker and reads them
 * back as text in getTime. Each wheel's current item is an index from its adapter's minimum: the
 * year is offset by START_YEAR, month and day are zero-based, and hour and minute are the value
 * itself. updateDays rebuilds the day adapter after every year or month scroll. Call the
 * constructor, then initDateTimePicker, then getTime.
 */
package com.sytalor.sytalor.customView.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sytalor.sytalor.customView.dateTimeView.OnWheelScrollListener;
import com.sytalor.sytalor.customView.dateTimeView.WheelView;
import com.sytalor.sytalor.customView.dateTimeView.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date (and optionally time) picker made of wheels inside a popup view. It uses the first five
 * WheelViews found in the view (year, month, day, hour, minute); when the view holds none it
 * appends a row of five wheels to it. The day wheel follows the month length of the year and
 * month shown. screenheight, when set before initDateTimePicker, scales the wheel text.
 */
public class WheelMain {

	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	/**
	 * Read only by adapter(); 0 or less keeps the adapter's default text size.
	 */
	public int screenheight;

	private View view;
	private boolean hasSelectTime;
	private WheelView wvYear;
	private WheelView wvMonth;
	private WheelView wvDay;
	private WheelView wvHours;
	private WheelView wvMins;

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
		List<WheelView> wheels = new ArrayList<>();
		findWheels(view, wheels);
		// One to four wheels found in the view are ignored and a new row of five is appended. The
		// first wheel gets weight 1.4 so the year has more room.
		if (wheels.size() < 5 && view instanceof ViewGroup) {
			wheels.clear();
			LinearLayout row = new LinearLayout(view.getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < 5; i++) {
				WheelView wheel = new WheelView(view.getContext());
				row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 1.4f : 1f));
				wheels.add(wheel);
			}
			((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		wvYear = wheels.get(0);
		wvMonth = wheels.get(1);
		wvDay = wheels.get(2);
		wvHours = wheels.get(3);
		wvMins = wheels.get(4);
	}

	private static void findWheels(View view, List<WheelView> out) {
		if (view instanceof WheelView) {
			out.add((WheelView) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				findWheels(group.getChildAt(i), out);
			}
		}
	}

	/**
	 * month is 0-based (Calendar.MONTH), day 1-based, hour 0-23.
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		wvYear.setViewAdapter(adapter(START_YEAR, END_YEAR, null, "年"));
		wvYear.setCyclic(true);
		// For example, year 2024 gives item 34. The month item is the 0-based month, shown as 1 to
		// 12.
		wvYear.setCurrentItem(year - START_YEAR);

		wvMonth.setViewAdapter(adapter(1, 12, "%02d", "月"));
		wvMonth.setCyclic(true);
		wvMonth.setCurrentItem(month);

		// Builds the day adapter for the chosen year and month before the day index is set on it.
		updateDays();
		wvDay.setCyclic(true);
		wvDay.setCurrentItem(day - 1);

		// Days are recomputed when a scroll on the year or month wheel finishes, not at each step.
		OnWheelScrollListener monthLength = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				updateDays();
			}
		};
		wvYear.addScrollingListener(monthLength);
		wvMonth.addScrollingListener(monthLength);

		wvHours.setViewAdapter(adapter(0, 23, "%02d", "时"));
		wvHours.setCyclic(true);
		wvHours.setCurrentItem(hour);
		wvMins.setViewAdapter(adapter(0, 59, "%02d", "分"));
		wvMins.setCyclic(true);
		wvMins.setCurrentItem(minute);
		// Hidden time wheels still hold their values; getTime leaves them out.
		int timeVisibility = hasSelectTime ? View.VISIBLE : View.GONE;
		wvHours.setVisibility(timeVisibility);
		wvMins.setVisibility(timeVisibility);
	}

	private NumericWheelAdapter adapter(int min, int max, String format, String label) {
		NumericWheelAdapter adapter = new NumericWheelAdapter(view.getContext(), min, max, format);
		adapter.setLabel(label);
		if (screenheight > 0) {
			// Integer division comes first: a 1920-pixel height gives 19 * 3 = 57 with time
			// wheels, or 19 * 4 = 76 without.
			adapter.setTextSize(screenheight / 100 * (hasSelectTime ? 3 : 4));
		}
		return adapter;
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear() keeps current time fields out of the calendar, so getActualMaximum sees only the
		// shown year and month.
		calendar.clear();
		calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int current = wvDay.getCurrentItem();
		wvDay.setViewAdapter(adapter(1, days, "%02d", "日"));
		// Keeps the chosen day when it fits, otherwise moves to the last day. Index 30 (the 31st)
		// becomes 27 when the month has 28 days.
		wvDay.setCurrentItem(Math.min(current, days - 1));
	}

	/**
	 * "yyyy-MM-dd HH:mm" with the time, "yyyy-MM-dd" without.
	 */
	public String getTime() {
		StringBuilder sb = new StringBuilder();
		// Turns indexes back into values: year plus START_YEAR, and month and day plus 1, each
		// padded to two digits.
		sb.append(START_YEAR + wvYear.getCurrentItem()).append("-")
				.append(String.format("%02d", wvMonth.getCurrentItem() + 1)).append("-")
				.append(String.format("%02d", wvDay.getCurrentItem() + 1));
		if (hasSelectTime) {
			sb.append(" ").append(String.format("%02d", wvHours.getCurrentItem()))
					.append(":").append(String.format("%02d", wvMins.getCurrentItem()));
		}
		return sb.toString();
	}
}
