/*
 * Binds attendance records for a child, one row per record, and chooses the row layout by atdType:
 * "1" for a sign-in, "2" for a pick-up by a proxy person, "3" for a card swipe. For proxy pick-ups
 * it shows the proxy's name, phone and note. When the record's replaceTake status is "1" and the
 * user is not a teacher, it also shows the confirm and call-teacher actions. The confirm button
 * passes the pick-up id to the OnSureTakeCallback given to the constructor. Photo taps hand a
 * one-item list to imageBrower, which is inherited.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.attendanceDetail.AttendanceDetailInfo;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SignHistoryAdapter extends BaseListAdapter<AttendanceDetailInfo> {

    /**
     * Receives the pick-up id when the confirm button is tapped; set once in the constructor and
     * called without a null check.
     */
    private OnSureTakeCallback mCallback;


    public interface OnSureTakeCallback {
        void onSureTakeCallback(String id);
    }

    public SignHistoryAdapter(Context context, List<AttendanceDetailInfo> list, OnSureTakeCallback callback) {
        super(context, list);
        mCallback = callback;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are looked up only when a new row is inflated; the holder is then stored as the
        // tag for reuse.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView =getLayoutInflater().inflate(R.layout.item_sign_history_layout, null);
            holder.student_name = (TextView) convertView.findViewById(R.id.student_name);
            holder.student_class = (TextView) convertView.findViewById(R.id.student_class);
            holder.creat_time = (TextView) convertView.findViewById(R.id.creat_time);
            holder.student_icon = (CircleImageView) convertView.findViewById(R.id.student_icon);
            holder.sign_desc = (TextView) convertView.findViewById(R.id.sign_desc);
            holder.sign_tips = (TextView) convertView.findViewById(R.id.sign_tips);
            holder.takeUserPhoto = (ImageView) convertView.findViewById(R.id.takeUserPhoto);
            holder.sign_layout = (RelativeLayout) convertView.findViewById(R.id.sign_layout);
            // replacetake_layout and bgsign are both bound to R.id.bg_sign_statu, so changing
            // either one's visibility changes the same view.
            holder.replacetake_layout = (RelativeLayout) convertView.findViewById(R.id.bg_sign_statu);
            holder.bgsign = (RelativeLayout) convertView.findViewById(R.id.bg_sign_statu);
            holder.sure_take = (TextView) convertView.findViewById(R.id.sure_take);
            holder.call_teacher = (TextView) convertView.findViewById(R.id.call_teacher);
            holder.take_state = (LinearLayout) convertView.findViewById(R.id.take_state);

            holder.statuImg = (TextView) convertView.findViewById(R.id.sign_img_statu);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setInfo(holder, getItems().get(position));

        return convertView;
    }

    /**
     * entity.student is read before any branch, so every record needs a non-null student. Each
     * branch reads only its own sub-object: sign, replaceTake or cardSign.
     */
    private void setInfo(ViewHolder holder, final AttendanceDetailInfo entity) {
        ImageLoader.getInstance().displayImage(entity.student.getIcon(), holder.student_icon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
        holder.student_name.setText(entity.student.getName());
        holder.student_class.setText(entity.student.getClassName());
        holder.creat_time.setText(entity.createTime);
        // Sign-in: the photo and the proxy area are hidden and the plain sign layout is shown. An
        // atdType other than "1", "2" or "3" sets no visibility, so a recycled row keeps its
        // previous state.
        if ("1".equals(entity.atdType)) {
            holder.statuImg.setText("签到");
            holder.sign_tips.setText(entity.sign.desc);
            holder.takeUserPhoto.setVisibility(View.GONE);
            holder.bgsign.setVisibility(View.GONE);
            holder.sign_layout.setVisibility(View.VISIBLE);
        } else if ("2".equals(entity.atdType)) {
            holder.takeUserPhoto.setVisibility(View.VISIBLE);
            holder.bgsign.setVisibility(View.VISIBLE);

            holder.statuImg.setText("代接");
            holder.sign_tips.setText(entity.replaceTake.desc);
            ImageLoader.getInstance().displayImage(entity.replaceTake.takeUserPhoto, holder.takeUserPhoto, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
            // The proxy details and the switch from sign_layout to the proxy layout happen only
            // when desc is non-empty; otherwise sign_layout keeps its earlier visibility.
            if (entity.replaceTake.desc != null && !"".equals(entity.replaceTake.desc)) {
                holder.sign_desc.setText("代接人:" + entity.replaceTake.takeUserName + "\n" + "代接号码:" + entity.replaceTake.takeUserTel + "\n" + entity.replaceTake.desc);
                holder.sign_layout.setVisibility(View.GONE);
                holder.replacetake_layout.setVisibility(View.VISIBLE);
                // The actions are shown only for status "1" and only when the stored "is_teacher"
                // preference is false.
                if ("1".equals(entity.replaceTake.status)) {
                    if ( XsjPreference.getBooleanPreference(m_context, "is_teacher")) {
                        holder.take_state.setVisibility(View.GONE);
                    } else {
                        holder.take_state.setVisibility(View.VISIBLE);
                    }

                    holder.sure_take.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The adapter does not act on the confirmation itself; it hands the
                            // pick-up id to the owner's callback.
                            mCallback.onSureTakeCallback(entity.replaceTake.id);
                        }
                    });

                    holder.call_teacher.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // ACTION_DIAL opens the dialer with the teacher's number filled in,
                            // without placing the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entity.replaceTake.teacherTel));
                            // Needed because m_context may not be an Activity, and starting an
                            // activity from a non-Activity context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            m_context.startActivity(intent);
                        }
                    });


                } else {
                    holder.take_state.setVisibility(View.GONE);
                }
            }

            // This listener is set for every proxy record, even when desc is empty, and shows the
            // proxy's photo.
            holder.bgsign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(entity.replaceTake.takeUserPhoto);
                    imageBrower(1, list);
                }
            });

        } else if ("3".equals(entity.atdType)) {
            // Card swipe: the proxy area is hidden, the sign layout is shown, and the photo view
            // shows the swipe picture.
            holder.bgsign.setVisibility(View.GONE);
            holder.sign_layout.setVisibility(View.VISIBLE);
            holder.takeUserPhoto.setVisibility(View.VISIBLE);
            holder.statuImg.setText("刷卡");
            holder.sign_tips.setText(entity.cardSign.desc);
            ImageLoader.getInstance().displayImage(entity.cardSign.picUrl, holder.takeUserPhoto, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
            // Tapping the card-swipe photo shows picUrl full screen; the photo is made visible
            // above.
            holder.takeUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(entity.cardSign.picUrl);
                    imageBrower(1, list);
                }
            });
        }
    }

    static class ViewHolder {
        TextView student_name;
        TextView student_class;
        TextView creat_time;
        CircleImageView student_icon;
        TextView sign_desc;
        TextView sign_tips;
        RelativeLayout sign_layout;
        RelativeLayout replacetake_layout;
        RelativeLayout bgsign;
        TextView sure_take;
        LinearLayout take_state;
        TextView call_teacher;
        TextView statuImg;
        ImageView takeUserPhoto;
    }


}
