/*
 * Lists one user's sign-in records. Every row shows the avatar and name from setUserInfo, then the
 * sign method, an optional photo that opens full screen, and the sign time. getView binds each
 * record through setInfo, and a photo click goes through BaseListAdapter.imageBrower.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.teacherCardSign.CardSignInfo;
import com.sytalor.sytalor.utils.DateUtil;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CardSignStatisticsAdapter extends BaseListAdapter<CardSignInfo> {

    private String mIconUrl;
    private String mUserName;

    public CardSignStatisticsAdapter(Context context, List<CardSignInfo> list) {
        super(context, list);
    }

    /**
     * Every row shows these two values, so all rows are redrawn.
     */
    public void setUserInfo(String iconUrl, String userName) {
        mIconUrl = iconUrl;
        mUserName = userName;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holder = null;

        // A passed view is reused only when its tag is a HolderView. Otherwise a new row is
        // inflated and a holder filled from it.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_teacher_cardsignstatistics_layout, null);
            holder = new HolderView();
            //设置各组件
            holder.mUserIcon = ((CircleImageView) convertView.findViewById(R.id.iv_head));
            holder.createUser = (TextView) convertView.findViewById(R.id.createUser);
            holder.createDate = (TextView) convertView.findViewById(R.id.createdate);
            holder.mAddress = (TextView) convertView.findViewById(R.id.address);
            holder.mSignImg = (ImageView) convertView.findViewById(R.id.sign_img);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // The record is read by position from the base-class list, so the position must be below
        // its size.
        final CardSignInfo signinInfo = getItems().get(position);
        setInfo(holder, signinInfo);
        return convertView;

    }

    private void setInfo(HolderView holder, final CardSignInfo signinInfo) {

        // The avatar and name come from setUserInfo, not the record, and stay null until it is
        // called.
        ImageLoader.getInstance().displayImage(mIconUrl, holder.mUserIcon, DisplayImageOptionsUtils.configUserIcon());
        holder.createUser.setText(mUserName);
        // A null or empty picUrl hides the photo. Otherwise a click opens the pager with this
        // single url at index 0.
        if (signinInfo.picUrl != null && !"".equals(signinInfo.picUrl)) {
            holder.mSignImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(signinInfo.picUrl, holder.mSignImg,
                    DisplayImageOptionsUtils.configUserIcon());
            holder.mSignImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(signinInfo.picUrl);
                    imageBrower(0, urls);
                }
            });
        } else {
            holder.mSignImg.setVisibility(View.GONE);
        }

        // signType "1" shows card sign-in; any other value, null included, shows QR code sign-in.
        if ("1".equals(signinInfo.signType)) {
            holder.mAddress.setText("刷卡签到");
        } else {
            holder.mAddress.setText("扫二维码签到");
        }

        // createTime is parsed as milliseconds and passed in as seconds. For example,
        // "1500000000000" becomes 1500000000. A missing value leaves the date blank; a
        // non-numeric one throws NumberFormatException.
        if (signinInfo.createTime != null && !"".equals(signinInfo.createTime)) {
            holder.createDate
                    .setText(DateUtil.formatElapsedTime_Zh(m_context, Long.valueOf(signinInfo.createTime) / 1000, true));
        } else {
            holder.createDate.setText("");
        }

    }

    private class HolderView {
        private TextView createDate;
        private TextView createUser;
        private TextView mAddress;
        private CircleImageView mUserIcon;
        private TextView mUserName;
        private ImageView mSignImg;

    }
}
