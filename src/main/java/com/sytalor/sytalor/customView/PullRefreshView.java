/*
 * Runs one header state machine (done, pull, release, refreshing) from touches and
 * startPullRefresh, and a separate load-more flag from scroll callbacks and footer taps. The
 * header is hidden by a negative top padding equal to its height. Pulling sets that padding from
 * the finger distance. The list is its own scroll listener and forwards every callback to the
 * outside listener after using it.
 */
package com.sytalor.sytalor.customView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more.
 * <p>
 * Its own refresh header is the first list header, so item positions in click listeners count it
 * (the first adapter row is position 1 when no other header is added). Pulling the list down at
 * its top shows the header; released far enough it turns into "refreshing" and the
 * OnPullRefreshListener is called. startPullRefresh does the same from code: it shows the
 * refreshing header and calls the listener after the given delay (right after the current call
 * returns when no delay is given), never from within the call itself. stopPullRefresh hides the
 * header again.
 * <p>
 * The load-more footer is shown only while setLoadMoreEnable(true) is in force. Scrolling to the
 * end of the list, or tapping the footer, switches it to "loading" and calls the
 * OnLoadMoreListener once; stopLoadMore makes it ready for the next page.
 * <p>
 * setTransitionEffect picks how rows coming into view while scrolling are animated:
 * 1 grow, 7 reverse fly, 10 tilt; 0 (the default) none.
 */
public class PullRefreshView extends ListView implements AbsListView.OnScrollListener {

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private static final int EFFECT_GROW = 1;
	private static final int EFFECT_REVERSE_FLY = 7;
	private static final int EFFECT_TILT = 10;
	private static final int EFFECT_DURATION = 500;

	/** the header follows the finger at this fraction of its travel */
	private static final float PULL_RATIO = 0.5f;

	private final LinearLayout mHeader;
	private final TextView mHeaderText;
	private final ProgressBar mHeaderProgress;
	/**
	 * 50 dp in pixels. It is the height of the header and footer labels and also the pull distance
	 * that arms a refresh.
	 */
	private final int mHeaderHeight;
	private final LinearLayout mFooter;
	private final View mFooterContent;
	private final TextView mFooterText;
	private final ProgressBar mFooterProgress;

	private OnPullRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private OnScrollListener mUserScrollListener;
	private int mState = STATE_DONE;
	private boolean mLoadMoreEnable;
	private boolean mLoadingMore;
	/**
	 * -1 means this gesture cannot pull yet; otherwise it is the finger's y where the list was
	 * first seen at its top.
	 */
	private float mStartY = -1;
	private boolean mPulling;
	/**
	 * Kept so that a new startPullRefresh call or detaching can remove the pending refresh.
	 */
	private Runnable mPendingRefresh;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private int mEffect;
	/**
	 * True from a non-idle scroll state until the next idle one. onScroll calls made while no
	 * scroll is under way therefore start neither loading nor animations.
	 */
	private boolean mUserScrolling;
	/**
	 * Adapter positions visible at the last onScroll. They stay -1 until the first call, so
	 * nothing animates on the first layout.
	 */
	private int mFirstSeen = -1;
	private int mLastSeen = -1;

	public PullRefreshView(Context context) {
		this(context, null);
	}

