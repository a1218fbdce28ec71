/*
 * Binds each star-baby detail record to a row with the record's text, the student's avatar, name,
 * star type and time, and a grid of the record's images. getView inflates a new row and fills a
 * HolderView when convertView is null or has no tag; otherwise it reads the holder from the tag.
 * It then passes the holder and the record at that position to setInfos. setInfos gives the grid a
 * fresh StarBabyGrideViewAdapter over the record's listItem. A tap on a grid cell sends all of
 * that record's image URLs to imageBrower.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.ImageItemGridview;
import com.sytalor.sytalor.entity.starBaby.StarBabyDetailsInfo;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:明星宝贝详情适配器
 */
public class StarBabyDetailsAdapter extends BaseListAdapter<StarBabyDetailsInfo> {
    public StarBabyDetailsAdapter(Context context, List<StarBabyDetailsInfo> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_starbaby_details_layout, null);
            holder.headView = (RelativeLayout) convertView.findViewById(R.id.head_userinfo);
            holder.headIcon = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.mImgsGv = (ImageItemGridview) convertView.findViewById(R.id.imagsGv);
            holder.mContent = (TextView) convertView.findViewById(R.id.content);
            holder.mUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.mStarType = (TextView) convertView.findViewById(R.id.start_type);
            holder.mStarDate = (TextView) convertView.findViewById(R.id.start_date);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        StarBabyDetailsInfo info = getItems().get(position);
        setInfos(position, holder, info);
        return convertView;
    }

    private void setInfos(int position, HolderView holder, final StarBabyDetailsInfo info) {
        holder.mImgsGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A new grid adapter is built on every bind, so the grid shows this record's listItem and
        // not the images of whatever record the view held before.
        StarBabyGrideViewAdapter adapter = new StarBabyGrideViewAdapter(m_context, info.listItem);
        holder.mImgsGv.setAdapter(adapter);
        holder.mContent.setText(info.content);
        
        // Only the first row shows the user header. The else branch hides it on every other row,
        // so a view that was bound at position 0 and later reused loses the header.
        if (position == 0) {
            holder.headView.setVisibility(View.VISIBLE);
        }else{
            holder.headView.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(info.icon, holder.headIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head,20));
        holder.mUserName.setText(info.studentName);
        holder.mStarType.setText(info.starTypeName);
        holder.mStarDate.setText(info.ctime);
        // The listener is replaced on each bind so that it closes over the current info instead of
        // an earlier record.
        holder.mImgsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the tapped grid cell and hides the row position. URLs are
                // collected in listItem order, so with three images a tap on the third passes
                // index 2 together with all three URLs.
                ArrayList<String> urls = new ArrayList<String>();
                for (int i = 0; i < info.listItem.size(); i++) {
                    urls.add(info.listItem.get(i).imgUrl);
                }
                imageBrower(position, urls);
            }
        });
    }

    private class HolderView {
        private RelativeLayout headView;
        private CircleImageView headIcon;
        private ImageItemGridview mImgsGv;
        private TextView mContent;
        private TextView mUserName;
        private TextView mStarType;
        private TextView mStarDate;

    }
}
