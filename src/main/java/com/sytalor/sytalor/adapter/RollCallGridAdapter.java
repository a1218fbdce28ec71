/*
 * Shows roll-call students in a grid as an avatar plus a name, and marks a student as chosen with
 * a check background and a highlight text color. The first look comes from the item's signFlag
 * string. Each tap flips the look and reports the position and the new state to OnChoiceCallback.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.rollcall.RollcallInfo;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RollCallGridAdapter extends BaseListAdapter<RollcallInfo> {
	OnChoiceCallback mCallback;
	/**
	 * The callback is invoked on every tap with no null check, so it must be provided.
	 */
	public RollCallGridAdapter(Context context, List<RollcallInfo> list, OnChoiceCallback callback) {
		super(context, list);
		mCallback = callback;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final HolderView holder;
		// 只有当前item值为null的时候才去重新生成布局
		if (convertView != null && convertView.getTag() != null) {
			holder = (HolderView) convertView.getTag();
		} else {
			holder = new HolderView();
			convertView = getLayoutInflater().inflate(
					R.layout.item_baby_choice_layout, null);
			holder.babyName = (TextView) convertView.findViewById(R.id.item_desc);
			holder.userIcon = (CircleImageView) convertView.findViewById(R.id.item_img);
			holder.checkBg = (CircleImageView) convertView.findViewById(R.id.ischeck_bg);
			holder.item = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			holder.isSignImageView = (ImageView) convertView.findViewById(R.id.icon_yes_no);
		}

		ImageLoader.getInstance().displayImage(((RollcallInfo) getItems().get(position)).icon,
				holder.userIcon,
				DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
		holder.babyName.setText(((RollcallInfo) getItems().get(position)).name);
		// The sign image is hidden on every bind, and nothing in this adapter shows it again.
		holder.isSignImageView.setVisibility(View.GONE);
		// Only the exact string false gives the unchecked look; any other value, including null,
		// shows the row as checked.
		if("false".equals(((RollcallInfo) getItems().get(position)).signFlag)){
			holder.checkBg.setVisibility(View.GONE);
			holder.babyName.setTextColor(m_context.getResources().getColor(R.color.black));
		}else{
            holder.checkBg.setVisibility(View.VISIBLE);
            holder.babyName.setTextColor(m_context.getResources().getColor(R.color.top_tab));
		}

		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle reads the current visibility of the view rather than signFlag, and it
				// does not write signFlag back. After a rebind the row shows signFlag's look again
				// unless the callback owner updates the data.
				if(holder.checkBg.getVisibility() == View.VISIBLE){
					holder.checkBg.setVisibility(View.GONE);
					mCallback.onChoiceCallback(position, false);
					holder.babyName.setTextColor(m_context.getResources().getColor(R.color.black));
				}else{
					holder.checkBg.setVisibility(View.VISIBLE);
					mCallback.onChoiceCallback(position, true);
					holder.babyName.setTextColor(m_context.getResources().getColor(R.color.top_tab));
				}
			}
		});
		return convertView;
	}

	
	/**
	 * Receives the tapped position, with true when the row has just turned checked and false when
	 * it has turned unchecked.
	 */
	public interface OnChoiceCallback{
		public void onChoiceCallback(int position, boolean isCheck);
	}
	
	private class HolderView{
		TextView babyName;
		CircleImageView userIcon;
		CircleImageView checkBg;
		RelativeLayout item;
		ImageView isSignImageView;
	}
}
