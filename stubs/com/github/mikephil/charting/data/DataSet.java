package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 1.x, which is not served here (later versions dropped this API): a
 * labelled series of entries with its colors, which repeat when there are fewer than needed.
 */
public abstract class DataSet<T extends Entry> {
	private final List<T> yVals;
	private final String label;
	private List<Integer> colors = new ArrayList<>();

	protected DataSet(List<T> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
		colors.add(Color.rgb(140, 234, 255));
	}

	public List<T> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	/** The entry at xIndex, or null if this series has none there. */
	public T getEntryForXIndex(int xIndex) {
		for (T entry : yVals) {
			if (entry.getXIndex() == xIndex) {
				return entry;
			}
		}
		return null;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	public void setColor(int color) {
		colors = new ArrayList<>();
		colors.add(color);
	}

	public int getColor(int index) {
		return colors.get(index % colors.size());
	}
}
