/*
 * Three-wheel year, month and day picker, limited to a start and end date, that keeps a mutable
 * current date. The constructor inflates the layout, reads the three dates from styled attributes
 * and then calls reset(). reset() rebuilds all three adapters from those dates and clamps the
 * current month and day into range. Each wheel reports its selection through onItemChange, which
 * turns the position into a year, month or day and updates currentDate. It re-runs reset() when
 * the year or month changes, then hands a clone of the date to the registered listener.
 */
package com.sytalor.sytalor.customView.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;

import java.util.Calendar;

public class DatePicker extends FrameLayout implements OnStringPickerItemChangeListener {

    private TextView titleViewLeft;
    private StringPicker stringPickerLeft;
    private TextView titleViewMid;
    private StringPicker stringPickerMid;
    private TextView titleViewRight;
    private StringPicker stringPickerRight;
    private LinearLayout mDaylayout;

    /**
     * The bounds and the selection are shared by reset(), the adapter builders and onItemChange.
     * Clamping and wheel changes mutate currentDate in place, and the setters store the object
     * they are given rather than a copy.
     */
    private DatePickerDate startDate;
    private DatePickerDate endDate;
    private DatePickerDate currentDate;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.date_picker_view, null);
        super.addView(view);

        titleViewLeft = (TextView) view.findViewById(R.id.string_picker_title_left);
        stringPickerLeft = (StringPicker) view.findViewById(R.id.string_picker_stringpicker_left);

        titleViewMid = (TextView) view.findViewById(R.id.string_picker_title_mid);
        // This lookup goes through the FrameLayout itself rather than the inflated view, and it
        // finds the wheel because the view was already added as a child above.
        stringPickerMid = (StringPicker) findViewById(R.id.string_picker_stringpicker_mid);

        titleViewRight = (TextView) view.findViewById(R.id.string_picker_title_right);
        stringPickerRight = (StringPicker) findViewById(R.id.string_picker_stringpicker_right);
        mDaylayout = (LinearLayout) view.findViewById(R.id.day_layout);

        // Must be recycled after all reads, which happens once the dates and title flag are taken.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePicker);

        initStartDate(typedArray);
        initEndDate(typedArray);
        initCurrentDate(typedArray);

        // The boolean at styleable index 2 defaults to true, so the titles show unless it is
        // turned off.
        boolean enable = typedArray.getBoolean(2, true);

        setTitleEnable(enable);

        typedArray.recycle();

        stringPickerLeft.setOnStringPickerItemChangeListener(this);
        stringPickerMid.setOnStringPickerItemChangeListener(this);
        stringPickerRight.setOnStringPickerItemChangeListener(this);

        // refresh
        reset();
    }

    public void hideDay() {
        mDaylayout.setVisibility(GONE);
    }

    public void setTitleEnable(boolean enable) {
        if(!enable) {
            titleViewLeft.setVisibility(GONE);
            titleViewMid.setVisibility(GONE);
            titleViewRight.setVisibility(GONE);
        } else {
            setPickerTitleLeft("年");
            setPickerTitleMid("日    期");
            setPickerTitleRight("日");
        }
    }

    private void initStartDate(TypedArray typedArray) {
        // Index 3 is read as a "year-month-day" string. If it is absent or unparsable, the lower
        // bound falls back to year 1900, month 1, day 1.
        String start = typedArray.getString(3);
        startDate = new DatePickerDate();

        if (!startDate.init(start)) {
            startDate.setYear(1900);
            startDate.setMonth(1);
            startDate.setDay(1);
        }
    }

    private void initEndDate(TypedArray typedArray) {
        String end = typedArray.getString(1);
        endDate = new DatePickerDate();

        if (!endDate.init(end)) {
            // Falls back to the current system date when the attribute is missing or malformed.
            endDate.init();
        }
    }

    private void initCurrentDate(TypedArray typedArray) {
        String current = typedArray.getString(0);
        currentDate = new DatePickerDate();

        if (!currentDate.init(current)) {
            // Same fallback to the current date as the end bound.
            currentDate.init();
        }
    }

    /**
     * The wheels change only through the reset() below, so altering this object later from outside
     * does not refresh them.
     */
    public void setStartDate(DatePickerDate date) {
        startDate = date;
        // refresh
        reset();
    }

    public void setEndDate(DatePickerDate date) {
        endDate = date;
        // refresh
        reset();
    }

    /**
     * reset() may clamp the month and day of this same object, so the caller's instance can be
     * modified.
     */
    public void setCurrentDate(DatePickerDate date) {
        currentDate = date;
        // refresh
        reset();
    }

    /**
     * Calendar months are zero-based, so monthOfYear 2 sets MONTH to 1 (February). Other fields
     * keep the current time's values, and only the month length is read from the result.
     */
    private Calendar getCalendar(int year, int monthOfYear , int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear-1);
        cal.set(Calendar.DATE, dayOfMonth);
        return cal;
    }

    private boolean check() {
        if (startDate == null || endDate == null || currentDate == null) {
            return false;
        }

        return true;
    }

    /**
     * Wheels are rebuilt in year, month, day order because each range depends on the one before
     * it. The year item index is the current year minus the start year: start 1900 and current
     * 1990 selects item 90. The month and day are clamped before their selection is set, so day 31
     * becomes 30 when the month has 30 days.
     */
    private void reset() {
        stringPickerLeft.setStringPickerAdapter(new SuffixStringPickerAdapter(getResources().getString(R.string.picker_year), new NumberStringPickerAdapter(startDate.getYear(), endDate.getYear())));
        stringPickerLeft.setCurrentItem(currentDate.getYear() - startDate.getYear());

        NumberStringPickerAdapter monthAdapter = getMonthAdapter(currentDate.getYear());
        if (currentDate.getMonth() > monthAdapter.getEndNumber()) {
            currentDate.setMonth(monthAdapter.getEndNumber());
        } else if (currentDate.getMonth() < monthAdapter.getStartNumber()) {
            currentDate.setMonth(monthAdapter.getStartNumber());
        }

        stringPickerMid.setStringPickerAdapter(new SuffixStringPickerAdapter(getResources().getString(R.string.picker_month), monthAdapter));
        stringPickerMid.setCurrentItem(currentDate.getMonth() - monthAdapter.getStartNumber());

        NumberStringPickerAdapter dayAdapter = getDayAdapter(currentDate.getYear(), currentDate.getMonth());
        if (currentDate.getDay() > dayAdapter.getEndNumber()) {
            currentDate.setDay(dayAdapter.getEndNumber());
        } else if (currentDate.getDay() < dayAdapter.getStartNumber()) {
            currentDate.setDay(dayAdapter.getStartNumber());
        }

        stringPickerRight.setStringPickerAdapter(new SuffixStringPickerAdapter(getResources().getString(R.string.picker_day), dayAdapter));
        stringPickerRight.setCurrentItem(currentDate.getDay() - dayAdapter.getStartNumber());
    }

    /**
     * The range is 1 to 12 except in boundary years. The start year begins at the start month and
     * the end year stops at the end month, and both limits apply when the bounds share a year. For
     * example, a start of 1900-3 and an end of 1900-10 give months 3 to 10.
     */
    private NumberStringPickerAdapter getMonthAdapter(int year) {
        int startNumber = 1;
        int endNumber = 12;

        if (year == startDate.getYear()) {
            startNumber = startDate.getMonth();
            if (year == endDate.getYear()) {
                endNumber = endDate.getMonth();
            }
        } else {
            if (year == endDate.getYear()) {
                endNumber = endDate.getMonth();
            }
        }

        return new NumberStringPickerAdapter(startNumber, endNumber);
    }

    /**
     * The range runs from 1 to the month's real length, and getActualMaximum accounts for leap
     * years. It narrows to the start day in the start month and to the end day in the end month. A
     * leap-year February strictly between the bounds gives 1 to 29.
     */
    private NumberStringPickerAdapter getDayAdapter(int year, int month) {
        Calendar cal = getCalendar(year, month, 1);
        if (year == startDate.getYear() && month == startDate.getMonth()) {
            int startNumber = startDate.getDay();
            int endNumber;

            if (year == endDate.getYear() && month == endDate.getMonth()) {
                endNumber = endDate.getDay();
            } else {
                endNumber = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            }

            return new NumberStringPickerAdapter(startNumber, endNumber);
        }

        if (year == endDate.getYear() && month == endDate.getMonth()) {
            int startNumber = 1;
            int endNumber = endDate.getDay();

            return new NumberStringPickerAdapter(startNumber, endNumber);
        }

        return new NumberStringPickerAdapter(1, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setPickerTitleLeft(int resId) {
        setPickerTitleLeft(getContext().getResources().getString(resId));
    }

    public void setPickerTitleLeft(CharSequence title) {
        titleViewLeft.setVisibility(VISIBLE);
    }

    public void setPickerTitleMid(int resId) {
        setPickerTitleMid(getContext().getResources().getString(resId));
    }

    public void setPickerTitleMid(CharSequence title) {
        titleViewMid.setText(title);
        titleViewMid.setVisibility(VISIBLE);
    }

    public void setPickerTitleRight(int resId) {
        setPickerTitleRight(getContext().getResources().getString(resId));
    }

    public void setPickerTitleRight(CharSequence title) {
        titleViewRight.setVisibility(VISIBLE);
    }

    private OnDatePickerChangeListener onDatePickerChangeListener;

    public void setOnDatePickerChangeListener(OnDatePickerChangeListener onDatePickerChangeListener) {
        this.onDatePickerChangeListener = onDatePickerChangeListener;
    }

    /**
     * A clone is passed so the listener cannot alter the picker's internal currentDate.
     */
    private void notifyDateChange() {
        if (onDatePickerChangeListener != null) {
            onDatePickerChangeListener.onDatePickerChange(currentDate.clone());
        }
    }

    /**
     * When ItemChange, check the StringPicker and notify if date changed
     *
     */
    @Override
    public void onItemChange(StringPicker stringPicker, int position, StringPickerAdapter adapter) {
        // Wheels are told apart by view id. Each position is an offset from its adapter's start
        // number, so the adapter reset() built is recomputed to turn the position back into a
        // value.
        switch (stringPicker.getId()) {
            case R.id.string_picker_stringpicker_left:
                int curYear = startDate.getYear() + position;
                if (currentDate.getYear() != curYear) {
                    currentDate.setYear(curYear);
                    // refresh
                    reset();
                    // notify date changed
                    notifyDateChange();
                }
                break;

            case R.id.string_picker_stringpicker_mid:
                // With start month 3 in the start year, position 2 maps to month 5.
                int curMonth = getMonthAdapter(currentDate.getYear()).getStartNumber() + position;
                if (currentDate.getMonth() != curMonth) {
                    currentDate.setMonth(curMonth);
                    // refresh
                    reset();
                    // notify date changed
                    notifyDateChange();
                }
                break;

            case R.id.string_picker_stringpicker_right:
                // A day change skips reset() because no other wheel's range depends on the day.
                int curDay = getDayAdapter(currentDate.getYear(), currentDate.getMonth()).getStartNumber() + position;
                if (currentDate.getDay() != curDay) {
                    currentDate.setDay(curDay);
                    // notify date changed
                    notifyDateChange();
                }
                break;
        }
    }

    /**
     * The date picker change listener. When date changed, it will call
     * onDatePickerChange.
     */
    public static interface OnDatePickerChangeListener {
        public void onDatePickerChange(DatePickerDate datePickerDate);
    }

}
