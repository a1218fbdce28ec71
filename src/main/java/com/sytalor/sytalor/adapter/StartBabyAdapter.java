/*
 * Lists star-baby students with avatar, name, class and a rating bar, and opens StarBabyDetailsUI
 * for the tapped row. The date sent to that screen is a single list-wide value kept in mDate by
 * setDateData. Because it is read when the tap happens, a later setDateData call also applies to
 * rows that are already on screen.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.StarBabyDetailsUI;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.starBaby.StarBabyInfo;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description:明星宝贝适配器
 */
public class StartBabyAdapter extends BaseListAdapter<StarBabyInfo> {

    /**
     * Shared by all rows. It stays null until setDateData is called, and in that case null is what
     * the date extra carries.
     */
    private String mDate;
    public StartBabyAdapter(Context context, List<StarBabyInfo> items) {
        super(context, items);
    }

    public void setDateData(String date){
        mDate = date;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_starbaby_layout, null);
            holder.item = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.userClass = (TextView) convertView.findViewById(R.id.user_class);
            holder.mStarBabyRb = (RatingBar) convertView.findViewById(R.id.item_starbaby_list_ratingbar);
            holder.mUserIcon = (CircleImageView) convertView.findViewById(R.id.iv_head);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        final StarBabyInfo starBabyInfo = getItems().get(position);
        holder.userName.setText(starBabyInfo.studentName);
        holder.userClass.setText(starBabyInfo.className);
        holder.mStarBabyRb.setProgress(Integer.valueOf(starBabyInfo.number));
        ImageLoader.getInstance().displayImage(starBabyInfo.icon, holder.mUserIcon,
                DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
        // Rebound on every call so the tap uses this row's starBabyInfo and not the record of a
        // reused view.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mintent = new Intent(m_context, StarBabyDetailsUI.class);
                // The extras carry this row's school, class and student ids plus the list-wide
                // date. The details screen has to read them under these exact keys, including the
                // lower-case schoolid.
                mintent.putExtra("schoolid", starBabyInfo.schoolId);
                mintent.putExtra("classId",starBabyInfo.classId);
                mintent.putExtra("studentId",starBabyInfo.studentId);
                mintent.putExtra("date",mDate);
                m_context.startActivity(mintent);
            }
        });
        return convertView;
    }

    private class HolderView {
        private RelativeLayout item;
        private CircleImageView mUserIcon;
        private TextView userName;
        private TextView userClass;
        private RatingBar mStarBabyRb;
    }
}
