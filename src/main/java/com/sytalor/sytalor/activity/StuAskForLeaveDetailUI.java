/*
 * Shows one leave request fetched from the server by id and, while it is still pending, offers
 * pass and refuse buttons. onCreate binds the views, wires the two buttons, reads the id from the
 * "stuaskforleaveDetail" extra and requests the details. onResume requests them again, so the
 * first open fetches twice and every return from PassReasonUI reloads. askCallback fills the text
 * fields and works out the duration from the start and end times. It then shows either a decided
 * layout (status 2 or 3, with reviewer, time, remarks and an icon) or a pending layout whose
 * buttons appear only when the "is_teacher" preference is true.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.askforleave.StuAskForLeaveDetailEntity;
import com.sytalor.sytalor.entity.askforleave.StuAskForLeaveEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

public class StuAskForLeaveDetailUI extends BaseActivity implements View.OnClickListener {
	private TextView mReasonTv,mTypeTv,mDaysTv,mEndTimeTv,mStartTimeTv,mNameTv,mCheckStatus,mReasonReafuseTv,mReasonPassTv;
	/**
	 * mId holds the leave id as text; it is used for the detail request and for both PassReasonUI
	 * launches.
	 */
	private String mId,mStatus;
	private XueShiJiaActionBar mActionBar;
	private LinearLayout mCheckYesNoLv,mCheckReasonLayout,mCheckReasonTimeLayout,mCheckPersonLayout;
	private RelativeLayout mBottomLine,mCheckLine;
	private TextView mCheckReasonTv,mCheckReasonTimeTv,mCheckPersonTv;
	private ImageView mImagview;
	/**
	 * These values are compared with the status in the response and sent as strings in the click
	 * extras; any other status is treated as pending.
	 */
	private int PASS_OK=2;//通过
	private int PASS_NO=3;//拒绝
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stu_ask_for_leave_detail_ui);
		initView();
		setRigster();
		initData();
		
	}
	private void setRigster() {
		mReasonPassTv.setOnClickListener(this);
		mReasonReafuseTv.setOnClickListener(this);
	}
	private void initData() {
		// Precondition: the launching intent must carry this extra as a StulLaveListBean, or the
		// getId call below has nothing to read.
		StuAskForLeaveEntity.StulLaveListBean serializableExtra = (StuAskForLeaveEntity.StulLaveListBean)getIntent().getSerializableExtra("stuaskforleaveDetail");
		// The buttons and their divider stay hidden until the response decides whether the request
		// is still pending.
		mCheckYesNoLv.setVisibility(View.GONE);
		mBottomLine.setVisibility(View.GONE);
		// Concatenating with "" turns the id into a string, the form used both for the request and
		// for the PassReasonUI extras.
		mId=serializableExtra.getId()+"";
		requestData();
	
	}
	private void requestData() {
		// The response lands in askCallback; the calls from onCreate and onResume each repaint the
		// same views.
		httpRequest.requestStuDataGetLeave(this, mId, askCallback);
    }

	private void initView() {
		mActionBar=(XueShiJiaActionBar) findViewById(R.id.actionbar_askforleave_detail);
		mReasonTv=(TextView) findViewById(R.id.askforleavedeatail_reason_tv);
		mTypeTv=(TextView) findViewById(R.id.askforleavedeatail_type_tv);
		mDaysTv=(TextView) findViewById(R.id.askforleavedeatail_days_tv);
		mEndTimeTv=(TextView) findViewById(R.id.askforleavedeatail_endtime_tv);
		mStartTimeTv=(TextView) findViewById(R.id.askforleavedeatail_starttime_tv);
		mNameTv=(TextView) findViewById(R.id.askforleavedeatail_name_tv);
		mCheckStatus=(TextView) findViewById(R.id.askforleavedetailstate_tv);
		mReasonPassTv=(TextView) findViewById(R.id.reason_pass_tv);
		mReasonReafuseTv=(TextView) findViewById(R.id.reason_refuse_tv);
		mCheckYesNoLv=(LinearLayout) findViewById(R.id.check_yes_no);
		mBottomLine=(RelativeLayout) findViewById(R.id.line_bottom_rl);
		mImagview=(ImageView) findViewById(R.id.pass_imageview);
		mCheckReasonTv=(TextView) findViewById(R.id.askforleavedeatail_checkreason_tv);
		mCheckReasonLayout=(LinearLayout) findViewById(R.id.askforleavedeatail_checkreason_lv);
		mCheckReasonTimeLayout=(LinearLayout) findViewById(R.id.askforleavedeatail_checkreasontime_lv);
		mCheckReasonTimeTv=(TextView) findViewById(R.id.askforleavedeatail_checkreasontime_tv);
		mCheckPersonLayout=(LinearLayout) findViewById(R.id.askforleavedeatail_checkreasonperson_lv);
		mCheckPersonTv=(TextView) findViewById(R.id.askforleavedeatail_checkreasonperson_tv);
		mCheckLine=(RelativeLayout) findViewById(R.id.line_bottom_checkperson_rl);
	}
	
	/**
	 * Repaints the whole screen from one detail response; each call resets the visibility of both
	 * the decided and the pending blocks.
	 */
	HttpRequestProxy.IHttpResponseCallback<StuAskForLeaveDetailEntity> askCallback=new HttpRequestProxy.IHttpResponseCallback<StuAskForLeaveDetailEntity>() {

		@Override
		public void httpResponseSuccess(int code, StuAskForLeaveDetailEntity entity) {
			if(entity!=null){
				mReasonTv.setText(entity.getData().getContent());
				mTypeTv.setText(entity.getData().getLeaveTypeName());
				mEndTimeTv.setText(entity.getData().getEndTime());
				mStartTimeTv.setText(entity.getData().getStartTime());
				// The two times are read back from the TextViews just filled, so they are the
				// server strings. "from" holds the end time and "to" the start, so fromDate-toDate
				// is end minus start. Both are parsed with the pattern yyyy-MM-dd HH:mm before
				// DateUtil.formatDuring turns the difference into the duration text.
				String from=mEndTimeTv.getText().toString();
				String to=mStartTimeTv.getText().toString();
				long fromDate = DateUtil.formatDate(
					from, "yyyy-MM-dd HH:mm");
			long toDate = DateUtil.formatDate(
					to, "yyyy-MM-dd HH:mm");
				String beteewntime=DateUtil.formatDuring(fromDate-toDate);
			    mDaysTv.setText(beteewntime);
			   
				mNameTv.setText(entity.getData().getStudentName());
				mActionBar.setTitleText(entity.getData().getStudentName());
				// Status 2 or 3 means the request is decided: the reviewer time, name and remarks
				// rows are shown and the action buttons are hidden.
				if(entity.getData().getStauts()==PASS_NO||entity.getData().getStauts()==PASS_OK){	
				mCheckStatus.setText(entity.getData().getStautsName());
				mCheckYesNoLv.setVisibility(View.GONE);
					mBottomLine.setVisibility(View.GONE);
					mCheckReasonLayout.setVisibility(View.VISIBLE);
					mCheckReasonTimeLayout.setVisibility(View.VISIBLE);
					mCheckPersonLayout.setVisibility(View.VISIBLE);
					mCheckLine.setVisibility(View.VISIBLE);
					mCheckReasonTimeTv.setText(entity.getData().getAuTime());
					mCheckPersonTv.setText(entity.getData().getAuUserName());
					mCheckReasonTv.setText(entity.getData().getAuContent());
					// The status is one of the two values here, so only one of these blocks runs
					// and the icon shows refuse or pass.
					if(entity.getData().getStauts()==PASS_NO){
						mImagview.setVisibility(View.VISIBLE);
						Resources resource = getResources();
						Drawable drawablerefuse = resource.getDrawable(R.drawable.icon_checkrefuse);
						mImagview.setBackgroundDrawable(drawablerefuse);
					}if(entity.getData().getStauts()==PASS_OK){
						mImagview.setVisibility(View.VISIBLE);
						Resources resource = getResources();
						Drawable pass = resource.getDrawable(R.drawable.icon_checkpass);
						mImagview.setBackgroundDrawable(pass);
					}
				}else{
					// Any other status is pending: the reviewer rows are hidden, and the status
					// line is built as "等待" followed by the reviewer name and the status name.
					mCheckPersonLayout.setVisibility(View.GONE);
					mCheckReasonLayout.setVisibility(View.GONE);
					mCheckReasonTimeLayout.setVisibility(View.GONE);
					mCheckLine.setVisibility(View.GONE);
					mCheckStatus.setText("等待"+entity.getData().getAuUserName()+entity.getData().getStautsName());
					// The buttons are shown and then hidden again unless the stored "is_teacher"
					// flag is true, so only that role sees pass and refuse.
					mCheckYesNoLv.setVisibility(View.VISIBLE);
					mBottomLine.setVisibility(View.VISIBLE);
					if(!XsjPreference.getBooleanPreference(getActivity(), "is_teacher")) {
						mCheckYesNoLv.setVisibility(View.GONE);
						mBottomLine.setVisibility(View.GONE);
					}
					
				}
			}
		}
		
		@Override
		public void httpResponseEror(int code, String message) {
			// A failure only shows the message; whatever the views held before stays on screen.
			Toast.makeText(StuAskForLeaveDetailUI.this, message, Toast.LENGTH_SHORT).show();
			
		}
	};
	@Override
	public void onClick(View v) {
		// Both buttons open PassReasonUI with the same id and "学生" marker; only mStatus differs,
		// "2" for pass and "3" for refuse.
		switch (v.getId()) {
		case R.id.reason_pass_tv://通过
			Intent passIntent = new Intent();
			passIntent.setClass(StuAskForLeaveDetailUI.this,  PassReasonUI.class);
			passIntent.putExtra("mId", mId);
			passIntent.putExtra("mStatus", PASS_OK+"");
			passIntent.putExtra("stu_or_te", "学生");
	     	startActivity(passIntent);
	     	break;
		case R.id.reason_refuse_tv:
			Intent refuseIntent = new Intent();
			refuseIntent.setClass(StuAskForLeaveDetailUI.this,  PassReasonUI.class);
			refuseIntent.putExtra("mId", mId);
			refuseIntent.putExtra("mStatus", PASS_NO+"");
			refuseIntent.putExtra("stu_or_te", "学生");
			startActivity(refuseIntent);
			
			break;

		default:
			break;
		}
		
	}

	/**
	 * 页面重新获得焦点时刷新数据
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		requestData();
	}

}
