/*
 * Wraps a ListView in a PopupWindow: rows come from the adapter given to setAdatper, and the popup
 * listens to its own list. A click therefore runs from the ListView to onItemClick and then to the
 * listener from setItemListener. The adapter and listener can be set in either order before the
 * popup is shown.
 */
package com.sytalor.sytalor.customView.spinerWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down list shown under a field (showAsDropDown, width set by the caller). Picking a row
 * closes the popup and tells the IOnItemSelectListener its position.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	/**
	 * The popup's only content view. It carries the white, bordered background, because the
	 * window's own background is transparent.
	 */
	private ListView mListView;
	/**
	 * May stay null; a click then only closes the popup.
	 */
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		mListView = new ListView(context);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setStroke(1, Color.parseColor("#DDDDDD"));
		mListView.setBackground(background);
		mListView.setDivider(new ColorDrawable(Color.parseColor("#EEEEEE")));
		mListView.setDividerHeight(1);
		mListView.setOnItemClickListener(this);
		setContentView(mListView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Focusable plus outside-touchable lets a tap outside the popup, or the back key, close
		// it. The background drawable set next is also needed for outside taps to dismiss it.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void setAdatper(AbstractSpinerAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The popup is dismissed before the listener runs, so a listener that reopens it starts
		// from a closed window.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
