/*
 * Lists school news page by page in a pull-to-refresh view, for teachers and for parents. Teachers
 * get an add action that opens SendSchoolNewsUI. A parent's school comes from the currently chosen
 * student. A pull-down resets to page 1 and replaces the list, while load-more bumps mCurrentPage
 * and appends, with isPull telling the shared callback which to do. Load-more is enabled only
 * after a response brings a full page of PAGESIZE items.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.SchoolNewsAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.schoolnew.SchoolNewsEntity;
import com.sytalor.sytalor.entity.schoolnew.SchoolNewsInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class SchoolNewsUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, OnPullRefreshListener, OnLoadMoreListener{
	
	private XueShiJiaActionBar mActionBar;
	private PullRefreshView mFreshView;
	private SchoolNewsAdapter mAdapter;
	private List<SchoolNewsInfo> items = new ArrayList<SchoolNewsInfo>();
	private String mSchoolId;
	/**
	 * One-based page number sent with each request.
	 */
	private int mCurrentPage = 1;
	public static final int PAGESIZE = 10;
	/**
	 * True for a pull-down, which replaces the list; false for load-more, which appends to it.
	 */
	private boolean isPull = true;
	private int mCurrentbabyPosition = 0;
	private RelativeLayout mNoDataLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_xueshijia_main);
		initView();
		setAdapter();
		setRegister();
	}
	
	private void initView() {
		mFreshView = (PullRefreshView) findViewById(R.id.listView);
		mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		mNoDataLl = (RelativeLayout) findViewById(R.id.no_data_layout);
		mActionBar.addFunction(2);
		mActionBar.setTitleText("校园新闻");
		boolean isTeacher = XsjPreference.getBooleanPreference(this, "is_teacher");
		if(isTeacher) {
			mSchoolId = XsjPreference.getStringPreference(this, "teacher_school_id");
			mActionBar.setRightText("添 加");
		} else {
			List<Student> items = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos();
			mCurrentbabyPosition = XsjPreference.getIntPreference(this, "currentbaby_position");
			// currentbaby_position must be a valid index into the stored students, or get()
			// throws.
			mSchoolId = items.get(mCurrentbabyPosition).getSchoolId();
		}
	}
	
	private void setAdapter() {
		mAdapter = new SchoolNewsAdapter(this, items);
		mFreshView.setAdapter(mAdapter);
	}
	
	private void setRegister() {
		mActionBar.setOnActionBarClickListerner(this);
		mFreshView.setOnPullRefreshListener(this);
		// Stays off until a response returns a full page.
		mFreshView.setLoadMoreEnable(false);
		mFreshView.setOnLoadMoreListener(this);
		// Called last, once the refresh and load-more listeners are attached, to make the first
		// load.
		mFreshView.startPullRefresh(1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	
	private void getDataFromNet() {
		httpRequest.requestSchoolNews(SchoolNewsUI.this, mSchoolId, mCurrentPage, PAGESIZE, callback);
	}

	// 获取校园新闻列表回调
	HttpRequestProxy.IHttpResponseCallback<SchoolNewsEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SchoolNewsEntity>() {

		@Override
		public void httpResponseSuccess(int requestCode, SchoolNewsEntity obj) {
			mFreshView.stopPullRefresh();
			// Turned off on every success first, so a non-zero status or an empty page leaves
			// load-more off.
			mFreshView.setLoadMoreEnable(false);
			mFreshView.stopLoadMore();
			if ("0".equals(obj.getStatus().getCode())) {
				if(obj.getNewsList() != null && obj.getNewsList().size() != 0) {
					// A short page marks the end: 7 items (below 10) keep load-more off, while
					// exactly 10 turn it on for the next page.
					if(obj.getNewsList().size() < PAGESIZE) {
						mFreshView.setLoadMoreEnable(false);
					} else {
						mFreshView.setLoadMoreEnable(true);
					}
					if(isPull) {
						// On a pull the list object is replaced, so later load-more pages append
						// to the response's list.
						items = obj.getNewsList();
					} else {
						items.addAll(obj.getNewsList());
					}
					mAdapter.setList(items);
					if(items.size() == 0){
						mNoDataLl.setVisibility(View.VISIBLE);
					} else {
						mNoDataLl.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public void httpResponseEror(int requestCode, String errMsg) {
			mFreshView.stopPullRefresh();
			mFreshView.setLoadMoreEnable(false);
			// On failure load-more is also switched off until a later success turns it back on.
			Toast.makeText(getActivity(), errMsg, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public boolean onActionBarClickListener(int res) {
		switch (res) {
		// The add action opens the send screen and tags the request with send_from set to
		// schoolnews.
		case 0x02:
			Intent intent = new Intent(SchoolNewsUI.this, SendSchoolNewsUI.class);
			intent.putExtra("send_from", "schoolnews");
			startActivity(intent);
			break;
		case 0x08:
			finish();
			break;

		default:
			break;
		}
		// Returns false for every action code.
		return false;
	}

	@Override
	public void onPullDownRefresh(PullRefreshView view) {
		isPull = true;
		// Pull-down always restarts from the first page.
		mCurrentPage = 1;
		getDataFromNet();
	}

	@Override
	public void onLoadMore(PullRefreshView view) {
		isPull = false;
		// Advances before the request, so the callback appends page 2, 3 and so on in order.
		mCurrentPage ++;
		getDataFromNet();
	}
}
