/*
 * A serializable value for one calendar cell; the adapter reads day, isSelfMonthDate and isNowDate
 * to draw it and enable clicks.
 */
package com.sytalor.sytalor.customView.customCalendar;

import java.io.Serializable;

public class DateEntity implements Serializable {

    private static final long serialVersionUID = -6053739977785155088L;

    public int day;
    public int month;
    public int year;
    public boolean isNowDate;
    public String weekDay;
    public boolean isSelfMonthDate;

}
