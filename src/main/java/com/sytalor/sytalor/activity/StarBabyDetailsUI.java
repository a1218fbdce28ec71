/*
 * Shows one student's star details for one month in a pull-to-refresh list. The school, class and
 * student ids and the month come from intent extras, so callers must use exactly these keys.
 * onCreate sets up the views, reads the extras, attaches an adapter over an empty list and makes a
 * single request. The callback hands the server's star list to the adapter.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.StarBabyDetailsAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.starBaby.StarBabyDetailsEntity;
import com.sytalor.sytalor.entity.starBaby.StarBabyDetailsInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星详情展示界面
 */
public class StarBabyDetailsUI extends BaseActivity{

	/** 标题栏 */
	private XueShiJiaActionBar mActionBar;
	
	//刷新控件
	private PullRefreshView mFreshView;
	
	//adapter
	private StarBabyDetailsAdapter mAdapter;
	
	//学校id
	private String mSchoolId;

	//班级id
	private String mClassId;
	
	//学生id
	private String mStudentId;
	
	//日期
	private String mYearMonth;
	
	//明星列表
	private List<StarBabyDetailsInfo> items = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_xueshijia_main);
		initView();
		initData();
		setAdapter();
		getDataFromNet();
	}
	
	private void getDataFromNet(){
		// One request per screen, using the school, class and student ids and the month read from
		// the intent.
		httpRequest.requestStarBabyDetails(this, mSchoolId, mClassId, mStudentId, mYearMonth, callback);
	}

	/**
	 * 初始化View
	 */
	private void initView(){
		mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		mActionBar.setTitleText("\u660e\u661f\u8be6\u60c5");
		mFreshView = (PullRefreshView) findViewById(R.id.listView);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		// Note the lowercase key "schoolid", unlike the camel-case keys used for the other extras.
		mSchoolId = intent.getStringExtra("schoolid");
		mClassId = intent.getStringExtra("classId");
		mStudentId = intent.getStringExtra("studentId");
		mYearMonth = intent.getStringExtra("date");
	}
	
	/**
	 * 设置adapter
	 */
	private void setAdapter(){
		// The adapter starts over the field's empty list, so the screen shows no rows until the
		// response arrives.
		mAdapter = new StarBabyDetailsAdapter(this, items);
		mFreshView.setAdapter(mAdapter);
	}
	
	HttpRequestProxy.IHttpResponseCallback<StarBabyDetailsEntity> callback = new HttpRequestProxy.IHttpResponseCallback<StarBabyDetailsEntity>() {
	
		@Override
		public void httpResponseSuccess(int requestCode,StarBabyDetailsEntity result) {
			// The response list replaces the field and is passed to setList, so the adapter shows
			// exactly the server's list instead of adding to it.
			items = result.starBabyList;
			mAdapter.setList(items);
		}
		
		@Override
		public void httpResponseEror(int requestCode,String msg) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
		}
	};
}
