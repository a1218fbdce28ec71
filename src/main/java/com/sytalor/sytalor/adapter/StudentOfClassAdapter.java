/*
 * Shows student names as a single-choice list: one position is marked as checked with a highlight
 * color and background, and the rest get the unselected style. setCheckItem moves the mark and
 * redraws the list.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.studentForClass.StudClassInfo;

import java.util.List;

public class StudentOfClassAdapter extends BaseListAdapter<StudClassInfo> {
	
	/**
	 * Starts at 0, so the first student shows as checked until setCheckItem is called; -1 turns
	 * the checked styling off.
	 */
	private int checkItemPosition = 0;

	public StudentOfClassAdapter(Context context, List<StudClassInfo> items) {
		super(context, items);
	}
	
	/**
	 * 设置选中的position,并通知刷新
	 */
	public void setCheckItem(int pos){
		checkItemPosition = pos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null || convertView.getTag() == null){
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.item_constellation_layout, null);
			holder.mText = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		fillValue(position, holder);
		return convertView;
	}

	private void fillValue(int position, ViewHolder holder) {
		// The name comes from the item at this position. Each branch below resets both text color
		// and background because rows are reused, and with -1 neither is touched.
		holder.mText.setText(getItems().get(position).studentName);
		
		//-1：不处理选中状态
		if(checkItemPosition != -1){
			//pos==checkItemPosition 状态为选中
			if(checkItemPosition == position){
				holder.mText.setTextColor(m_context.getResources().getColor(R.color.top_tab));
				holder.mText.setBackgroundResource(R.drawable.check_bg);
				
			}else{
				holder.mText.setTextColor(m_context.getResources().getColor(R.color.drop_down_unselected));
				holder.mText.setBackgroundResource(R.drawable.uncheck_bg);
			}
		}
	}

	static class ViewHolder{
		TextView mText;
	}
}
