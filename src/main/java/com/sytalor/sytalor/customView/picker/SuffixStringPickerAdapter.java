/*
 * Wraps another adapter, keeping its count and appending a fixed suffix to each item; a suffix "月"
 * over NumberStringPickerAdapter(1, 12) yields "1月" to "12月".
 */
package com.sytalor.sytalor.customView.picker;

public class SuffixStringPickerAdapter implements StringPickerAdapter {
    private String suffix;
    private StringPickerAdapter stringPickerAdapter;

    public SuffixStringPickerAdapter(String suffix, StringPickerAdapter stringPickerAdapter) {
        this.suffix = suffix;
        this.stringPickerAdapter = stringPickerAdapter;
    }

    @Override
    public int getCount() {
        return stringPickerAdapter.getCount();
    }

    @Override
    public String getItem(int position) {
        return stringPickerAdapter.getItem(position) + suffix;
    }
}
