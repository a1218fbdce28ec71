/*
 * Bottom sheet with five numeric wheels for year (2017 to the current year), month, day, hour and
 * minute. The chosen value is written as text into the TextView passed to the constructor.
 * getDataPick builds the wheels in onCreate and gives them one shared scroll listener. When a
 * scroll ends on the year or month wheel, the day wheel is rebuilt for that month's length. After
 * any wheel stops, the whole value is formatted into the TextView.
 */
package com.sytalor.sytalor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.dateTimeView.OnWheelScrollListener;
import com.sytalor.sytalor.customView.dateTimeView.WheelView;
import com.sytalor.sytalor.customView.dateTimeView.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class DateTimeDialog extends Dialog {
	private Context mContext;
	private int mYear = 1996;//初始年份
	private int mMonth = 0;//初始月份
	private int mDay = 1;//初始日
	private TextView mTextView;//时间
	private WheelView year,month,day,min,sec;

	public DateTimeDialog(Context context, int theme, TextView edit) {
		super(context, theme);
		setParams(context,edit);
	}

	public DateTimeDialog(Context context, TextView edit) {
		super(context);
		setParams(context,edit);
	}
	
	public DateTimeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, TextView edit) {
		super(context, cancelable, cancelListener);
		setParams(context,edit);
	}
	
	private void setParams(Context context, TextView edit){
		//获取布局属性
		this.mContext = context;
		// Kept so that every finished scroll can overwrite its text.
		mTextView = edit;
		Window window = getWindow();
		window.setWindowAnimations(R.style.dialogAniamtionstyle);
		window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_datetime_layout);
		getDataPick();
	}

	private void getDataPick() {
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);//获取当前年份
		int initYear = mYear;
		int initMonth = mMonth + 1;

		// 年
		year = (WheelView) findViewById(R.id.year);
		// Item index i shows year 2017 + i, the same offset that setCurrentItem and the scroll
		// listener use.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(mContext, 2017, curYear);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(true);//是否可循环滑动
		year.addScrollingListener(scrollListener);

		// 月
		month = (WheelView) findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(mContext, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		// 日
		day = (WheelView) findViewById(R.id.day);
		// The day count comes from the initial year and month and is rebuilt when those wheels
		// change.
		initDay(initYear,initMonth);
		day.setCyclic(true);
		// 小时
		min = (WheelView) findViewById(R.id.min);
		// The hour wheel lists 1 to 23, so index i shows hour i + 1, and the listener adds 1 back
		// when formatting.
		NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(mContext, 1, 23, "%02d");
		numericWheelAdapter4.setLabel("时");
		min.setViewAdapter(numericWheelAdapter4);
		min.setCyclic(true);
		min.addScrollingListener(scrollListener);
		
		//分钟
		sec = (WheelView)findViewById(R.id.sec);
		// The minute wheel lists 0 to 59, so index i shows minute i.
		NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(mContext, 0, 59, "%02d");
		numericWheelAdapter5.setLabel("分");
		sec.setViewAdapter(numericWheelAdapter5);
		sec.setCyclic(true);
		sec.addScrollingListener(scrollListener);

		year.setVisibleItems(10);
		month.setVisibleItems(10);
		day.setVisibleItems(10);
		min.setVisibleItems(10);
		sec.setVisibleItems(10);
		
		//设置当前显示
		year.setCurrentItem(initYear - 2017);
		month.setCurrentItem(initMonth - 1);
		day.setCurrentItem(0);
		// Both wheels start at the value 2.
		min.setCurrentItem(1);
		sec.setCurrentItem(2);
	}
	
	/**
	 * 初始化天数
	 */
	private void initDay(int curYear, int curMonth) {
		// Sizes the day wheel to getDay's count. The day wheel also gets scrollListener here, so
		// stopping it refreshes only the text.
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(mContext, 1, getDay(curYear, curMonth), "%02d");
		numericWheelAdapter3.setLabel("日");
		day.setViewAdapter(numericWheelAdapter3);
		day.setCyclic(true);
		day.addScrollingListener(scrollListener);
	}
	
	/**
	 * 返回每月天数
	 * @param year
	 * @param month
	 * @return
	 */
	private int getDay(int year, int month) {
		// A year counts as leap when year % 4 is 0, so 2020 gives February 29 days and 2021 gives
		// 28. month is 1-based, and any value outside 1 to 12 falls to 30.
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}
	
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Converts indexes back to values: index 3 on the year wheel is 2020, and index 1 on
			// the month wheel is month 2.
			int n_year = year.getCurrentItem() + 2017;//年份（从2017年开始）
			int n_month = month.getCurrentItem() + 1;//月份
			if (wheel == year || wheel == month) {
				int days = getDay(n_year, n_month);
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(mContext, 1, days, "%02d");
				dayAdapter.setLabel("日");
				day.setViewAdapter(dayAdapter);
				// Keeps the day in range after moving to a shorter month. Switching from day 31
				// (index 30) to February 2020 moves the wheel to index 28, day 29.
				if (day.getCurrentItem() >= days) {
					day.setCurrentItem(days - 1);
				}
			}
			
			// Example: year 2020, month 2, day index 4, hour index 7 and minute index 5 give
			// 2020年2月5日8点5分. The minute is not zero-padded here.
			mTextView.setText(n_year + "年" + n_month + "月" + (day.getCurrentItem() + 1) + "日"
                    + (min.getCurrentItem() + 1) + "点"
					+ sec.getCurrentItem() + "分");

		}
	};
}
