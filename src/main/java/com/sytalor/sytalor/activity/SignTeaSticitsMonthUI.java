/*
 * Shows one teacher-facing month of attendance statistics for the school saved in preferences, in
 * a pull-to-refresh list with a header row. onCreate must run initView first, because initData
 * writes the school name into a view and setAdater reads the month text. Every request sends the
 * month currently shown in mDateTime, so the date picker and pull-down refresh both work by
 * updating or keeping that text, clearing the adapter, and calling requestData again. The single
 * shared callback stops both refresh indicators and then appends rows or shows a toast.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.TeaSignMonthAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.picker.XueshijiaShowPickDialog;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.entity.sign.SignTeaMonthEntity;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师考勤统计-历史- 查看-月
 */
public class SignTeaSticitsMonthUI extends BaseActivity implements OnPullRefreshListener, OnLoadMoreListener, View.OnClickListener, XueshijiaShowPickDialog.OnSaveCallback {

    private PullRefreshView mPullRefreshView;
    private TeaSignMonthAdapter mAdapter;
    private TextView mShoolName;
    private View mHeadView;
    /**
     * Start as empty strings; mSchoolId is overwritten from preferences in initData before the
     * first request.
     */
    private String mSchoolId = "";
    private String mClassId = "";
    private String mToken;
    private TextView mDateTime;
    private TextView mDateTimeTemp;
    private AbstractSpinerAdapter<String> mTypeAdapter;
    private SpinerPopWindow mLeaveTypePopWindow;
    private List<TeachClassInfo> mTeachClassInfos;
    private List<String> mClazzList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_tea_sticits_month_ui);
        initView();
        initData();
        setAdater();
        setRegister();
        requestData();

    }

    private void initData() {
        mToken = XsjPreference.getStringPreference(this, "login_token");
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        // Looks up the logged-in teacher in the local database by the stored user id and shows
        // that teacher's school name in the choice_class view.
        mShoolName.setText(DBManager.getInstance().getXueshijiaDBHelper().getDbTeacher().
                getTeacherInfoByUserid(XsjPreference.getStringPreference(this, "user_id")).getSchoolName());
    }

    private void initView() {
        mShoolName = (TextView) findViewById(R.id.choice_class);
        mPullRefreshView = (PullRefreshView) findViewById(R.id.sign_history_listview);
        mDateTime = (TextView) findViewById(R.id.date_time);
        mDateTimeTemp = (TextView) findViewById(R.id.date_timetemp);
        mDateTimeTemp.setText(DateUtil.getCurYMD());
        // Keeps the first seven characters of the full current date held in the temp view;
        // substring throws if that text is shorter than seven characters.
        mDateTime.setText(mDateTimeTemp.getText().toString().substring(0, 7));
    }

    private void requestData() {
        // Sends the token, school id and the month text as displayed right now, so a month picked
        // in onSaveCallback is used by the next request.
        httpRequest.requestGetSignStatisticsMothTea(this, mToken, mSchoolId, mDateTime.getText().toString(), callback);
    }

    private void setAdater() {
        // The header is inflated only once and kept in mHeadView, then added to the list before
        // the adapter is set.
        if (mHeadView == null) dataInit();
        mPullRefreshView.addHeaderView(mHeadView);
        // The adapter starts with an empty list plus the current month string; rows arrive only
        // through the callback's addAll.
        mAdapter = new TeaSignMonthAdapter(new ArrayList<>(),
                mDateTime.getText().toString(), this);
        mPullRefreshView.setAdapter(mAdapter);
    }

    private View initHeadview() {
        View headView = LayoutInflater.from(this).inflate(R.layout.head_signhistory_listview, null);
        return headView;
    }

    private void dataInit() {
        mHeadView = initHeadview();
    }

    private void setRegister() {
        mDateTime.setOnClickListener(this);
        mPullRefreshView.setOnPullRefreshListener(this);
    }

    @Override
    public void onLoadMore(PullRefreshView view) {

    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        // Clearing first matters because the callback appends with addAll; without it a refresh
        // would duplicate the existing rows.
        mAdapter.clear();
        requestData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.date_time) {
            // The picker writes into the hidden date_timetemp view and reports the chosen value
            // back through onSaveCallback on this activity.
            XueshijiaShowPickDialog.showBirthDayPickerDialog((TextView) findViewById(R.id.date_timetemp),
                    this, this, true);
        }
    }

    @Override
    public void onSaveCallback(String date) {
        Log.i("xsj", "date--------" + date);
        // The text must change before requestData, which reads mDateTime; the adapter also gets
        // the new date and is cleared so rows from the old month do not remain.
        mDateTime.setText(date);
        mAdapter.setDate(date);
        mAdapter.clear();
        requestData();
    }

    HttpRequestProxy.IHttpResponseCallback<SignTeaMonthEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SignTeaMonthEntity>() {

        @Override
        public void httpResponseSuccess(int requestCode, SignTeaMonthEntity result) {
            // Both indicators are stopped before any checks, so the spinner ends even when the
            // response is null or has a non-zero status.
            mPullRefreshView.stopPullRefresh();
            mPullRefreshView.stopLoadMore();
            // Only status code 0 counts as success; any other code leaves the list untouched and
            // shows nothing.
            if (result != null && result.getStatus().getCode() == 0) {
                if (result.getData() != null && result.getData().size() != 0) {
                    mAdapter.addAll(result.getData());
                } else {
                    // A successful but empty or null data list shows a fixed short toast instead
                    // of rows.
                    Toast.makeText(SignTeaSticitsMonthUI.this, "\u6682\u65f6\u65e0\u6570\u636e", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String msg) {
            // Errors stop both refresh states and show a toast; rows cleared before the request
            // stay empty until the next refresh.
            mPullRefreshView.stopPullRefresh();
            mPullRefreshView.stopLoadMore();
            Toast.makeText(SignTeaSticitsMonthUI.this, msg, Toast.LENGTH_SHORT).show();
        }
    };
}
