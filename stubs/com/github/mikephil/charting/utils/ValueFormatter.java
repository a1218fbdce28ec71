package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): turns a
 * value into the text drawn for it.
 */
public interface ValueFormatter {

	String getFormattedValue(float value);
}
