package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): the
 * base of the chart views, a plain Canvas renderer. It lays out the description (bottom right)
 * and the legend, leaves the rest to the chart kind, animates the drawing in, and turns a tap into
 * a selected entry (a second tap on it clears the selection) for the listener.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
	private static final DecimalFormat DEFAULT_FORMAT = new DecimalFormat("###,###,##0.#");

	protected final float density = getResources().getDisplayMetrics().density;
	protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected T data;
	protected boolean drawYValues = true;
	protected float phaseX = 1f;
	protected float phaseY = 1f;
	protected Highlight[] highlights;
	private final Legend legend = new Legend();
	private String description = "Description";
	private String noDataText = "No chart data available.";
	private ValueFormatter valueFormatter;
	private String unit = "";
	private boolean drawUnitsInChart;
	private boolean touchEnabled = true;
	private boolean drawLegend = true;
	private OnChartValueSelectedListener listener;

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		valuePaint.setTextSize(9 * density);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setColor(Color.rgb(63, 63, 63));
		infoPaint.setTextSize(9 * density);
		infoPaint.setColor(Color.rgb(63, 63, 63));
	}

	public void setData(T data) {
		this.data = data;
		highlights = null;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNoDataText(String noDataText) {
		this.noDataText = noDataText;
	}

	public void setDrawYValues(boolean drawYValues) {
		this.drawYValues = drawYValues;
	}

	public void setValueFormatter(ValueFormatter valueFormatter) {
		this.valueFormatter = valueFormatter;
	}

	public void setValueTypeface(Typeface typeface) {
		valuePaint.setTypeface(typeface);
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/** Whether the unit follows each value drawn. */
	public void setDrawUnitsInChart(boolean drawUnitsInChart) {
		this.drawUnitsInChart = drawUnitsInChart;
	}

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	public void setDrawLegend(boolean drawLegend) {
		this.drawLegend = drawLegend;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		this.listener = listener;
	}

	/** Marks these entries as selected; null clears the selection. */
	public void highlightValues(Highlight[] highlights) {
		this.highlights = highlights;
		invalidate();
	}

	/** Draws the chart in from left to right over the given time. */
	public void animateX(int durationMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
		animator.addUpdateListener(a -> {
			phaseX = (float) a.getAnimatedValue();
			invalidate();
		});
		animator.start();
	}

	/** Grows the values from zero over the given time. */
	public void animateY(int durationMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
		animator.addUpdateListener(a -> {
			phaseY = (float) a.getAnimatedValue();
			invalidate();
		});
		animator.start();
	}

	public void animateXY(int xDurationMillis, int yDurationMillis) {
		animateX(xDurationMillis);
		animateY(yDurationMillis);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null) {
			infoPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
			return;
		}
		float pad = 8 * density;
		RectF area = new RectF(pad, pad, getWidth() - pad, getHeight() - pad);
		if (description != null && !description.isEmpty()) {
			infoPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, area.right, area.bottom - infoPaint.descent(), infoPaint);
			area.bottom -= infoPaint.getTextSize() + pad;
		}
		if (drawLegend) {
			List<Integer> colors = new ArrayList<>();
			List<String> labels = new ArrayList<>();
			legendEntries(colors, labels);
			area = legend.draw(canvas, area, density, colors, labels);
		}
		drawData(canvas, area);
	}

	/** Draws the chart itself inside area. */
	protected abstract void drawData(Canvas canvas, RectF area);

	/** The entry under the point of the last drawing, or null. */
	protected abstract Highlight getHighlight(float x, float y);

	/** One legend entry per series, in its first color. */
	protected void legendEntries(List<Integer> colors, List<String> labels) {
		for (DataSet<? extends Entry> set : data.getDataSets()) {
			colors.add(set.getColor(0));
			labels.add(set.getLabel());
		}
	}

	protected boolean isHighlighted(int xIndex, int dataSetIndex) {
		if (highlights != null) {
			for (Highlight highlight : highlights) {
				if (highlight != null && highlight.getXIndex() == xIndex && highlight.getDataSetIndex() == dataSetIndex) {
					return true;
				}
			}
		}
		return false;
	}

	/** The text drawn for a value: formatted, and followed by the unit if units are drawn. */
	protected String formatValue(float value) {
		String text = valueFormatter != null ? valueFormatter.getFormattedValue(value) : DEFAULT_FORMAT.format(value);
		return drawUnitsInChart ? text + unit : text;
	}

	protected static String defaultFormat(float value) {
		return DEFAULT_FORMAT.format(value);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || data == null) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Highlight highlight = getHighlight(event.getX(), event.getY());
			if (highlight == null || (highlights != null && highlight.equalTo(highlights[0]))) {
				highlightValues(null);
				if (listener != null) {
					listener.onNothingSelected();
				}
			} else {
				highlightValues(new Highlight[] { highlight });
				if (listener != null) {
					Entry entry = data.getDataSets().get(highlight.getDataSetIndex()).getEntryForXIndex(highlight.getXIndex());
					listener.onValueSelected(entry, highlight.getDataSetIndex());
				}
			}
			performClick();
		}
		return true;
	}
}
