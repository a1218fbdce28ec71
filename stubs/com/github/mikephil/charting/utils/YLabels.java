package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): the
 * value axis labels of a bar or line chart, on the left or on both sides, about labelCount of
 * them at round steps, written by the formatter if one is set.
 */
public class YLabels extends LabelBase {

	public enum YLabelPosition {
		LEFT, BOTH_SIDED
	}

	private YLabelPosition position = YLabelPosition.LEFT;
	private int labelCount = 6;
	private ValueFormatter formatter;

	public YLabelPosition getPosition() {
		return position;
	}

	public void setPosition(YLabelPosition position) {
		this.position = position;
	}

	public int getLabelCount() {
		return labelCount;
	}

	public void setLabelCount(int labelCount) {
		this.labelCount = labelCount;
	}

	public ValueFormatter getFormatter() {
		return formatter;
	}

	public void setFormatter(ValueFormatter formatter) {
		this.formatter = formatter;
	}
}
