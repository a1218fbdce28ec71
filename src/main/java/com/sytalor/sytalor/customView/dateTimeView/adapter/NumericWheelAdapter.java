/*
 * Maps wheel index i to the number minValue + i, formatted with the optional pattern and suffixed
 * with the optional label; the item count comes from the width of the range.
 */
package com.sytalor.sytalor.customView.dateTimeView.adapter;

import android.content.Context;

/**
 * Wheel items for the whole numbers min..max (both included), written with an optional
 * String.format pattern (e.g. "%02d") and followed by the label (e.g. "月").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;
	private String format;
	private String label;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
		notifyDataChangedEvent();
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so 1..12 gives 12 items; a max below the min gives 0 instead of
		// a negative count.
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	protected CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		// With the pattern "%02d" and a range starting at 1, index 4 gives 5, shown as "05".
		String text = format != null ? String.format(format, value) : Integer.toString(value);
		return label != null ? text + label : text;
	}
}
