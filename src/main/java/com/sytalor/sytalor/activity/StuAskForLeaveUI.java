/*
 * Lists the current student's leave requests page by page and opens a new-leave screen from the
 * action bar. initView reads the token, student id, user id and reviewer id from preferences.
 * Every load goes through httpRequest.requestStuLeaveDataList with currentPage and a page size of
 * 10, and askforleavellistCallback appends the rows to the adapter. Pull-down clears the adapter
 * and resets to page 1, load-more raises the page, and the callback enables load-more only when a
 * full page came back.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.StuAskForLeaveListAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ImageCheckBox;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.askforleave.StuAskForLeaveEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;

public class StuAskForLeaveUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner,OnPullRefreshListener,OnLoadMoreListener{
	private XueShiJiaActionBar mActionBar;
	private ImageCheckBox mImageCheckBox;
	private StuAskForLeaveListAdapter mAdapter;
	private PullRefreshView mPullRefreshView;
	private boolean isChoice=true;
	private String mUserId;
	private String mCheckPersonId;
	private RelativeLayout mNoDataLayoutRl;
	private String mToken,mStudentId;
	/**
	 * Besides sizing each request, this is the test for more data: exactly 10 rows enable
	 * load-more, and fewer mark the last page.
	 */
	public final static int PAGESIZE = 10;
	/**
	 * This page number is 1-based and shared by the initial, refresh and load-more requests; the
	 * error callback lowers it after a failed load-more.
	 */
	private int currentPage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stu_ask_for_leave_ui);
		initView();
		setAdater();
		setRegister();
		requestData();
	}
	private void setAdater() {
		mAdapter= new StuAskForLeaveListAdapter(new ArrayList<>(),this);
		mPullRefreshView.setAdapter(mAdapter);
		
	}
	private void requestData() {
		XsjPreference.setBooleanPreference(this, "is_askforleave",true);
	   // The first load sends an empty reviewer id, the same query that refresh and load-more
	   // send.
	   httpRequest.requestStuLeaveDataList(this,mToken, mStudentId, "", currentPage,PAGESIZE+"", askforleavellistCallback);
    }
	private void setRegister() {
		mActionBar.setOnActionBarClickListerner(this);
		mPullRefreshView.setOnPullRefreshListener(this);
		mPullRefreshView.setOnLoadMoreListener( this);
		// Load-more starts off and is turned on only when the callback receives a full page.
		mPullRefreshView.setLoadMoreEnable(false);
		
	}
	private void initView() {
		mActionBar=(XueShiJiaActionBar) findViewById(R.id.actionbar_askforleavecheck);
		mImageCheckBox=(ImageCheckBox) findViewById(R.id.thread_classify_switch);
		mPullRefreshView=(PullRefreshView) findViewById(R.id.askforleave_listview);
		mUserId= XsjPreference.getStringPreference(this, "user_id");
		mCheckPersonId=XsjPreference.getStringPreference(this, "auUserId");
		mNoDataLayoutRl=(RelativeLayout) findViewById(R.id.no_data_layout_askforeave);
		mToken=XsjPreference.getStringPreference(this, "login_token");
		mStudentId=XsjPreference.getStringPreference(this, "student_id");
	}

	/**
	 * callback methods from {@link XueShiJiaActionBar.OnActionBarClickListerner}.
	 */
	@Override
	public boolean onActionBarClickListener(int itemId) {
		switch (itemId) {
		// Item 2 opens AskForLeaveUI and item 8 closes this screen; false is returned for every
		// id.
		case 2:
			Intent intent =new Intent(this,AskForLeaveUI.class);
			startActivity(intent);
			break;
		
		case 8:
			finish();
			break;
		}
		return false;
	}
	
	/**
	 * Both callers pass an empty checkPersonId, so this sends the same query as requestData and
	 * differs only by the current value of currentPage.
	 */
	private void requestCheckDataList(String stuId,String checkPersonId) {
		
		httpRequest.requestStuLeaveDataList(this,mToken, mStudentId, checkPersonId, currentPage,PAGESIZE+"", askforleavellistCallback);
	}
	
	HttpRequestProxy.IHttpResponseCallback<StuAskForLeaveEntity> askforleavellistCallback =new HttpRequestProxy.IHttpResponseCallback<StuAskForLeaveEntity>() {

		@Override
		public void httpResponseSuccess(int code, final StuAskForLeaveEntity entity) {
			// Both indicators are stopped whichever gesture started the request.
			mPullRefreshView.stopPullRefresh();
			mPullRefreshView.stopLoadMore();
			if (entity !=null) {
				// An empty or missing list turns load-more off and shows the no-data view only for
				// the first page, so an empty later page still leaves earlier rows visible.
				if(entity.getStulLaveList()==null || entity.getStulLaveList().size() == 0){
					mPullRefreshView.setLoadMoreEnable(false);
					if(currentPage == 1){
						mNoDataLayoutRl.setVisibility(View.VISIBLE);
					}
				}else{
					mNoDataLayoutRl.setVisibility(View.GONE);
					// For example, 10 rows enable load-more for page currentPage+1, while 7 rows
					// mean this was the last page.
					if(entity.getStulLaveList().size()==PAGESIZE){
						mPullRefreshView.setLoadMoreEnable(true);
					}else{
						mPullRefreshView.setLoadMoreEnable(false);
					}
					// Rows are appended, which is why pull-down clears the adapter before asking
					// for page 1.
					mAdapter.addAll(entity.getStulLaveList());
			}
			}
		}
		
		@Override
		public void httpResponseEror(int code, String message) {
			mPullRefreshView.stopPullRefresh();
			mPullRefreshView.stopLoadMore();
			// Page 1 is never lowered; on a later page the number goes back so the next load-more
			// asks for the same page again.
			if(currentPage > 1){
				currentPage--;
			}
			Toast.makeText(StuAskForLeaveUI.this, message, Toast.LENGTH_SHORT).show();
			
		}
	};

	@Override
	public void onPullDownRefresh(PullRefreshView view) {
		// The list is cleared before the request, so if page 1 fails the list stays empty until
		// the next refresh.
		mAdapter.clear();
		currentPage = 1;
		requestCheckDataList(mUserId, "");
		
	}
	@Override
	public void onLoadMore(PullRefreshView view) {
		// The page is raised before the request and lowered again on failure, so a failed load is
		// retried next time.
		currentPage++;
		requestCheckDataList(mUserId, "");
	}




}
