/*
 * Shows a month calendar grid above a pull-to-refresh list of a student's attendance details, with
 * the student id taken from the launching intent. A month's sign-history response marks its signed
 * days on the calendar. Tapping a day stores it in mPressDate and fetches that day's details into
 * the list. Confirming a replacement take from a list row sends the request behind a progress
 * dialog and, on success, reloads the details for the same mPressDate. onCreate must call initView
 * before initAdapter, because the adapter is attached to the list view found there, and initData
 * before any request so the student id is set.
 */
package com.sytalor.sytalor.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.SignHistoryAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.customCalendar.CalendarGridView;
import com.sytalor.sytalor.customView.customCalendar.CalendarGridViewAdapter;
import com.sytalor.sytalor.customView.customCalendar.CalendarTool;
import com.sytalor.sytalor.customView.customCalendar.DateEntity;
import com.sytalor.sytalor.entity.Statu;
import com.sytalor.sytalor.entity.attendanceDetail.AttendanceDetailEntity;
import com.sytalor.sytalor.entity.attendanceDetail.AttendanceDetailInfo;
import com.sytalor.sytalor.entity.signDetails.SignInEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ListViewHideHeadUI extends BaseActivity implements SignHistoryAdapter.OnSureTakeCallback,View.OnClickListener,CalendarGridViewAdapter.OnClickCallback{

    private TextView mTitleText;
    private ImageView mLastMonth;
    private ImageView mNextMonth;
    private TextView mNoDataTv;

    private SignHistoryAdapter mSignAdapter;
    private CalendarGridViewAdapter mAdapter;
    private List<AttendanceDetailInfo> mItems = new ArrayList<>(); // 列表数据
    private CalendarGridView mGridView;
    private CalendarTool mCalendarTool;
    /**
     * Holds the year in x and the month in y as returned by CalendarTool; the title and the month
     * sent in history requests are built from it.
     */
    private Point mNowCalendarPoint;
    private List<DateEntity> mDateEntityList = new ArrayList<>();
    /**
     * Day-of-month strings of the signed dates in the latest sign-history response, handed to the
     * calendar adapter to mark those days.
     */
    private List<String> mOperDate = new ArrayList<>();
    /**
     * Selected day in year-month-day form; it starts at today's date from DateUtil and is reused
     * when details are reloaded after a replacement take.
     */
    private String mPressDate = DateUtil.getCurYMD();
    private PullRefreshView mRefreshView;
    private String mStudentId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view_hide_head_ui);
        initView();
        initData();
        initAdapter();
        // Two requests start together: the current month's sign history for the calendar and the
        // selected day's details for the list.
        requestData();
        httpRequest.requestAttendanceDetailBySid(this,mStudentId,mPressDate,detailCallback);
    }

    private void initData() {
        // Null if the launcher passed no studentId extra; the value is sent as is with every
        // request.
        mStudentId = getIntent().getStringExtra("studentId");
    }

    private void initAdapter() {
        mSignAdapter = new SignHistoryAdapter(this,mItems,this);
        mRefreshView.setAdapter(mSignAdapter);
    }

    //初始化view
    private void initView() {
        mTitleText = (TextView) findViewById(R.id.title_text);
        mLastMonth = (ImageView) findViewById(R.id.last_month);
        mNextMonth = (ImageView) findViewById(R.id.next_month);
        mNoDataTv = (TextView) findViewById(R.id.no_data_text);

        mRefreshView = (PullRefreshView) findViewById(R.id.listView);

        mGridView = (CalendarGridView) findViewById(R.id.calendar_gridview);
        // A transparent selector hides the grid's default press highlight; the tapped day is
        // instead marked through setPositionBg in onClickCallback.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mCalendarTool = new CalendarTool(this);
        mNowCalendarPoint = mCalendarTool.getNowCalendar();
        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y);
        // The title joins year and month with the Chinese year and month characters, and the month
        // is not zero-padded.
        mTitleText.setText(mNowCalendarPoint.x+"年"+mNowCalendarPoint.y+"月");

        mAdapter = new CalendarGridViewAdapter(this,getResources(),this);
        mAdapter.setDateList(mDateEntityList);
        mGridView.setAdapter(mAdapter);

        mLastMonth.setOnClickListener(this);
        mNextMonth.setOnClickListener(this);
        mRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    /**
     * 请求签到历史
     */
    private void requestData(){
        // Always asks for the current month from DateUtil, not for the month shown in the grid.
        httpRequest.requestSignHistoryBySid(ListViewHideHeadUI.this,mStudentId,DateUtil.getCurYM(),callback);
    }

    HttpRequestProxy.IHttpResponseCallback<SignInEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SignInEntity>(){

        @Override
        public void httpResponseSuccess(int requestCode, SignInEntity entity) {
            // Cleared before the response is checked, so a failed status or empty data leaves no
            // days marked once the adapter is updated below.
            mOperDate.clear();
            if(null != entity && null != entity.status && "0".equals(entity.status.getCode())){
                if(null == entity.data || 0 == entity.data.size()){

                }else{
                    for(int i = 0;i < entity.data.size();i++){
                        // Keeps only the text after the second dash, which is the day part of a
                        // year-month-day operDate.
                        mOperDate.add(""+entity.data.get(i).operDate.split("-")[2]);
                    }
                }
            }
            // Runs even when the status is not 0, so the calendar reflects the latest response.
            mAdapter.setOperDate(mOperDate);
        }

        @Override
        public void httpResponseEror(int requestCode, String msg) {

        }
    };

    @Override
    public void onSureTakeCallback(String cardDefaultId) {
        // The dialog is dismissed in replaceCallback on both success and error.
        showProgressDialog(R.string.send,false);
        httpRequest.requestConfirmReplaceTake(ListViewHideHeadUI.this,cardDefaultId,replaceCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last_month:
                mDateEntityList.clear();
                mNowCalendarPoint = mCalendarTool.getNowCalendar();
                // The grid and title are rebuilt only while the year is between 1990 and 2037;
                // outside that range the history request below is still sent.
                if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
                    // Month 1 wraps to December of the previous year, e.g. y=1 gives
                    // getDateEntityList(x-1, 12).
                    if (mNowCalendarPoint.y - 1 <= 0) {
                        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12);
                    } else {
                        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
                    }
                    mAdapter.setDateList(mDateEntityList);
                    mAdapter.notifyDataSetChanged();
                    // The point is read again after the list is built, and both the title and the
                    // requested month come from this value.
                    mNowCalendarPoint = mCalendarTool.getNowCalendar();
                    mTitleText.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                }

                // Zero-pads the month so the request month reads year-month, e.g. y=3 gives "03".
                String month = (mNowCalendarPoint.y < 10 ? "0" : "") + mNowCalendarPoint.y;
                httpRequest.requestSignHistoryBySid(ListViewHideHeadUI.this, mStudentId, mNowCalendarPoint.x + "-" + month, callback);
                break;
            case R.id.next_month:
                mNowCalendarPoint = mCalendarTool.getNowCalendar();
                mDateEntityList.clear();
                if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
                    // Month 12 wraps to January of the next year, e.g. y=12 gives
                    // getDateEntityList(x+1, 1).
                    if (mNowCalendarPoint.y + 1 > 12) {
                        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1);
                    } else {
                        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
                    }
                    mAdapter.setDateList(mDateEntityList);
                    mAdapter.notifyDataSetChanged();
                    mNowCalendarPoint = mCalendarTool.getNowCalendar();
                    mTitleText.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                }
                String month1 = (mNowCalendarPoint.y < 10 ? "0" : "") + mNowCalendarPoint.y;
                httpRequest.requestSignHistoryBySid(ListViewHideHeadUI.this, mStudentId, mNowCalendarPoint.x + "-" + month1, callback);
                break;
            default:
        }

    }

    HttpRequestProxy.IHttpResponseCallback<AttendanceDetailEntity> detailCallback = new HttpRequestProxy.IHttpResponseCallback<AttendanceDetailEntity>(){

        @Override
        public void httpResponseSuccess(int requestCode, AttendanceDetailEntity entity) {
            // Only a status code of 0 updates the list; the no-data text is shown when data is
            // null or empty and hidden otherwise.
            if(null != entity && "0".equals(entity.status.getCode())){
                if(null != entity.data && 0 < entity.data.size()){
                    mNoDataTv.setVisibility(TextView.GONE);
                }else{
                    mNoDataTv.setVisibility(TextView.VISIBLE);
                }
                // The list is replaced even when data is empty or null, so the previous day's rows
                // are cleared.
                mSignAdapter.setList(entity.data);
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String msg) {

        }
    };

    @Override
    public void onClickCallback(View v, int position) {
        // The tapped cell's tag must hold its DateEntity.
        DateEntity date = (DateEntity)v.getTag();
        mAdapter.setPositionBg(position);
        // Pads month and day to two digits so mPressDate keeps year-month-day form, e.g. month 3
        // and day 7 end in -03-07.
        String month = date.month<10? "0"+date.month : date.month+"";
        String day = date.day<10? "0"+date.day : date.day+"";
        mPressDate = date.year+"-"+month+"-"+day;
        httpRequest.requestAttendanceDetailBySid(this,mStudentId,mPressDate,detailCallback);
    }

    HttpRequestProxy.IHttpResponseCallback<Statu> replaceCallback = new HttpRequestProxy.IHttpResponseCallback<Statu>(){

        @Override
        public void httpResponseSuccess(int requestCode, Statu entity) {
            dismissProgressDialog();
            // Reloads details for the currently selected day after any successful response,
            // without checking the returned status.
            httpRequest.requestAttendanceDetailBySid(ListViewHideHeadUI.this,mStudentId,mPressDate,detailCallback);
        }

        @Override
        public void httpResponseEror(int requestCode, String msg) {
            dismissProgressDialog();
        }
    };

}
