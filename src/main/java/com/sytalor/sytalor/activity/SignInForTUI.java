/*
 * Shows a teacher's own sign-in calendar for one month and the sign-in records of one chosen day,
 * without any confirmation step. onCreate builds the calendar grid for the month CalendarTool
 * reports as current and reads the teacher id from the "userId" intent extra. It then requests
 * that month's sign-in days and the details for mPressDate. callback marks days on the grid
 * adapter. Day taps set mPressDate and go through detailCallback, which refills the list under the
 * grid.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.SignHistoryForTAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.customCalendar.CalendarGridView;
import com.sytalor.sytalor.customView.customCalendar.CalendarGridViewAdapter;
import com.sytalor.sytalor.customView.customCalendar.CalendarTool;
import com.sytalor.sytalor.customView.customCalendar.DateEntity;
import com.sytalor.sytalor.entity.signDetails.SignInEntity;
import com.sytalor.sytalor.entity.teacherSignDetail.TeacherSignEntity;
import com.sytalor.sytalor.entity.teacherSignDetail.TeacherSignInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到历史记录
 */

public class SignInForTUI extends BaseActivity implements View.OnClickListener, CalendarGridViewAdapter.OnClickCallback{

    private CalendarGridView mGridView;
    private TextView mTitleText;
    private ImageView mLastMonth,mNextMonth;
    private CalendarTool mCalendarTool;
    private CalendarGridViewAdapter mAdapter;
    private PullRefreshView mRefreshView;
    private Point mNowCalendarPoint;
    private SignHistoryForTAdapter mSignAdapter;
    /**
     * Backing list given to the teacher history adapter; it starts empty, and responses reach the
     * adapter through setList.
     */
    private List<TeacherSignInfo> mItems = new ArrayList<>();
    private List<DateEntity> mDateEntityList = new ArrayList<>();
    private String mTeacherId;
    private TextView mNoDataTv;
    /**
     * Day-of-month strings marking days with records in the requested month; cleared and refilled
     * on each successful month response.
     */
    private List<String> mOperDate = new ArrayList<>();
    /**
     * Day whose records are listed, as year-month-day with two-digit month and day; starts from
     * DateUtil.getCurYMD().
     */
    private String mPressDate = DateUtil.getCurYMD();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_signdate_layout);
        initView();
        initData();
        initAdapter();
        requestData();
        httpRequest.requestAttendanceDetailByTid(this,mTeacherId,mPressDate,detailCallback);
    }

    private void initData() {
        Intent intent = getIntent();
        mTeacherId = intent.getStringExtra("userId");
    }

    private void initAdapter() {
        mSignAdapter = new SignHistoryForTAdapter(this,mItems);
        mRefreshView.setAdapter(mSignAdapter);
    }

    /**
     * Shows the tool's current month in the grid with a year 年 month 月 title and routes both
     * arrows to onClick.
     */
    private void initView() {
        mTitleText = (TextView) findViewById(R.id.title_text);
        mLastMonth = (ImageView) findViewById(R.id.last_month);
        mNextMonth = (ImageView) findViewById(R.id.next_month);
        mNoDataTv = (TextView) findViewById(R.id.no_data_text);
        mRefreshView = (PullRefreshView) findViewById(R.id.listView);
        mGridView = (CalendarGridView) findViewById(R.id.calendar_gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//屏蔽GridView默认点击效果

        mCalendarTool = new CalendarTool(this);
        Point now = mCalendarTool.getNowCalendar();
        mNowCalendarPoint = now;
        mDateEntityList = mCalendarTool.getDateEntityList(now.x,now.y);
        mTitleText.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");

        mAdapter = new CalendarGridViewAdapter(this,getResources(),this);
        mAdapter.setDateList(mDateEntityList);
        mGridView.setAdapter(mAdapter);
        mLastMonth.setOnClickListener(this);
        mNextMonth.setOnClickListener(this);
    }

    /**
     * Requests the sign-in days of the month from DateUtil.getCurYM(); the answer is handled by
     * callback.
     */
    private void requestData() {
        String localDate = DateUtil.getCurYM();
        httpRequest.requestSignHistoryByTid(this,mTeacherId, localDate,callback);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.last_month:
                mDateEntityList.clear();
                // The month comes from the tool, read again after getDateEntityList, so title and
                // request follow what the tool then reports.
                mNowCalendarPoint = mCalendarTool.getNowCalendar();
                // Years outside 1990 to 2037 leave grid and title untouched, yet the month request
                // below is still sent.
                if(mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038){
                    // Month 1 goes back to month 12 of the previous year; other months drop by
                    // one.
                    if(mNowCalendarPoint.y - 1 > 0){
                        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x,mNowCalendarPoint.y - 1);
                    }else{
                        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12);
                    }
                    mAdapter.setDateList(mDateEntityList);
                    mAdapter.notifyDataSetChanged();
                    mNowCalendarPoint = mCalendarTool.getNowCalendar();
                    mTitleText.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                }
                // Two-digit month, so month 3 is sent as year-03.
                String month = (mNowCalendarPoint.y<10?"0":"") + mNowCalendarPoint.y;
                httpRequest.requestSignHistoryByTid(this,mTeacherId,mNowCalendarPoint.x + "-"+month,callback);
                break;
            case R.id.next_month:
                mDateEntityList.clear();
                mNowCalendarPoint = mCalendarTool.getNowCalendar();
                if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
                    // Month 12 goes forward to month 1 of the next year; other months rise by one.
                    if (mNowCalendarPoint.y + 1 > 12){
                        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1);
                    } else {
                        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
                    }
                    mAdapter.setDateList(mDateEntityList);
                    mAdapter.notifyDataSetChanged();
                    mNowCalendarPoint = mCalendarTool.getNowCalendar();
                    mTitleText.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                }
                String month1 = (mNowCalendarPoint.y <10 ?"0":"") + mNowCalendarPoint.y;
                httpRequest.requestSignHistoryByTid(this,mTeacherId,mNowCalendarPoint.x + "-"+ month1,callback);
                break;
        }
    }

    //月份统计回调接口
    HttpRequestProxy.IHttpResponseCallback<SignInEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SignInEntity>() {
        @Override
        public void httpResponseSuccess(int serial, SignInEntity result) {
            // Cleared first so marks from the previous month never linger; a failed status or
            // empty data passes an empty list to the adapter.
            mOperDate.clear();
            if(null != result && null != result.status && "0".equals(result.status.getCode()) && null != result.data && result.data.size() != 0){
                for(int i = 0 ; i < result.data.size() ; i++){
                    // Keeps the third dash-separated field of operDate, the day, so year-05-07
                    // gives "07".
                    mOperDate.add(result.data.get(i).operDate.split("-")[2] + "");
                }
            }
            mAdapter.setOperDate(mOperDate);
        }
        @Override
        public void httpResponseEror(int serial, String result) {}
    };

    HttpRequestProxy.IHttpResponseCallback<TeacherSignEntity> detailCallback = new HttpRequestProxy.IHttpResponseCallback<TeacherSignEntity>() {
        @Override
        public void httpResponseSuccess(int serial, TeacherSignEntity result) {
            // Only status code "0" changes the view; other codes keep the current list.
            if (null != result && "0".equals(result.status.getCode())){
                // Null or empty data shows the no-data text while the same data still goes to
                // setList.
                if (null != result.data && result.data.size() > 0){
                    mNoDataTv.setVisibility(View.GONE);
                } else {
                    mNoDataTv.setVisibility(View.VISIBLE);
                }
                mSignAdapter.setList(result.data);
            }
        }

        @Override
        public void httpResponseEror(int serial, String result) {
        }
    };

    @Override
    public void onClickCallback(View pressView, int position) {
        // The tapped cell's tag holds its DateEntity.
        DateEntity pressDate = (DateEntity) pressView.getTag();
        mAdapter.setPositionBg(position);
        // Pads month and day to two digits, so month 3 and day 9 give year-03-09, then reloads the
        // list for that day.
        String month = pressDate.month < 10 ? "0" + pressDate.month:pressDate.month + "";
        String day = pressDate.day < 10 ? "0" + pressDate.day:pressDate.day + "";
        mPressDate = pressDate.year + "-" + month + "-" + day;
        httpRequest.requestAttendanceDetailByTid(this,mTeacherId,mPressDate,detailCallback);
    }
}
