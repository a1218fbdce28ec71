/*
 * Shows a school's login statistics in a pull-to-refresh list under an action bar titled for login
 * statistics. initView reads the type extra and the school id, then onCreate requests the
 * statistics once. A response with status 0 replaces the adapter's list, and an error shows the
 * message as a long toast.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.LoginStatAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.loginstat.LoginStatEntity;
import com.sytalor.sytalor.entity.loginstat.LoginStatInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class LoginStatUI extends BaseActivity {
	private XueShiJiaActionBar mActionBar;
	private PullRefreshView mFreshView;
	private LoginStatAdapter mAdapter;
	private String mType = "";
	private String mSchoolId = "";

	private List<LoginStatInfo> items = new ArrayList<LoginStatInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_xueshijia_main);
		initView();
		getDataFromNet();
	}
	
	private void initView(){
		mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		mActionBar.setTitleText("登录统计");
		// Null if the intent carries no type extra; the value is passed to the request as is.
		mType = getIntent().getStringExtra("type");
		mSchoolId = XsjPreference.getStringPreference(this, "school_id");
		// Falls back to the teacher_school_id preference when school_id is null or empty.
		if(mSchoolId == null || "".equals(mSchoolId)) {
			mSchoolId = XsjPreference.getStringPreference(getActivity(), "teacher_school_id");
		}
		mFreshView = (PullRefreshView) findViewById(R.id.listView);
		mAdapter = new LoginStatAdapter(LoginStatUI.this,items);
		mFreshView.setTransitionEffect(1);
		mFreshView.setAdapter(mAdapter);
	}
	
	public void getDataFromNet(){
		httpRequest.requestLoginstat(this, mSchoolId, mType, callback);
	}
	
	HttpRequestProxy.IHttpResponseCallback<LoginStatEntity> callback = new HttpRequestProxy.IHttpResponseCallback<LoginStatEntity>(){

		@Override
		public void httpResponseSuccess(int requestCode,
				LoginStatEntity entity) {
			if(null != entity && null != entity.status && "0".equals(entity.status.getCode())){
				// items is reassigned to the response data before it is handed to the adapter; a
				// non-zero status leaves the old list shown.
				items = entity.data;
				mAdapter.setList(items);
			}
		}

		@Override
		public void httpResponseEror(int requestCode, String msg) {
			// The message from the request layer is shown unchanged.
			Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
		}
	};
}
