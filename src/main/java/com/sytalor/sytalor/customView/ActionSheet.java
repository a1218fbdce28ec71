/*
 * Builds the whole layout in code each time showMenu runs, from the titles, cancel title, listener
 * and outside-tap flag set earlier. Those setters therefore take effect only before showMenu. A
 * full-screen dimmed root holds a bottom-aligned panel, and a tap on the root closes the sheet
 * only when the flag is set. Cancel, the back key and outside taps just close the sheet without
 * calling the listener.
 */
package com.sytalor.sytalor.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu that slides up from the bottom of the screen: the added items in one rounded block and a
 * separate cancel button below. Picking an item closes the menu and tells the
 * MenuItemClickListener its index (in the order added).
 */
public class ActionSheet extends Dialog {

	public interface MenuItemClickListener {
		void onItemClick(int itemPosition);
	}

	private final Context mContext;
	/**
	 * Titles pile up over every addItems call, duplicates included, and are never removed. Calling
	 * showMenu again shows the same items.
	 */
	private final List<String> mItems = new ArrayList<>();
	private String mCancelTitle = "取消";
	private MenuItemClickListener mListener;
	private boolean mCancelableOnTouchOutside;

	public ActionSheet(Context context) {
		// The translucent no-title theme lets the dialog's window cover the screen. The dimming
		// comes from the root view's own colour.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mContext = context;
	}

	public void setCancelButtonTitle(String title) {
		mCancelTitle = title;
	}

	public void addItems(String... titles) {
		for (String title : titles) {
			mItems.add(title);
		}
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		mListener = listener;
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		mCancelableOnTouchOutside = cancelable;
	}

	public void showMenu() {
		FrameLayout root = new FrameLayout(mContext);
		// This is a half-transparent black that covers everything behind the panel.
		root.setBackgroundColor(0x88000000);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelableOnTouchOutside) {
					dismiss();
				}
			}
		});

		LinearLayout panel = new LinearLayout(mContext);
		panel.setOrientation(LinearLayout.VERTICAL);
		int margin = dp(10);
		panel.setPadding(margin, margin, margin, margin);
		panel.setClickable(true); // taps between the buttons are not outside taps

		LinearLayout items = new LinearLayout(mContext);
		items.setOrientation(LinearLayout.VERTICAL);
		items.setBackground(rounded());
		for (int i = 0; i < mItems.size(); i++) {
			// A one-pixel line goes before every item except the first. With no items the block is
			// empty, but the cancel button still shows.
			if (i > 0) {
				View line = new View(mContext);
				line.setBackgroundColor(Color.parseColor("#DDDDDD"));
				items.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			final int position = i;
			TextView item = button(mItems.get(i), Color.parseColor("#017DE1"));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet closes first and then reports the index in the order added. For
					// example, the second title added gives 1.
					dismiss();
					if (mListener != null) {
						mListener.onItemClick(position);
					}
				}
			});
			items.addView(item);
		}
		panel.addView(items);

		TextView cancel = button(mCancelTitle, Color.parseColor("#FF3B30"));
		cancel.setBackground(rounded());
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelParams.topMargin = margin;
		panel.addView(cancel, cancelParams);

		root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
		// The back key always cancels, whatever the outside-tap flag says.
		setCancelable(true);
		setCanceledOnTouchOutside(mCancelableOnTouchOutside);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// The window is made full screen so the root fills it and Gravity.BOTTOM can place the
			// panel at the bottom edge.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		show();
	}

	private TextView button(String text, int color) {
		TextView view = new TextView(mContext);
		view.setText(text);
		view.setTextColor(color);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		view.setGravity(Gravity.CENTER);
		// Every row is at least 48 dp tall, even when the title is short.
		view.setMinHeight(dp(48));
		return view;
	}

	/**
	 * A new drawable is made on each call, so the item block and the cancel button never share one
	 * background object.
	 */
	private GradientDrawable rounded() {
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(dp(8));
		return background;
	}

	private int dp(float value) {
		// This uses the same rounding as AppHelper.dipTopx. At density 3, dp(8) gives 24.5, which
		// becomes 24.
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}
}
