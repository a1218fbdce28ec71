package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): the
 * slices of a pie, with the gap (in degrees) left between them.
 */
public class PieDataSet extends DataSet<Entry> {
	private float sliceSpace;

	public PieDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public float getSliceSpace() {
		return sliceSpace;
	}

	public void setSliceSpace(float sliceSpace) {
		this.sliceSpace = sliceSpace;
	}
}
