/*
 * Lists video sources with the same status and time-window rules as BabyNewVideoAdapter for
 * enabling the play button, but a tap starts VideoSurfaceUI directly with the whole list, the
 * chosen index and playback options. getView binds the title and button state. setShowPlayTimes
 * writes the schedule text and enables the button for teachers, or when the current HH:mm time
 * falls inside one of the item's windows.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.VideoSurfaceUI;
import com.sytalor.sytalor.entity.babyVideo.BabyVideoInfo;
import com.sytalor.sytalor.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BabyVideoAdapter extends BaseListAdapter<BabyVideoInfo> {
	
	/**
	 * False by default, so non-teachers are held to the schedule until setIsTeacher(true) is
	 * called.
	 */
	private boolean mIsTeacher = false;


	public BabyVideoAdapter(Context context, List<BabyVideoInfo> data) {
		super(context, data);
	}
	
	public void setIsTeacher(boolean isTeacher) {
		this.mIsTeacher = isTeacher;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		
		if (convertView != null && convertView.getTag() != null) {
			holderView = (HolderView) convertView.getTag();
		} else {
			holderView = new HolderView();
			convertView = getLayoutInflater().inflate(
					R.layout.item_babyvideo_layout, null);

			holderView.title = (TextView) convertView.findViewById(R.id.title);
			holderView.tips = (TextView) convertView
					.findViewById(R.id.video_status_tips);
			holderView.mPlayer = (Button) convertView.findViewById(R.id.videocontroller);
		}
		BabyVideoInfo mInfo = getItems().get(position);
		holderView.title.setText(mInfo.name);

		final String status = getItems().get(position).status;
		
		// Any status other than "0", null included, disables play and shows the not-open notice.
		if("0".equals(status)){
			setShowPlayTimes(holderView, mInfo);
		}else{
			holderView.mPlayer.setEnabled(false);
			holderView.tips.setText("视频暂未开启");
		}


		holderView.mPlayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BabyVideoAdapter.this.goToVideoEx(position);
			}
		});
		
		return convertView;
	}
	
	private void setShowPlayTimes(HolderView holderView, BabyVideoInfo info){
		
		if(mIsTeacher){
			holderView.mPlayer.setEnabled(true);
			holderView.tips.setText("点击播放视频");
			return;
		}
		
		// The current time goes through the same HH:mm conversion as the schedule strings, so the
		// comparisons below use like values.
		long nowDate = DateUtil.date3TimeStamp(new SimpleDateFormat("HH:mm").format(new Date()));
		
		String tips = "";
		
		// A window appears in the text only if its start is non-empty; its end is printed as it
		// is.
		if((info.ctime != null) && !"".equals(info.ctime)){
			tips += "视频开放时间"+info.ctime+"-"+info.endTime;
		}
		if((info.arvoStartTime != null) && !"".equals(info.arvoStartTime)){
			tips += "  "+info.arvoStartTime+"-"+info.arvoEndTime;
		}
		if((info.noonStartTime != null) && !"".equals(info.noonStartTime)){
			tips += "  "+info.noonStartTime+"-"+info.noonEndTime;
		}

		holderView.tips.setText(tips);
		
		
		// Windows are tried in the order morning, noon, arvo and any one match enables the button.
		// Bounds are strict: with noon "12:00"-"13:00", now "12:00" fails the > test and that
		// window stays closed.
		if (nowDate > DateUtil.date3TimeStamp(info.ctime)
				&& nowDate < DateUtil.date3TimeStamp(info.endTime)) {
			holderView.mPlayer.setEnabled(true);
		}else if(nowDate > DateUtil.date3TimeStamp(info.noonStartTime)
				&& nowDate < DateUtil.date3TimeStamp(info.noonEndTime)){
			holderView.mPlayer.setEnabled(true);
		}else if(nowDate > DateUtil.date3TimeStamp(info.arvoStartTime)
				&& nowDate < DateUtil.date3TimeStamp(info.arvoEndTime)){
			holderView.mPlayer.setEnabled(true);
		} else {
			holderView.mPlayer.setEnabled(false);
		}

	}


	private class HolderView {
		private TextView title;
		private TextView tips;
		private Button mPlayer;
	}
	
	private void goToVideoEx(final int position) {

		Intent intent = new Intent(m_context, VideoSurfaceUI.class);
		
		// The items are copied into a new ArrayList, which is Serializable, so the whole list
		// travels as one extra beside the tapped index; its elements must be Serializable too.
		intent.putExtra("datas", new ArrayList(getItems()));
		intent.putExtra("index", position);

		// Title and url of the tapped item are sent on their own as well as inside datas.
		intent.putExtra("title", getItems().get(position).name);
        
		intent.putExtra("videoPath", getItems().get(position).url);
		
		// The remaining extras are fixed playback settings, the same for every item.
		intent.putExtra("mediaCodec", 2);
		intent.putExtra("liveStreaming", 0);
		intent.putExtra("cache", false);
		intent.putExtra("loop", false);
		intent.putExtra("video-data-callback", false);
		intent.putExtra("audio-data-callback", false);
		intent.putExtra("disable-log", false);
		intent.putExtra("start-pos", 0);
		m_context.startActivity(intent);
	}
}
