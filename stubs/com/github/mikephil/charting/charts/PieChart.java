package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): a pie
 * chart. Slice i takes the series color i and the share of the total that its value has, clockwise
 * from the rotation angle (degrees, 0 = three o'clock); each slice shows its value (or percent)
 * and its x value. A hole with a center text can be cut out of the middle. A selected slice
 * stands out from the pie. It does not turn by touch.
 */
public class PieChart extends Chart<PieData> {
	private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circle = new RectF();
	private float holeRadiusPercent = 50f;
	private float rotationAngle = 270f;
	private boolean drawHole = true;
	private boolean drawCenterText = true;
	private boolean drawXValues = true;
	private boolean usePercentValues;
	private String centerText;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		holePaint.setColor(Color.WHITE);
		centerTextPaint.setTextSize(12 * density);
		centerTextPaint.setTextAlign(Paint.Align.CENTER);
		centerTextPaint.setColor(Color.BLACK);
		valuePaint.setColor(Color.WHITE);
	}

	public void setHoleColor(int color) {
		holePaint.setColor(color);
	}

	/** Radius of the hole in percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		holeRadiusPercent = percent;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	public void setCenterText(String centerText) {
		this.centerText = centerText;
	}

	public void setCenterTextTypeface(Typeface typeface) {
		centerTextPaint.setTypeface(typeface);
	}

	public void setDrawCenterText(boolean drawCenterText) {
		this.drawCenterText = drawCenterText;
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	/** Accepted for the callers; the pie does not turn by touch here. */
	public void setRotationEnabled(boolean enabled) {
	}

	/** Whether slices show their percentage of the total rather than their value. */
	public void setUsePercentValues(boolean usePercentValues) {
		this.usePercentValues = usePercentValues;
	}

	public void setDrawXValues(boolean drawXValues) {
		this.drawXValues = drawXValues;
	}

	@Override
	protected void legendEntries(List<Integer> colors, List<String> labels) {
		PieDataSet set = data.getDataSet();
		for (int i = 0; i < data.getXVals().size(); i++) {
			colors.add(set.getColor(i));
			labels.add(data.getXVals().get(i));
		}
	}

	@Override
	protected void drawData(Canvas canvas, RectF area) {
		PieDataSet set = data.getDataSet();
		List<Entry> entries = set.getYVals();
		float shift = 8 * density;
		float radius = Math.max(0, Math.min(area.width(), area.height()) / 2 - shift);
		circle.set(area.centerX() - radius, area.centerY() - radius, area.centerX() + radius, area.centerY() + radius);
		float holeRadius = drawHole ? radius * holeRadiusPercent / 100 : 0;
		float total = total();
		float angle = rotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			Entry entry = entries.get(i);
			float sweep = total > 0 ? entry.getVal() / total * 360f * phaseY : 0;
			slicePaint.setColor(set.getColor(i));
			RectF oval = new RectF(circle);
			if (isHighlighted(entry.getXIndex(), 0)) {
				double middle = Math.toRadians(angle + sweep / 2);
				oval.offset((float) Math.cos(middle) * shift, (float) Math.sin(middle) * shift);
			}
			float gap = Math.min(set.getSliceSpace(), sweep);
			canvas.drawArc(oval, angle + gap / 2, sweep - gap, true, slicePaint);
			angle += sweep;
		}
		if (drawHole) {
			canvas.drawCircle(circle.centerX(), circle.centerY(), holeRadius, holePaint);
			if (drawCenterText && centerText != null) {
				canvas.drawText(centerText, circle.centerX(), circle.centerY() - (centerTextPaint.ascent() + centerTextPaint.descent()) / 2, centerTextPaint);
			}
		}
		// Texts go in the middle of each slice's ring.
		float textRadius = drawHole ? (radius + holeRadius) / 2 : radius * 0.7f;
		float lineHeight = valuePaint.getTextSize();
		angle = rotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			Entry entry = entries.get(i);
			float sweep = total > 0 ? entry.getVal() / total * 360f * phaseY : 0;
			double middle = Math.toRadians(angle + sweep / 2);
			float x = circle.centerX() + (float) Math.cos(middle) * textRadius;
			float y = circle.centerY() + (float) Math.sin(middle) * textRadius;
			String xVal = entry.getXIndex() < data.getXVals().size() ? data.getXVals().get(entry.getXIndex()) : "";
			if (drawYValues) {
				String value = usePercentValues ? defaultFormat(total > 0 ? entry.getVal() / total * 100 : 0) + " %" : formatValue(entry.getVal());
				canvas.drawText(value, x, drawXValues ? y : y + lineHeight / 2, valuePaint);
				if (drawXValues) {
					canvas.drawText(xVal, x, y + lineHeight, valuePaint);
				}
			} else if (drawXValues) {
				canvas.drawText(xVal, x, y + lineHeight / 2, valuePaint);
			}
			angle += sweep;
		}
	}

	@Override
	protected Highlight getHighlight(float x, float y) {
		float dx = x - circle.centerX();
		float dy = y - circle.centerY();
		double distance = Math.hypot(dx, dy);
		float radius = circle.width() / 2;
		float total = total();
		if (distance > radius || (drawHole && distance < radius * holeRadiusPercent / 100) || total <= 0) {
			return null;
		}
		float angle = (float) (((Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle) % 360 + 360) % 360);
		float start = 0;
		for (Entry entry : data.getDataSet().getYVals()) {
			start += entry.getVal() / total * 360f;
			if (angle < start) {
				return new Highlight(entry.getXIndex(), 0);
			}
		}
		return null;
	}

	private float total() {
		float total = 0;
		for (Entry entry : data.getDataSet().getYVals()) {
			total += entry.getVal();
		}
		return total;
	}
}
