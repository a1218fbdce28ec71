/*
 * Lists school notices in the same row layout as the news list: an icon shown only for a non-empty
 * picUrl, the title, and a relative time built from ctime. Tapping a row opens DetailWebUI with
 * the notice id as a string, a notice flag and the school id.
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
import com.sytalor.sytalor.entity.schoolYardNotice.SchoolNoticeInfo;
import com.sytalor.sytalor.utils.DateUtil;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SchoolNoticeAdapter extends BaseListAdapter<SchoolNoticeInfo> {

    public SchoolNoticeAdapter(Context context, List<SchoolNoticeInfo> list) {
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
            // Inflated with a null parent, so the root's layout parameters from the layout file
            // are not applied by this call.
            convertView = getLayoutInflater().inflate(R.layout.item_school_news_layout, null);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.icon = (ImageView) convertView.findViewById(R.id.news_icon);
            holder.title = (TextView) convertView.findViewById(R.id.news_title);
            holder.date = (TextView) convertView.findViewById(R.id.news_date);
        }
        // Same visibility rule as the news list: a null or empty picUrl hides the icon, and the
        // else branch resets recycled rows.
        if (!"".equals(((SchoolNoticeInfo) getItems().get(position)).picUrl) && ((SchoolNoticeInfo) getItems().get(position)).picUrl != null) {
            holder.icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(((SchoolNoticeInfo) getItems().get(position)).picUrl, holder.icon,
                DisplayImageOptionsUtils.configUserIcon());
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.title.setText(((SchoolNoticeInfo) getItems().get(position)).title);
        // ctime goes through Long.valueOf and integer division by 1000 before formatting, so any
        // remainder is dropped: 1500 becomes 1.
        holder.date.setText(DateUtil.formatElapsedTime_Zh(m_context, Long.valueOf(((SchoolNoticeInfo) getItems().get(position)).ctime)/1000, true));

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_context, DetailWebUI.class);
                // The id is turned into a String by concatenation. The item is read again by
                // position at click time, not captured at bind.
                intent.putExtra("id", ""+((SchoolNoticeInfo) getItems().get(position)).id);
                intent.putExtra("flag", "校园通知");
                intent.putExtra("school_id", ((SchoolNoticeInfo) getItems().get(position)).schoolId);
                m_context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class HolderView {
        private ImageView icon;
        private TextView date;
        private TextView title;
        private LinearLayout item;
    }
}
