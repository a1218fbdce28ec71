/*
 * Measures itself taller than its parent by the header's height and uses its own scrollY, kept
 * between 0 and that height, as the collapse amount. onInterceptTouchEvent takes a vertical drag
 * away from the children only when the layout can still move in that direction. onTouchEvent then
 * follows the finger and hands a fast release to a Scroller, which computeScroll replays frame by
 * frame. All movement passes through the overridden scrollTo, so the same limits hold for drags,
 * flings and re-measuring.
 */
package com.sytalor.sytalor.customView.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the content below it
 * (the second child, laid out to the layout's own height) scrolls. A vertical drag moves the
 * layout itself while the header is partly shown: upwards until the header is gone, downwards
 * once the current container (getHelper().setCurrentContainer) is at its top. Every change of
 * the scroll position is reported to the OnScrollListener as (scrollY, header height).
 */
public class ScrollableLayout extends LinearLayout {

	private final ScrollableHelper mHelper = new ScrollableHelper();
	private OnScrollListener mOnScrollListener;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinimumVelocity;
	private final int mMaximumVelocity;
	/**
	 * mMaxY is the header's height plus its vertical margins, recomputed on every measure pass,
	 * and it is the upper limit for scrollY.
	 */
	private int mMaxY;
	private float mDownX;
	private float mDownY;
	private float mLastY;
	/**
	 * Set in onInterceptTouchEvent and read in onTouchEvent, so both share one gesture state.
	 */
	private boolean mDragging;

	public interface OnScrollListener {
		void onScroll(int currentY, int maxY);
	}

	/**
	 * Knows the scrolling view inside the content, to tell whether it is at its top.
	 */
	public static class ScrollableHelper {
		private View mContainer;

		public void setCurrentContainer(View container) {
			mContainer = container;
		}

		boolean isTop() {
			// Without a container the content counts as being at its top, so a downward drag
			// always reopens the header. canScrollVertically(-1) is false when nothing is left
			// above.
			return mContainer == null || !mContainer.canScrollVertically(-1);
		}
	}

	public ScrollableLayout(Context context) {
		this(context, null);
	}

	public ScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public ScrollableHelper getHelper() {
		return mHelper;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View head = getChildCount() > 0 ? getChildAt(0) : null;
		if (head != null && head.getVisibility() != GONE) {
			// An UNSPECIFIED height lets the header take its full natural height, whatever space
			// the parent offers.
			measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
			LayoutParams lp = (LayoutParams) head.getLayoutParams();
			mMaxY = head.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
		} else {
			mMaxY = 0;
		}
		// Header plus one full height for the content, so the content fills the view once the
		// header has scrolled away.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
		// A header that has shrunk since the last pass would leave scrollY beyond the new limit;
		// this pulls it back.
		if (getScrollY() > mMaxY) {
			scrollTo(0, mMaxY);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mLastY = mDownY;
				mDragging = false;
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				// The vertical movement must exceed the touch slop and also the horizontal
				// movement, so taps and sideways swipes still reach the children.
				if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
					int scrollY = getScrollY();
					boolean up = dy < 0;
					// With mMaxY 300, an upward drag at scrollY 120 is taken, while at 300 it goes
					// to the content. A downward drag at 120 is taken only while the container is
					// at its top.
					if ((up && scrollY < mMaxY) || (!up && scrollY > 0 && mHelper.isTop())) {
						mDragging = true;
						mLastY = ev.getY();
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				float y = ev.getY();
				// mDownY comes from the ACTION_DOWN that onInterceptTouchEvent always sees first.
				if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
					mDragging = true;
				}
				if (mDragging) {
					// mLastY - y is positive when the finger moves up, which raises scrollY and
					// hides more of the header.
					scrollBy(0, (int) (mLastY - y));
				}
				mLastY = y;
				return true;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					int velocityY = (int) mVelocityTracker.getYVelocity();
					if (Math.abs(velocityY) > mMinimumVelocity) {
						// The velocity is negated because a finger moving up has a negative
						// velocity but must raise scrollY. The fling's own bounds of 0 to mMaxY
						// match the clamp.
						mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mMaxY);
						postInvalidateOnAnimation();
					}
				}
				// The tracker is recycled at the end of every gesture, and the next gesture
				// obtains a new one.
				endDrag();
				return true;
			case MotionEvent.ACTION_CANCEL:
				endDrag();
				return true;
		}
		return super.onTouchEvent(ev);
	}

	private void endDrag() {
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// This is the single clamp for all movement: with mMaxY 300, a request for 350 becomes 300
		// and one for -20 becomes 0.
		int target = Math.max(0, Math.min(y, mMaxY));
		super.scrollTo(x, target);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			// The listener hears every change, including the corrections made during measuring.
			mOnScrollListener.onScroll(t, mMaxY);
		}
	}
}
