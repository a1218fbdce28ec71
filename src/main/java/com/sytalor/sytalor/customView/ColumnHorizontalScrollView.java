/*
 * Keeps two optional shade images in step with the strip's scroll position. setParam stores the
 * activity, screen width, tab container and shades. After that, every layout and every scroll,
 * plus one pass posted by setParam, recomputes which shades show. Nothing happens until setParam
 * has supplied a content layout, or once the activity is finishing.
 */
package com.sytalor.sytalor.customView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Horizontally scrolling strip of column tabs (the tabs sit in the LinearLayout handed to
 * setParam). When shade images are given (StuHorizontalScrollView), the left one shows while
 * there are tabs hidden on the left and the right one while tabs are hidden on the right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private Activity activity;
	private int screenWidth;
	private LinearLayout content;
	private RelativeLayout column;
	private ImageView leftShade;
	private ImageView rightShade;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * column (may be null) is the layout holding this strip.
	 */
	public void setParam(Activity activity, int screenWidth, LinearLayout content, RelativeLayout column) {
		setParam(activity, screenWidth, content, null, null, column);
	}

	/**
	 * The first pass is posted rather than run at once, so it sees the strip after it has been
	 * laid out.
	 */
	protected void setParam(Activity activity, int screenWidth, LinearLayout content, ImageView leftShade, ImageView rightShade, RelativeLayout column) {
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.content = content;
		this.leftShade = leftShade;
		this.rightShade = rightShade;
		this.column = column;
		post(new Runnable() {
			@Override
			public void run() {
				updateShades();
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShades();
	}

	private void updateShades() {
		if (activity == null || activity.isFinishing() || content == null) {
			return;
		}
		// the strip shows at most its own width (the screen width less the column's offset)
		int visible = getWidth() > 0 ? getWidth() : screenWidth - (column != null ? column.getLeft() : 0);
		int scrollX = getScrollX();
		if (leftShade != null) {
			leftShade.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		}
		if (rightShade != null) {
			// The right shade shows while the content is wider than the part scrolled past plus
			// the visible part. For example, a fallback width of 1080 less a column left edge of
			// 60 gives 1020 visible; content 1500 wide then shows the shade at scrollX 0 and hides
			// it at scrollX 480.
			rightShade.setVisibility(content.getWidth() - scrollX > visible ? View.VISIBLE : View.GONE);
		}
	}
}
