/*
 * Lists teachers for a sign-in detail screen, each row showing avatar, name, school name in the
 * class slot, a status badge and a call button. The badge ignores the item: one mode set through
 * setSignStatus covers the whole list, where 1 shows a grey signed-in badge and anything else a
 * red not-signed-in one. The call button opens the dialer prefilled with the teacher's account.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.signTeacher.SignTeacher;
import com.sytalor.sytalor.entity.signTeacher.SignTeacherInfo;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SignSituationTAdapter extends BaseListAdapter<SignTeacherInfo> {
    /**
     * One value covers every row. setSignStatus does not redraw, so set it before the list is
     * shown or notify the adapter afterwards.
     */
    private int mStatus=0;//0:未签到详情；1:已签到详情
    public SignSituationTAdapter(Context pContext, List<SignTeacherInfo> pItems) {
        super(pContext, pItems);
    }
    public void setSignStatus(int status){
        mStatus=status;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView;
        if (view == null || view.getTag() == null) {
            holderView = new HolderView();
            view = getLayoutInflater().inflate(R.layout.item_sign_state_layout, null);
            holderView.userIcon = (CircleImageView) view.findViewById(R.id.iv_head);
            holderView.userName = (TextView) view.findViewById(R.id.tv_name);
            holderView.userClass = (TextView) view.findViewById(R.id.tv_class);
            holderView.callBtn = (TextView) view.findViewById(R.id.call_button);
            holderView.sigStatu = (TextView) view.findViewById(R.id.sign_statu);
        } else {
            holderView = (HolderView) view.getTag();
        }
        final SignTeacher teacher = getItems().get(i).teacher;
        ImageLoader.getInstance().displayImage(teacher.icon, holderView.userIcon, DisplayImageOptionsUtils.configUserIcon());
        holderView.userName.setText(teacher.userName);
        // schoolName fills the view that the student version of this row uses for the class.
        holderView.userClass.setText(teacher.schoolName);
        if(mStatus == 1) {
            holderView.sigStatu.setText("已签到");
            holderView.sigStatu.setBackgroundColor(Color.GRAY);
        } else {
            holderView.sigStatu.setBackgroundColor(Color.RED);
            holderView.sigStatu.setText("未签到");
        }
        holderView.callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account string becomes the phone number in the "tel:" URI as is. The dial
                // action only opens the dialer with it filled in.
                Intent localIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + teacher.account));
                // NEW_TASK allows starting from a context that is not an Activity.
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    m_context.startActivity(localIntent);
                } catch (Exception e) {
                    Toast.makeText(m_context, "拨号失败，请检查手机状态", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }
    /**
     * Holds the row's views between binds of a recycled row.
     */
    private class HolderView{
        private CircleImageView userIcon;
        private TextView userName;
        private TextView userClass;
        private TextView callBtn;
        private TextView sigStatu;
    }
}
