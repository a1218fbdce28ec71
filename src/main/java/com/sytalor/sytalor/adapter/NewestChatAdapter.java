/*
 * Builds rows for the newest chats with teachers from the item_sms_to_teacher layout, using the
 * raw list held by BaseListAdapter. getView either inflates a row and looks up its avatar, name,
 * message, new-message count and container views into a HolderView, or takes the holder from the
 * view's tag, and then returns the row.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;

import java.util.List;

/**
 * 消息页面与老师最新聊天界面适配器
 * 
 */
public class NewestChatAdapter extends BaseListAdapter {

	public NewestChatAdapter(Context context, List l) {
		super(context, l);
	}

	private class HolderView{
		private RelativeLayout item;
		private ImageView userIcon;
		private TextView createUser;
		private TextView newmessage;
		private TextView msgNum;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// A recycled view that has no tag is treated like a missing one, and a fresh row is
		// inflated.
		if(convertView == null || convertView.getTag() == null){
			holderView = new HolderView();
			convertView = getLayoutInflater().inflate(R.layout.item_sms_to_teacher, null);
			holderView.userIcon = (ImageView) convertView.findViewById(R.id.iv_head);
			holderView.createUser = (TextView) convertView.findViewById(R.id.tv_name);
			holderView.item=(RelativeLayout) convertView.findViewById(R.id.item_layout);
			holderView.newmessage=(TextView) convertView.findViewById(R.id.tv_msg);
			//新消息数
			holderView.msgNum=(TextView) convertView.findViewById(R.id.tv_new);
			
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		return convertView;
	}
}
