/*
 * Reads and writes single values in the context's default SharedPreferences, under keys such as
 * the constants declared here. Setters commit synchronously, so the getters see a new value as
 * soon as the setter returns. When a key is absent, each getter returns a fixed default.
 */
package com.sytalor.sytalor.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 从SharedPreference中读取数据
 */
public class XsjPreference {
	
	//应用是不是第一次安装
	public static final String APP_FIRST_INSTALL = "first_install";
		
	// 应用user编号
	public static final String APP_USER_CODE = "user_code";
	
	// 应用的用户名
	public static final String APP_USER_NAME = "user_name";

	// 应用的用户名的MD5加密
	public static final String APP_USER_MD5 = "app_user_md5";
	
	// 应用的是不是已经登录
	public static final String APP_ISLOGIN = "app_islogin";
	
	// session id
	public static final String APP_USER_SESSIONID = "sessionid";

	/**
	 * 写入String Setting值
	 * 
	 */
	public static void setStringPreference(Context context, String key,
			String value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit() writes on the calling thread and returns a success flag, which is ignored here.
		editor.commit();
	}

	/**
	 * 取出String的值
	 * 
	 */
	public static String getStringPreference(Context context, String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing key gives an empty string, so an absent value and a stored empty string look
		// the same.
		String result = sp.getString(key, "");
		return result;
	}

	/**
	 * 写入int
	 * 
	 * 
	 */
	public static void setIntPreference(Context context, String key, int value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 取出int的值
	 * 
	 * 
	 */
	public static int getIntPreference(Context context, String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing key returns 0, which cannot be told apart from a stored 0.
		int result = sp.getInt(key, 0);
		return result;
	}

	/**
	 * 写入boolean
	 * 
	 * 
	 */
	public static void setBooleanPreference(Context context, String key, Boolean value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		// value is unboxed here, so passing null throws NullPointerException.
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 取出boolean的值
	 * 
	 * 
	 */
	public static boolean getBooleanPreference(Context context, String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing key returns false; for example, APP_ISLOGIN reads false until it is first
		// written.
		boolean result = sp.getBoolean(key, false);
		return result;
	}
	
	
}
