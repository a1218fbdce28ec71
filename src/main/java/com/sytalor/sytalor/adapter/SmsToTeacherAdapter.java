/*
 * Lists chat contacts in rows that show a user name and an avatar image loaded through
 * ImageLoader. Tapping a row opens XueshijiaChatActivity for that contact's account with chattype
 * 1, the one-to-one mode.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.XueshijiaChatActivity;
import com.sytalor.sytalor.entity.teachersms.SmsToTeacherInfo;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 短信到老师
 */
public class SmsToTeacherAdapter extends BaseListAdapter<SmsToTeacherInfo> {

    public SmsToTeacherAdapter(Context context, List<SmsToTeacherInfo> list){
        super(context,list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A row is reused only if it carries a holder tag. Otherwise item_sms_to_teacher is
        // inflated and its child views are looked up.
        if (convertView !=null && convertView.getTag()!=null){
            holderView = (HolderView)convertView.getTag();
        }else{
            holderView = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_sms_to_teacher,null);
            holderView.userIcon = (ImageView)convertView.findViewById(R.id.iv_head);
            holderView.createUser = (TextView)convertView.findViewById(R.id.tv_name);
            holderView.item = (RelativeLayout)convertView.findViewById(R.id.item_layout);
            holderView.newmessage = (TextView)convertView.findViewById(R.id.tv_msg);
            holderView.msgNum = (TextView)convertView.findViewById(R.id.tv_new);
        }
        SmsToTeacherInfo smsToTeacherInfo = (SmsToTeacherInfo)getItems().get(position);
        holderView.createUser.setText(getItems().get(position).getUserName());
        // The avatar is loaded asynchronously with circle-image options that are given the
        // icon_mine_head drawable.
        ImageLoader.getInstance().displayImage(getItems().get(position).getIcon(),holderView.userIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 200));

        // The listener is rebound on every bind and reads the item at the captured position when
        // tapped.
        holderView.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_context, XueshijiaChatActivity.class);
                Log.i("xsj",getItems().get(position).getAccount()+"-----account");
                // The account, not the display name, is sent as userId. chattype 1 separates a
                // direct chat from the group discussion that SkyGridAdapter opens with 2.
                intent.putExtra("userId", getItems().get(position).getAccount());
                intent.putExtra("chattype", 1);
                m_context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class HolderView{
        private ImageView userIcon;
        private TextView createUser;
        private TextView newmessage;
        private TextView msgNum;
        private RelativeLayout item;
    }
}