	public PullRefreshView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PullRefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mHeaderHeight = dp(50);

		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeader.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
		mHeaderText = label();
		mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mHeaderHeight));
		mHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// A top padding of minus the header height collapses the header; at density 2 the 100 px
		// header gets -100.
		setHeaderPadding(-mHeaderHeight);
		// Added as the first, non-selectable header, so it takes position 0 and is never clicked
		// as an item.
		addHeaderView(mHeader, null, false);

		mFooter = new LinearLayout(context);
		mFooter.setGravity(Gravity.CENTER);
		LinearLayout footerContent = new LinearLayout(context);
		footerContent.setGravity(Gravity.CENTER);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerContent.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
		mFooterText = label();
		footerContent.addView(mFooterText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mHeaderHeight));
		mFooterContent = footerContent;
		mFooter.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooter.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer stays in the list even while load-more is off, because updateFooter only
		// hides its content. It is therefore always the last position.
		addFooterView(mFooter, null, false);
		updateFooter();

		super.setOnScrollListener(this);
	}

	private TextView label() {
		TextView text = new TextView(getContext());
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.parseColor("#888888"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setPadding(dp(8), 0, 0, 0);
		return text;
	}

	private int dp(float value) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 50 dp at density 1.5 gives 75.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setOnPullRefreshListener(OnPullRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mUserScrollListener = listener;
	}

	public void setTransitionEffect(int effect) {
		mEffect = effect;
	}

	/**
	 * Shows the refreshing header and calls the refresh listener as soon as the current call has
	 * returned.
	 */
	public void startPullRefresh() {
		startPullRefresh(0);
	}

	/**
	 * Shows the refreshing header and calls the refresh listener after delayMillis.
	 */
	public void startPullRefresh(int delayMillis) {
		setState(STATE_REFRESHING);
		setSelection(0);
		// Any refresh still pending is dropped, so several calls in a row run the listener once,
		// after the last call's delay.
		if (mPendingRefresh != null) {
			mHandler.removeCallbacks(mPendingRefresh);
		}
		mPendingRefresh = new Runnable() {
			@Override
			public void run() {
				mPendingRefresh = null;
				notifyRefresh();
			}
		};
		mHandler.postDelayed(mPendingRefresh, Math.max(0, delayMillis));
	}

	/**
	 * Hides the header; a refresh requested by startPullRefresh and not yet run still runs.
	 */
	public void stopPullRefresh() {
		setState(STATE_DONE);
	}

	public void setLoadMoreEnable(boolean enable) {
		mLoadMoreEnable = enable;
		if (!enable) {
			mLoadingMore = false;
		}
		updateFooter();
	}

	public void stopLoadMore() {
		mLoadingMore = false;
		updateFooter();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Without this, the listener could be called after the view has left the window.
		if (mPendingRefresh != null) {
			mHandler.removeCallbacks(mPendingRefresh);
			mPendingRefresh = null;
		}
	}

	private void notifyRefresh() {
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownRefresh(this);
		}
	}

	private void startLoadMore() {
		// Nothing starts while load-more is off, a page is loading, a refresh is running, or no
		// listener is set. mLoadingMore stays true until stopLoadMore or setLoadMoreEnable(false),
		// so reaching the end again meanwhile starts nothing.
		if (!mLoadMoreEnable || mLoadingMore || mState == STATE_REFRESHING || mLoadMoreListener == null) {
			return;
		}
		mLoadingMore = true;
		updateFooter();
		mLoadMoreListener.onLoadMore(this);
	}

	private void updateFooter() {
		mFooterContent.setVisibility(mLoadMoreEnable ? View.VISIBLE : View.GONE);
		mFooterProgress.setVisibility(mLoadingMore ? View.VISIBLE : View.GONE);
		mFooterText.setText(mLoadingMore ? "正在加载..." : "加载更多");
	}

	private void setHeaderPadding(int top) {
		mHeader.setPadding(0, top, 0, 0);
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
			case STATE_PULL:
				mHeaderProgress.setVisibility(View.GONE);
				mHeaderText.setText("下拉刷新");
				break;
			case STATE_RELEASE:
				mHeaderProgress.setVisibility(View.GONE);
				mHeaderText.setText("松开刷新");
				break;
			case STATE_REFRESHING:
				mHeaderProgress.setVisibility(View.VISIBLE);
				mHeaderText.setText("正在刷新...");
				setHeaderPadding(0);
				break;
			default:
				mHeaderProgress.setVisibility(View.GONE);
				mHeaderText.setText("下拉刷新");
				setHeaderPadding(-mHeaderHeight);
				break;
		}
	}

	private boolean isAtTop() {
		// Position 0 is the refresh header. The list counts as at its top only when that first
		// child is not scrolled above the top padding.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A gesture that starts lower down can still pull later: the move branch records
				// the start once the top is reached.
				mStartY = isAtTop() ? ev.getY() : -1;
				mPulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mState == STATE_REFRESHING) {
					break;
				}
				if (mStartY < 0 && isAtTop()) {
					mStartY = ev.getY();
				}
				if (mStartY >= 0) {
					// Uses half the finger distance. With a 100 px header, a 160 px drag gives 80,
					// so the state is pull with padding -20; a 240 px drag gives 120, so it is
					// release with padding 20.
					int pulled = (int) ((ev.getY() - mStartY) * PULL_RATIO);
					if (pulled > 0 && isAtTop()) {
						if (!mPulling) {
							// the gesture now belongs to the header: no scroll, tap or long press
							mPulling = true;
							cancelSuper(ev);
						}
						setState(pulled >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
						setHeaderPadding(pulled - mHeaderHeight);
						setSelection(0);
						return true;
					} else if (mPulling) {
						// Dragged back to the start or past it: the header collapses, but the
						// gesture stays with the header and can be pulled out again.
						setState(STATE_DONE);
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mStartY = -1;
				if (mPulling) {
					mPulling = false;
					if (mState == STATE_RELEASE) {
						setState(STATE_REFRESHING);
						// A finger release calls the listener at once, unlike startPullRefresh.
						notifyRefresh();
					} else if (mState == STATE_PULL) {
						setState(STATE_DONE);
					}
					// Consumed, so the list, which was cancelled when the pull began, gets no
					// stray up event.
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void cancelSuper(MotionEvent ev) {
		// A copy marked as cancel makes the list drop its pressed row, long-press timer and scroll
		// tracking. Only the copy is recycled; the original event is left as it was.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mUserScrolling = scrollState != SCROLL_STATE_IDLE;
		// getCount includes the footer, so when scrolling stops with the last position visible,
		// the footer is on screen.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
		if (mUserScrollListener != null) {
			mUserScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mEffect != 0 && mUserScrolling && mFirstSeen >= 0 && visibleItemCount > 0) {
			int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
			// Rows before the previous first one came in at the top, and rows past the previous
			// last one at the bottom. Going from 5..12 to 6..13 animates only position 13, which
			// is child 13 - 6 = 7.
			for (int position = firstVisibleItem; position < mFirstSeen; position++) {
				animateRow(getChildAt(position - firstVisibleItem), -1);
			}
			for (int position = mLastSeen + 1; position <= lastVisibleItem; position++) {
				animateRow(getChildAt(position - firstVisibleItem), 1);
			}
		}
		mFirstSeen = firstVisibleItem;
		mLastSeen = firstVisibleItem + visibleItemCount - 1;
		// The total count includes the header and footer, so this fires once the footer comes into
		// view.
		if (mUserScrolling && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
		if (mUserScrollListener != null) {
			mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * direction 1: the row came in at the bottom (list scrolling up), -1: at the top.
	 */
	private void animateRow(View row, int direction) {
		if (row == null || row == mHeader || row == mFooter) {
			return;
		}
		int width = row.getWidth();
		int height = row.getHeight();
		// A running animation is cancelled first, so a recycled row starts from the new values and
		// not from a half-finished earlier effect.
		row.animate().cancel();
		row.setPivotX(width / 2f);
		row.setPivotY(height / 2f);
		switch (mEffect) {
			case EFFECT_GROW:
				row.setScaleX(0.01f);
				row.setScaleY(0.01f);
				row.animate().scaleX(1f).scaleY(1f);
				break;
			case EFFECT_REVERSE_FLY:
				// A row coming in at the bottom (direction 1) starts rotated -135 degrees and two
				// row heights above its place; direction -1 mirrors both.
				row.setRotationX(-135f * direction);
				row.setTranslationY(-height * 2f * direction);
				row.animate().rotationX(0f).translationY(0f);
				break;
			case EFFECT_TILT:
				row.setScaleX(0.7f);
				row.setScaleY(0.7f);
				// The row starts at 70% size, half transparent, and half a row height toward the
				// edge it came in from.
				row.setTranslationY(height / 2f * direction);
				row.setAlpha(0.5f);
				row.animate().scaleX(1f).scaleY(1f).translationY(0f).alpha(1f);
				break;
			default:
				return;
		}
		row.animate().setDuration(EFFECT_DURATION).start();
	}
}
