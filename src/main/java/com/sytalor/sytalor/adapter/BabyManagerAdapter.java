/*
 * Lists students with name, class and round avatar, and opens BabyInfoUI for the tapped student.
 * getView reads the Student at the position from getItems(), binds its text and loads its icon
 * through the shared ImageLoader. It then sets a click listener on the row container that passes
 * that Student on.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.BabyInfoUI;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BabyManagerAdapter extends BaseListAdapter<Student>{

	public BabyManagerAdapter(Context context, List<Student> data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;

		// A recycled view is reused only when it carries a HolderView tag; otherwise a fresh row
		// is inflated and its child views are looked up.
		if (convertView != null && convertView.getTag() != null) {
			holderView = (HolderView) convertView.getTag();
		} else {
			holderView = new HolderView();
			convertView = getLayoutInflater().inflate(
					R.layout.item_babymanager_layout, null);

			holderView.item = (LinearLayout) convertView.findViewById(R.id.item);
			holderView.babyName = (TextView) convertView.findViewById(R.id.baby_name);
			holderView.babyClass = (TextView) convertView.findViewById(R.id.baby_class);
			holderView.userIcon = (CircleImageView) convertView.findViewById(R.id.user_icon);
			holderView.currentMgr = (TextView) convertView.findViewById(R.id.tv_current_teacher); //现管理老师
		}

		holderView.babyName.setText(getItems().get(position).getName());
		holderView.babyClass.setText(getItems().get(position).getClassName());
		// The icon loads asynchronously, with the display options built by configCircleImage from
		// the default head drawable and 20.
		ImageLoader.getInstance().displayImage(
				getItems().get(position).getIcon(), holderView.userIcon,
				DisplayImageOptionsUtils.configCircleImage(
						R.drawable.icon_mine_head, 20));

		// position is final so the listener fetches the item at that index from the list as it
		// stands when the row is tapped.
		holderView.item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(m_context, BabyInfoUI.class);
				Bundle bundle = new Bundle();
				// Student is passed as a Serializable extra under the key baby, so it must be
				// Serializable.
				bundle.putSerializable("baby", getItems().get(position));
				intent.putExtras(bundle);
				m_context.startActivity(intent);
			}
		});

		return convertView;
	}

	private class HolderView {
		LinearLayout item;
		TextView babyName;
		TextView babyClass;
		TextView currentMgr;
		CircleImageView userIcon;
	}



}
