/*
 * Lists requests handled today that are not yet confirmed, shown as finished, one row per
 * AnswerSureInfo, with the student's avatar, name and class, the time since creation and a photo
 * of the person taking the child. Rows are recycled through a tagged ViewHolder, and setInfo
 * rebinds every field and listener for the current item. Tapping the photo opens it in
 * imageBrower. The call and SMS icons contact parent.account, unlike the expired list, which uses
 * takeUserTel.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.answerSure.AnswerSureInfo;
import com.sytalor.sytalor.utils.DateUtil;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 代接听 - 当日处理未确认队列(已完成)
 */
public class AnswerSureFinishAdapter extends BaseListAdapter<AnswerSureInfo> {

    public AnswerSureFinishAdapter(Context context, List<AnswerSureInfo> items) {
        super(context, items);
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        private CircleImageView studentIcon;
        private TextView studentName;
        private TextView studentClass;
        private TextView creatTime;
        private RelativeLayout userphotoRl;
        private TextView callIcon;
        private TextView smsIcon;
        private ImageView stateIv;
        private ImageView takeUserPhoto;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        View view = convertView;
        ViewHolder holder = null;
        // Views are looked up only for a new row; a recycled row gets its holder back from the
        // tag.
        if (view == null) {
            holder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.item_answersure_layout, null);
            holder.userphotoRl = (RelativeLayout) view.findViewById(R.id.userphoto_layout);
            holder.studentIcon = (CircleImageView) view.findViewById(R.id.student_icon);
            holder.studentName = (TextView) view.findViewById(R.id.student_name);
            holder.studentClass = (TextView) view.findViewById(R.id.student_class);
            holder.creatTime = (TextView) view.findViewById(R.id.creat_time);
            holder.takeUserPhoto = (ImageView) view.findViewById(R.id.takeUserPhoto);
            holder.callIcon = (TextView) view.findViewById(R.id.iv_call_icon);
            holder.smsIcon = (TextView) view.findViewById(R.id.iv_sms_icon);
            holder.stateIv = (ImageView) view.findViewById(R.id.state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Reads straight from the backing list, so position must be below its size.
        AnswerSureInfo answerSureInfo = getItems().get(position);
        setInfo(holder, answerSureInfo);
        return view;
    }

    private void setInfo(ViewHolder holder, final AnswerSureInfo answerSureInfo) {
        // Placeholder avatar from icon_mine_head is used while the image loads or when it fails.
        ImageLoader.getInstance().displayImage(answerSureInfo.student.icon, holder.studentIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
        // createTime goes through Long.valueOf and is divided by 1000 before being formatted as
        // elapsed time.
        holder.creatTime.setText(DateUtil.formatElapsedTime_Zh(m_context, Long.valueOf(answerSureInfo.createTime) / 1000, true));
        holder.studentName.setText(answerSureInfo.student.name);
        holder.studentClass.setText(answerSureInfo.student.className);
        ImageLoader.getInstance().displayImage(answerSureInfo.takeUserPhoto, holder.takeUserPhoto, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
        // The generation_finish badge marks every row in this list as finished.
        holder.stateIv.setBackgroundResource(R.drawable.generation_finish);
        holder.userphotoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls = new ArrayList<>();
                urls.add(answerSureInfo.takeUserPhoto);
                // The photo URL is wrapped in a new one-item list each time the area is tapped.
                imageBrower(1, urls);
            }
        });

        //拨打电话
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent's account string is used as the phone number; ACTION_DIAL only
                // pre-fills it in the dialer.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + answerSureInfo.parent.account));
                // NEW_TASK lets the dialer be started from m_context even when it is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    m_context.startActivity(intent);
                } catch (Exception e) {
                    // A failed start, for example with no dialer installed, shows a toast instead
                    // of crashing the list.
                    Toast.makeText(m_context, "拨打电话失败", Toast.LENGTH_LONG).show();
                }
            }
        });

        //发送短信
        holder.smsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS goes to the same parent.account number that the call icon dials.
                Uri smsToUri = Uri.parse("smsto:" + answerSureInfo.parent.account);
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                // An empty sms_body opens the message editor with no text.
                intent.putExtra("sms_body", "");
                try {
                    m_context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(m_context, "无法发送短信", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
