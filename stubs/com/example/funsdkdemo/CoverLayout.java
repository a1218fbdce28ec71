// Stand-in for com.example.funsdkdemo.CoverLayout from the XM FunSDK demo app, which no registry here serves.
package com.example.funsdkdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the IP-camera SDK demo's CoverLayout (com.example.funsdkdemo, not served): a layer
 * over the video that turns touches into actions. A tap calls onClick; a horizontal swipe with the
 * finger moving right calls onleft (previous), moving left onRt (next); a pinch zooms the layout's
 * children (1 to 4 times, about the pinch point), undone by resetZoom. Swipes count only while
 * not zoomed.
 */
public class CoverLayout extends FrameLayout {
	private static final float MAX_ZOOM = 4f;
	/** Shortest swipe, in dp. */
	private static final float MIN_SWIPE_DP = 50;

	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private OnOptListener mOnOptListener;
	private float mZoom = 1f;

	public interface OnOptListener {
		void onleft();

		void onRt();

		void onClick();
	}

	public CoverLayout(Context context) {
		this(context, null);
	}

	public CoverLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		final float minSwipe = MIN_SWIPE_DP * context.getResources().getDisplayMetrics().density;
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mOnOptListener != null) {
					mOnOptListener.onClick();
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || mZoom > 1f || mOnOptListener == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				if (Math.abs(dx) < minSwipe || Math.abs(dx) < Math.abs(dy)) {
					return false;
				}
				if (dx > 0) {
					mOnOptListener.onleft();
				} else {
					mOnOptListener.onRt();
				}
				return true;
			}
		});
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.setPivotX(detector.getFocusX() - child.getLeft());
					child.setPivotY(detector.getFocusY() - child.getTop());
				}
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				setZoom(mZoom * detector.getScaleFactor());
				return true;
			}
		});
	}

	public void setmOnOptListener(OnOptListener listener) {
		mOnOptListener = listener;
	}

	/**
	 * Back to the children's normal size.
	 */
	public void resetZoom() {
		setZoom(1f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		return true;
	}

	private void setZoom(float zoom) {
		mZoom = Math.max(1f, Math.min(zoom, MAX_ZOOM));
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setScaleX(mZoom);
			getChildAt(i).setScaleY(mZoom);
		}
	}
}
