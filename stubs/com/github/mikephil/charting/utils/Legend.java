package com.github.mikephil.charting.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): the
 * legend of a chart, a colored form (square or circle) before each label, in a row below the
 * chart on the right or in a column to its right. Sizes and spaces are in dp.
 */
public class Legend extends LabelBase {

	public enum LegendPosition {
		BELOW_CHART_RIGHT, RIGHT_OF_CHART
	}

	public enum LegendForm {
		SQUARE, CIRCLE
	}

	private LegendPosition position = LegendPosition.BELOW_CHART_RIGHT;
	private LegendForm form = LegendForm.SQUARE;
	private float formSize = 8f;
	private float formToTextSpace = 6f;
	private float xEntrySpace = 6f;
	private float yEntrySpace = 5f;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setFormSize(float formSize) {
		this.formSize = formSize;
	}

	public void setFormToTextSpace(float formToTextSpace) {
		this.formToTextSpace = formToTextSpace;
	}

	public void setXEntrySpace(float xEntrySpace) {
		this.xEntrySpace = xEntrySpace;
	}

	public void setYEntrySpace(float yEntrySpace) {
		this.yEntrySpace = yEntrySpace;
	}

	/**
	 * Draws the entries (colors[i] before labels[i]) at the edge of area given by the position
	 * and returns what is left of area for the chart.
	 */
	public RectF draw(Canvas canvas, RectF area, float density, List<Integer> colors, List<String> labels) {
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setTextSize(9 * density);
		style(text);
		Paint shape = new Paint(Paint.ANTI_ALIAS_FLAG);
		float size = formSize * density;
		float gap = formToTextSpace * density;
		float lineHeight = Math.max(size, text.getTextSize());
		int count = labels.size();
		RectF rest = new RectF(area);
		float x;
		float y;
		if (position == LegendPosition.RIGHT_OF_CHART) {
			float width = 0;
			for (String label : labels) {
				width = Math.max(width, size + gap + text.measureText(label));
			}
			x = area.right - width;
			y = area.centerY() - (count * lineHeight + (count - 1) * yEntrySpace * density) / 2;
			rest.right = x - xEntrySpace * density;
		} else {
			float width = (count - 1) * xEntrySpace * density;
			for (String label : labels) {
				width += size + gap + text.measureText(label);
			}
			x = area.right - width;
			y = area.bottom - lineHeight;
			rest.bottom = y - yEntrySpace * density;
		}
		for (int i = 0; i < count; i++) {
			shape.setColor(colors.get(i));
			float middle = y + lineHeight / 2;
			if (form == LegendForm.CIRCLE) {
				canvas.drawCircle(x + size / 2, middle, size / 2, shape);
			} else {
				canvas.drawRect(x, middle - size / 2, x + size, middle + size / 2, shape);
			}
			canvas.drawText(labels.get(i), x + size + gap, middle - (text.ascent() + text.descent()) / 2, text);
			if (position == LegendPosition.RIGHT_OF_CHART) {
				y += lineHeight + yEntrySpace * density;
			} else {
				x += size + gap + text.measureText(labels.get(i)) + xEntrySpace * density;
			}
		}
		return rest;
	}
}
