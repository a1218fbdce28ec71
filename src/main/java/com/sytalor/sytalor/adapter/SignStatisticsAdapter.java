/*
 * Lists one user's own sign-in records. Every row shows the same avatar and name, set once through
 * setUserInfo, plus that record's photo, remark, address and elapsed time. getView inflates or
 * reuses a row and setInfo fills it. The photo view appears only when the record has a photo URL,
 * and tapping the photo passes that URL to imageBrower.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.teacherSignin.SigninInfo;
import com.sytalor.sytalor.utils.DateUtil;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SignStatisticsAdapter extends BaseListAdapter<SigninInfo> {
    /**
     * mIconUrl and mUserName are shared by all rows and stay null until setUserInfo is called.
     */
    private String mIconUrl;
    private String mUserName;
    public SignStatisticsAdapter(Context pContext, List<SigninInfo> pItems) {
        super(pContext, pItems);
    }

    /**
     * Stores the shared avatar and name and calls notifyDataSetChanged, so rows already on screen
     * are rebound with them.
     */
    public void setUserInfo(String iconUrl,String userName){
        mIconUrl=iconUrl;
        mUserName=userName;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        HolderView holderView;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_teacher_signstatistics_layout, null);
            holderView = new HolderView();
            holderView.mUserIcon = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holderView.createUser = (TextView) convertView.findViewById(R.id.createUser);
            holderView.createDate = (TextView) convertView.findViewById(R.id.createdate);
            holderView.mAddress = (TextView) convertView.findViewById(R.id.address);
            holderView.mSignImg = (ImageView) convertView.findViewById(R.id.sign_img);
            holderView.mSignDesc = (TextView) convertView.findViewById(R.id.sign_desc);
        }else {
            holderView = (HolderView) convertView.getTag();
        }
        final SigninInfo signinInfo = getItems().get(i);
        setInfo(holderView,signinInfo);
        return convertView;
    }

    private void setInfo(HolderView holderView,final SigninInfo signinInfo) {
        // Loads the shared avatar rather than one from the record, so every row shows the same
        // image.
        ImageLoader.getInstance().displayImage(mIconUrl,holderView.mUserIcon, DisplayImageOptionsUtils.configUserIcon());
        holderView.createUser.setText(mUserName);
        // Null and empty photo URLs both hide the image. The visible branch also replaces the
        // click listener, so a reused row opens its current record's photo.
        if (signinInfo.signPhoto!=null&&!"".equals(signinInfo.signPhoto)){
            holderView.mSignImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(signinInfo.signPhoto,holderView.mSignImg, DisplayImageOptionsUtils.configUserIcon());
            holderView.mSignImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(signinInfo.signPhoto);
                    imageBrower(0,list);
                }
            });
        }else {
            // GONE rather than INVISIBLE, so the missing photo takes up no space in the row.
            holderView.mSignImg.setVisibility(View.GONE);
        }
        // The remark and address are set on every bind, so a reused row never keeps the previous
        // record's text.
        holderView.mSignDesc.setText(signinInfo.remark);
        holderView.mAddress.setText(signinInfo.signAddress);
        // createTime is a millisecond string; a missing one leaves the date blank, a non-numeric one
        // throws. E.g. "1500000000000" becomes 1500000000 seconds.
        if (signinInfo.createTime!=null&&!"".equals(signinInfo.createTime)){
            holderView.createDate.setText(DateUtil.formatElapsedTime_Zh(m_context,Long.valueOf(signinInfo.createTime)/1000,true));
        }else {
            // Clearing the text keeps a reused row from showing an earlier record's date.
            holderView.createDate.setText("");
        }
    }

    /**
     * Caches the row's views so that recycled rows skip the lookups.
     */
    private class HolderView{
        private CircleImageView mUserIcon;
        private TextView mUserName;
        private TextView createUser;
        private TextView createDate;
        private TextView mSignDesc;
        private TextView mAddress;
        private ImageView mSignImg;
    }

}
