package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): one
 * value of a chart at the position xIndex of the chart's x values.
 */
public class Entry {
	private final float val;
	private final int xIndex;

	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}
}
