/*
 * Builds each row of a school-safety news list and opens a detail page when a row is tapped.
 * getView fills a HolderView with the row's item, icon, title and date views, loads the icon
 * through the shared ImageLoader when the item has one, and shows the creation time as relative
 * Chinese text. The click starts DetailWebUI with the item's id, its school id and a fixed section
 * label.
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
import com.sytalor.sytalor.entity.schoolSecurity.SchoolSecurityInfo;
import com.sytalor.sytalor.utils.DateUtil;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SchoolSecurityAdapter extends BaseListAdapter<SchoolSecurityInfo> {

    public SchoolSecurityAdapter(Context context, List<SchoolSecurityInfo> list) {
        super(context, list);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder;

        // A new row is inflated when there is no view to reuse or the reused view carries no tag;
        // only a tagged view supplies its holder from the tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_school_news_layout, null);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.icon = (ImageView) convertView.findViewById(R.id.news_icon);
            holder.title = (TextView) convertView.findViewById(R.id.news_title);
            holder.date = (TextView) convertView.findViewById(R.id.news_date);
        } else {
            holder = (HolderView) convertView.getTag();
        }


        // Both branches set visibility, so a reused row that showed an icon is hidden again when
        // this item's icon is empty or null.
        if ("".equals(getItems().get(position).icon) || getItems().get(position).icon == null) {
            holder.icon.setVisibility(View.GONE);

        } else {
            holder.icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(getItems().get(position).icon, holder.icon, DisplayImageOptionsUtils.configUserIcon());
        }

        holder.title.setText(getItems().get(position).title);
        // ctime is parsed as a long and divided by 1000 with integer division before formatting,
        // e.g. "1700000000999" becomes 1700000000; a non-numeric ctime throws
        // NumberFormatException here.
        holder.date.setText(DateUtil.formatElapsedTime_Zh(m_context, Long.valueOf(getItems().get(position).ctime) / 1000, true));

        // A new listener replaces the old one on every bind, and it reads the list by the captured
        // position when the click happens.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_context, DetailWebUI.class);
                intent.putExtra("id", getItems().get(position).id);
                intent.putExtra("flag", "校园安全");
                intent.putExtra("school_id", getItems().get(position).schoolId);
                m_context.startActivity(intent);
            }
        });

        return convertView;
    }

    private class HolderView {
        private LinearLayout item;
        private ImageView icon;
        private TextView title;
        private TextView date;
    }
}
