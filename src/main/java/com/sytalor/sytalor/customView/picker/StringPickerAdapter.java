/*
 * Supplies the row count and row text that StringPicker draws and wraps around.
 */
package com.sytalor.sytalor.customView.picker;

public interface StringPickerAdapter {
    int getCount();
    String getItem(int position);
}
