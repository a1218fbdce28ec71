package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): a
 * selected entry, named by its x index and the index of its series.
 */
public class Highlight {
	private final int xIndex;
	private final int dataSetIndex;

	public Highlight(int xIndex, int dataSetIndex) {
		this.xIndex = xIndex;
		this.dataSetIndex = dataSetIndex;
	}

	public int getXIndex() {
		return xIndex;
	}

	public int getDataSetIndex() {
		return dataSetIndex;
	}

	public boolean equalTo(Highlight other) {
		return other != null && other.xIndex == xIndex && other.dataSetIndex == dataSetIndex;
	}
}
