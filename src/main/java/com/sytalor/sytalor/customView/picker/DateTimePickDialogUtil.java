/*
 * Shows an AlertDialog with a platform DatePicker and a 24-hour TimePicker, seeded from a
 * "2015年02月27日 13:04" style string or from the current time. dateTimePicKDialog inflates the
 * pickers, then init parses initDateTime into a Calendar and loads it into them. onDateChanged is
 * reached from both picker listeners; it rebuilds the "yyyy-MM-dd HH:mm" text in the shared
 * dateTime field and in the dialog title. The positive button copies dateTime into the given
 * TextView and the negative button clears it.
 */
package com.sytalor.sytalor.customView.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sytalor.sytalor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 描述:日期时间选择控件
 */
public class DateTimePickDialogUtil implements android.widget.DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener {
    private android.widget.DatePicker datePicker;            // 日期控件
    private TimePicker timePicker;            // 时间控件
    /**
     * Built in dateTimePicKDialog; onDateChanged writes its title, so it must be assigned before
     * any call reaches that method.
     */
    private AlertDialog ad;
    /**
     * Last formatted selection, written by onDateChanged and read by the positive button.
     */
    private String dateTime;
    private String initDateTime;            // 初始化日期时间
    private Activity activity;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    /**
     * Seeds both pickers from initDateTime, or from the clock when it is null or empty, and
     * registers this object as the date listener; dateTimePicKDialog attaches the time listener.
     */
    public void init(android.widget.DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        if (initDateTime == null
                || "".equals(initDateTime)) {
            // The fallback title adds 1 to the zero-based Calendar.MONTH, so it names the same
            // month the pickers show.
            initDateTime = calendar.get(Calendar.YEAR) + "年"
                    + (calendar.get(Calendar.MONTH) + 1) + "月"
                    + calendar.get(Calendar.DATE) + "日 "
                    + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                    + calendar.get(Calendar.MINUTE);
        } else {
            // A non-empty string needs the 年, 月, 日 and ':' separators, or a number parse inside
            // getCalendarByInintData throws NumberFormatException.
            calendar = getCalendarByInintData(initDateTime);
        }
        // Calendar.MONTH is already zero-based, which is what DatePicker.init expects.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * 弹出日期时间选择框方法
     * @param inputDate:为需要设置的日期时间文本编辑框
     */
    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        LinearLayout v = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
        datePicker = (android.widget.DatePicker) v.findViewById(R.id.datepicker);
        timePicker = (TimePicker) v.findViewById(R.id.timepicker);
        init(datePicker, timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
        // The title starts as initDateTime and is replaced once onDateChanged runs after show.
        ad = new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(v)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                inputDate.setText(dateTime);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                inputDate.setText("");
                            }
                        }).show();
        // Runs after show and after ad is assigned, so title and dateTime hold the formatted
        // initial selection even if OK is pressed without touching a picker.
        onDateChanged(null, 0, 0, 0);
        return ad;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }

    /**
     * Ignores its arguments and reads both pickers directly, which is why callers can pass null
     * and zeros.
     */
    @Override
    public void onDateChanged(android.widget.DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        // 获得日历实例
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker
                        .getDayOfMonth(), timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());
        dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
        ad.setTitle(dateTime);
    }

    /**
     * 实现将初始日期时间2015年02月27日 13:04拆分成年 月 日 时 分,
     * 并赋值给calendar
     * @param initDateTime 初始日期时间值 字符串型
     * @return Calendar
     */
    private Calendar getCalendarByInintData(String initDateTime) {
        // Splits around 日 first, then 年, 月 and ':'; "2015年02月27日 13:04" gives date "2015年02月27"
        // and time " 13:04", then year 2015, month 02 minus 1 = 1, day 27, hour 13 after trim,
        // minute 4.
        Calendar calendar = Calendar.getInstance();

        // 将初始日期时间2015年02月27日 13:04拆分成年 月 日 时 分
        String date = spliteString(initDateTime, "日",
                "index", "front"); // 日期
        String time = spliteString(initDateTime, "日",
                "index", "back"); // 时间

        String yearStr = spliteString(date, "年", "index",
                "front"); // 年份
        String monthAndDay = spliteString(date, "年", "index",
                "back"); // 月日

        String monthStr = spliteString(monthAndDay, "月", "index",
                "front"); // 月
        String dayStr = spliteString(monthAndDay, "月", "index",
                "back"); // 日

        String hourStr = spliteString(time, ":", "index",
                "front"); // 时
        String minuteStr = spliteString(time, ":", "index",
                "back"); // 分

        int currentYear = Integer.valueOf(yearStr.trim()).intValue();
        int currentMonth = Integer.valueOf(monthStr.trim()).intValue() - 1;
        int currentDay = Integer.valueOf(dayStr.trim()).intValue();
        int currentHour = Integer.valueOf(hourStr.trim()).intValue();
        int currentMinute = Integer.valueOf(minuteStr.trim()).intValue();

        calendar.set(currentYear, currentMonth, currentDay, currentHour, currentMinute);
        return calendar;
    }

    /**
     * 截取子串
     * @param srcStr     源串
     * @param pattern   匹配模式
     * @param indexOrLast "index" 取第一次出现的位置, 否则取最后一次
     * @param frontOrBack "front" 取匹配位置之前的部分, 否则取之后的部分
     * @return 截取的子串, 未匹配时为空串
     */
    public static String spliteString(String srcStr, String pattern,
                                      String indexOrLast, String frontOrBack) {
        // On a miss both modes return the empty string; the "back" branch skips exactly one
        // character after the match, so it fits single-character patterns. E.g. ("a:b:c", ":",
        // "last", "front") gives "a:b" and ("a:b:c", ":", "index", "back") gives "b:c".
        String result = "";
        int loc = -1;
        if (indexOrLast.equalsIgnoreCase("index")) {
            loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
        } else {
            loc = srcStr.lastIndexOf(pattern); // 最后一个匹配串的位置
        }
        if (frontOrBack.equalsIgnoreCase("front")) {
            if (loc != -1)
                result = srcStr.substring(0, loc); // 截取子串
        } else {
            if (loc != -1)
                result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
        }
        return result;
    }

}
