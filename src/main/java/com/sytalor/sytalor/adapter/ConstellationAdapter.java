/*
 * Shows student names as a single-choice list and highlights the row at checkItemPosition.
 * setCheckItem stores a new index and calls notifyDataSetChanged. Every visible row then rebinds,
 * and fillValue repaints the highlighted row and the plain rows.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.examScores.ExamScoresStudent;

import java.util.List;

public class ConstellationAdapter extends BaseListAdapter<ExamScoresStudent> {

	/**
	 * Starts at 0, so the first student is highlighted before any choice is made.
	 */
	private int checkItemPosition = 0;

	public ConstellationAdapter(Context context, List<ExamScoresStudent> items) {
		super(context, items);
	}

	public void setCheckItem(int position) {
		checkItemPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.item_constellation_layout, null);
			holder.mText = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		fillValue(position, holder);
		return convertView;
	}

	private void fillValue(int position, ViewHolder holder) {
		holder.mText.setText(getItems().get(position).getStudentName());
		// A value of -1 skips styling, so rows keep whatever color and background their view
		// already has. Any other value gives the one matching row top_tab text on check_bg, and
		// every other row drop_down_unselected text on uncheck_bg.
		if (checkItemPosition != -1) {
			if (checkItemPosition == position) {
				holder.mText.setTextColor(m_context.getResources().getColor(R.color.top_tab));
				holder.mText.setBackgroundResource(R.drawable.check_bg);
			} else {
				holder.mText.setTextColor(m_context.getResources().getColor(R.color.drop_down_unselected));
				holder.mText.setBackgroundResource(R.drawable.uncheck_bg);
			}
		}

	}

	static class ViewHolder {
		TextView mText;
	}
}
