/*
 * Static helpers that share one piece of state, the last accepted click time. They read the screen
 * width from system display metrics, find the current process name by matching the pid in the
 * running-process list, hide the soft keyboard through a view's window token, and guard against
 * clicks closer together than 500 ms.
 */
package com.sytalor.sytalor.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * 通用工具类: screen width, process name, soft keyboard and double-click guard.
 */
public class CommonUtils {

	/** Clicks closer together than this (ms) count as one. */
	private static final long FAST_CLICK_INTERVAL = 500;
	/**
	 * Time of the last click that passed the guard, shared by every caller in the process. It
	 * starts at 0, so the first call passes, and a click on one screen can block a click on
	 * another within 500 ms.
	 */
	private static long sLastClickTime;

	/**
	 * 屏幕宽度(像素), read from the system display metrics, so no Context is needed.
	 */
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/**
	 * 当前进程名; null when the running processes do not list this pid.
	 */
	public static String getUIPName(Context context) {
		int pid = Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}

	/**
	 * 隐藏软键盘 for whatever view of the activity has the focus.
	 */
	public static void hideSoftPad(Activity activity) {
		View view = activity.getCurrentFocus();
		// With nothing focused, the decor view still supplies the window token that the input
		// method needs.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 是否为快速重复点击: true when the previous call was less than 500 ms ago.
	 */
	public static boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		// Example: after a click passes at 1000 ms, a call at 1300 returns true and leaves the
		// timestamp alone. A later call at 1600 is still measured from 1000, sees 600 ms and
		// passes.
		if (now - sLastClickTime < FAST_CLICK_INTERVAL) {
			return true;
		}
		sLastClickTime = now;
		return false;
	}
}
