/*
 * Adds no behaviour of its own: each constructor passes its arguments straight to
 * ImageItemGridview, which does all the measuring and other work.
 */
package com.sytalor.sytalor.customView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Non-scrolling grid used as a list header; the same full-height measuring as ImageItemGridview.
 */
public class XueshijiaGridView extends ImageItemGridview {

	public XueshijiaGridView(Context context) {
		super(context);
	}

	public XueshijiaGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XueshijiaGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
