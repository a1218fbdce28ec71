/*
 * Measures its height with an AT_MOST spec far larger than any screen, so GridView lays out every
 * row and reports their full height.
 */
package com.sytalor.sytalor.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all of its rows, so it can sit inside a list row or a scroll view
 * without scrolling on its own.
 */
public class ImageItemGridview extends GridView {

	public ImageItemGridview(Context context) {
		super(context);
	}

	public ImageItemGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageItemGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted by two because a measure spec keeps its mode in the top two bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
