/*
 * Backs a list view whose rows are the items' text: refreshData swaps in the list and the selected
 * index and notifies the list, and getView builds or reuses a padded TextView per row, colouring
 * the selected row differently from the rest. The item type matters only through its toString.
 */
package com.sytalor.sytalor.customView.spinerWindow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the drop-down list in SpinerPopWindow: one text row per item (its toString), the
 * selected one in blue. refreshData shows a new list and selection.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * Told the position of the row picked in a SpinerPopWindow.
	 */
	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private Context mContext;
	private List<T> mObjects = new ArrayList<T>();
	/**
	 * Kept within 0..size-1 by refreshData, or 0 when the list is empty.
	 */
	private int mSelectItem = 0;

	public AbstractSpinerAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the list itself; the selection is clamped into the list.
	 */
	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects == null ? new ArrayList<T>() : objects;
		// Clamps: with 3 items, index 7 becomes 2 and -1 becomes 0; with an empty list the first
		// check gives -1 and the second turns it into 0.
		if (selIndex >= mObjects.size()) {
			selIndex = mObjects.size() - 1;
		}
		if (selIndex < 0) {
			selIndex = 0;
		}
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the item's text, not the item itself.
		return mObjects.get(pos).toString();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView textView;
		// Recycled rows keep the padding, gravity and size set when they were made; text and
		// colour are set on every call, so the selected colour follows the current selection.
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(mContext);
			int padding = dp(10);
			textView.setPadding(padding, padding, padding, padding);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		T item = mObjects.get(pos);
		textView.setText(item == null ? "" : item.toString());
		textView.setTextColor(pos == mSelectItem ? Color.parseColor("#017DE1") : Color.parseColor("#333333"));
		return textView;
	}

	private int dp(float value) {
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}
}
