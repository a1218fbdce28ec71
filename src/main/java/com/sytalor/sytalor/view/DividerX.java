/*
 * Draws a solid strip of fixed height under each visible item of a RecyclerView. getItemOffsets
 * reserves that height below every item, and onDraw paints the reserved strip across the list's
 * width inside its horizontal padding. Colour and height come from the nested Builder and cannot
 * change once built.
 */
package com.sytalor.sytalor.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal divider line under every item of a vertical RecyclerView, made with
 * DividerX.builder().color(..).height(..).build().
 */
public class DividerX extends RecyclerView.ItemDecoration {

	private final Paint mPaint = new Paint();
	private final int mHeight;

	private DividerX(int color, int height) {
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.FILL);
		mHeight = height;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Every item gets the gap, the last one included, so the list ends with a divider.
		outRect.set(0, 0, 0, mHeight);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Adding the bottom margin and translationY keeps the line directly under the item,
			// even while it has margins or is animating.
			int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
			c.drawRect(left, top, right, top + mHeight, mPaint);
		}
	}

	/**
	 * Divider settings: color (an ARGB value, default light grey) and height in px (default 1).
	 */
	public static class Builder {
		private int mColor = 0xFFDDDDDD;
		private int mHeight = 1;

		public Builder color(int color) {
			mColor = color;
			return this;
		}

		public Builder height(int height) {
			mHeight = height;
			return this;
		}

		public DividerX build() {
			return new DividerX(mColor, mHeight);
		}
	}
}
