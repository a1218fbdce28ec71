/*
 * Tints the status bar of a window with a translucent status bar. It lays a plain view, as tall as
 * the system status bar, over the top edge of the decor view. The constructor decides once whether
 * tinting applies and creates the view hidden. setStatusBarTintEnabled shows or hides it and
 * setStatusBarTintResource paints it; both do nothing when the window was not translucent at
 * construction.
 */
package com.sytalor.sytalor.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏着色 (after jgilfelt's SystemBarTint): with a translucent status bar, a view of
 * the status bar's height is laid over the top of the window's decor view and coloured.
 */
public class SystemBarTintManager {

	/**
	 * Set once in the constructor from the window flag. When it is false, mStatusBarTintView stays
	 * null and every setter skips it.
	 */
	private final boolean mStatusBarAvailable;
	private boolean mStatusBarTintEnabled;
	private View mStatusBarTintView;

	/**
	 * Call after the activity's window has FLAG_TRANSLUCENT_STATUS; without it nothing is tinted.
	 */
	public SystemBarTintManager(Activity activity) {
		Window win = activity.getWindow();
		// The flag must already be set at this point; adding it later does not create the view.
		mStatusBarAvailable = (win.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
		if (mStatusBarAvailable) {
			ViewGroup decorView = (ViewGroup) win.getDecorView();
			mStatusBarTintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
			params.gravity = Gravity.TOP;
			mStatusBarTintView.setLayoutParams(params);
			mStatusBarTintView.setVisibility(View.GONE);
			// The view is added last, so it draws above the activity's content at the top edge of
			// the decor view.
			decorView.addView(mStatusBarTintView);
		}
	}

	private static int getStatusBarHeight(Resources res) {
		// Looks up the platform's own status bar dimension by name; when it is not found, the
		// height is 0.
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/**
	 * Shows or hides the status bar tint.
	 */
	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintEnabled = enabled;
		if (mStatusBarAvailable) {
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Colours the status bar tint with a color resource.
	 */
	public void setStatusBarTintResource(int res) {
		if (mStatusBarAvailable) {
			mStatusBarTintView.setBackgroundResource(res);
		}
	}
}
