/*
 * Shows a student's sign-in calendar for one month and the attendance records of one chosen day,
 * and lets the user confirm a record taken on the student's behalf. onCreate builds the calendar
 * grid for the month CalendarTool reports as current and reads the student id from the "studentId"
 * intent extra. It then requests both that month's sign-in days and the details for mPressDate.
 * The month answer goes to callback, which marks days on the grid adapter. Day taps and
 * confirmations end in detailCallback, which refills the list under the grid. mPressDate is shared
 * state: day taps set it, and a confirmation reuses it to reload the same day.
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

public class SignInForPUI extends BaseActivity implements View.OnClickListener,SignHistoryAdapter.OnSureTakeCallback, CalendarGridViewAdapter.OnClickCallback{

    private CalendarGridView mGridView;
    private TextView mTitleText;
    private ImageView mLastMonth,mNextMonth;
    private CalendarTool mCalendarTool;
    private CalendarGridViewAdapter mAdapter;
    private PullRefreshView mRefreshView;
    private Point mNowCalendarPoint;
    private SignHistoryAdapter mSignAdapter;
    /**
     * Backing list handed to the history adapter at creation; it starts empty, and later content
     * arrives through mSignAdapter.setList.
     */
    private List<AttendanceDetailInfo> mItems = new ArrayList<>();
    /**
     * Day cells of the month shown in the grid, rebuilt by CalendarTool on each month change and
     * passed to the grid adapter.
     */
    private List<DateEntity> mDateEntityList = new ArrayList<>();
    private String mStudentId;
    private TextView mNoDataTv;
    /**
     * Day-of-month strings of days that have sign-in records in the requested month; the same list
     * object is cleared and refilled on each successful month response.
     */
    private List<String> mOperDate = new ArrayList<>();
    /**
     * Day whose details are listed, as year-month-day with two-digit month and day; starts from
     * DateUtil.getCurYMD() and is overwritten by day taps.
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
        httpRequest.requestAttendanceDetailBySid(this,mStudentId,mPressDate,detailCallback);
    }

    private void initData() {
        Intent intent = getIntent();
        mStudentId = intent.getStringExtra("studentId");
    }

    private void initAdapter() {
        mSignAdapter = new SignHistoryAdapter(this,mItems,this);
        mRefreshView.setAdapter(mSignAdapter);
    }

    /**
     * Fills the grid with the tool's current month and titles it as year 年 month 月; both arrow
     * images are routed to onClick.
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
     * Asks for the sign-in days of the month given by DateUtil.getCurYM(); the answer lands in
     * callback.
     */
    private void requestData() {
        String localDate = DateUtil.getCurYM();
        httpRequest.requestSignHistoryBySid(this,mStudentId, localDate,callback);
    }

    @Override
    public void onSureTakeCallback(String operId) {
        showProgressDialog(R.string.send,false);
        httpRequest.requestConfirmReplaceTake(this,operId,replaceCallback);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.last_month:
                mDateEntityList.clear();
                // The point is read back from the tool instead of kept here, and read again after
                // getDateEntityList, so the title and the request use whatever month the tool
                // reports at that moment.
                mNowCalendarPoint = mCalendarTool.getNowCalendar();
                // Outside years 1990 to 2037 the grid and title stay as they are, but the month
                // request below is still sent for the tool's point.
                if(mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038){
                    // Going back from month 1 wraps to month 12 of the previous year; otherwise
                    // the month drops by one.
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
                // Pads the month to two digits, so month 3 becomes "03" and the request is sent as
                // year-03.
                String month = (mNowCalendarPoint.y<10?"0":"") + mNowCalendarPoint.y;
                httpRequest.requestSignHistoryBySid(this,mStudentId,mNowCalendarPoint.x + "-"+month,callback);
                break;
            case R.id.next_month:
                mDateEntityList.clear();
                mNowCalendarPoint = mCalendarTool.getNowCalendar();
                if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
                    // Going forward from month 12 wraps to month 1 of the next year; otherwise the
                    // month rises by one.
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
                httpRequest.requestSignHistoryBySid(this,mStudentId,mNowCalendarPoint.x + "-"+ month1,callback);
                break;
        }
    }

    //月份统计回调接口
    HttpRequestProxy.IHttpResponseCallback<SignInEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SignInEntity>() {
        @Override
        public void httpResponseSuccess(int serial, SignInEntity result) {
            // Clearing first means days of the previously shown month never stay marked; a non-"0"
            // status or empty data leaves the list empty, and setOperDate still receives it.
            mOperDate.clear();
            if(null != result && null != result.status && "0".equals(result.status.getCode()) && null != result.data && result.data.size() != 0){
                for(int i = 0 ; i < result.data.size() ; i++){
                    // Keeps the third dash-separated field of operDate, the day, as text; a value
                    // of the form year-05-07 yields "07", leading zero included.
                    mOperDate.add(result.data.get(i).operDate.split("-")[2] + "");
                }
            }
            mAdapter.setOperDate(mOperDate);
        }
        @Override
        public void httpResponseEror(int serial, String result) {}
    };

    HttpRequestProxy.IHttpResponseCallback<AttendanceDetailEntity> detailCallback = new HttpRequestProxy.IHttpResponseCallback<AttendanceDetailEntity>() {
        @Override
        public void httpResponseSuccess(int serial, AttendanceDetailEntity result) {
            // Only status code "0" updates the view; any other code leaves the current list and
            // the no-data text unchanged.
            if (null != result && "0".equals(result.status.getCode())){
                // Null or empty data shows the no-data text, and that data is still passed to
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

    //确认代签
    HttpRequestProxy.IHttpResponseCallback<Statu> replaceCallback = new HttpRequestProxy.IHttpResponseCallback<Statu>() {
        @Override
        public void httpResponseSuccess(int serial, Statu result) {
            // On success the details for mPressDate are fetched again so the list reflects the
            // confirmation; the returned status is not inspected.
            dismissProgressDialog();
            httpRequest.requestAttendanceDetailBySid(SignInForPUI.this,mStudentId,mPressDate,detailCallback);
        }

        @Override
        public void httpResponseEror(int serial, String result) {
            // On error only the dialog is closed and the list is not reloaded.
            dismissProgressDialog();
        }
    };

    @Override
    public void onClickCallback(View pressView, int position) {
        // Each grid cell carries its DateEntity as the view tag.
        DateEntity pressDate = (DateEntity) pressView.getTag();
        mAdapter.setPositionBg(position);
        // Month and day are padded to two digits, so month 3 and day 9 give year-03-09; the result
        // stays in mPressDate so a later confirmation reloads the same day.
        String month = pressDate.month < 10 ? "0" + pressDate.month:pressDate.month + "";
        String day = pressDate.day < 10 ? "0" + pressDate.day:pressDate.day + "";
        mPressDate = pressDate.year + "-" + month + "-" + day;
        httpRequest.requestAttendanceDetailBySid(this,mStudentId,mPressDate,detailCallback);
    }
}
