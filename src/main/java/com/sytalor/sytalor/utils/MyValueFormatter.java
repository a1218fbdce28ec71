/*
 * Formats chart values with grouping and up to one decimal in the default locale's symbols; for
 * example, 1234.56f gives "1,234.6" and 5.0f gives "5".
 */
package com.sytalor.sytalor.utils;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Chart value formatter: values with at most one decimal, without a trailing ".0".
 */
public class MyValueFormatter implements ValueFormatter {

	private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.#");

	@Override
	public String getFormattedValue(float value) {
		return mFormat.format(value);
	}
}
