/*
 * Binds teacher sign-in records, one row per record. Each row shows the user's avatar, name, time
 * and sign address, and a line naming the sign method with its operation time. getView reuses a
 * tagged holder and setInfo fills it. When a record has a picture URL, the picture is shown and
 * the method text turns white; otherwise the picture is hidden and the text is black.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.teacherSignDetail.TeacherSignInfo;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SignHistoryForTAdapter extends BaseListAdapter<TeacherSignInfo> {

    public SignHistoryForTAdapter(Context context, List<TeacherSignInfo> list) {
        super(context, list);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated when there is no view to reuse or it has no tag; the holder is
        // then stored as the tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.item_sign_teacher_history_layout, null);
            holder.student_icon = (CircleImageView) convertView.findViewById(R.id.student_icon);
            holder.student_name = (TextView) convertView.findViewById(R.id.student_name);
            holder.student_class = (TextView) convertView.findViewById(R.id.student_class);
            holder.creat_time = (TextView) convertView.findViewById(R.id.creat_time);
            holder.signType = (TextView) convertView.findViewById(R.id.sign_type);
            holder.takeUserPhoto = (ImageView) convertView.findViewById(R.id.takeUserPhoto);
            holder.sure_take = (TextView) convertView.findViewById(R.id.sure_take);
            holder.call_teacher = (TextView) convertView.findViewById(R.id.call_teacher);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setInfo(holder, getItems().get(position));
        return convertView;
    }

    private void setInfo(final ViewHolder holder,final TeacherSignInfo item){
        ImageLoader.getInstance().displayImage(item.icon, holder.student_icon,DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
        holder.student_name.setText(item.userName);
        holder.creat_time.setText(item.dateTime);
        // The class field of the layout shows the record's sign address.
        holder.student_class.setText(item.signAddress);

        // "3" is shown as location sign-in, "2" as QR-code sign-in and "1" as clock-in sign-in,
        // each followed by operDate. Any other value leaves the text a recycled row already had.
        if("3".equals(item.signType)){
            holder.signType.setText("定位签到  于"+item.operDate);
        }else if("2".equals(item.signType)){
            holder.signType.setText("二维码签到  于"+item.operDate);
        }else if("1".equals(item.signType)){
            holder.signType.setText("打卡签到  于"+item.operDate);
        }

        // TextUtils.isEmpty treats both null and "" as no picture. Both branches set the colour
        // and visibility, so a reused row does not keep the previous row's photo state.
        if(!TextUtils.isEmpty(item.picUrl)){
            holder.signType.setTextColor(m_context.getResources().getColor(R.color.white));
            holder.takeUserPhoto.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.picUrl, holder.takeUserPhoto, DisplayImageOptionsUtils.configSquareImage());
        }else{
            holder.signType.setTextColor(m_context.getResources().getColor(R.color.black));
            holder.takeUserPhoto.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        TextView student_name;
        TextView student_class;
        TextView creat_time;
        CircleImageView student_icon;
        ImageView takeUserPhoto;
        TextView signType;
        TextView sure_take;
        TextView call_teacher;

    }


}
