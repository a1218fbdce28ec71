/*
 * Fills each row of a list of pending confirmations with the student's round avatar, name and
 * class, how long ago the record was created, and a second round photo from takeUserPhoto. getView
 * reuses or inflates the row and caches its views in a ViewHolder. setInfo then binds the
 * AnswerSureInfo at that position and attaches the click handlers. Tapping the photo area opens
 * the image browser, and the call and SMS icons open the dialer or a message draft for the
 * parent's account number.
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

public class AnswerSureWaitAdapter extends BaseListAdapter<AnswerSureInfo> {

	public AnswerSureWaitAdapter(Context context,
			List<AnswerSureInfo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final AnswerSureInfo answerSureInfo = getItems().get(position);
		// A row is inflated only when the list offers no recycled view; the ViewHolder stored as
		// the tag lets recycled rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(
					R.layout.item_answersure_layout, null);
			holder.userphotoRl = (RelativeLayout) convertView
					.findViewById(R.id.userphoto_layout);
			holder.studentIcon = (CircleImageView) convertView
					.findViewById(R.id.student_icon);
			holder.studentName = (TextView) convertView
					.findViewById(R.id.student_name);
			holder.studentClass = (TextView) convertView
					.findViewById(R.id.student_class);
			holder.creatTime = (TextView) convertView
					.findViewById(R.id.creat_time);
			holder.takeUserPhoto = (ImageView) convertView
					.findViewById(R.id.takeUserPhoto);
			holder.callIcon = (TextView) convertView
					.findViewById(R.id.iv_call_icon);
			holder.smsIcon = (TextView) convertView
					.findViewById(R.id.iv_sms_icon);
			holder.stateIv = (ImageView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Binding runs for new and recycled rows alike, so every text, image and listener is
		// overwritten with this position's data.
		setInfo(holder, answerSureInfo);
		return convertView;
	}
	
	private void setInfo(ViewHolder holder, final AnswerSureInfo answerSureInfo){
		ImageLoader.getInstance().displayImage(
				answerSureInfo.student.icon,
				holder.studentIcon,
				DisplayImageOptionsUtils.configCircleImage(
						R.drawable.icon_mine_head, 20));
		// createTime is a numeric string in milliseconds, and dividing by 1000 gives seconds for
		// formatElapsedTime_Zh, e.g. "90000" becomes 90. Long.valueOf throws NumberFormatException
		// if the string is null or not a number.
		holder.creatTime.setText(DateUtil
				.formatElapsedTime_Zh(
						m_context,
						Long.valueOf(answerSureInfo.createTime) / 1000, true));
		holder.studentName.setText(answerSureInfo.student.name);
		holder.studentClass.setText(answerSureInfo.student.className);
		ImageLoader.getInstance().displayImage(
				answerSureInfo.takeUserPhoto, holder.takeUserPhoto,
				DisplayImageOptionsUtils.configCircleImage(
						R.drawable.icon_mine_head, 20));
		// The state icon is the same fixed drawable for every row of this list.
		holder.stateIv.setBackgroundResource(R.drawable.generation_confirm);
		holder.userphotoRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The single photo URL is wrapped in a list so the image browser is opened with
				// exactly one image.
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(answerSureInfo.takeUserPhoto);
				imageBrower(1, imageUrls);
			}
		});
		//拨打电话
		holder.callIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + answerSureInfo.parent.account));
				// A context that is not an Activity can only start an activity in a new task, so
				// the flag lets m_context be any context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        // If no app handles the intent, startActivity throws and the user sees a toast
		        // instead of a crash.
		        try {
		            m_context.startActivity(intent);
		        } catch (Exception e) {
					Toast.makeText(m_context,"拨打电话失败",Toast.LENGTH_LONG).show();
		        }
			}

		});
		holder.smsIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// smsto: with the parent's account opens a message draft to that number, and the
				// sms_body extra starts the text empty.
				Uri uri = Uri.parse("smsto:" + answerSureInfo.parent.account);  
		        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);   
		        intent.putExtra("sms_body", "");  
		        try {
		            m_context.startActivity(intent);
		        } catch (Exception e) {
					Toast.makeText(m_context,"无法发送短信",Toast.LENGTH_LONG).show();
		        }
			}
		});
	}
	

	/**
	 * Caches the row's child views so a recycled row is rebound without searching the layout
	 * again.
	 */
	class ViewHolder {
		private RelativeLayout userphotoRl;
		private CircleImageView studentIcon;
		private TextView studentName;
		private TextView studentClass;
		private TextView creatTime;
		private ImageView takeUserPhoto;
		private ImageView stateIv;
		private TextView callIcon; //拨打电话图标
		private TextView smsIcon; //发送短信图标
	}
}
