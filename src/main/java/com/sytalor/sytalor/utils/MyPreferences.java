/*
 * Wraps one private SharedPreferences file in a single process-wide instance that reads and writes
 * one boolean, the privacy-agreement flag. getInstance creates the instance once under the class
 * lock, and later calls ignore the context they pass.
 */
package com.sytalor.sytalor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置(单例): whether the user has accepted the privacy agreement, kept in its own
 * SharedPreferences file.
 */
public class MyPreferences {

	private static final String PREFS_NAME = "my_preferences";
	private static final String KEY_AGREE_PRIVACY = "agree_privacy_agreement";

	private static MyPreferences sInstance;
	private final SharedPreferences mPreferences;

	private MyPreferences(Context context) {
		// The application context is taken instead of the caller's, so the singleton holds no
		// reference to an activity.
		mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized MyPreferences getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MyPreferences(context);
		}
		return sInstance;
	}

	/**
	 * 是否已同意隐私协议 (false until setAgreePrivacyAgreement(true)).
	 */
	public boolean hasAgreePrivacyAgreement() {
		return mPreferences.getBoolean(KEY_AGREE_PRIVACY, false);
	}

	public void setAgreePrivacyAgreement(boolean agree) {
		// commit writes synchronously, so the value is stored by the time this returns.
		mPreferences.edit().putBoolean(KEY_AGREE_PRIVACY, agree).commit();
	}
}
