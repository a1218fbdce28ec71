/*
 * Maps list rows to groups of cells. Row r holds cells r × columns up to one less than (r + 1) ×
 * columns. Row layouts are rebuilt only when the column count changes, and are otherwise recycled
 * with each cell view handed back to the subclass for reuse. The last row's unused places are
 * hidden but keep their width.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Lets a ListView show a grid: each list row is a horizontal LinearLayout of numColumns equal
 * cells. Subclasses give the cells (getItemCount, getItem, getItemId, getItemView); a click on a
 * cell goes to the GridItemClickListener with the cell's position.
 */
public abstract class ListAsGridBaseAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * The column count is always at least 1, because setNumColumns clamps it, so getCount and the
	 * position arithmetic never divide by or multiply with zero.
	 */
	private int mNumColumns = 1;
	private GridItemClickListener mGridItemClickListener;

	public ListAsGridBaseAdapter(Context context) {
		mContext = context;
	}

	/** Number of cells. */
	public abstract int getItemCount();

	/**
	 * The view of one cell; convertView is the cell view this row showed before (or null).
	 */
	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	public void setNumColumns(int numColumns) {
		mNumColumns = Math.max(1, numColumns);
		// Redrawing is needed because existing row layouts now have the wrong child count. getView
		// rebuilds them.
		notifyDataSetChanged();
	}

	public void setOnGridClickListener(GridItemClickListener listener) {
		mGridItemClickListener = listener;
	}

	/**
	 * Number of rows: the cells divided by the columns, rounded up.
	 */
	@Override
	public final int getCount() {
		// For example, 7 cells in 3 columns give (7 + 2) / 3 = 3 rows, and 0 cells give 0 rows.
		return (getItemCount() + mNumColumns - 1) / mNumColumns;
	}

	@Override
	public final View getView(int row, View convertView, ViewGroup parent) {
		LinearLayout layout;
		// A recycled row is reused only if it has as many children as there are columns now.
		// Otherwise a new row is filled with plain View placeholders.
		if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == mNumColumns) {
			layout = (LinearLayout) convertView;
		} else {
			layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			for (int i = 0; i < mNumColumns; i++) {
				layout.addView(new View(mContext), cellParams());
			}
		}
		int count = getItemCount();
		for (int column = 0; column < mNumColumns; column++) {
			// For example, with 3 columns, row 2, column 1 is cell 7.
			final int position = row * mNumColumns + column;
			View old = layout.getChildAt(column);
			if (position < count) {
				// A placeholder is recognised by its exact class View and is passed as null, so
				// the subclass creates a real cell. Any other old cell is offered for reuse.
				View cell = getItemView(position, old.getClass() == View.class ? null : old, layout);
				// A new cell replaces the old child at the same index with the same equal-weight
				// params, which keeps the column order.
				if (cell != old) {
					layout.removeViewAt(column);
					layout.addView(cell, column, cellParams());
				}
				cell.setVisibility(View.VISIBLE);
				// A new listener is set on each bind so the click reports this row's current
				// position. The grid listener is read at click time, so it can be set after
				// binding.
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mGridItemClickListener != null) {
							mGridItemClickListener.onGridItemClicked(v, position, getItemId(position));
						}
					}
				});
			} else {
				// An empty place in the last row keeps its width so the other cells stay aligned.
				old.setVisibility(View.INVISIBLE);
				// Clearing the listener stops a hidden cell from reporting the position it showed
				// before.
				old.setOnClickListener(null);
				old.setClickable(false);
			}
		}
		return layout;
	}

	private static LinearLayout.LayoutParams cellParams() {
		// Width 0 with weight 1 gives every cell an equal share of the row.
		return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
	}
}
