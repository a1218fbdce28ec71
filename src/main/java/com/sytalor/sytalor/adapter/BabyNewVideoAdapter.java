/*
 * Lists video sources with a play button enabled only for teachers or, for others, during the
 * item's configured viewing windows. getView binds the title, then either shows a not-open notice
 * when status is not "0" or hands off to setShowPlayTimes. setShowPlayTimes builds the schedule
 * text and sets the button state from the current HH:mm time. Tapping play records the item in
 * mBabyVideoInfo and asks FunSupport for the device status of the item's url.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.babyVideo.BabyVideoInfo;
import com.sytalor.sytalor.utils.DateUtil;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.models.FunDevType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BabyNewVideoAdapter extends BaseListAdapter<BabyVideoInfo> {
	
	/**
	 * Read on every bind, so a change through setIsTeacher shows on the next getView call.
	 */
	private boolean mIsTeacher = false;

	/**
	 * Last item whose play button was tapped; goToVideoEx sets it and getmBabyVideoInfo returns
	 * it.
	 */
	BabyVideoInfo mBabyVideoInfo;
	
    public BabyVideoInfo getmBabyVideoInfo() {
        return mBabyVideoInfo;
    }
    
    public void setmBabyVideoInfo(BabyVideoInfo mBabyVideoInfo) {
        this.mBabyVideoInfo = mBabyVideoInfo;
    }


	public BabyNewVideoAdapter(Context context, List<BabyVideoInfo> data) {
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
		
		// "0".equals keeps a null status in the closed branch instead of throwing.
		if("0".equals(status)){
			setShowPlayTimes(holderView, mInfo);
		}else{
			holderView.mPlayer.setEnabled(false);
			holderView.tips.setText("视频暂未开启");
		}


		// The listener is attached even when the button is disabled, since a disabled button
		// delivers no clicks.
		holderView.mPlayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BabyNewVideoAdapter.this.goToVideoEx(position);
			}
		});
		
		return convertView;
	}
	
	private void setShowPlayTimes(final HolderView holderView, final BabyVideoInfo info){
		
		if(mIsTeacher){
			holderView.mPlayer.setEnabled(true);
			holderView.tips.setText("点击播放视频");
			return;
		}
		
		// The current time is formatted as HH:mm and converted by the same date3TimeStamp as the
		// schedule strings, so both sides of each comparison are produced the same way.
		long nowDate = DateUtil.date3TimeStamp(new SimpleDateFormat("HH:mm").format(new Date()));
		
		String tips = "";
		
		// Only windows with a non-empty start are listed; the text order is morning, arvo, noon,
		// while the checks below try noon before arvo.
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
		
		
		// Bounds are strict, so a time equal to a start or end does not match; with ctime "08:00",
		// now "08:00" gives equal values that fail the > test.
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

        // The tapped item is stored before the request so getmBabyVideoInfo reports it afterwards.
        mBabyVideoInfo = getItems().get(position);
        FunSupport.getInstance().requestDeviceStatus(FunDevType.EE_DEV_NORMAL_MONITOR,mBabyVideoInfo.url);

    }
}
