/*
 * Shows one row per teacher sign-in record, with avatar, name and a sign-in day count whose number
 * is colored, and opens SignInForTUI for that teacher when the row is tapped. getView looks up the
 * record at the given position in the base class's item list for each field it binds. The click
 * listener reads the same position again when the tap happens.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.SignInForTUI;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.teacherLogin.TeacherLoginInfo;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TeacherLoginRecordAdapter extends BaseListAdapter<TeacherLoginInfo> {

    public TeacherLoginRecordAdapter(Context context, List<TeacherLoginInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder=null;

        // A fresh row and holder are inflated whenever the recycled view is missing or carries no
        // holder tag; otherwise the holder is taken back from the tag.
        if (convertView == null || convertView.getTag() == null) {
            holder=new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_rollcall_record_layout,null);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.num = (TextView) convertView.findViewById(R.id.item_num);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item_layout);
        }else{
            holder= (HolderView) convertView.getTag();
        }

        // The avatar loads asynchronously through Universal Image Loader, with icon_mine_head as
        // the placeholder for circle images.
        ImageLoader.getInstance().displayImage( getItems().get(position).icon, holder.icon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));

        holder.name.setText( getItems().get(position).userName);

        // The prefix before the number is four characters long, so the colored span starts at
        // index 4.
        SpannableStringBuilder style=new SpannableStringBuilder("签到: " + getItems().get(position).number+"天");
        // The span ends at number.length()+5, so it also colors the trailing day character: for
        // number "12" the text has length 7 and the span 4..7 covers "12" plus that character. A
        // null number becomes "null" in the text, but number.length() then throws a
        // NullPointerException.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#1DCBFE")),4,getItems().get(position).number.length()+5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.num .setText(style);

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // m_context comes from BaseListAdapter; the teacher's userId is passed as the
                // "userId" extra.
                Intent i = new Intent(m_context,SignInForTUI.class);
                i.putExtra("userId", getItems().get(position).userId);
                m_context.startActivity(i);
            }
        });

        return convertView;
    }

    private class HolderView{
        private CircleImageView icon;
        private TextView name,num;
        private LinearLayout item;
    }
}
