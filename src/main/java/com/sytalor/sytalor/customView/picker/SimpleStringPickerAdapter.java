/*
 * Serves a fixed string array by position: the count is the array length and getItem indexes the
 * array directly.
 */
package com.sytalor.sytalor.customView.picker;

/**
 * Serves the given strings in order; StringPicker builds one from its comma-separated items.
 */
public class SimpleStringPickerAdapter implements StringPickerAdapter {
	private String[] items;

	public SimpleStringPickerAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public String getItem(int position) {
		// No bounds check; a position outside 0..count-1 throws ArrayIndexOutOfBoundsException.
		return items[position];
	}
}
