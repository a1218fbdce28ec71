/*
 * Mutable year, month and day value with a 1-based month, used by the picker for its bounds and
 * its selection. It can be filled from a Calendar, from the current time, or from a
 * "year-month-day" string. init(String) reports failure by returning false instead of throwing,
 * and clone() returns a new instance with the same three fields.
 */
package com.sytalor.sytalor.customView.picker;

import java.util.Calendar;

public class DatePickerDate implements Cloneable {
    private int year;
    private int month;
    private int day;

    public DatePickerDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public DatePickerDate() {}

    @Override
    public DatePickerDate clone() {
        return new DatePickerDate(year, month, day);
    }

    public DatePickerDate(Calendar c) {
        init(c);
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean init() {
        return init(Calendar.getInstance());
    }

    public boolean init(Calendar c) {
        year = c.get(Calendar.YEAR);
        // Calendar's zero-based MONTH is shifted to 1-based here.
        month =  c.get(Calendar.MONTH)+1;
        day = c.get(Calendar.DAY_OF_MONTH);

        return true;
    }

    /**
     * Fields are assigned one at a time, so a string that fails at the month or day still
     * overwrites the earlier fields before false is returned.
     */
    public boolean init(String dateString) {
        try {
            if (dateString != null) {
                year = getDateInt(dateString, 0);

                month = getDateInt(dateString, 1);

                day = getDateInt(dateString, 2);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public String toString() {
        return "DatePickerDate [year=" + year + ", month=" + month + ", day=" + day + "]";
    }

    /**
     * Splits on "-" and requires exactly three parts, so "12-3-4" yields 12, 3 and 4 for indices 0
     * to 2. A non-numeric part throws NumberFormatException from Integer.valueOf.
     */
    private int getDateInt(String dateString, int index) throws Exception {
        if (dateString != null) {
            String[] s = dateString.split("-");
            if (s.length == 3) {
                return Integer.valueOf(s[index]);
            }
        }
        throw new Exception();
    }
}
