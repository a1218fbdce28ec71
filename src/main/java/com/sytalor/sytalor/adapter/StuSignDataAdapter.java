/*
 * Lists sign-in records with the student's avatar, name, class, sign time and time label, and for
 * some records shows a panel to phone or text the record's account. Rows reuse a ViewHolder stored
 * as the view's tag. timeType decides whether the panel shows. Both button listeners are rebound
 * on each call so they use the current row's account.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.sign.SignStatictisEntity;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description:签到记录
 */
public class StuSignDataAdapter extends MyBaseAdapter<SignStatictisEntity.DataBean.SignListBean> {

    /**
     * Needed to start the call and SMS activities and to show the toast.
     */
    private Context context;

    public StuSignDataAdapter(List<SignStatictisEntity.DataBean.SignListBean> items, Context context) {
        super(items, context);
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = getInflater().inflate(R.layout.item_work_or_leave,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag(); 
        }

        final SignStatictisEntity.DataBean.SignListBean item = getItem(position);
        // A null field clears its view, including the avatar, so a recycled row shows no
        // previous value.
        if(item != null){
            holder.mNameTv.setText(item.getStudentName());
        }
        if(item != null){
            holder.mTimeTv.setText(item.getSignTime());
        }
        if(item != null){
            holder.mClassTv.setText(item.getClassName());
        }
        if(item != null){
            ImageLoader.getInstance().displayImage(item.getIcon(), holder.mCircleImageView, DisplayImageOptionsUtils.configUserIcon());
        }
        if(item != null){
            holder.mSignStatu.setText(item.getTimeName());
        }
        // timeType is compared as text. The values 0, 1, 2, 3, 6 and 7 hide the contact panel, and
        // any other value, for example 4 or 5, shows it.
        if("1".equals(""+item.getTimeType())||"3".equals(""+item.getTimeType())
                ||"6".equals(""+item.getTimeType())||"2".equals(""+item.getTimeType())
                ||"0".equals(""+item.getTimeType())||"7".equals(""+item.getTimeType())){
            holder.mRelativeShoworHide.setVisibility(View.GONE);
        }else{
            holder.mRelativeShoworHide.setVisibility(View.VISIBLE);
        }
       holder.mDialPhone.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // ACTION_CALL places the call directly instead of opening the dialer, which on
               // Android needs the CALL_PHONE permission. The number is the account with a tel:
               // prefix.
               Intent intent = new Intent(Intent.ACTION_CALL);
               intent.setData(Uri.parse("tel:" + item.getAccount()
                       .toString()));
               context.startActivity(intent);
           }
       });
        holder.mSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The smsto: URI opens an SMS composer addressed to the account, with an empty
                // body filled in.
                Uri uri = Uri.parse("smsto:"+item.getAccount().toString());
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", "");
                try {
                    context.startActivity(it);
                } catch (Exception e) {
                    Toast.makeText(context,"您不可以发短信",Toast.LENGTH_LONG).show();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private RelativeLayout mRelativeShoworHide;
        private CircleImageView mCircleImageView;
        private TextView mCheckStatus;
        private TextView mCircleTv;
        private TextView mNameTv;
        private TextView mClassTv;
        private TextView mTimeTv;
        private TextView mSignStatu;
        private TextView mDialPhone;
        private TextView mSendMessage;

        /**
         * Finds the panel, the text views, the contact buttons and the avatar once for each
         * inflated row.
         */
        public ViewHolder(View view){
            mRelativeShoworHide = (RelativeLayout) view.findViewById(R.id.re_phoneormessage);
            mSignStatu = (TextView) view.findViewById(R.id.sign_status);
            mNameTv = (TextView) view.findViewById(R.id.name_tv);
            mClassTv = (TextView) view.findViewById(R.id.class_tv);
            mTimeTv = (TextView) view.findViewById(R.id.time);
            mDialPhone = (TextView) view.findViewById(R.id.dial_phone);
            mSendMessage = (TextView) view.findViewById(R.id.send_message);
            mCircleImageView = (CircleImageView) view.findViewById(R.id.iv_head2);
        }
    }
}
