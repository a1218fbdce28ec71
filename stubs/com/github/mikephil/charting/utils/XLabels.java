package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): the
 * x value labels of a bar or line chart, above or below it; spaceBetweenLabels is the least room
 * (in characters) kept between two labels, labels being skipped to keep it.
 */
public class XLabels extends LabelBase {

	public enum XLabelPosition {
		TOP, BOTTOM
	}

	private XLabelPosition position = XLabelPosition.BOTTOM;
	private boolean centerXLabelText;
	private int spaceBetweenLabels = 4;

	public XLabelPosition getPosition() {
		return position;
	}

	public void setPosition(XLabelPosition position) {
		this.position = position;
	}

	public boolean isCenterXLabelText() {
		return centerXLabelText;
	}

	public void setCenterXLabelText(boolean centerXLabelText) {
		this.centerXLabelText = centerXLabelText;
	}

	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}

	public void setSpaceBetweenLabels(int spaceBetweenLabels) {
		this.spaceBetweenLabels = spaceBetweenLabels;
	}
}
