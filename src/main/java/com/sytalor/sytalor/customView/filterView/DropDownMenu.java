/*
 * Builds a vertical layout of a tab row, a one-pixel rule and a container that fills the rest of
 * the height. setDropDownMenu fills the container with the content view, a mask and a
 * height-capped frame holding every popup, in that order, so popups draw above the mask and the
 * mask above the content. switchMenu and closeMenu share currentTabPosition, which is -1 while
 * nothing is open, and keep tab colour, arrow direction and the visibility of popup, frame and
 * mask in step with it. setDropDownMenu must run before any tab is tapped, since maskView and
 * popupMenuViews are created there.
 */
package com.sytalor.sytalor.customView.filterView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Filter bar over a content view: a row of tabs, each opening its own popup view (a list of
 * choices) over the content, with the rest of the content dimmed. Tapping the open tab or the dim
 * area closes it; setTabText renames the open tab (the caller then closes the menu).
 */
public class DropDownMenu extends LinearLayout {

	private static final int COLOR_SELECTED = Color.parseColor("#017DE1");
	private static final int COLOR_UNSELECTED = Color.parseColor("#333333");

	private final LinearLayout tabMenuView;
	private final FrameLayout containerView;
	private FrameLayout popupMenuViews;
	private View maskView;
	/**
	 * Index of the open tab and of its popup child, or -1 when closed; one index serves both
	 * because popups are added in tab order.
	 */
	private int currentTabPosition = -1;

	public DropDownMenu(Context context) {
		this(context, null);
	}

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		tabMenuView = new LinearLayout(context);
		tabMenuView.setOrientation(HORIZONTAL);
		tabMenuView.setBackgroundColor(Color.WHITE);
		addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

		View underLine = new View(context);
		underLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
		addView(underLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		containerView = new FrameLayout(context);
		// Zero height with weight 1 makes the container take all the height left after the tab row
		// and the rule.
		addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/**
	 * One tab per text, each with the popup view at the same index; contentView fills the area
	 * under the tabs.
	 */
	public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
		// Tab i opens popup i, so lists of different sizes are rejected before anything is
		// changed.
		if (tabTexts.size() != popupViews.size()) {
			throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
		}
		tabMenuView.removeAllViews();
		containerView.removeAllViews();
		// Reset because the old tabs and popups are removed here; an index left over would point
		// at views that are gone.
		currentTabPosition = -1;
		for (int i = 0; i < tabTexts.size(); i++) {
			addTab(tabTexts.get(i), i, tabTexts.size());
		}

		containerView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		maskView = new View(getContext());
		maskView.setBackgroundColor(0x88888888);
		maskView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		maskView.setVisibility(GONE);
		containerView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		popupMenuViews = new FrameLayout(getContext());
		popupMenuViews.setVisibility(GONE);
		// Popups are capped at half the screen height, e.g. 960 px on a display 1920 px tall.
		int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
		for (View popup : popupViews) {
			// A view can have only one parent, so a popup still attached elsewhere, such as by an
			// earlier call, is detached before being added here.
			if (popup.getParent() instanceof ViewGroup) {
				((ViewGroup) popup.getParent()).removeView(popup);
			}
			popup.setBackgroundColor(Color.WHITE);
			popup.setVisibility(GONE);
			popupMenuViews.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Added last so it draws above the mask; WRAP_CONTENT lets the frame be only as tall as
		// the visible popup, up to the cap.
		containerView.addView(new MaxHeightFrame(getContext(), popupMenuViews, maxHeight),
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void addTab(String text, final int index, int count) {
		TextView tab = new TextView(getContext());
		tab.setSingleLine(true);
		tab.setEllipsize(TextUtils.TruncateAt.END);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setTextColor(COLOR_UNSELECTED);
		tab.setText(text);
		tab.setPadding(dp(5), 0, dp(5), 0);
		tab.setCompoundDrawablePadding(dp(4));
		tab.setCompoundDrawablesWithIntrinsicBounds(null, null, new ArrowDrawable(COLOR_UNSELECTED, false, dp(8)), null);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchMenu(index);
			}
		});
		tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		// A divider follows every tab but the last, so tabs sit at even child indexes and dividers
		// at odd ones, which tabAt relies on.
		if (index < count - 1) {
			View divider = new View(getContext());
			divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
			LayoutParams params = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
			params.topMargin = dp(10);
			params.bottomMargin = dp(10);
			tabMenuView.addView(divider, params);
		}
	}

