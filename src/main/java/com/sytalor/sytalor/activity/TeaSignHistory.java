/*
 * Shows a teacher's monthly sign statistics for one class. onCreate binds the views, loads the
 * token, the school id and the class dropdown, installs the list header and adapter, registers
 * listeners and then requests the teacher's class list. When that list arrives, the first class is
 * selected and the first statistics request is sent. Every later change, whether a pull-down, a
 * month pick or a class pick, clears the adapter and calls requestData again. requestData reads
 * the month text, mClassId and mSchoolId from shared fields.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.TeaSignHistoryAdapter;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.picker.XueshijiaShowPickDialog;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.CustemSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.entity.sign.SignHistoryEntityReal;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class TeaSignHistory extends BaseActivity implements
		OnPullRefreshListener, OnLoadMoreListener,
		View.OnClickListener, XueshijiaShowPickDialog.OnSaveCallback, AbstractSpinerAdapter.IOnItemSelectListener {

	private PullRefreshView mPullRefreshView;
	private String mToken;
	private View mHeadView;
	private TeaSignHistoryAdapter mAdapter;
	/**
	 * Empty until a preference or the class list fills it.
	 */
	private String mSchoolId = "";
	private String mClassId = "";
	/**
	 * mDateTime shows the month that is sent to the server; mDateTimeTemp holds the full date for
	 * the picker.
	 */
	private TextView mDateTime,mDateTimeTemp,mChoiceClass;
	/**
	 * Parallel lists: entry i of mClazzList is the alias of entry i of mTeachClassInfos, and
	 * onItemClick relies on this to map a picked row to a class id.
	 */
	private List<TeachClassInfo> mTeachClassInfos;
	private List<String> mClazzList;
	private SpinerPopWindow mLeaveTypePopWindow;
	private AbstractSpinerAdapter<String> mTypeAdapter;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tea_sign_history);

		// initView must come before setAdater, which reads mDateTime's text. requestTeachInfo
		// comes last because its callback uses the adapter and the views.
		initView();
		initData();
		setAdater();
		setRegister();
		requestTeachInfo();
	}



	/**
	 * The month comes from mDateTime's text at the time of the call; rows are appended by
	 * callback, so callers clear the adapter first.
	 */
	private void requestData() {
		httpRequest.requestGetSignStatisticsMoth(
				TeaSignHistory.this,
				mToken,
				mSchoolId,
				mDateTime.getText().toString(),
				mClassId,
				"",
				callback);

	}
	private void showTypeWindow(List<String> mClasslist, TextView view) {
		// Reloads the dropdown with index 0 as the selection and shows it at full display width,
		// directly below the given view.
		mTypeAdapter.refreshData(mClasslist, 0);
		mLeaveTypePopWindow.setWidth(AppHelper.getDisplayWidthPixels(this));
		mLeaveTypePopWindow.showAsDropDown(view);
	}
	private void initData() {
		mClazzList = new ArrayList<String>();
		mTeachClassInfos=new ArrayList<>();
		mToken= XsjPreference.getStringPreference(this, "login_token");
		mSchoolId=XsjPreference.getStringPreference(this, "school_id");

		mTypeAdapter = new CustemSpinerAdapter(this);
		// The adapter is given mClazzList itself, which the class-list callback fills later.
		mTypeAdapter.refreshData(mClazzList, 0);
		mLeaveTypePopWindow = new SpinerPopWindow(this);
		mLeaveTypePopWindow.setAdatper(mTypeAdapter);
		mLeaveTypePopWindow.setItemListener(this);

	}

	private void requestTeachInfo(){
		String teacherId = XsjPreference.getStringPreference(this, "teacher_id");
		httpRequest.requestTeachInfo(this,teacherId,teachInfoCallback);
	}

	private void initView(){
		mChoiceClass=(TextView)findViewById(R.id.choice_class);
		mPullRefreshView = (PullRefreshView) findViewById(R.id.sign_history_listview);
		mDateTime=(TextView)findViewById(R.id.date_time);
		mDateTimeTemp=(TextView)findViewById(R.id.date_timetemp);
		mDateTimeTemp.setText(DateUtil.getCurYMD());
		// Keeps the first seven characters of the current date string, which is the month part
		// that mDateTime and the request use.
		mDateTime.setText(mDateTimeTemp.getText().toString().substring(0,7));
	}
	private void setAdater() {
		// The header is inflated only once.
		if (mHeadView == null) {
			mHeadView = initHeadview();
		}
		mPullRefreshView.addHeaderView(mHeadView);
		// The adapter starts empty with the current month; onSaveCallback updates that month
		// later.
		mAdapter = new TeaSignHistoryAdapter(new ArrayList<>(),mDateTime.getText().toString(),this);
		mPullRefreshView.setAdapter(mAdapter);

	}

	private View initHeadview() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.head_signhistory_listview, null);
		return view;
	}

	private void setRegister() {
		mDateTime.setOnClickListener(this);
		mPullRefreshView.setOnPullRefreshListener(this);
		mChoiceClass.setOnClickListener(this);
	}

	@Override
	public void onLoadMore(PullRefreshView view) {
	}

	@Override
	public void onPullDownRefresh(PullRefreshView view) {
		// Clearing first makes the refreshed rows replace the old ones instead of being appended
		// to them.
		mAdapter.clear();

		requestData();
	}

	HttpRequestProxy.IHttpResponseCallback<SignHistoryEntityReal> callback = new HttpRequestProxy.IHttpResponseCallback<SignHistoryEntityReal>() {

		@Override
		public void httpResponseSuccess(int serialNo, SignHistoryEntityReal info) {
			// Both indicators are stopped whatever the outcome, on success and on error alike.
			mPullRefreshView.stopPullRefresh();
			mPullRefreshView.stopLoadMore();
			if ( info != null && info.getStatus().getCode() ==0) {

				// An empty or missing list shows a "no data" toast and adds nothing.
				if (info.getData()!=null&&info.getData().size()!=0) {
					mAdapter.addAll(info.getData());
				}else{
					Toast.makeText(TeaSignHistory.this, "暂时无数据",Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void httpResponseEror(int serialNo, String errorMessage) {
			mPullRefreshView.stopPullRefresh();
			mPullRefreshView.stopLoadMore();
			Toast.makeText(TeaSignHistory.this, errorMessage,Toast.LENGTH_SHORT).show();
		}
	};
    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>(){
		@Override
		public void httpResponseSuccess(int serialNo, TeachInfoEntity entity) {
			if (entity!=null&&entity.getStatus()!=null&&"0".equals(entity.getStatus().getCode())){
				if ((entity.getClassList()!=null)&&(entity.getClassList().size()!=0)){
					mTeachClassInfos.clear();
					mTeachClassInfos.addAll(entity.getClassList());
					for (int i = 0; i <mTeachClassInfos.size() ; i++) {
						mClazzList.add(mTeachClassInfos.get(i).alias);
					}
					// Defaults to the first class: its alias becomes the label and its classId
					// becomes the filter for the request below.
					mChoiceClass.setText(mClazzList.get(0));
					Log.i("xsj","mClassId"+"---size---"+mTeachClassInfos.size());
					mClassId= mTeachClassInfos.get(0).classId;

					// This is the first statistics request, so the list stays empty until the
					// class list arrives.
					requestData();


				}
			}

		}

		@Override
		public void httpResponseEror(int serialNo, String errorMessage) {
			Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_LONG).show();

		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.date_time:
				// The picker writes into the hidden full-date view and reports the chosen value
				// through onSaveCallback.
				XueshijiaShowPickDialog.showBirthDayPickerDialog((TextView) findViewById(R.id.date_timetemp), TeaSignHistory.this,
						TeaSignHistory.this, true);
				break;
			case R.id.choice_class:
				showTypeWindow(mClazzList,mChoiceClass);
				break;
		}
	}

	@Override
	public void onSaveCallback(String date) {
		mDateTime.setText(date);
		// The adapter's month is updated before the clear and the new request so that new rows are
		// shown against the right month.
		mAdapter.setDate(date);
		mAdapter.clear();
		requestData();
	}

	@Override
	public void onItemClick(int position) {
		mChoiceClass.setText(mClazzList.get(position));
		// The same position indexes both lists, which keeps the label and the class id in step.
		mClassId = mTeachClassInfos.get(position).classId;
		mAdapter.clear();
		requestData();
	}
}
