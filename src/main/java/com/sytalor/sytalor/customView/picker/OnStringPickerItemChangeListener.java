/*
 * Callback StringPicker fires with itself, the newly centred index and its adapter.
 */
package com.sytalor.sytalor.customView.picker;

/**
 * 监听选择的item
 */
public interface OnStringPickerItemChangeListener {
    void onItemChange(StringPicker stringPicker, int oldItem, StringPickerAdapter adapter);
}
