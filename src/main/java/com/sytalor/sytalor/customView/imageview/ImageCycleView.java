/*
 * Stacks a ViewPager and a bottom bar of caption text and dots in a frame. setImageResources
 * copies the lists, makes one dot per URL, installs a CycleAdapter and shows page 0. Auto-advance
 * is one Runnable on the main-thread Handler that moves one page forward and posts itself again;
 * startCycle removes any pending post before adding one, so at most one is queued. Touches pause
 * it, and window attachment gates it through mAttached, so nothing runs while detached. Every page
 * change, by timer or swipe, goes through showPosition to update caption and dots.
 */
package com.sytalor.sytalor.customView.imageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Banner carousel: one image per page, with the current image's name and a row of dots along the
 * bottom. The pages turn by themselves every few seconds (not while a finger is on them) and wrap
 * from the last to the first. Loading each image and handling taps is left to the
 * ImageCycleViewListener.
 */
public class ImageCycleView extends LinearLayout {

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(int position, View imageView);
	}

	/**
	 * Milliseconds between automatic page turns.
	 */
	private static final long CYCLE_DELAY = 3000;

	private final ViewPager mPager;
	private final TextView mNameText;
	private final LinearLayout mDots;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ArrayList<String> mImageUrls = new ArrayList<>();
	private ArrayList<String> mImageNames = new ArrayList<>();
	private ImageCycleViewListener mListener;
	/**
	 * True only between onAttachedToWindow and onDetachedFromWindow; startCycle posts nothing
	 * outside that span.
	 */
	private boolean mAttached;

	private final Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			int count = mImageUrls.size();
			if (count > 1) {
				// Wraps around: on the last of 5 pages, (4 + 1) % 5 gives page 0, which
				// setCurrentItem scrolls back to.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count, true);
				startCycle();
			}
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FrameLayout frame = new FrameLayout(context);
		addView(frame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mPager = new ViewPager(context) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				int action = ev.getActionMasked();
				// A finger down cancels the pending turn; lifting it, or a cancel, restarts the
				// full delay, so the page does not turn while it is being touched.
				if (action == MotionEvent.ACTION_DOWN) {
					stopCycle();
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					startCycle();
				}
				return super.dispatchTouchEvent(ev);
			}
		};
		// A view without an id has no state saved, so the pager gets a generated one.
		mPager.setId(View.generateViewId());
		frame.addView(mPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0x55000000);
		bar.setPadding(dp(10), dp(4), dp(10), dp(4));
		mNameText = new TextView(context);
		mNameText.setTextColor(Color.WHITE);
		mNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mNameText.setSingleLine(true);
		bar.addView(mNameText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		mDots = new LinearLayout(context);
		bar.addView(mDots, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
	}

	/**
	 * Shows the images (urls and names at the same index) from the first one and starts turning.
	 */
	public void setImageResources(ArrayList<String> imageUrls, ArrayList<String> imageNames, ImageCycleViewListener listener) {
		// Copied, so later changes to the caller's lists do not change what the adapter serves; a
		// null names list just leaves captions empty.
		mImageUrls = new ArrayList<>(imageUrls);
		mImageNames = imageNames == null ? new ArrayList<String>() : new ArrayList<>(imageNames);
		mListener = listener;
		mDots.removeAllViews();
		for (int i = 0; i < mImageUrls.size(); i++) {
			View dot = new View(getContext());
			LayoutParams params = new LayoutParams(dp(7), dp(7));
			params.leftMargin = dp(5);
			mDots.addView(dot, params);
		}
		// A new adapter rebuilds the pages for the new list.
		mPager.setAdapter(new CycleAdapter());
		mPager.setCurrentItem(0, false);
		// setCurrentItem(0) need not fire onPageSelected, so the caption and dots are set
		// directly.
		showPosition(0);
		startCycle();
	}

	private void showPosition(int position) {
		// Positions past the end of the names list get an empty caption, so fewer names than
		// images is allowed.
		mNameText.setText(position < mImageNames.size() ? mImageNames.get(position) : "");
		for (int i = 0; i < mDots.getChildCount(); i++) {
			// Each dot gets a new oval on every call, white for the current page and the other
			// colour for the rest.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
			mDots.getChildAt(i).setBackground(dot);
		}
	}

	private void startCycle() {
		// Clearing first keeps at most one turn queued however often this is called.
		stopCycle();
		// With one image or none the pages never turn.
		if (mAttached && mImageUrls.size() > 1) {
			mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
		}
	}

	private void stopCycle() {
		mHandler.removeCallbacks(mCycleTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttached = true;
		startCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cleared so later startCycle calls post nothing until attached again, and the pending
		// turn is removed so no turn runs while detached.
		mAttached = false;
		stopCycle();
		super.onDetachedFromWindow();
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class CycleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the ImageView itself, which instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A new ImageView for every page; destroyItem removes it from the container and it is
			// not reused.
			final ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps report the position the page was created for, together with the tapped
					// view.
					if (mListener != null) {
						mListener.onImageClick(position, imageView);
					}
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (mListener != null) {
				// Loading the picture is left wholly to the listener; without one the page stays
				// blank.
				mListener.displayImage(mImageUrls.get(position), imageView);
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
