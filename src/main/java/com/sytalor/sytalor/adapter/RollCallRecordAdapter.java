/*
 * Lists each student's roll-call record as an avatar, a name and an attendance line with the count
 * colored. Tapping a row opens SignInForPUI for that student, passing the student id as the
 * studentId extra.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.SignInForPUI;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.rollcall.RollcallRecordInfo;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RollCallRecordAdapter extends BaseListAdapter<RollcallRecordInfo> {

	public RollCallRecordAdapter(Context context, List<RollcallRecordInfo> list) {
		super(context, list);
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
					R.layout.item_rollcall_record_layout, null);
			holder.icon = (CircleImageView) convertView.findViewById(R.id.item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.num = (TextView) convertView.findViewById(R.id.item_num);
			holder.item = (LinearLayout) convertView.findViewById(R.id.item_layout);
		}

		ImageLoader.getInstance().displayImage(((RollcallRecordInfo) getItems().get(position)).getStudent().getIcon(),
				holder.icon,
				DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
		holder.name.setText(((RollcallRecordInfo) getItems().get(position)).getStudent().getName());
		// The prefix 签到: plus a space is four characters, so the count always starts at index 4.
		SpannableStringBuilder style=new SpannableStringBuilder("签到: "+((RollcallRecordInfo) getItems().get(position)).getAttendanceNum()+"天");
		// The colored span runs from 4 to the count's length plus 5, so it covers the count and
		// the trailing 天. For a count of "12" the text is 签到: 12天, and indices 4 to 7 (end
		// exclusive) are colored.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#1DCBFE")), 4, ((RollcallRecordInfo) getItems().get(position)).getAttendanceNum().length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.num.setText(style);
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(m_context, SignInForPUI.class);
				// The item is looked up again by position at click time, so the id comes from
				// whatever item sits at that position when the row is tapped.
				intent.putExtra("studentId", ((RollcallRecordInfo) getItems().get(position)).getStudent().getStudentId());
				m_context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class HolderView{
		private CircleImageView icon;
		private TextView name;
		private TextView num;
		private LinearLayout item;
	}
}
