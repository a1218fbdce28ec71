/*
 * Feeds a grid-style list with one cell per course score, giving each cell its score text and
 * course name. setData swaps the whole list and refreshes, and getItem, getItemId and getItemCount
 * all read that same list, with the position used as the id. Each cell's background is chosen from
 * its column in a four-wide layout. A last cell that starts a new row alone gets a separate
 * background.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.examScores.ExamScores;

import java.util.ArrayList;
import java.util.List;

public class ExamScoresDetailsAdapter extends ListAsGridBaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Replaced by the constructor and by setData; the list passed in is used as is.
	 */
	private List<ExamScores> mExamScores = new ArrayList<ExamScores>();

	public ExamScoresDetailsAdapter(Context mContext,
			List<ExamScores> examScores) {
		super(mContext);
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		mExamScores = examScores;
	}

	/**
	 * Swaps the list reference and redraws, so counts and items come from the new list right away.
	 */
	public void setData(List<ExamScores> detailsExamScores) {
		mExamScores = detailsExamScores;
		notifyDataSetChanged();
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		// Only the inflation is skipped for a recycled view; text and background are set for this
		// position every time.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_exam_details_layout,
					null);
		}

			RelativeLayout re = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);
			TextView itemText = (TextView) convertView
					.findViewById(R.id.item_score);
			itemText.setText(mExamScores.get(position).score);
			TextView itemDescText = (TextView) convertView
					.findViewById(R.id.item_desc);
			itemDescText.setText(mExamScores.get(position).courseName);

			// Background depends on the cell's column in a four-column grid
			if (position == 0) {
				re.setBackgroundResource(R.drawable.bg_position_zero);
			}

			// Columns 1 and 2 (positions 1, 2, 5, 6, and so on) get the center background; column
			// 3 gets the right-edge one below.
			if (position % 4 == 1 || position % 4 == 2) {
				re.setBackgroundResource(R.drawable.bg_position_center);
			}

			if (position % 4 == 3) {
				re.setBackgroundResource(R.drawable.bg_position_right);
			}

			// From the second row on, a column-0 cell gets the left-edge background, or the
			// single-cell one when it is the last item. With 9 scores, position 8 sits alone and
			// gets bg_position_onlyone while position 4 gets bg_position_zero. A one-item list
			// still gets bg_position_zero, since this needs position above 3.
			if (position > 3) {
				if (position % 4 == 0) {
					if (position == mExamScores.size() - 1) {
						re.setBackgroundResource(R.drawable.bg_position_onlyone);
					} else {
						re.setBackgroundResource(R.drawable.bg_position_zero);
					}
				}
			}

		return convertView;
	}

	@Override
	public ExamScores getItem(int position) {
		return mExamScores.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public int getItemCount() {
		return mExamScores.size();
	}

}
