package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): the
 * x values (labels) of a chart and its series, whose entries point into the x values.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {
	private final List<String> xVals;
	private final List<T> dataSets;

	/**
	 * Series longer than the x values are accepted here; MPAndroidChart throws
	 * IllegalArgumentException for them.
	 */
	protected ChartData(List<String> xVals, List<T> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (T set : dataSets) {
			for (Entry entry : set.getYVals()) {
				min = Math.min(min, entry.getVal());
			}
		}
		return min == Float.MAX_VALUE ? 0 : min;
	}

	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (T set : dataSets) {
			for (Entry entry : set.getYVals()) {
				max = Math.max(max, entry.getVal());
			}
		}
		return max == -Float.MAX_VALUE ? 0 : max;
	}
}