	/**
	 * Renames the tab whose popup is open.
	 */
	public void setTabText(String text) {
		// Does nothing while no popup is open, so a rename must come before closeMenu.
		if (currentTabPosition != -1) {
			tabAt(currentTabPosition).setText(text);
		}
	}

	public void closeMenu() {
		if (currentTabPosition != -1) {
			styleTab(tabAt(currentTabPosition), false);
			// Hides the popup, the frame holding it and the mask, then clears the index so the
			// next tap on any tab opens afresh.
			popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
			popupMenuViews.setVisibility(GONE);
			maskView.setVisibility(GONE);
			currentTabPosition = -1;
		}
	}

	private void switchMenu(int index) {
		// Tapping the open tab closes it.
		if (currentTabPosition == index) {
			closeMenu();
			return;
		}
		// Moving straight from one tab to another restyles and hides only the previous popup; the
		// frame and mask stay visible.
		if (currentTabPosition != -1) {
			styleTab(tabAt(currentTabPosition), false);
			popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
		}
		currentTabPosition = index;
		styleTab(tabAt(index), true);
		popupMenuViews.getChildAt(index).setVisibility(VISIBLE);
		popupMenuViews.setVisibility(VISIBLE);
		maskView.setVisibility(VISIBLE);
	}

	/** tabs and dividers alternate in tabMenuView */
	private TextView tabAt(int index) {
		// With a divider after each tab, tab i is child 2i; the third tab (index 2) is child 4.
		return (TextView) tabMenuView.getChildAt(index * 2);
	}

	private void styleTab(TextView tab, boolean selected) {
		int color = selected ? COLOR_SELECTED : COLOR_UNSELECTED;
		tab.setTextColor(color);
		// A new drawable is made each time because an arrow's colour and direction are fixed when
		// it is constructed.
		tab.setCompoundDrawablesWithIntrinsicBounds(null, null, new ArrowDrawable(color, selected, dp(8)), null);
	}

	private int dp(float value) {
		// Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, plus 0.5 gives 8.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Holds the popups and keeps them to at most half the screen height.
	 */
	private static class MaxHeightFrame extends FrameLayout {
		private final int maxHeight;

		MaxHeightFrame(Context context, View child, int maxHeight) {
			super(context);
			this.maxHeight = maxHeight;
			addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Replaces the parent's height spec with at most maxHeight, so the frame is never
			// taller than the cap, whatever space is offered.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
		}
	}

	/**
	 * Small triangle after a tab's text, pointing up while its popup is open.
	 */
	private static class ArrowDrawable extends Drawable {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final boolean up;
		private final int size;

		ArrowDrawable(int color, boolean up, int size) {
			this.up = up;
			this.size = size;
			paint.setColor(color);
		}

		@Override
		public int getIntrinsicWidth() {
			return size;
		}

		@Override
		public int getIntrinsicHeight() {
			// Half as tall as wide, so an 8 dp arrow is a flat triangle 4 dp high.
			return size / 2;
		}

		@Override
		public void draw(Canvas canvas) {
			float l = getBounds().left;
			float t = getBounds().top;
			float r = getBounds().right;
			float b = getBounds().bottom;
			Path path = new Path();
			// Up: base along the bottom edge, apex at the top centre; down: base along the top
			// edge, apex at the bottom centre.
			if (up) {
				path.moveTo(l, b);
				path.lineTo(r, b);
				path.lineTo((l + r) / 2f, t);
			} else {
				path.moveTo(l, t);
				path.lineTo(r, t);
				path.lineTo((l + r) / 2f, b);
			}
			path.close();
			canvas.drawPath(path, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
