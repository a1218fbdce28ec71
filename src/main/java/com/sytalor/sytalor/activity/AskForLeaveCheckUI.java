/*
 * Shows leave requests in one PullRefreshView with two adapters: a teacher-side list from
 * requestDataList and a student-side list from requestStuLeaveDataList. Which list is requested
 * depends on the "is_askforleave" preference, the isChoice flag set by the check box, and the flag
 * toggled by the change_tab text. All requests share currentPage. Pull-to-refresh resets it to 1
 * and clears both adapters, and load-more increments it. Each callback stops the refresh
 * indicators, clears the other adapter, and turns load-more on only when a full page comes back.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.AskForLeaveListAdapter;
import com.sytalor.sytalor.adapter.StuAskForLeaveListAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ImageCheckBox;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.askforleave.AskForLeaveListEntity;
import com.sytalor.sytalor.entity.askforleave.StuAskForLeaveEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;

/**
 * 请假审核
 * 
 */
public class AskForLeaveCheckUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, View.OnClickListener,
		ImageCheckBox.OnCheckedChangeListener, OnPullRefreshListener, OnLoadMoreListener {
	/**
	 * Sent to the server as the page size string; the callbacks test for a literal 10, so changing
	 * this alone breaks the full-page check.
	 */
	public static final int PAGESIZE = 10;

	private RelativeLayout mNoDataLayoutRl;

	private XueShiJiaActionBar mActionBar;

	private PullRefreshView mPullRefreshView;
	private AskForLeaveListAdapter mAdapter;

	private ImageCheckBox mImageCheckBox;

	private String mUserId;
	private String mTeacherId;
	private String mCheckPersonId;

	/**
	 * True selects requests passing mUserId as userId; false passes it as authUserId. It is
	 * rewritten only in onCheckedChanged.
	 */
	private boolean isChoice = true;

	/********************** 生*******************************/
	private StuAskForLeaveListAdapter mStuAdapter;
	private String mToken;
	private TextView mChangeTab;
	/**
	 * 0 selects the teacher list and 1 the student list; it starts at 0 and change_tab flips it.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_for_leave_check_ui);

		initView();
		setStuAdater();
		// Called after setStuAdater, so the teacher adapter is the one attached first, while both
		// adapters already exist before any callback clears them.
		setAdater();
		setRegister();
		// The first request stores "is_askforleave" as true, so the screen always starts in
		// teacher mode with empty authUserId.
		requestData();
	}

	private void setAdater() {
		mAdapter = new AskForLeaveListAdapter(new ArrayList<>(), this);
		mPullRefreshView.setAdapter(mAdapter);
	};

	private void setStuAdater() {
		mStuAdapter = new StuAskForLeaveListAdapter(new ArrayList<>(), this);
		mPullRefreshView.setAdapter(mStuAdapter);
	};

	private void requestData() {
		XsjPreference.setBooleanPreference(this, "is_askforleave", true);
		httpRequest.requestDataList(this, mUserId, "", currentPage, PAGESIZE + "", askforleavellistCallback);
	}

	private void requestDataStu() {
		// 学生获取请假列表
		httpRequest.requestStuLeaveDataList(this, mToken, "", mUserId, currentPage, PAGESIZE + "", stuaskforleavellistCallback);
	}

	private void setRegister() {
		mActionBar.setOnActionBarClickListerner(this);
		mChangeTab.setOnClickListener(this);
		mImageCheckBox.setOnCheckedChangeListener(this);
		mPullRefreshView.setOnPullRefreshListener(this);
		mPullRefreshView.setOnLoadMoreListener(this);
		// Load-more stays off until a callback receives a full page.
		mPullRefreshView.setLoadMoreEnable(false);
	}

	private void initView() {
		mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar_askforleavecheck);
		mImageCheckBox = (ImageCheckBox) findViewById(R.id.thread_classify_switch);
		mPullRefreshView = (PullRefreshView) findViewById(R.id.askforleave_listview);
		mUserId = XsjPreference.getStringPreference(this, "user_id");
		mCheckPersonId = XsjPreference.getStringPreference(this, "auUserId");
		mNoDataLayoutRl = (RelativeLayout) findViewById(R.id.no_data_layout_askforeave);
		mChangeTab = (TextView) findViewById(R.id.change_tab);

		mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");
		mToken = XsjPreference.getStringPreference(this, "login_token");
	}

	@Override
	public boolean onActionBarClickListener(int type) {
		switch (type) {
		case 8:
			finish();
			break;
		case 2:
			Intent intent = new Intent(this, AskForLeaveUI.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		// Always returns false, whichever type was handled.
		return false;
	}

	/**
	 * Pages are 1-based; load-more and the error rollback change this value, and a refresh or a
	 * tab switch resets it to 1.
	 */
	private int currentPage = 1;
	HttpRequestProxy.IHttpResponseCallback<AskForLeaveListEntity> askforleavellistCallback = new HttpRequestProxy.IHttpResponseCallback<AskForLeaveListEntity>() {
		@Override
		public void httpResponseSuccess(int requestCode, AskForLeaveListEntity entity) {
			mPullRefreshView.stopPullRefresh();
			mPullRefreshView.stopLoadMore();
			// Only the student adapter is cleared, so teacher rows from earlier pages remain and
			// new rows are appended for load-more.
			mStuAdapter.clear();
			if (entity != null) {
				if (entity.getLeaveList() != null && entity.getLeaveList().size() != 0) {
					mNoDataLayoutRl.setVisibility(View.GONE);
					// A full page suggests more rows may follow; for example, 10 rows enable
					// load-more and 7 rows disable it.
					if (entity.getLeaveList().size() == 10) {
						mPullRefreshView.setLoadMoreEnable(true);
					} else {
						mPullRefreshView.setLoadMoreEnable(false);
					}
					mAdapter.addAll(entity.getLeaveList());
					// Re-attaches the teacher adapter, so it replaces the student list if that was
					// showing.
					mPullRefreshView.setAdapter(mAdapter);
				} else {
					mPullRefreshView.setLoadMoreEnable(false);
					// An empty later page keeps the rows already shown; the no-data layout appears
					// only when page 1 is empty.
					if (currentPage == 1) {
						mNoDataLayoutRl.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		@Override
		public void httpResponseEror(int requestCode, String errorMessage) {
			mPullRefreshView.stopPullRefresh();
			mPullRefreshView.stopLoadMore();
			// Undoes the increment from onLoadMore; for example, a failed page 3 sets it back to
			// 2, and page 1 stays 1.
			if (currentPage > 1) {
				currentPage = currentPage - 1;
			}
			Toast.makeText(AskForLeaveCheckUI.this, errorMessage, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onCheckedChanged(ImageCheckBox ImageCheckBox, boolean isChecked) {
		Log.i("xsj", "onCheckedChanged------->");
		// The assignment sets isChoice to !isChecked before the test. Unchecked means teacher mode
		// with change_tab hidden, and checked stores the preference as false and shows change_tab.
		if (isChoice = !isChecked) {
			XsjPreference.setBooleanPreference(this, "is_askforleave", true);
			// 变老师
			mChangeTab.setVisibility(View.GONE);
		} else {
			XsjPreference.setBooleanPreference(this, "is_askforleave", false);
			// 变生
			mChangeTab.setVisibility(View.VISIBLE);
		}
		mPullRefreshView.startPullRefresh();
	}

	HttpRequestProxy.IHttpResponseCallback<StuAskForLeaveEntity> stuaskforleavellistCallback = new HttpRequestProxy.IHttpResponseCallback<StuAskForLeaveEntity>() {
		@Override
		public void httpResponseSuccess(int requestCode, StuAskForLeaveEntity entity) {
			mPullRefreshView.stopPullRefresh();
			mPullRefreshView.stopLoadMore();
			// Clears the teacher adapter and fills mStuAdapter without attaching it, so the caller
			// must already have attached the student adapter.
			mAdapter.clear();
			if (entity != null) {
				if (entity.getStulLaveList() != null && entity.getStulLaveList().size() != 0) {
					mNoDataLayoutRl.setVisibility(View.GONE);
					if (entity.getStulLaveList().size() == 10) {
						mPullRefreshView.setLoadMoreEnable(true);
					} else {
						mPullRefreshView.setLoadMoreEnable(false);
					}
					mStuAdapter.addAll(entity.getStulLaveList());
				} else {
					mPullRefreshView.setLoadMoreEnable(false);
					if (currentPage == 1) {
						mNoDataLayoutRl.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		@Override
		public void httpResponseEror(int requestCode, String errorMessage) {
			mPullRefreshView.stopPullRefresh();
			mPullRefreshView.stopLoadMore();
			if (currentPage > 1) {
				currentPage = currentPage - 1;
			}
			Toast.makeText(AskForLeaveCheckUI.this, errorMessage, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 教师查看审核列表
	 */
	private void requestCheckDataList(String userId, String authUserId) {
		// A callback may run after later requests, so it uses whatever currentPage holds when the
		// response arrives.
		httpRequest.requestDataList(this, userId, authUserId, currentPage, PAGESIZE + "", askforleavellistCallback);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownRefresh(PullRefreshView view) {
		Log.i("xsj", "onPullDownRefresh------->");
		mAdapter.clear();
		mStuAdapter.clear();
		currentPage = 1;
		// A true preference ignores flag and requests the teacher list with isChoice choosing the
		// argument order; otherwise flag 1 loads the student list.
		if (XsjPreference.getBooleanPreference(this, "is_askforleave")) {
			if (isChoice) {
				requestCheckDataList(mUserId, "");
			} else {
				requestCheckDataList("", mUserId);
			}
		} else {
			if (1 == flag) {
				requestDataStu();
				// Replaces mStuAdapter with a new empty one; the asynchronous callback later fills
				// this new instance.
				setStuAdater();
			} else {
				if (isChoice) {
					requestCheckDataList(mUserId, "");
				} else {
					requestCheckDataList("", mUserId);
				}
			}
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore(PullRefreshView view) {
		Log.i("xsj", "onLoadMore------->");
		// The page is incremented before the request; a failed request rolls it back.
		currentPage = currentPage + 1;
		if (XsjPreference.getBooleanPreference(this, "is_askforleave")) {
			if (isChoice) {
				requestCheckDataList(mUserId, "");
			} else {
				requestCheckDataList("", mUserId);
			}
		} else {
			if (1 == flag) {
				requestDataStu();
				// Re-attaches the same student adapter so earlier rows stay above the new page.
				mPullRefreshView.setAdapter(mStuAdapter);
			} else {
				if (isChoice) {
					requestCheckDataList(mUserId, "");
				} else {
					requestCheckDataList("", mUserId);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.change_tab) {
			mAdapter.clear();
			currentPage = 1;
			// Flipping flag changes the label and restarts from page 1; moving to the student list
			// creates a new student adapter.
			if (flag == 0) {
				mChangeTab.setText("生");
				flag = 1;
				requestDataStu();
				setStuAdater();
			} else {
				mChangeTab.setText("师");
				flag = 0;
				// Switching back always requests with mUserId as authUserId, whatever isChoice
				// holds, and then installs a new empty teacher adapter.
				requestCheckDataList("", mUserId);
				setAdater();
			}
		}

	}

}
