/*
 * Turns wheel item indexes into styled single-line TextViews. getItem asks the subclass's
 * getItemText for the text, reuses a TextView passed in when it can, and applies the current text
 * size plus a padding derived from it. Registered observers are told of each change through
 * notifyDataChangedEvent, which setTextSize and subclasses call so the wheel redraws.
 */
package com.sytalor.sytalor.customView.dateTimeView.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are one-line centred TextViews; subclasses give the text of each
 * index.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	/**
	 * Starts as 18sp converted to pixels for the current display, so a density of 2 gives 36 px;
	 * setTextSize replaces it with a raw pixel value.
	 */
	private int textSizePx;
	/**
	 * Created on the first registration, so it stays null until then, which is why unregister and
	 * notify both check for null.
	 */
	private List<DataSetObserver> observers;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
		this.textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Text of the item at index, or null when there is none.
	 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * Text size of the items in pixels.
	 */
	public void setTextSize(int textSizePx) {
		this.textSizePx = textSizePx;
		notifyDataChangedEvent();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Indexes past either end give null instead of a view, without asking the subclass.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView textView;
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(context);
			// drawn by the wheel outside any parent; setText on a laid-out view needs params
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Styling is reapplied on every call, recycled views included, so a size set by
		// setTextSize also reaches views made before it.
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		// Vertical padding is a third of the text size: 36 px text gives 12 px above and below, so
		// row height scales with the font.
		int padding = textSizePx / 3;
		textView.setPadding(0, padding, 0, padding);
		CharSequence text = getItemText(index);
		// A null text from the subclass shows as an empty row.
		textView.setText(text == null ? "" : text);
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (observers == null) {
			observers = new ArrayList<>();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

	/**
	 * Calls onChanged on each observer in registration order; does nothing before the first
	 * registration.
	 */
	protected void notifyDataChangedEvent() {
		if (observers != null) {
			for (DataSetObserver observer : observers) {
				observer.onChanged();
			}
		}
	}
}
