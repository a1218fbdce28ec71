package com.chechezhi.ui.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Stand-in for the guide-page library's indicator view (com.chechezhi.ui.guide, not served here):
 * laid over the pager and fed its page changes, it draws one dot per page in a row near the
 * bottom, the current page's dot with the selected bitmap. Touches pass through to the pager.
 */
public class GuideView extends View implements ViewPager.OnPageChangeListener {
	private final int pageCount;
	private final boolean drawDot;
	private final Bitmap dotDefault;
	private final Bitmap dotSelected;
	private int current;

	public GuideView(Context context, List<SinglePage> pages, boolean drawDot, Bitmap dotDefault, Bitmap dotSelected) {
		super(context);
		this.pageCount = pages.size();
		this.drawDot = drawDot;
		this.dotDefault = dotDefault;
		this.dotSelected = dotSelected;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!drawDot || pageCount == 0) {
			return;
		}
		int dot = dotDefault.getWidth();
		int gap = dot;
		int left = (getWidth() - pageCount * dot - (pageCount - 1) * gap) / 2;
		int top = getHeight() - dotDefault.getHeight() - getHeight() / 12;
		for (int i = 0; i < pageCount; i++) {
			canvas.drawBitmap(i == current ? dotSelected : dotDefault, left + i * (dot + gap), top, null);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
