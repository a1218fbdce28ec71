/*
 * Backs a drop-down list of strings in which one position is marked as checked. setCheckItem
 * stores that position and redraws. fillValue then gives the checked row the top_tab color and a
 * check drawable on its right, and gives every other row the unselected color with no drawable. A
 * checked position of -1 skips the styling, so rows keep whatever their recycled views last had.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytalor.sytalor.R;

import java.util.List;

public class GirdDropDownAdapter extends BaseListAdapter<String> {

	/**
	 * Starts at 0, so the first item shows as checked until setCheckItem changes it.
	 */
	private int checkItemPosition = 0;

	public GirdDropDownAdapter(Context context, List<String> items) {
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
			convertView = getLayoutInflater().inflate(
					R.layout.item_list_drop_down, null);
			holder.mText = (TextView) convertView.findViewById(R.id.text);
			// The tag lets later recycled views reuse this holder.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		fillValue(position, holder);
		return convertView;
	}

	private void fillValue(int position, ViewHolder holder) {
		holder.mText.setText(getItems().get(position));
		// With -1 only the text is set; color and drawable are left untouched.
		if (checkItemPosition != -1) {
			if (checkItemPosition == position) {
				holder.mText.setTextColor(m_context.getResources().getColor(
						R.color.top_tab));
				Drawable drawable = m_context.getResources().getDrawable(
						R.drawable.drop_down_checked);
				// The check drawable goes in the end slot at its intrinsic size.
				holder.mText.setCompoundDrawablesWithIntrinsicBounds(null,
						null, drawable, null);
			} else {
				holder.mText.setTextColor(m_context.getResources().getColor(
						R.color.drop_down_unselected));
				// Clearing every compound drawable removes a check that a recycled view may still
				// carry.
				holder.mText
						.setCompoundDrawablesWithIntrinsicBounds(null, null,
								null, null);
			}
		}
	}

	static class ViewHolder {
		TextView mText;
	}

}
