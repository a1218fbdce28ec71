/*
 * Computes per-item offsets so that spacing stays even across columns. In a grid, an item's column
 * is its position modulo the span count; in a staggered grid, it is the span index from the item's
 * layout params; in a plain list, the column is 0 and the span count 1. Left and right shares are
 * split so that every column gives up the same total width.
 */
package com.sytalor.sytalor.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even spacing between RecyclerView items. layoutManager says what lays the list out: LINEAR
 * (vertical list), GRID or STAGGERED (the span count is read from the layout manager). With
 * includeEdge the outer edges get the same space as the gaps between items.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * These are the values callers pass as layoutManager. If one does not match the list's actual
	 * layout manager, the single-column case is used.
	 */
	private static final int LINEAR = 0;
	private static final int GRID = 1;
	private static final int STAGGERED = 2;

	private final int mSpace;
	private final boolean mIncludeEdge;
	private final int mLayoutManager;

	public SpaceItemDecoration(int space, boolean includeEdge, int layoutManager) {
		mSpace = space;
		mIncludeEdge = includeEdge;
		mLayoutManager = layoutManager;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// Items being removed have no adapter position, and this method sets no offsets for them.
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		int spanCount = 1;
		int column = 0;
		RecyclerView.LayoutManager manager = parent.getLayoutManager();
		if (mLayoutManager == GRID && manager instanceof GridLayoutManager) {
			spanCount = ((GridLayoutManager) manager).getSpanCount();
			column = position % spanCount;
		} else if (mLayoutManager == STAGGERED && manager instanceof StaggeredGridLayoutManager) {
			spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
			column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
		}
		if (mIncludeEdge) {
			// Example with space 30, three columns and includeEdge: column 0 gets left 30 and
			// right 10, column 1 gets 20 and 20, and column 2 gets 10 and 30. Every gap and both
			// outer edges therefore come to 30.
			outRect.left = mSpace - column * mSpace / spanCount;
			outRect.right = (column + 1) * mSpace / spanCount;
			// Only the first row gets top space, and every row gets bottom space, so rows end up
			// mSpace apart with mSpace at both ends.
			if (position < spanCount) {
				outRect.top = mSpace;
			}
			outRect.bottom = mSpace;
		} else {
			// Example with space 30, three columns and no edges: lefts are 0, 10, 20 and rights
			// 20, 10, 0, giving 30 between neighbours and nothing at the sides.
			outRect.left = column * mSpace / spanCount;
			outRect.right = mSpace - (column + 1) * mSpace / spanCount;
			// Every row but the first gets top space, so there is no space above the list.
			if (position >= spanCount) {
				outRect.top = mSpace;
			}
		}
	}
}
