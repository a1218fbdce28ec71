/*
 * Draws bars straight onto a Canvas. drawSeries and getHighlight both place bars with the same
 * slotWidth, barWidth and barLeft arithmetic, so a tap maps back to the bar drawn there. Stacked
 * parts are drawn upward from zero. For example, 400 px of content with 4 x values and 2 series
 * gives 100 px slots and 35 px bars, so series 1 at x index 2 starts at left + 200 + 15 + 35.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): a bar
 * chart. Each x value has a slot; the series share 70% of it side by side. A single-value bar takes
 * the series color of its position, the parts of a stacked bar the colors of their stack
 * positions. A selected bar is shaded.
 */
public class BarChart extends BarLineChartBase<BarData> {
	private final Paint barPaint = new Paint();
	private final Paint shadowPaint = new Paint();
	private final Paint highlightPaint = new Paint();
	private boolean drawValuesForWholeStack = true;
	private boolean drawBarShadow = true;

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		shadowPaint.setColor(Color.rgb(215, 215, 215));
		highlightPaint.setColor(Color.argb(110, 0, 0, 0));
	}

	/** Whether a stacked bar shows its total on top rather than each part's value inside it. */
	public void setDrawValuesForWholeStack(boolean drawValuesForWholeStack) {
		this.drawValuesForWholeStack = drawValuesForWholeStack;
	}

	/** Accepted for the callers; bars are always drawn flat here. */
	public void set3DEnabled(boolean enabled) {
	}

	/** Whether a grey shadow fills each bar's full height behind it. */
	public void setDrawBarShadow(boolean drawBarShadow) {
		this.drawBarShadow = drawBarShadow;
	}

	@Override
	protected void legendEntries(List<Integer> colors, List<String> labels) {
		for (BarDataSet set : data.getDataSets()) {
			BarEntry first = set.getYVals().isEmpty() ? null : set.getYVals().get(0);
			if (first != null && first.getVals() != null) {
				String[] stackLabels = set.getStackLabels();
				for (int j = 0; j < first.getVals().length; j++) {
					colors.add(set.getColor(j));
					labels.add(stackLabels[j % stackLabels.length]);
				}
			} else {
				colors.add(set.getColor(0));
				labels.add(set.getLabel());
			}
		}
	}

	@Override
	protected void drawSeries(Canvas canvas) {
		List<BarDataSet> sets = data.getDataSets();
		int entryCount = 0;
		for (BarDataSet set : sets) {
			entryCount += set.getYVals().size();
		}
		float barWidth = barWidth();
		for (int d = 0; d < sets.size(); d++) {
			BarDataSet set = sets.get(d);
			List<BarEntry> entries = set.getYVals();
			for (int e = 0; e < entries.size(); e++) {
				BarEntry entry = entries.get(e);
				float left = barLeft(entry.getXIndex(), d);
				float right = left + barWidth;
				if (drawBarShadow) {
					canvas.drawRect(left, content.top, right, content.bottom, shadowPaint);
				}
				float[] vals = entry.getVals();
				float top;
				if (vals == null) {
					barPaint.setColor(set.getColor(e));
					top = yPosition(entry.getVal() * phaseY);
					canvas.drawRect(left, top, right, yPosition(baseValue()), barPaint);
				} else {
					float sum = 0;
					top = yPosition(0);
					for (int j = 0; j < vals.length; j++) {
						barPaint.setColor(set.getColor(j));
						float bottom = yPosition(sum * phaseY);
						sum += vals[j];
						top = yPosition(sum * phaseY);
						canvas.drawRect(left, top, right, bottom, barPaint);
						if (drawValues(entryCount) && !drawValuesForWholeStack) {
							canvas.drawText(formatValue(vals[j]), (left + right) / 2, (top + bottom) / 2 - (valuePaint.ascent() + valuePaint.descent()) / 2, valuePaint);
						}
					}
				}
				if (isHighlighted(entry.getXIndex(), d)) {
					canvas.drawRect(left, top, right, yPosition(baseValue()), highlightPaint);
				}
				if (drawValues(entryCount) && (vals == null || drawValuesForWholeStack)) {
					canvas.drawText(formatValue(entry.getVal()), (left + right) / 2, top - valuePaint.descent() - density, valuePaint);
				}
			}
		}
	}

	@Override
	protected float xPosition(int xIndex) {
		return content.left + (xIndex + 0.5f) * slotWidth();
	}

	@Override
	protected float xLabelX(int xIndex) {
		return getXLabels().isCenterXLabelText() ? xPosition(xIndex) : content.left + xIndex * slotWidth();
	}

	@Override
	protected Paint.Align xLabelAlign() {
		return getXLabels().isCenterXLabelText() ? Paint.Align.CENTER : Paint.Align.LEFT;
	}

	@Override
	protected Highlight getHighlight(float x, float y) {
		if (!content.contains(x, y) || data.getXVals().isEmpty()) {
			return null;
		}
		int xIndex = (int) ((x - content.left) / slotWidth());
		int dataSetIndex = (int) Math.floor((x - barLeft(xIndex, 0)) / barWidth());
		dataSetIndex = Math.max(0, Math.min(data.getDataSets().size() - 1, dataSetIndex));
		if (data.getDataSets().get(dataSetIndex).getEntryForXIndex(xIndex) == null) {
			return null;
		}
		return new Highlight(xIndex, dataSetIndex);
	}

	private float slotWidth() {
		return content.width() / Math.max(1, data.getXVals().size());
	}

	private float barWidth() {
		return slotWidth() * 0.7f / Math.max(1, data.getDataSets().size());
	}

	private float barLeft(int xIndex, int dataSetIndex) {
		return content.left + xIndex * slotWidth() + slotWidth() * 0.15f + dataSetIndex * barWidth();
	}
}
