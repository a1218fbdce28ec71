package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): a
 * series of bars; stacked bars take their colors, and legend labels, by position in the stack.
 */
public class BarDataSet extends DataSet<BarEntry> {
	private String[] stackLabels = new String[] { "" };

	public BarDataSet(List<BarEntry> yVals, String label) {
		super(yVals, label);
	}

	public String[] getStackLabels() {
		return stackLabels;
	}

	public void setStackLabels(String[] stackLabels) {
		this.stackLabels = stackLabels;
	}
}
