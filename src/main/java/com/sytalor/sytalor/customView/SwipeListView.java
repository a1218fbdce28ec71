/*
 * Decides once per gesture whether it is a sideways drag on a row. If it is, the list takes the
 * gesture, cancels its own tap handling, scrolls the row's content with the finger, and snaps it
 * open or shut on release. mCurrentItemView is the row under the last down and mShownView is the
 * row left open. A down elsewhere, a vertical drag or hiddenRight closes the open row.
 */
package com.sytalor.sytalor.customView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

/**
 * ListView whose rows slide left to uncover buttons on their right. A row is a horizontal layout
 * whose first part fills the list width and whose last child (the buttons, getRightViewWidth wide
 * unless measured otherwise) lies beyond the right edge; the row is scrolled sideways to show it.
 * At most one row is open: touching another row closes it. A sideways drag never counts as a
 * click.
 */
public class SwipeListView extends ListView {

	/**
	 * Pixels used for the buttons when a row has no separate last child to measure.
	 */
	private static final int RIGHT_VIEW_WIDTH = 360;
	private static final int ANIMATION_DURATION = 200;

	private final int mTouchSlop;
	private View mCurrentItemView;
	private View mShownView;
	private float mFirstX;
	private float mFirstY;
	/**
	 * Null while the gesture is still inside the touch slop; once decided, it stays fixed for the
	 * rest of the gesture.
	 */
	private Boolean mIsHorizontal;
	/**
	 * A down can reach onDown twice, through onInterceptTouchEvent and then onTouchEvent when no
	 * row child takes it. Matching the down time stops the second call from resetting the gesture.
	 */
	private long mHandledDownTime = -1;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Width in pixels of the buttons behind a row.
	 */
	public int getRightViewWidth() {
		return RIGHT_VIEW_WIDTH;
	}

	/**
	 * True while a row's buttons are uncovered.
	 */
	public boolean isShowns() {
		return mShownView != null;
	}

	/**
	 * The row touched last.
	 */
	public View getCurrentItemView() {
		return mCurrentItemView;
	}

	/**
	 * Slides back the row holding view (the row itself or any view inside it).
	 */
	public void hiddenRight(View view, boolean animate) {
		// A view outside this list, or null, falls back to the open row.
		View row = findRow(view);
		if (row == null) {
			row = mShownView;
		}
		if (row == null) {
			return;
		}
		scrollRow(row, 0, animate);
		if (row == mShownView) {
			mShownView = null;
		}
	}

	private View findRow(View view) {
		View child = view;
		while (child != null) {
			ViewParent parent = child.getParent();
			if (parent == this) {
				return child;
			}
			child = parent instanceof View ? (View) parent : null;
		}
		return null;
	}

	private int revealWidth(View row) {
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
			View right = ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
			// A GONE button area gives 0, which isHorizontalDrag treats as nothing to uncover.
			return right.getVisibility() == View.GONE ? 0 : right.getWidth();
		}
		return getRightViewWidth();
	}

	private void scrollRow(View row, int x, boolean animate) {
		if (animate) {
			ObjectAnimator.ofInt(row, "scrollX", x).setDuration(ANIMATION_DURATION).start();
		} else {
			row.scrollTo(x, 0);
		}
	}

	private void onDown(MotionEvent ev) {
		if (ev.getDownTime() == mHandledDownTime) {
			return;
		}
		mHandledDownTime = ev.getDownTime();
		mFirstX = ev.getX();
		mFirstY = ev.getY();
		mIsHorizontal = null;
		int position = pointToPosition((int) mFirstX, (int) mFirstY);
		View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		// Touching anywhere except the open row, including outside all rows, closes it.
		if (mShownView != null && row != mShownView) {
			hiddenRight(mShownView, true);
		}
		mCurrentItemView = row;
	}

	/**
	 * Decides once per gesture whether it is a sideways drag on a row.
	 */
	private boolean isHorizontalDrag(MotionEvent ev) {
		if (mIsHorizontal == null) {
			float dx = Math.abs(ev.getX() - mFirstX);
			float dy = Math.abs(ev.getY() - mFirstY);
			if (dx < mTouchSlop && dy < mTouchSlop) {
				return false;
			}
			// A drag counts as sideways only if it moved more across than down, started on a row,
			// and that row has something to uncover.
			mIsHorizontal = dx > dy && mCurrentItemView != null && revealWidth(mCurrentItemView) > 0;
			if (!mIsHorizontal && mShownView != null) {
				// the list is about to scroll and may reuse the open row for another item
				hiddenRight(mShownView, true);
			}
		}
		return mIsHorizontal;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (isHorizontalDrag(ev)) {
					// Taking the gesture from the row's children sends the rest of it to
					// onTouchEvent.
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				boolean wasDecided = mIsHorizontal != null;
				if (isHorizontalDrag(ev)) {
					if (!wasDecided) {
						// the list must not treat this gesture as a tap or a long press
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
						// Stops enclosing views from taking the drag while the row follows the
						// finger.
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					int width = revealWidth(mCurrentItemView);
					int base = mCurrentItemView == mShownView ? width : 0;
					// The offset counts from where the row started. An open row 360 wide dragged
					// 100 px right gives 260, and a closed row dragged 100 px left gives 100; the
					// result is then clamped to 0..width.
					int x = (int) (base - (ev.getX() - mFirstX));
					mCurrentItemView.scrollTo(Math.max(0, Math.min(x, width)), 0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (Boolean.TRUE.equals(mIsHorizontal)) {
					mIsHorizontal = null;
					int width = revealWidth(mCurrentItemView);
					// Snaps open past half the width. With width 360, a scroll of 200 (more than
					// 180) opens the row and makes it the shown one, while 150 closes it.
					if (mCurrentItemView.getScrollX() > width / 2) {
						scrollRow(mCurrentItemView, width, true);
						mShownView = mCurrentItemView;
					} else {
						scrollRow(mCurrentItemView, 0, true);
						if (mShownView == mCurrentItemView) {
							mShownView = null;
						}
					}
					// Consumed, so the list never turns the release into a click.
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
