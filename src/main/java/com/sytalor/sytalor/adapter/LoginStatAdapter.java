/*
 * Lists users with avatar, name and login count, and opens that user's personal details screen
 * when the avatar is tapped. getView prepares a holder for the row, and setInfos fills it from the
 * LoginStatInfo at that position.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.PersonalDetailsUI;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.loginstat.LoginStatInfo;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LoginStatAdapter extends BaseListAdapter<LoginStatInfo> {

    public LoginStatAdapter(Context context, List<LoginStatInfo> contents) {
        super(context, contents);
    }

    private class HolderView {
        private RelativeLayout item;
        private CircleImageView icon;
        private TextView loginTimes;
        private TextView userName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // The holder is taken from the tag only when a recycled view has one; otherwise the row is
        // inflated and its views are looked up.
        if (convertView != null && convertView.getTag() != null) {
            holderView = (HolderView) convertView.getTag();
        } else {
            holderView = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_loginstat_layout, null);
            holderView.item = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holderView.icon = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holderView.loginTimes = (TextView) convertView.findViewById(R.id.user_login_times);
            holderView.userName = (TextView) convertView.findViewById(R.id.user_name);

        }
        setInfos(holderView, getItems().get(position));
        return convertView;
    }

    private void setInfos(HolderView holderView, final LoginStatInfo loginStatInfo) {
        // A null or empty count shows as zero logins; any other string is placed as given between
        // the prefix and suffix, so "12" shows as 12 logins.
        if (loginStatInfo.loginNumber!=null&&!"".equals(loginStatInfo.loginNumber)){
        holderView.loginTimes.setText("登录:"+loginStatInfo.loginNumber+"次");}
        else {
            holderView.loginTimes.setText("登录:0次");
        }
        holderView.userName.setText(loginStatInfo.userName);
        ImageLoader.getInstance().displayImage(loginStatInfo.icon, holderView.icon, DisplayImageOptionsUtils.configUserIcon());
        // A new listener per bind captures this row's LoginStatInfo, so a recycled row opens the
        // user it now shows.
        holderView.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(m_context, PersonalDetailsUI.class);
                // The user's id is passed to the details screen under the "userId" extra.
                intent.putExtra("userId",loginStatInfo.id);
                m_context.startActivity(intent);
            }
        });
    }
}
