/*
 * Formats and parses dates with SimpleDateFormat in the Chinese locale and the default time zone;
 * only date3TimeStamp parses in GMT. Each call makes its own formatter, so the class holds no
 * state between calls. The parsing methods swallow errors and return 0 or null instead of
 * throwing. Durations and elapsed times are worked out with plain integer division.
 */
package com.sytalor.sytalor.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间工具类: current dates as text, text to milliseconds, durations and "time ago" labels.
 */
public class DateUtil {

	/**
	 * Every formatter here goes through this method, and Locale.CHINA makes EEEE produce Chinese
	 * weekday names.
	 */
	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 当前时间 "HH:mm:ss", for a clock refreshed every second.
	 */
	public static String TimeToTime() {
		return format("HH:mm:ss", new Date());
	}

	/**
	 * 当前时分 "HH:mm".
	 */
	public static String getCurHM() {
		return format("HH:mm", new Date());
	}

	/**
	 * 当前日期 "yyyy-MM-dd".
	 */
	public static String getCurYMD() {
		return format("yyyy-MM-dd", new Date());
	}

	/**
	 * 当前日期和星期, e.g. "2024-05-09 星期四".
	 */
	public static String getCurWEEKYMD() {
		return format("yyyy-MM-dd EEEE", new Date());
	}

	/**
	 * 当前年月 "yyyy-MM".
	 */
	public static String getCurYM() {
		return format("yyyy-MM", new Date());
	}

	/**
	 * 当前年月 "yyyy-MM", the month key of the monthly sign-in requests.
	 */
	public static String getCurYearMonth() {
		return getCurYM();
	}

	/**
	 * The month monthsBack months before the current one, "yyyy-MM" (0 is the current month).
	 */
	public static String getLastYM(int monthsBack) {
		Calendar calendar = Calendar.getInstance();
		// Only year and month reach the output. Calendar carries the year, so in January a
		// monthsBack of 1 gives the previous year's "-12".
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, -monthsBack);
		return format("yyyy-MM", calendar.getTime());
	}

	/**
	 * A time of day "HH:mm" as milliseconds from midnight, so times of one day compare in order.
	 * Null, blank or unreadable text gives 0.
	 */
	public static long date3TimeStamp(String time) {
		if (time == null || time.trim().length() == 0) {
			return 0;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
		// GMT keeps the epoch day free of any local offset, so "08:30" becomes exactly 8.5 h =
		// 30600000 ms whatever the device's zone.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return sdf.parse(time.trim()).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Text in the given pattern to milliseconds; 0 when it does not parse.
	 */
	public static long formatDate(String date, String pattern) {
		try {
			// Any exception, not only a parse error, is turned into 0.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * A span in milliseconds as days, hours and minutes, e.g. 34200000 gives "9小时30分钟".
	 * Units that are zero before the first non-zero one are left out.
	 */
	public static String formatDuring(long ms) {
		// Example: 90061000 ms is 1 day, 1 hour, 1 minute and 1 second; the second is dropped,
		// giving "1天1小时1分钟". When days is non-zero and hours is 0, the text still shows "0小时".
		long days = ms / (1000L * 60 * 60 * 24);
		long hours = (ms % (1000L * 60 * 60 * 24)) / (1000L * 60 * 60);
		long minutes = (ms % (1000L * 60 * 60)) / (1000L * 60);
		StringBuilder sb = new StringBuilder();
		if (days != 0) {
			sb.append(days).append("天");
		}
		if (days != 0 || hours != 0) {
			sb.append(hours).append("小时");
		}
		return sb.append(minutes).append("分钟").toString();
	}

	/**
	 * Elapsed seconds as "mm:ss", or "h:mm:ss" from one hour on.
	 */
	public static String formatTime(int seconds) {
		// Example: 3725 s gives h 1, m 2 and s 5, so the result is "1:02:05"; 125 s gives "02:05".
		int h = seconds / 3600;
		int m = seconds % 3600 / 60;
		int s = seconds % 60;
		if (h > 0) {
			return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.CHINA, "%02d:%02d", m, s);
	}

	/**
	 * How long ago a moment given in seconds was: "刚刚", "5分钟前", "3小时前", "昨天 08:30", then
	 * "05-09 08:30" in this year and "2023-05-09 08:30" before it. withTime false leaves the
	 * clock time off the dated forms.
	 */
	public static String formatElapsedTime_Zh(Context context, long seconds, boolean withTime) {
		// The input is in seconds and is scaled to ms for Calendar, while diff goes back to
		// seconds for the thresholds.
		long millis = seconds * 1000;
		long diff = (System.currentTimeMillis() - millis) / 1000;
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		// today becomes this midnight, which is the line between "hours ago" and "yesterday".
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		String time = withTime ? " " + format("HH:mm", then.getTime()) : "";
		// Because of the diff >= 0 checks, a moment in the future skips the relative forms and
		// falls through to the dated ones.
		if (diff >= 0 && diff < 60) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60) {
			return diff / 60 + "分钟前";
		}
		// Example: at 10:00, a moment at 06:30 is 12600 s back and after midnight, so integer
		// division gives "3小时前".
		if (diff >= 0 && millis >= today.getTimeInMillis()) {
			return diff / 3600 + "小时前";
		}
		// Any moment from the previous midnight (24 h before today's) up to this midnight counts
		// as yesterday.
		if (diff >= 0 && millis >= today.getTimeInMillis() - 24L * 60 * 60 * 1000) {
			return "昨天" + time;
		}
		// Older moments in the current calendar year drop the year.
		if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return format("MM-dd", then.getTime()) + time;
		}
		return format("yyyy-MM-dd", then.getTime()) + time;
	}

	/**
	 * Milliseconds as "yyyy-MM-dd HH:mm".
	 */
	public static String getMillon1(long millis) {
		return format("yyyy-MM-dd HH:mm", new Date(millis));
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" (or just "yyyy-MM-dd") text to a Date; null when it does not parse.
	 */
	public static Date str2Date(String str) {
		if (str == null) {
			return null;
		}
		// The full date-time pattern is tried first; a date-only string fails that parse and is
		// tried again without the time.
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str);
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(str);
			} catch (ParseException e2) {
				e2.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * A date as "yyyy-MM-dd"; "" for null.
	 */
	public static String getYMD(Date date) {
		return date == null ? "" : format("yyyy-MM-dd", date);
	}
}
