/*
 * Shows one row per leave request with the requester's name, creation time and review status,
 * colored by status code, and opens AskForLeaveDetailUI for the tapped row. Rows come from the
 * list handed to MyBaseAdapter. getItemView inflates or reuses a row, caches its text views in a
 * ViewHolder, binds the LeaveListBean and sets the row's click handler.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.AskForLeaveDetailUI;
import com.sytalor.sytalor.entity.askforleave.AskForLeaveListEntity.LeaveListBean;

import java.util.List;

public class AskForLeaveListAdapter extends MyBaseAdapter<LeaveListBean> {
	
	/**
	 * Kept so the row click handler can start the detail activity.
	 */
	private Context context;
	public AskForLeaveListAdapter(List<LeaveListBean> list,Context context) {
		super(list,context);
		this.context =context;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView==null) {
			convertView  = getInflater().inflate(R.layout.item_askforleavelist_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final LeaveListBean item = getItem(position);
		// Each field is written only when the item and that value are non-null; the name fills
		// both the title, suffixed with 的请假, and the circle label.
		if (item!=null&&item.getUserName()!=null) {
			holder.mNameTv.setText(item.getUserName()+"的请假");
			holder.mCircleTv.setText(item.getUserName());
		}
		if (item!=null&&item.getCreateTime()!=null) {
			holder.mTimeTv.setText(item.getCreateTime());
		}
		if (item!=null&&item.getStautsName()!=null) {
			// Status 2 is shown green, 3 red and 1 black; 0xFF000000 & 0xff000000 is still
			// 0xFF000000, opaque black.
			if (item.getStauts()==2) {
				holder.mCheckStatus.setTextColor(0xFF228B22);
			}
			if (item.getStauts()==3) {
				holder.mCheckStatus.setTextColor(0xFFFF5454);
			}
			if (item.getStauts()==1) {
				holder.mCheckStatus.setTextColor(0xFF000000 & 0xff000000);
			}
			holder.mCheckStatus.setText(item.getStautsName());
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,AskForLeaveDetailUI.class);
				Bundle bundle = new Bundle();
				// The bean travels as a Serializable extra under askforleaveDetail, so
				// LeaveListBean must be Serializable for the detail screen to receive it.
				bundle.putSerializable("askforleaveDetail", item);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		private TextView mNameTv;
		private TextView mTimeTv;
		private TextView mCheckStatus;
		private TextView mCircleTv;
		
		public ViewHolder(View convertView) {
			mNameTv = (TextView) convertView.findViewById(R.id.askforleavelist_name_tv);
			mTimeTv = (TextView) convertView.findViewById(R.id.askforleavelist_time_tv);
			mCheckStatus = (TextView) convertView.findViewById(R.id.askforleavecheck_tv);
			mCircleTv = (TextView) convertView.findViewById(R.id.circle_textview_name_tv);
		}
		
	}

}
