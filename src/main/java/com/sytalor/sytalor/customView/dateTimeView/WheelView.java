/*
 * Draws the adapter's item views straight onto its own canvas instead of adding them as children,
 * and reuses them through slots in recycledViews. Its state is currentItem plus a pixel
 * scrollingOffset. doScroll adds each delta and moves currentItem whenever the offset passes half
 * an item. Drags reach doScroll through the GestureDetector. Flings and the final snap share one
 * Scroller, which computeScroll drains, and justifying tells the two apart. isScrollingPerformed
 * makes listeners hear exactly one start and one finish per turn.
 */
package com.sytalor.sytalor.customView.dateTimeView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import com.sytalor.sytalor.customView.dateTimeView.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. The adapter's item views are drawn in a column with the current item in
 * the middle between two lines; dragging or flinging turns the wheel and it always comes to rest
 * on a whole item. With setCyclic(true) the last item is followed by the first again. Scrolling
 * listeners hear when a turn starts and when it has come to rest.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	/**
	 * Length, in milliseconds, of the snap onto a whole item.
	 */
	private static final int JUSTIFY_DURATION = 200;
	/**
	 * onMeasure asks at most this many items for their width, so a long adapter does not build
	 * every view.
	 */
	private static final int MEASURED_ITEMS_LIMIT = 60;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	private int itemHeight = 0;
	private int scrollingOffset = 0; // > 0: the items are drawn lower than their rest position

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private int lastScrollY;
	private boolean touching;
	private boolean justifying;
	private boolean isScrollingPerformed;

	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
	private final List<View> recycledViews = new ArrayList<>();
	private final Paint linePaint = new Paint();
	private final GradientDrawable topShadow;
	private final GradientDrawable bottomShadow;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Clearing the cached height makes it be measured again from the new item 0.
			// currentItem is pulled back inside a shorter list.
			itemHeight = 0;
			int count = getItemsCount();
			if (count > 0 && currentItem >= count) {
				currentItem = count - 1;
			}
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the previous position minus the new one, so it is negated: a finger
			// moving down gives a positive delta and draws the items lower.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The fling starts at 0 and is effectively unbounded. computeScroll turns each
			// getCurrY into a delta against lastScrollY, which is why that value restarts at 0
			// here.
			lastScrollY = 0;
			justifying = false;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			startScrolling();
			postInvalidateOnAnimation();
			return true;
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press off, a slow hold-and-drag still scrolls.
		gestureDetector.setIsLongpressEnabled(false);
		linePaint.setColor(Color.parseColor("#017DE1"));
		linePaint.setStrokeWidth(Math.max(1, dp(1)));
		// The gradients fade from mostly opaque white at the edges to transparent next to the
		// centre row.
		int[] shadow = {0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF};
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadow);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadow);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Views from the previous adapter are dropped, so they are never handed back to the new
		// adapter as convert views.
		recycledViews.clear();
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Out-of-range indexes wrap round on a cyclic wheel and are clamped otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			// On a cyclic wheel of 12 items, index -1 becomes 11; otherwise it becomes 0.
			index = isCyclic ? wrap(index, count) : Math.max(0, Math.min(index, count - 1));
		}
		currentItem = index;
		// The jump is immediate, with no animation and no listener calls.
		scrollingOffset = 0;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		// Java's % keeps the sign of the dividend, so -13 % 12 is -1; adding count and taking %
		// again gives 11.
		return ((index % count) + count) % count;
	}

	/**
	 * Only item 0 is measured and the result is cached, so every row is drawn at that height. 36dp
	 * is the fallback when the adapter is empty or item 0 measures 0.
	 */
	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		if (getItemsCount() > 0) {
			View view = viewAdapter.getItem(0, null, null);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = view.getMeasuredHeight();
			}
		}
		if (itemHeight <= 0) {
			itemHeight = dp(36);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = 0;
		int count = Math.min(getItemsCount(), MEASURED_ITEMS_LIMIT);
		for (int i = 0; i < count; i++) {
			View view = viewAdapter.getItem(i, null, null);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				desiredWidth = Math.max(desiredWidth, view.getMeasuredWidth());
			}
		}
		desiredWidth += getPaddingLeft() + getPaddingRight() + dp(8);
		// Five visible items 40 pixels high make 200 pixels plus the vertical padding.
		int desiredHeight = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getItemHeight();
		int centerTop = (getHeight() - height) / 2;
		int count = getItemsCount();
		if (count > 0 && width > 0) {
			// One extra item is drawn beyond each edge, so an item sliding in during a scroll is
			// already there: with 5 visible items, i runs from -3 to 3.
			int half = visibleItems / 2 + 1;
			int slot = 0;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (isCyclic) {
					index = wrap(index, count);
				} else if (index < 0 || index >= count) {
					continue;
				}
				// Slots are counted in drawing order, not by item index, so the same few views are
				// reused whatever the current item is.
				View convert = slot < recycledViews.size() ? recycledViews.get(slot) : null;
				View view = viewAdapter.getItem(index, convert, null);
				if (view == null) {
					continue;
				}
				if (slot < recycledViews.size()) {
					recycledViews.set(slot, view);
				} else {
					recycledViews.add(view);
				}
				slot++;
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, height);
				canvas.save();
				// Item i is drawn i rows away from the centre row, shifted by the current offset.
				canvas.translate(getPaddingLeft(), centerTop + i * height + scrollingOffset);
				view.draw(canvas);
				canvas.restore();
			}
		}
		// Shadows and lines are drawn after the items, so they appear on top of them.
		topShadow.setBounds(0, 0, getWidth(), centerTop);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, centerTop + height, getWidth(), getHeight());
		bottomShadow.draw(canvas);
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are still consumed when the wheel is disabled or empty, so nothing behind it
		// receives them.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				justifying = false;
				scroller.forceFinished(true);
				ViewParent parent = getParent();
				if (parent != null) {
					// This stops a surrounding scrolling parent from taking over the drag.
					parent.requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touching = false;
				break;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// If no fling has started, the wheel snaps now; after a fling, computeScroll snaps once
		// the fling ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				// When a snap ends, the turn is finished. When a fling ends, a snap follows, but
				// only after the finger has lifted.
				if (justifying) {
					finishScrolling();
				} else if (!touching) {
					justify();
				}
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	/**
	 * Moves the items by delta pixels; currentItem follows the item nearest the middle.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int height = getItemHeight();
		scrollingOffset += delta;
		int pos = currentItem;
		// With height 40, an offset of 0 plus a delta of 50 is 50, which is more than 20, so pos
		// moves back by one and the offset becomes 10. After these loops the offset is never more
		// than half a row from rest.
		while (scrollingOffset > height / 2) {
			pos--;
			scrollingOffset -= height;
		}
		while (scrollingOffset < -height / 2) {
			pos++;
			scrollingOffset += height;
		}
		if (isCyclic) {
			pos = wrap(pos, count);
		} else {
			boolean clamped = false;
			// At either end of a non-cyclic wheel the offset is zeroed and a running fling is
			// stopped, so the items cannot be pushed past the first or last item. A snap in
			// progress is left running.
			if (pos < 0 || (pos == 0 && scrollingOffset > 0)) {
				pos = 0;
				scrollingOffset = 0;
				clamped = true;
			} else if (pos >= count || (pos == count - 1 && scrollingOffset < 0)) {
				pos = count - 1;
				scrollingOffset = 0;
				clamped = true;
			}
			if (clamped && !scroller.isFinished() && !justifying) {
				scroller.forceFinished(true);
			}
		}
		currentItem = pos;
		invalidate();
	}

	private void justify() {
		if (scrollingOffset != 0) {
			lastScrollY = 0;
			justifying = true;
			// Scrolls by the negated offset over 200 ms, so doScroll brings the offset to 0. An
			// offset of 12 is scrolled by -12.
			scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
			postInvalidateOnAnimation();
		} else {
			finishScrolling();
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			// Iterates over a copy, so a listener can add listeners during the callback without
			// breaking the loop.
			for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		justifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
