/*
 * Wraps ViewPager's touch interception so that an IllegalArgumentException thrown while deciding
 * whether to intercept is logged and taken as not intercepting.
 */
package com.sytalor.sytalor.customView.imagesPreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for the image preview. Multi-touch gestures on the pages can make ViewPager throw
 * IllegalArgumentException ("pointerIndex out of range") while intercepting; that event is
 * dropped instead of crashing.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Returning false leaves the event to the page under the finger instead of the pager.
			return false;
		}
	}
}
