package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): one
 * bar, either a single value or a stack of values (bottom first) whose value is their sum.
 */
public class BarEntry extends Entry {
	private final float[] vals;

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
		this.vals = null;
	}

	public BarEntry(float[] vals, int xIndex) {
		super(sum(vals), xIndex);
		this.vals = vals;
	}

	/** The stacked values, bottom first, or null for a single value. */
	public float[] getVals() {
		return vals;
	}

	private static float sum(float[] vals) {
		float sum = 0;
		for (float val : vals) {
			sum += val;
		}
		return sum;
	}
}
