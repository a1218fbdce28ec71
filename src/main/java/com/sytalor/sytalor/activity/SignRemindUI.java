/*
 * Shows a paged sign-in reminder list for one of the teacher's classes, with a popup for switching
 * class. On creation it fetches the teacher's classes using the teacher id from preferences. On
 * success it selects the first class and starts a pull refresh. The refresh and load-more
 * listeners then request pages for mClassId and mCurrentPage. One response handler serves both
 * paths, and isPullFresh decides whether a page replaces items or is appended to them. Picking a
 * class in the popup goes back to page one and requests again.
 */
package com.sytalor.sytalor.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ChoiceAdapter;
import com.sytalor.sytalor.adapter.SignRemindAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.signAttendance.SignaAttendanceEntity;
import com.sytalor.sytalor.entity.signAttendance.SignaAttendanceInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class SignRemindUI extends BaseActivity implements OnPullRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener, View.OnTouchListener, PopupWindow.OnDismissListener, View.OnClickListener{

	private XueShiJiaActionBar mActionBar;
	private TextView mChoiceClass;
	private ImageView mTopLine;
	private LinearLayout mTitleLayout;
	private PopupWindow mChoiseWindow;
	private SignRemindAdapter mAdapter;
	private PullRefreshView mFreshView;
	private ChoiceAdapter mClazzAdapter;

	private String mClassId;
	private String mTeacherId;
	private String mSchoolId;
	private String mUserId;
	
	/**
	 * True for a first-page request and false for load more. The success handler reads it to
	 * choose replace or append, and the error handler reads it to decide whether to roll back
	 * mCurrentPage.
	 */
	private boolean isPullFresh = true;
	/**
	 * One-based page number sent with each request; it is reset to 1 on refresh or class change
	 * and raised by one per load more.
	 */
	private int mCurrentPage = 1;
	
	private List<SignaAttendanceInfo> items = new ArrayList<SignaAttendanceInfo>();;
	/**
	 * Class records from the teaching-info response; entry i here matches alias i in mClazzList,
	 * which onItemClick relies on.
	 */
	private List<TeachClassInfo> mClassList = new ArrayList<TeachClassInfo>();

	private ArrayList<String> mClazzList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_xueshijia_main);
		initView();
		// Runs after initView because it needs mFreshView to be bound already.
		setAdapter();
		requestTeachInfo();
	}

	private void setAdapter() {
		mAdapter = new SignRemindAdapter(this,items);
		mFreshView.setTransitionEffect(1);
		mFreshView.setAdapter(mAdapter);
	}

	private void initView() {
		mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
		mFreshView = (PullRefreshView) findViewById(R.id.listView);
		mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		mChoiceClass = (TextView) findViewById(R.id.class_choice);
		mTopLine = (ImageView) findViewById(R.id.topline);
		mTitleLayout.setVisibility(View.VISIBLE);
		mTopLine.setVisibility(View.VISIBLE);
		mActionBar.setTitleText("签到提醒");
		mFreshView.setOnPullRefreshListener(this);
		mFreshView.setOnLoadMoreListener(this);
		// Load more stays off until a response returns a full page.
		mFreshView.setLoadMoreEnable(false);
		mClazzAdapter = new ChoiceAdapter(this);
		mClazzAdapter.setData(mClazzList);
		mChoiceClass.setOnClickListener(this);
	}


	private void showChoiceWindow(){
		View contentView = getLayoutInflater().inflate(R.layout.loginui_selectuserlist, null);
		RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.loginui_selectuserlist);
		ListView listView = (ListView)contentView.findViewById(R.id.loginui_selectuserlist_list);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		layout.setFocusableInTouchMode(true);
		layout.setOnTouchListener(this);
		listView.setAdapter(mClazzAdapter);
		// A new popup is built on each click around the shared mClazzAdapter, so it shows whatever
		// class names were last set on that adapter.
		mChoiseWindow = new PopupWindow(layout,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(0x99000000); 
		mChoiseWindow.setBackgroundDrawable(dw);
		mChoiseWindow.setOutsideTouchable(true);
		mChoiseWindow.setFocusable(true);
		mChoiseWindow.setOnDismissListener(this);
		// The popup appears directly below mTitleLayout with no offset.
		mChoiseWindow.showAsDropDown(mTitleLayout, 0, 0);
	}

	private void requestTeachInfo() {
		mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");
		mSchoolId = XsjPreference.getStringPreference(this, "school_id");
		mUserId = XsjPreference.getStringPreference(this, "user_id");
		// The sign reminder request needs the class id this response supplies, so no list is
		// loaded until it succeeds.
		httpRequest.requestTeachInfo(this, mTeacherId, teachInfoCallback);
	}

	private void requestSignRemind() {
		httpRequest.requestSignRemind(this, mClassId, mCurrentPage, callback);
	}


	@Override
	public void onPullDownRefresh(PullRefreshView view) {
		mCurrentPage = 1;
		isPullFresh = true;
		requestSignRemind();
	}

	@Override
	public void onLoadMore(PullRefreshView view) {
		// The page is advanced before the request; if it fails, the error handler steps it back,
		// e.g. page 2 failing returns mCurrentPage to 1 so the next load more asks for 2 again.
		mCurrentPage ++;
		isPullFresh = false;
		requestSignRemind();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Switching on the list's id means only clicks from the class popup list change the class.
		switch(parent.getId()){
		case R.id.loginui_selectuserlist_list:
			mClassId = mClassList.get(position).classId;
			mChoiseWindow.dismiss();
			mChoiceClass.setText(mClazzList.get(position));
			// A new class starts again from page one and replaces the current items.
			mCurrentPage = 1;
			isPullFresh = true;
			requestSignRemind();
		break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onDismiss() {

	}

	HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
		@Override
		public void httpResponseSuccess(int requestCode,
				                        TeachInfoEntity t) {
			// An empty or missing class list leaves the screen without a class, and no sign
			// request is made.
			if (t != null && t.getClassList() != null
					&& t.getClassList().size() != 0) {
				mClassList  = t.getClassList();
				for (int i = 0; i < mClassList.size(); i++) {
					// Aliases are appended in class-list order, keeping mClazzList index-aligned
					// with mClassList.
					mClazzList.add(mClassList.get(i).alias);
				}
				mClassId = mClassList.get(0).classId;
				mChoiceClass.setText(mClazzList.get(0));
				mClazzAdapter.setData(mClazzList);
				// Starts a pull refresh on the view whose pull listener is this activity, to load
				// the first page for the first class.
				mFreshView.startPullRefresh(1000);
			}
		}

		@Override
		public void httpResponseEror(int requestCode,
									 String errorMsg) {
			Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
		}
	};

	HttpRequestProxy.IHttpResponseCallback<SignaAttendanceEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SignaAttendanceEntity>() {
		@Override
		public void httpResponseSuccess(int requestCode, SignaAttendanceEntity t) {
			// Both indicators are stopped because this handler answers refresh and load-more
			// requests alike.
			mFreshView.stopPullRefresh();
			mFreshView.stopLoadMore();
			if ("0".equals(t.status.getCode())) {
				// fewer than a full page (10) means there is nothing more to load
				if (t.attendanceList == null || t.attendanceList.size() < 10) {
					mFreshView.setLoadMoreEnable(false);
				} else {
					mFreshView.setLoadMoreEnable(true);
				}
				// A null list leaves items and the adapter as they were.
				if(t.attendanceList !=null) {
					if(isPullFresh) {
						items = t.attendanceList;
					} else {
						items.addAll(t.attendanceList);
					}
					mAdapter.setList(items);
				}
			}
		}

		@Override
		public void httpResponseEror(int requestCode, String errorMsg) {
			mFreshView.stopPullRefresh();
			mFreshView.stopLoadMore();
			// Only a failed load more undoes its page increment; a failed refresh stays on page 1.
			if (!isPullFresh && mCurrentPage > 1) {
				mCurrentPage--;
			}
			Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_choice:
			showChoiceWindow();
			break;
		default:
			break;
		}
	}
}
