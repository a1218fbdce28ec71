/*
 * Static helpers over package info, display metrics, external storage paths and the input method.
 * None keep state, and each call reads current values from the Context or Activity it is given.
 */
package com.sytalor.sytalor.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sytalor.sytalor.utils.CommonUtils;
import com.sytalor.sytalor.utils.StorageUtils;

/**
 * 应用帮助类: version, screen sizes, storage folders and the soft keyboard.
 */
public class AppHelper {

	/** 下载目录 (the update APK is saved here as appxsj.apk). */
	public static final String ROOTDIRECTRY = StorageUtils.getSdCardDir() + "/xueshijia";

	/**
	 * 外部存储是否可用
	 */
	public static boolean available() {
		return StorageUtils.checkSdcard();
	}

	/**
	 * 外部存储根目录
	 */
	public static String getDirectoryPath() {
		return StorageUtils.getSdCardDir();
	}

	/**
	 * dip转px (rounded)
	 */
	public static int dipTopx(Context context, float dip) {
		// Adding 0.5 before the cast rounds half up for positive values. For example, 10.3 dip at
		// density 2.0 gives 20.6 + 0.5 = 21.1, which becomes 21.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 应用的versionCode; 0 when the package is not found.
	 */
	public static int getApplicationVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 应用的versionName; "" when the package is not found.
	 */
	public static String getApplicationVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// This queries this app's own package with flags 0, so no extra fields are requested.
			// The lookup failure is logged and turned into null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 屏幕宽度(像素)
	 */
	public static int getDisplayWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度(像素)
	 */
	public static int getDisplayHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 窗口宽度(像素), from the activity's display.
	 */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// The metrics of the window's default display are read into a fresh DisplayMetrics object.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftPad(Activity activity) {
		CommonUtils.hideSoftPad(activity);
	}

	/**
	 * 显示软键盘 for the given input, which takes the focus.
	 */
	public static void showSoftPad(Activity activity, EditText editText) {
		// Focus is requested first because showSoftInput acts on the view that has focus.
		// SHOW_IMPLICIT lets the system hide the keyboard again on its own.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
