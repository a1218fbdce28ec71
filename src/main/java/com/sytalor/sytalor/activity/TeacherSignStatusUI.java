/*
 * Shows a teacher's sign-in records for the school id stored in preferences, filtered by a chosen
 * month. A pull-down refresh sends the school id and mYearMonth to requestSignTeacher. The refresh
 * starts on its own after setup and again whenever the date picker saves a value. The shared
 * callback then replaces the adapter's list and shows or hides the empty-state layout. The items
 * field and the adapter share a list, so each new list must be handed to the adapter through
 * setList; loading more is disabled, so one refresh shows the whole result.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.TeacherLoginRecordAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.picker.XueshijiaShowPickDialog;
import com.sytalor.sytalor.entity.teacherLogin.TeacherLoginEntity;
import com.sytalor.sytalor.entity.teacherLogin.TeacherLoginInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherSignStatusUI extends BaseActivity implements View.OnClickListener,
        XueshijiaShowPickDialog.OnSaveCallback, OnPullRefreshListener {
    private PullRefreshView mPullRefreshView;
    private RelativeLayout mNoDataRl;
    private TeacherLoginRecordAdapter mAdapter;
    private String mSchoolId;
    /**
     * Month sent with each request; it starts as the current year-month and is replaced by the
     * picker's saved value.
     */
    private String mYearMonth;

    private TextView mChoiceDate;
    private LinearLayout mChoiceClassLl;
    /**
     * Backing list for the adapter; the success callback may replace it with the server's list, so
     * it is not a fixed reference.
     */
    private List<TeacherLoginInfo> items = new ArrayList<TeacherLoginInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_filterview_layout);
        initView();
    }

    private void initView() {
        mChoiceClassLl = (LinearLayout) findViewById(R.id.class_choice_layout);
        mPullRefreshView = (PullRefreshView) findViewById(R.id.listView);
        mChoiceDate = (TextView) findViewById(R.id.date_choice);
        mNoDataRl = (RelativeLayout) findViewById(R.id.no_data_layout);

        // The shared filter layout includes a class selector that this screen hides.
        mChoiceClassLl.setVisibility(View.GONE);
        mChoiceDate.setOnClickListener(this);
        mSchoolId = XsjPreference.getStringPreference(this, "teacher_school_id");
        mYearMonth = DateUtil.getCurYearMonth();
        mChoiceDate.setText(DateUtil.getCurYMD());
        mAdapter = new TeacherLoginRecordAdapter(this, items);
        mPullRefreshView.setAdapter(mAdapter);
        mPullRefreshView.setOnPullRefreshListener(this);
        // Triggers the first load through onPullDownRefresh without any user action.
        mPullRefreshView.startPullRefresh(1000);
        mPullRefreshView.setLoadMoreEnable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_choice:
                // The picker writes its selection into the date TextView and reports back to this
                // activity through onSaveCallback.
                XueshijiaShowPickDialog.showBirthDayPickerDialog((TextView) findViewById(R.id.date_choice), this, this, true);
                break;
        }
    }

    @Override
    public void onSaveCallback(String string) {
        // The picked value replaces the month filter, and a fresh pull refresh reloads the list
        // with it.
        mYearMonth = string;
        mPullRefreshView.startPullRefresh(1000);
    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        httpRequest.requestSignTeacher(this, mSchoolId, mYearMonth, callback);
    }

    HttpRequestProxy.IHttpResponseCallback<TeacherLoginEntity> callback = new HttpRequestProxy.IHttpResponseCallback<TeacherLoginEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode,
                                        TeacherLoginEntity t) {

            // Clearing the list and resetting the adapter first means a non-success code or empty
            // data leaves the list empty rather than still showing the earlier results.
            items.clear();
            mAdapter.setList(items);
            mPullRefreshView.stopPullRefresh();
            if (t != null) {
                // Only status code "0" counts as success; any other code falls through to the
                // empty state.
                if ("0".equals(t.status.getCode())) {
                    if (t.data != null && t.data.size() != 0) {
                        items = t.data;
                        mAdapter.setList(items);
                    }
                }
            }

            // Example: a response with three records hides the no-data layout, while status "1" or
            // empty data leaves items empty and shows it.
            if (items.size() != 0) {
                mNoDataRl.setVisibility(View.GONE);
            } else {
                mNoDataRl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void httpResponseEror(int requestCode,
                                     String errorMsg) {
            // On error the spinner stops, but the list and empty-state visibility shown before
            // stay as they were.
            mPullRefreshView.stopPullRefresh();
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
        }
    };
}
