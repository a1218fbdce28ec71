/*
 * Callback an activity invokes on resume and pause, on top of the destroy callback inherited from
 * PreferenceManager.OnActivityDestroyListener.
 */
package com.sytalor.sytalor.app;

import android.preference.PreferenceManager;

public interface ActivityLifeCycleListener extends PreferenceManager.OnActivityDestroyListener {
	public void onActivityResume();
	
	public void onActivityPause();
}
