/*
 * Binds each attendance record to a list row showing the student, class, time elapsed since the
 * record and an operator line, plus a sign photo for some record kinds. getView inflates or reuses
 * a row, takes the item at that position and hands both to setInfos, which fills the views and
 * rewires two click handlers. What is shown depends on atdType and atdItemType: atdType "1" and
 * "2" set fixed texts, and any other atdType picks its status text from atdItemType. Tapping the
 * avatar opens the student's details screen, and tapping the photo passes it to imageBrower.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.PersonalDetailsUI;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.signAttendance.SignaAttendanceInfo;
import com.sytalor.sytalor.utils.DateUtil;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SignRemindAdapter extends BaseListAdapter<SignaAttendanceInfo> {

    public SignRemindAdapter(Context pContext, List<SignaAttendanceInfo> pItems) {
        super(pContext, pItems);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView;

        if (view == null || view.getTag() == null) {
            holderView = new HolderView();
            view = getLayoutInflater().inflate(R.layout.item_signremind_layout, null);
            holderView.studentIcon = (CircleImageView) view.findViewById(R.id.stucent_icon);
            holderView.studentName = (TextView) view.findViewById(R.id.student_name);
            holderView.studentClass = (TextView) view.findViewById(R.id.student_class);
            holderView.creatTime = (TextView) view.findViewById(R.id.creat_time);
            holderView.operUser = (TextView) view.findViewById(R.id.oper_user);
            holderView.signStatu = (TextView) view.findViewById(R.id.statu_sign);
            holderView.signObj = (TextView) view.findViewById(R.id.user_name);
            holderView.signPhoto = (ImageView) view.findViewById(R.id.signPhoto);
        } else {
            holderView = (HolderView) view.getTag();
        }
        SignaAttendanceInfo signaAttendanceInfo = getItems().get(i);
        setInfos(holderView, signaAttendanceInfo);
        return view;
    }

    private void setInfos(HolderView holderView, final SignaAttendanceInfo signaAttendanceInfo) {
        // The avatar loads asynchronously through Universal Image Loader with circular display
        // options and the default head drawable.
        ImageLoader.getInstance().displayImage(signaAttendanceInfo.studentIcon, holderView.studentIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
        if (signaAttendanceInfo.createTime!=null){
            // createTime holds milliseconds as a decimal string, and dividing by 1000 gives the
            // seconds formatElapsedTime_Zh receives; e.g. "1600000000500" becomes 1600000000,
            // since integer division drops the 500 ms. A non-numeric string makes Long.valueOf
            // throw NumberFormatException.
            holderView.creatTime.setText(DateUtil.formatElapsedTime_Zh(m_context,Long.valueOf(signaAttendanceInfo.createTime)/1000,true));
        }else {
            // Only a null time reaches this branch, which shows the fixed unknown-time text.
            holderView.creatTime.setText("未知");
        }
        holderView.studentName.setText(signaAttendanceInfo.studentName);
        holderView.signObj.setText("身份" + ":" + signaAttendanceInfo.relationship);
        holderView.studentClass.setText(signaAttendanceInfo.className);
        // This is the default status text. The branches below overwrite it in every case except
        // when atdType is neither "1" nor "2" and atdItemType is outside "1" to "4".
        holderView.signStatu.setText(signaAttendanceInfo.timeName);
        // Null and empty photo URLs both hide the photo here, but an atdType "2" record makes it
        // visible again below regardless.
        if (signaAttendanceInfo.signPhoto==null||signaAttendanceInfo.signPhoto.equals("")){
            holderView.signPhoto.setVisibility(View.GONE);
        }
        // Roll-call records never show a photo; atdItemType "1" takes the sign-in texts and any
        // other value the sign-out texts.
        if ("1".equals(signaAttendanceInfo.atdType)) {//老师点名
            holderView.signPhoto.setVisibility(View.GONE);
            if ("1".equals(signaAttendanceInfo.atdItemType)){//老师点名签到
                holderView.signStatu.setText("签到");
                holderView.operUser.setText("老师点名签到:" + signaAttendanceInfo.operUserName);
            }else {//老师点名签退
                holderView.operUser.setText("老师点名签退:" + signaAttendanceInfo.operUserName);
                holderView.signStatu.setText("签退");

            }
        } else if ("2".equals(signaAttendanceInfo.atdType)) {
            // For atdType "2" the operator is labelled as the proxy picker, and the photo is
            // always made visible and loaded.
            holderView.operUser.setText("代接人:" + signaAttendanceInfo.operUserName);//代接人
            holderView.signStatu.setText("代接");
            holderView.signPhoto.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(signaAttendanceInfo.signPhoto, holderView.signPhoto, DisplayImageOptionsUtils.configSquareImage());
        } else {
            // For every other atdType the operator is labelled as the signer and the photo is
            // loaded whatever its visibility. Items "2" to "4" make the photo visible, while "1"
            // leaves the visibility set earlier.
            holderView.operUser.setText("签到人:" + signaAttendanceInfo.operUserName);
            ImageLoader.getInstance().displayImage(signaAttendanceInfo.signPhoto, holderView.signPhoto, DisplayImageOptionsUtils.configSquareImage());
            if ("1".equals(signaAttendanceInfo.atdItemType)) {
                holderView.signStatu.setText("进校");
            } else if ("2".equals(signaAttendanceInfo.atdItemType)) {
                holderView.signStatu.setText("离校");
                holderView.signPhoto.setVisibility(View.VISIBLE);
            } else if ("3".equals(signaAttendanceInfo.atdItemType)) {
                holderView.signStatu.setText("迟到");
                holderView.signPhoto.setVisibility(View.VISIBLE);
            } else if ("4".equals(signaAttendanceInfo.atdItemType)) {
                holderView.signStatu.setText("早退");
                holderView.signPhoto.setVisibility(View.VISIBLE);
            }
        }
        // Listeners are replaced on every bind so that a reused row opens its current student,
        // whose id is passed as the "userId" extra.
        holderView.studentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(m_context, PersonalDetailsUI.class);
                intent.putExtra("userId", signaAttendanceInfo.studentId);
                m_context.startActivity(intent);
            }
        });
        // The photo URL is handed to imageBrower as a one-element list opened at index 0.
        holderView.signPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(signaAttendanceInfo.signPhoto);
                imageBrower(0,list);
            }
        });
    }

    /**
     * Caches a row's child views so that a reused row skips the findViewById lookups.
     */
    private class HolderView {
        private CircleImageView studentIcon;
        private TextView studentName;
        private TextView studentClass;
        private TextView creatTime;
        private TextView operUser;
        private TextView signStatu;
        private TextView signObj;
        private ImageView signPhoto;
    }
}
