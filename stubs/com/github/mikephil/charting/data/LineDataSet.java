package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): a
 * line through the entries, with a circle at each point; sizes are in dp.
 */
public class LineDataSet extends DataSet<Entry> {
	private float lineWidth = 1f;
	private float circleSize = 3f;
	private int circleColor = Color.rgb(140, 234, 255);

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setCircleSize(float circleSize) {
		this.circleSize = circleSize;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}
}
