/*
 * Shows one student's exam scores in a pull-to-refresh list through ExamScoresAdapter, and passes
 * it the summed total. onCreate never requests data itself: getDataFromNet runs only from
 * onPullDownRefresh. The first load and every filter change therefore depend on the refresh view
 * calling that listener after startPullRefresh. The callback stops the refresh in both outcomes
 * and, on success, hands the total and then the new list to the adapter. The filter popup and
 * action bar handling work as in the chart screen, except that entries restart the pull refresh
 * instead of requesting directly.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ExamScoresAdapter;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.examScores.ExamScoresEntity;
import com.sytalor.sytalor.entity.examScores.ExamScoresInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class ExamScoresForParentUI extends BaseActivity implements OnPullRefreshListener,XueShiJiaActionBar.OnActionBarClickListerner{

	private ExamScoresAdapter mAdapter;
	private PullRefreshView mFreshView;
	/**
	 * The adapter gets this empty list at creation; later replies swap it for the reply's list
	 * through setList.
	 */
	private List<ExamScoresInfo> items = new ArrayList<ExamScoresInfo>();
	private XueShiJiaActionBar mActionBar;
	private PopupWindow mPopupWindow;
	private int mExamType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_xueshijia_main);
		initView();
	}

	private void initView() {

		mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		mActionBar.setTitleText("考试成绩");
		mFreshView = (PullRefreshView) findViewById(R.id.listView);
		mAdapter = new ExamScoresAdapter(this, items);
		mFreshView.setAdapter(mAdapter);
		mFreshView.setOnPullRefreshListener(this);
		// The first load starts here, through the refresh view rather than by a direct request.
		mFreshView.startPullRefresh(1000);
		mActionBar.addFunction(2);
		mActionBar.setRightText("筛选");
		mActionBar.setOnActionBarClickListerner(this);

	}


	private void getDataFromNet() {
		String student_id = XsjPreference.getStringPreference(this, "student_id");
		httpRequest.requestExamScores(this, student_id, mExamType,1, callback);
	}


	HttpRequestProxy.IHttpResponseCallback<ExamScoresEntity> callback = new HttpRequestProxy.IHttpResponseCallback<ExamScoresEntity>() {

		@Override
		public void httpResponseSuccess(int accountID, ExamScoresEntity serializable) {
			// The spinner is stopped before the status check, so it is cleared on failure too.
			// httpResponseEror stops it as well.
			mFreshView.stopPullRefresh();
			// Only a status code of "0" updates the list; any other code shows the server's
			// message and keeps the rows already shown.
			if("0".equals(serializable.status.getCode())){
				items = serializable.examList;
				float total = 0;
				for (int i = 0; i < serializable.examList.size(); i++){
					// Every score is parsed as a float, so "85.5" counts; an empty value throws
					// NumberFormatException. An empty list gives a total of "0".
					total = total + Float.valueOf(serializable.examList.get(i).score);
				}
				// Whole totals drop the decimal part, so 245.0 is passed as "245".
				mAdapter.setTatolScores(total == (int) total ? String.valueOf((int) total) : String.valueOf(total));
				// Set after the total, so the rows are refreshed with the new total already in the
				// adapter.
				mAdapter.setList(items);

			}else {
				Toast.makeText(ExamScoresForParentUI.this.getActivity(), serializable.status.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void httpResponseEror(int accountID, String description) {
			mFreshView.stopPullRefresh();
			Toast.makeText(ExamScoresForParentUI.this.getActivity(), description, Toast.LENGTH_LONG).show();
		}

	};

	/**
	 * Every request in this screen goes through here, using whatever mExamType is set at that
	 * moment.
	 */
	@Override
	public void onPullDownRefresh(PullRefreshView view) {

		getDataFromNet();
	}


	private void showPopWindow() {
		if (mPopupWindow == null) {
			// 一个自定义的布局，作为显示的内容
			View contentView = LayoutInflater.from(this).inflate(R.layout.app_common_pop_layout, null);
			mPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_common_pop_bg));
			contentView.findViewById(R.id.mianpage_filter_week_exam).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The type is set before the refresh restarts, so the request made on refresh
					// carries the new filter.
					mExamType = 0;
					mPopupWindow.dismiss();
					mFreshView.startPullRefresh();
				}
			});
			contentView.findViewById(R.id.mianpage_filter_month_exam).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mExamType = 1;
					mPopupWindow.dismiss();
					mFreshView.startPullRefresh();
				}
			});
			contentView.findViewById(R.id.mianpage_filter_midterm_exam).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mExamType = 2;
					mPopupWindow.dismiss();
					mFreshView.startPullRefresh();
				}
			});
			contentView.findViewById(R.id.mianpage_filter_terminal_exam).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mExamType = 3;
					mPopupWindow.dismiss();
					mFreshView.startPullRefresh();
				}
			});
			contentView.findViewById(R.id.mianpage_filter_other).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mExamType = 4;
					mPopupWindow.dismiss();
					mFreshView.startPullRefresh();
				}
			});
			// 设置外部可点击
			mPopupWindow.setOutsideTouchable(true);
			// 设置弹出窗体可获得焦点
			mPopupWindow.setFocusable(true);
		}
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}else {
			mPopupWindow.showAtLocation(mActionBar, Gravity.TOP | Gravity.RIGHT, AppHelper.dipTopx(this,6.667f), AppHelper.dipTopx(this,68.667f));
		}

	}


	/**
	 * Action 8 closes the screen and 2 toggles the filter popup; other values are ignored and the
	 * result is always false.
	 */
	@Override
	public boolean onActionBarClickListener(int action) {

		switch(action){
			case 8:
				this.finish();
				break;
			case 2:
				showPopWindow();
				break;
		}
		return false;
	}
}
