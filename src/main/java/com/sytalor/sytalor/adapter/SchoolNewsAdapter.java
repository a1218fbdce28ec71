/*
 * Lists school news items with an optional icon, a title and a date, and opens DetailWebUI for an
 * item when its row is tapped. The extras sent are the item's id, a fixed news flag string and the
 * item's school id. SchoolNoticeAdapter sends the same keys with a different flag.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.DetailWebUI;
import com.sytalor.sytalor.entity.schoolnew.SchoolNewsInfo;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SchoolNewsAdapter extends BaseListAdapter<SchoolNewsInfo> {
	
	public SchoolNewsAdapter(Context context, List<SchoolNewsInfo> list) {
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
					R.layout.item_school_news_layout, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.news_icon);
			holder.title = (TextView)convertView.findViewById(R.id.news_title);
			holder.date = (TextView)convertView.findViewById(R.id.news_date);
			holder.itemLl = (LinearLayout)convertView.findViewById(R.id.item_layout);
		}
		// The item is captured once per bind, so the click handler opens the item bound here, not
		// one read later by position.
		final SchoolNewsInfo schoolNewsInfo = (SchoolNewsInfo)getItems().get(position);

		// A null icon passes the empty-string test, since "".equals(null) is false, and is then
		// caught by the null test; only a non-empty URL shows the icon.
		if(!"".equals(((SchoolNewsInfo) getItems().get(position)).getIcon()) && ((SchoolNewsInfo) getItems().get(position)).getIcon() != null){
			holder.icon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(((SchoolNewsInfo) getItems().get(position)).getIcon(), holder.icon,
			        DisplayImageOptionsUtils.configUserIcon());
		}else{
			// Hiding the icon here matters for recycled rows, which could otherwise keep a
			// previous item's visible icon.
			holder.icon.setVisibility(View.GONE);
		}
		holder.title.setText(schoolNewsInfo.getTitle());
		holder.date.setText(schoolNewsInfo.getDateTime());
		holder.itemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_context, DetailWebUI.class);
                intent.putExtra("id", schoolNewsInfo.getId());
                intent.putExtra("flag", "校园新闻");
                intent.putExtra("school_id", schoolNewsInfo.getSchoolId());
                m_context.startActivity(intent);
            }
        });
		return convertView;
	}

	private class HolderView{
		private ImageView icon;
		private TextView date;
		private TextView title;
		private LinearLayout itemLl;
	}
}
