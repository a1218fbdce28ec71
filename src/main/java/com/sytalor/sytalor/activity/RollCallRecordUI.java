/*
 * Shows a teacher's roll-call records for one class and one month in a pull-to-refresh list, with
 * a popup to switch class and a date picker to switch period. Start-up first fetches the teacher's
 * classes using the stored teacher_id, and only a non-empty class list starts a pull refresh.
 * Pull-down, closing the class popup and a saved date each end in requestSignHistory with the
 * current mClassId and mYearMonth. The record callback swaps the adapter's list and toggles the
 * empty-state layout.
 */
package com.sytalor.sytalor.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ChoiceAdapter;
import com.sytalor.sytalor.adapter.RollCallRecordAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.picker.XueshijiaShowPickDialog;
import com.sytalor.sytalor.entity.rollcall.RollcallRecordEntity;
import com.sytalor.sytalor.entity.rollcall.RollcallRecordInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 点名记录界面
 */
public class RollCallRecordUI extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, PopupWindow.OnDismissListener, OnPullRefreshListener, XueshijiaShowPickDialog.OnSaveCallback{
	
	/**
	 * Class entities from the teacher-info response; entry i matches entry i of mClazzList and row
	 * i of the popup list.
	 */
	private List<TeachClassInfo> mClassList = new ArrayList<TeachClassInfo>();
	/**
	 * Class aliases shown in the popup, appended in the same loop that fills mClassList.
	 */
	private ArrayList<String> mClazzList = new ArrayList<String>();
	private ChoiceAdapter mClazzAdapter;
	private PopupWindow mChoiseWindow;
	private TextView mClazzChoice, mDateChoice;
	private LinearLayout mTitleLayout;
	private RollCallRecordAdapter mAdapter;
	private List<RollcallRecordInfo> items = new ArrayList<RollcallRecordInfo>();
	private PullRefreshView mPullRefreshView;
	/**
	 * Period sent with the sign-history request; starts from DateUtil.getCurYearMonth and is then
	 * replaced by whatever string the date picker saves.
	 */
	private String mYearMonth;
	private RelativeLayout mNoDataRl;
	/**
	 * Class whose records are requested; starts from the classId intent extra and changes when a
	 * popup row is picked.
	 */
	private String mClassId;
	private String mClassName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_filterview_layout);
		// initView must run first: setRegirst and setAdapter use the views it looks up.
		initView();
		setRegirst();
		setAdapter();
		// Runs last because its callback writes into mClazzAdapter and mPullRefreshView, which
		// must already exist.
		requestTeachInfo();
	}
	
	/**
	 * 查询教师的班级信息
	 */
	private void requestTeachInfo() {
		httpRequest.requestTeachInfo(RollCallRecordUI.this, XsjPreference.getStringPreference(RollCallRecordUI.this, "teacher_id"), teachInfoCallback);
	}
	
	/*
	 * 获取班级信息接口回调
	 */
	HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
		
		@Override
		public void httpResponseSuccess(int requestCode, TeachInfoEntity obj) {
			// A null or empty class list leaves the popup empty and starts no record load from
			// here.
			if(obj.getClassList() != null && obj.getClassList().size() != 0) {
				mClassList = obj.getClassList();//考勤班级列表
				for(int i = 0; i < obj.getClassList().size(); i++) {
					mClazzList.add(obj.getClassList().get(i).alias);
				}
				mClazzAdapter.setData(mClazzList);
				// Starts the list's pull refresh, so records are loaded only once classes are
				// known.
				mPullRefreshView.startPullRefresh();
			}
		}
		
		@Override
		public void httpResponseEror(int requestCode, String errMsg) {
			Toast.makeText(getActivity(), errMsg, Toast.LENGTH_LONG).show();
		}
	};
	
	private void requestSignHistory() {
		httpRequest.requestSignHistory(this, mClassId, mYearMonth, callback);
	}
	
	/*
	 * 获取签到记录接口回调
	 */
	HttpRequestProxy.IHttpResponseCallback<RollcallRecordEntity> callback = new HttpRequestProxy.IHttpResponseCallback<RollcallRecordEntity>() {

		@Override
		public void httpResponseSuccess(int requestCode, RollcallRecordEntity obj) {
			// Stopped before any checks so the refresh indicator ends even for an empty reply.
			mPullRefreshView.stopPullRefresh();
			items.clear();
			// A null response, null data or empty data all leave items empty, which shows the
			// no-data layout below.
			if(obj != null && obj.getData() != null && obj.getData().size() != 0) {
				// items now refers to the response's own list, so the next clear() empties that
				// list.
				items= obj.getData();
			}
			mAdapter.setList(items);
			if(items.size() == 0){
				mNoDataRl.setVisibility(View.VISIBLE);
			} else {
				mNoDataRl.setVisibility(View.GONE);
			}
		}

		@Override
		public void httpResponseEror(int requestCode, String errMsg) {
			// Without this the refresh indicator would keep running after a failed request.
			mPullRefreshView.stopPullRefresh();
			Toast.makeText(getActivity(), errMsg, Toast.LENGTH_LONG).show();
		}
	};
	
	private void initView() {
		mPullRefreshView = (PullRefreshView) findViewById(R.id.listView);
		mNoDataRl = (RelativeLayout) findViewById(R.id.no_data_layout);
		mClazzAdapter = new ChoiceAdapter(this);
		mClazzChoice = (TextView) findViewById(R.id.class_choice);
		mDateChoice = (TextView) findViewById(R.id.date_choice);
		mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
		// The request uses only year and month, while the label shows today's full date.
		mYearMonth = DateUtil.getCurYearMonth();
		mDateChoice.setText(DateUtil.getCurYMD());
		// Without these extras mClassId and the class label stay null until a popup row is chosen.
		mClassId = getIntent().getStringExtra("classId");
		mClassName = getIntent().getStringExtra("className");
		mClazzChoice.setText(mClassName);
	}
	
	private void setRegirst() {
		mClazzChoice.setOnClickListener(this);
		mDateChoice.setOnClickListener(this);
		mPullRefreshView.setOnPullRefreshListener(this);
	}
	
	private void setAdapter() {
		mAdapter = new RollCallRecordAdapter(this, items);
		mPullRefreshView.setAdapter(mAdapter);
	}
	
	/**
     * 显示班级选择弹出窗口
     */
    private void showChoiceWindow() {
    	View layout = getLayoutInflater().inflate(R.layout.loginui_selectuserlist, null);
    	RelativeLayout layContainer = (RelativeLayout) layout.findViewById(R.id.loginui_selectuserlist);// 整个弹出窗口布局
    	ListView userListView = (ListView) layout.findViewById(R.id.loginui_selectuserlist_list);
    	userListView.setDividerHeight(0);
    	userListView.setOnItemClickListener(this);
    	layContainer.setFocusableInTouchMode(true);
    	layContainer.setOnTouchListener(this);
    	userListView.setAdapter(mClazzAdapter);
    	// Full-screen and focusable, so it takes key and touch input while shown.
    	mChoiseWindow = new PopupWindow(layContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
    	// Translucent black backdrop behind the list, with the alpha in the top byte.
    	ColorDrawable dw = new ColorDrawable(0x99000000);
    	mChoiseWindow.setBackgroundDrawable(dw);
    	mChoiseWindow.setOutsideTouchable(true);
    	mChoiseWindow.setFocusable(true);
    	// Any dismissal, including an outside touch with no row picked, reaches onDismiss and so
    	// requests records again.
    	mChoiseWindow.setOnDismissListener(this);
    	// Drops the popup down directly below the title bar.
    	mChoiseWindow.showAsDropDown(mTitleLayout, 0, 0);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_choice:
			showChoiceWindow();
			break;
		case R.id.date_choice:
			// The picker writes into the date_choice label and hands the chosen value back through
			// onSaveCallback on this activity.
			XueshijiaShowPickDialog.showBirthDayPickerDialog((TextView)findViewById(R.id.date_choice), RollCallRecordUI.this, this, true);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so it still reaches the popup and its list.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
		switch (adapterView.getId()) {
		case R.id.loginui_selectuserlist_list:
			// Position is valid for both mClassList and mClazzList because they were filled
			// together. mClassId is set before dismiss() because dismiss fires onDismiss, which
			// requests records with mClassId.
			mClassId = mClassList.get(position).classId;
			mChoiseWindow.dismiss();
			mClazzChoice.setText(mClazzList.get(position));
			break;
		}
	}

	@Override
	public void onDismiss() {
		requestSignHistory();
	}

	@Override
	public void onPullDownRefresh(PullRefreshView view) {
		requestSignHistory();
	}

	@Override
	public void onSaveCallback(String ymd) {
		// The picker's string is used as is for the request; the refresh then reloads records for
		// it.
		mYearMonth = ymd;
		mPullRefreshView.startPullRefresh();
	}
}
