package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): the
 * base of the bar and line charts. It draws the value axis at round steps (from zero when
 * startAtZero), the x value labels, the grid and the border, and leaves the series to the chart
 * kind through xPosition and yPosition. It has no zooming.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
	protected final RectF content = new RectF();
	protected int maxVisibleValueCount = 100;
	private final XLabels xLabels = new XLabels();
	private final YLabels yLabels = new YLabels();
	private final Paint xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint gridPaint = new Paint();
	private final Paint gridBackgroundPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private boolean startAtZero = true;
	private boolean drawBorder = true;
	private boolean drawVerticalGrid = true;
	private boolean drawHorizontalGrid = true;
	private boolean drawGridBackground = true;
	private boolean drawXLabels = true;
	private boolean drawYLabels = true;
	private float axisMin;
	private float axisMax;

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		xLabelPaint.setTextSize(10 * density);
		yLabelPaint.setTextSize(10 * density);
		gridPaint.setColor(Color.GRAY);
		gridPaint.setStrokeWidth(density);
		gridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
		borderPaint.setColor(Color.BLACK);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(density);
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	public YLabels getYLabels() {
		return yLabels;
	}

	/** Values are drawn only while the chart has fewer entries than this. */
	public void setMaxVisibleValueCount(int count) {
		maxVisibleValueCount = count;
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	public void setDrawBorder(boolean drawBorder) {
		this.drawBorder = drawBorder;
	}

	public void setDrawVerticalGrid(boolean drawVerticalGrid) {
		this.drawVerticalGrid = drawVerticalGrid;
	}

	public void setDrawHorizontalGrid(boolean drawHorizontalGrid) {
		this.drawHorizontalGrid = drawHorizontalGrid;
	}

	public void setDrawGridBackground(boolean drawGridBackground) {
		this.drawGridBackground = drawGridBackground;
	}

	public void setGridColor(int color) {
		gridPaint.setColor(color);
	}

	/** Width of the grid lines in dp. */
	public void setGridWidth(float width) {
		gridPaint.setStrokeWidth(width * density);
	}

	public void setDrawXLabels(boolean drawXLabels) {
		this.drawXLabels = drawXLabels;
	}

	public void setDrawYLabels(boolean drawYLabels) {
		this.drawYLabels = drawYLabels;
	}

	/** Accepted for the callers; this plain renderer does not zoom. */
	public void setPinchZoom(boolean enabled) {
	}

	@Override
	protected void drawData(Canvas canvas, RectF area) {
		xLabels.style(xLabelPaint);
		yLabels.style(yLabelPaint);
		float pad = 4 * density;

		// Value axis: about labelCount round steps over the data, from zero if asked.
		float min = startAtZero ? Math.min(0, data.getYMin()) : data.getYMin();
		float max = Math.max(data.getYMax(), min + 1);
		float step = roundStep((max - min) / Math.max(1, yLabels.getLabelCount()));
		axisMin = (float) Math.floor(min / step) * step;
		axisMax = axisMin + step * (float) Math.ceil((max - axisMin) / step);
		int steps = Math.round((axisMax - axisMin) / step);
		String[] yTexts = new String[steps + 1];
		float yTextWidth = 0;
		for (int i = 0; i <= steps; i++) {
			float value = axisMin + i * step;
			yTexts[i] = yLabels.getFormatter() != null ? yLabels.getFormatter().getFormattedValue(value) : defaultFormat(value);
			yTextWidth = Math.max(yTextWidth, yLabelPaint.measureText(yTexts[i]));
		}
		boolean bothSided = yLabels.getPosition() == YLabels.YLabelPosition.BOTH_SIDED;

		content.set(area);
		if (drawYLabels) {
			content.left += yTextWidth + pad;
			if (bothSided) {
				content.right -= yTextWidth + pad;
			}
		}
		boolean xOnTop = xLabels.getPosition() == XLabels.XLabelPosition.TOP;
		if (drawXLabels) {
			if (xOnTop) {
				content.top += xLabelPaint.getTextSize() + pad;
			} else {
				content.bottom -= xLabelPaint.getTextSize() + pad;
			}
		}
		float xLabelBaseline = xOnTop ? content.top - pad - xLabelPaint.descent() : content.bottom + pad - xLabelPaint.ascent();
		if (drawYValues) {
			content.top += valuePaint.getTextSize() + pad;
		}

		if (drawGridBackground) {
			canvas.drawRect(content, gridBackgroundPaint);
		}
		for (int i = 0; i <= steps; i++) {
			float y = yPosition(axisMin + i * step);
			if (drawHorizontalGrid) {
				canvas.drawLine(content.left, y, content.right, y, gridPaint);
			}
			if (drawYLabels) {
				float baseline = y - (yLabelPaint.ascent() + yLabelPaint.descent()) / 2;
				yLabelPaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(yTexts[i], content.left - pad, baseline, yLabelPaint);
				if (bothSided) {
					yLabelPaint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(yTexts[i], content.right + pad, baseline, yLabelPaint);
				}
			}
		}

		List<String> xVals = data.getXVals();
		int count = xVals.size();
		if (drawVerticalGrid) {
			for (int i = 0; i < count; i++) {
				float x = xPosition(i);
				canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
			}
		}
		if (drawXLabels && count > 0) {
			// Labels are skipped so that spaceBetweenLabels characters fit between two of them.
			float widest = 0;
			for (String xVal : xVals) {
				widest = Math.max(widest, xLabelPaint.measureText(xVal));
			}
			widest += xLabels.getSpaceBetweenLabels() * xLabelPaint.measureText("h");
			float spacing = count > 1 ? xPosition(1) - xPosition(0) : widest;
			int every = Math.max(1, (int) Math.ceil(widest / spacing));
			for (int i = 0; i < count; i += every) {
				xLabelPaint.setTextAlign(xLabelAlign());
				canvas.drawText(xVals.get(i), xLabelX(i), xLabelBaseline, xLabelPaint);
			}
		}

		drawSeries(canvas);
		if (drawBorder) {
			canvas.drawRect(content, borderPaint);
		}
	}

	/** Draws the series (and their values) inside content. */
	protected abstract void drawSeries(Canvas canvas);

	/** Horizontal place of the element at xIndex. */
	protected abstract float xPosition(int xIndex);

	/** Where the label of xIndex is drawn, aligned by xLabelAlign. */
	protected float xLabelX(int xIndex) {
		return xPosition(xIndex);
	}

	protected Paint.Align xLabelAlign() {
		return Paint.Align.CENTER;
	}

	/** Vertical place of value. */
	protected float yPosition(float value) {
		return content.bottom - (value - axisMin) / (axisMax - axisMin) * content.height();
	}

	/** The base line of bars: zero, or the axis bottom when it is above zero. */
	protected float baseValue() {
		return Math.max(axisMin, 0);
	}

	protected boolean drawValues(int entryCount) {
		return drawYValues && entryCount < maxVisibleValueCount;
	}

	private static float roundStep(float raw) {
		float magnitude = (float) Math.pow(10, Math.floor(Math.log10(raw)));
		float residual = raw / magnitude;
		return (residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1) * magnitude;
	}
}
