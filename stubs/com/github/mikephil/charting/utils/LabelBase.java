package com.github.mikephil.charting.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): the
 * text color and typeface shared by the legend and the axis labels.
 */
public abstract class LabelBase {
	private int textColor = Color.BLACK;
	private Typeface typeface;

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	/** Puts the text color and typeface on paint. */
	public void style(Paint paint) {
		paint.setColor(textColor);
		paint.setTypeface(typeface);
	}
}
