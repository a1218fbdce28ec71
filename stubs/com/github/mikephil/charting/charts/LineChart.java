package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): a line
 * chart. The x values are spread evenly from the left edge to the right one; each series is a
 * line through its entries with a circle at each point and its value above it.
 */
public class LineChart extends BarLineChartBase<LineData> {
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawSeries(Canvas canvas) {
		int entryCount = 0;
		for (LineDataSet set : data.getDataSets()) {
			entryCount += set.getYVals().size();
		}
		for (LineDataSet set : data.getDataSets()) {
			List<Entry> entries = set.getYVals();
			// The x animation reveals the points from left to right.
			int shown = (int) Math.ceil(entries.size() * phaseX);
			linePaint.setColor(set.getColor(0));
			linePaint.setStrokeWidth(set.getLineWidth() * density);
			circlePaint.setColor(set.getCircleColor());
			for (int i = 1; i < shown; i++) {
				Entry from = entries.get(i - 1);
				Entry to = entries.get(i);
				canvas.drawLine(xPosition(from.getXIndex()), yPosition(from.getVal() * phaseY), xPosition(to.getXIndex()), yPosition(to.getVal() * phaseY), linePaint);
			}
			for (int i = 0; i < shown; i++) {
				Entry entry = entries.get(i);
				float x = xPosition(entry.getXIndex());
				float y = yPosition(entry.getVal() * phaseY);
				canvas.drawCircle(x, y, set.getCircleSize() * density, circlePaint);
				if (drawValues(entryCount)) {
					canvas.drawText(formatValue(entry.getVal()), x, y - set.getCircleSize() * density - valuePaint.descent() - density, valuePaint);
				}
			}
		}
	}

	@Override
	protected float xPosition(int xIndex) {
		int count = data.getXVals().size();
		return count > 1 ? content.left + xIndex * content.width() / (count - 1) : content.centerX();
	}

	@Override
	protected Highlight getHighlight(float x, float y) {
		int count = data.getXVals().size();
		if (!content.contains(x, y) || count == 0) {
			return null;
		}
		int xIndex = count > 1 ? Math.round((x - content.left) / content.width() * (count - 1)) : 0;
		// Of the series with a point there, the one whose point is nearest to the tap.
		Highlight nearest = null;
		float distance = Float.MAX_VALUE;
		List<LineDataSet> sets = data.getDataSets();
		for (int d = 0; d < sets.size(); d++) {
			Entry entry = sets.get(d).getEntryForXIndex(xIndex);
			if (entry != null && Math.abs(yPosition(entry.getVal()) - y) < distance) {
				distance = Math.abs(yPosition(entry.getVal()) - y);
				nearest = new Highlight(xIndex, d);
			}
		}
		return nearest;
	}
}
