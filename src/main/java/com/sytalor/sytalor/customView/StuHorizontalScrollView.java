/*
 * Gives the tab strip its shade images by exposing the six-argument setParam publicly. Everything
 * is handed to ColumnHorizontalScrollView, which shows and hides the shades.
 */
package com.sytalor.sytalor.customView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Column tab strip with left and right shade images; see ColumnHorizontalScrollView.
 */
public class StuHorizontalScrollView extends ColumnHorizontalScrollView {

	public StuHorizontalScrollView(Context context) {
		super(context);
	}

	public StuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StuHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only widens access. Callers pass the shades here, whereas the four-argument setParam passes
	 * null for both.
	 */
	@Override
	public void setParam(Activity activity, int screenWidth, LinearLayout content, ImageView leftShade, ImageView rightShade, RelativeLayout column) {
		super.setParam(activity, screenWidth, content, leftShade, rightShade, column);
	}
}
