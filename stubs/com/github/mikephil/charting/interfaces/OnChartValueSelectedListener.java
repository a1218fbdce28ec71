package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): told
 * when a tap on a chart selects an entry (with the index of its series) or clears the selection.
 */
public interface OnChartValueSelectedListener {

	void onValueSelected(Entry e, int dataSetIndex);

	void onNothingSelected();
}
