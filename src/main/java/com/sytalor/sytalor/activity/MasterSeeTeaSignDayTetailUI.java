/*
 * Shows one teacher's sign-in history as a month calendar with the chosen day's records in a list
 * below it. The teacher id comes from the starting intent; the school id and login token come from
 * preferences. On start it requests today's records. Each calendar build also requests that
 * month's signed dates and hands them to the calendar adapter. Swipes and the prev/next buttons
 * change a month offset and rebuild the calendar. Tapping a day requests that day's records, and a
 * scroll listener moves the header by a factor that depends on the week row of today or of the
 * tapped day.
 */
package com.sytalor.sytalor.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.calendar.CalendarAdapter;
import com.sytalor.sytalor.customView.calendar.Constant;
import com.sytalor.sytalor.customView.calendar.ScrollableLayout;
import com.sytalor.sytalor.customView.calendar.SpecialCalendar;
import com.sytalor.sytalor.customView.calendar.TestAdapter;
import com.sytalor.sytalor.entity.sign.SignHistotyMonthDataEntity;
import com.sytalor.sytalor.entity.sign.StuSignHistoryDayEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own click, gesture and action-bar listener, so it handles month navigation,
 * swipe detection and the back action directly.
 */
public class MasterSeeTeaSignDayTetailUI extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener, XueShiJiaActionBar.OnActionBarClickListerner, TestAdapter.OnSureTakeCallback {

    public static final String POST_PICTURES_TEMP_DIR = "post_pics";

    public static final String TYPE_IMAGE = ".jpg";

    private XueShiJiaActionBar mActionBar;
    private ListView mListView;
    private File m_fPicsDir;// 图片存放地址
    private LinearLayout mBtnLeft, mBtnRight;

    private RelativeLayout mTopLayout;   //上半部分布局，需要随着listview的滑动变化

    private ScrollableLayout mScrollLayout;

    private ArrayList<String> mData;

    private TextView mNameTv;//老师的名字
    private CircleImageView mIcon;
    private Button mSignBtn;
    private TextView mCurrentTime;
    private TextView mSignTimes; //签到次数
    private TextView mQrcodeTv;
    private TextView mDayPressTv;  //日历界面下方当天tv

    private TestAdapter mAdapter;

    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private GridView gridView = null;
    private TextView topText = null;

    /**
     * Offset in months from month_c; it is passed to every new CalendarAdapter, and the adapter
     * works out the shown year and month from it.
     */
    private int jumpMonth = 0;      //每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private int jumpYear = 0;       //滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    /**
     * Header scroll factor for the week row that holds today, computed once in init.
     */
    private float currentLoction = (float) 1.0;
    /**
     * Factor actually used by the scroll listener; addGridView and day taps switch it between
     * currentLoction, 1 and selectLoction.
     */
    private float location;
    /**
     * Factor of the week row of the last tapped day; addGridView reuses it when the selected month
     * is shown again.
     */
    private float selectLoction = (float) 1.0;
    private String mSchoolId = "";
    private String mToken;
    /**
     * Signed dates of the shown month; refilled on every month response and passed to the calendar
     * adapter.
     */
    private List<SignHistotyMonthDataEntity.DataBean> mOperDate = new ArrayList<>();
    /**
     * Backing list of mAdapter, which holds the sign records of the selected day.
     */
    private ArrayList<StuSignHistoryDayEntity.DataBean.SignListBean> mDataHistoryDay = new ArrayList<>();
    private String mTeacherId;

    private String m_strTempImgPath;// 裁剪的图片文件

    /**
     * Runs before onCreate, so today's date is split into year, month and day before any view uses
     * them; for example "yyyy-MM-dd" text such as year-07-09 gives month_c 7 and day_c 9.
     */
    public MasterSeeTeaSignDayTetailUI() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_see_tea_sign_day_tetail_ui);
        Log.i("xsj", "------>onCreate");
        Log.i("xsj", "------>currentDate" + currentDate);
        // initData must run first because init ends by requesting month data, and that request
        // needs the token, school id and teacher id.
        initData();
        init();
        // The views and mAdapter must exist before this call, because callback2 writes into them.
        httpRequest.requestTeaSignHistoryDay(MasterSeeTeaSignDayTetailUI.this, mToken, mSchoolId, mTeacherId, currentDate, callback2);
        setRegister();
    }


    private void setRegister() {
        mActionBar.setOnActionBarClickListerner(this);
    }
    //请求老师当日签到情况的回调

    HttpRequestProxy.IHttpResponseCallback<StuSignHistoryDayEntity> callback2 = new HttpRequestProxy.IHttpResponseCallback<StuSignHistoryDayEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, StuSignHistoryDayEntity result) {
            // Records are shown only when the status code, turned into a string, equals "0"; on
            // any other code nothing changes on screen.
            if (result != null && result.getStatus() != null) {
                String code = result.getStatus().getCode() + "";
                if ("0".equals(code)) {
                    // Appends to the list; requestDayPressedData clears the adapter first, so one
                    // day's records never mix with another's.
                    mAdapter.addAll(result.getData().getSignList());
                    Log.i("xsj", "name--->" + result.getData().getTeacher().getName());
                    mNameTv.setText(result.getData().getTeacher().getName());
                    ImageLoader.getInstance().displayImage(result.getData().getTeacher().getIcon(), mIcon, DisplayImageOptionsUtils.configUserIcon());
                }
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String msg) {
            Toast.makeText(MasterSeeTeaSignDayTetailUI.this, msg, Toast.LENGTH_LONG).show();
        }
    };

    HttpRequestProxy.IHttpResponseCallback<SignHistotyMonthDataEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SignHistotyMonthDataEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, SignHistotyMonthDataEntity entity) {
            // Cleared before the status check, so a failed month response empties the shared list
            // instead of keeping the old month's dates.
            mOperDate.clear();
            if (entity != null && entity.getStatus() != null) {
                String code = entity.getStatus().getCode() + "";
                if ("0".equals(code)) {
                    mOperDate.addAll(entity.getData());
                    // Only the adapter current at response time gets the dates; upDateView builds
                    // a new adapter for every month.
                    calV.setOperDate(mOperDate);
                }
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String msg) {
            Toast.makeText(MasterSeeTeaSignDayTetailUI.this, msg, Toast.LENGTH_LONG).show();
        }
    };


    private void initData() {
        mData = new ArrayList<>();

        mSchoolId = XsjPreference.getStringPreference(MasterSeeTeaSignDayTetailUI.this, "school_id");
        mToken = XsjPreference.getStringPreference(MasterSeeTeaSignDayTetailUI.this, "login_token");
        // May be null if the caller did not supply it; it is passed unchanged to every request.
        mTeacherId = getIntent().getStringExtra("teacherId");

    }

    /**
     * 初始化控件、日历和滚动联动
     */
    private void init() {

        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);

        mCurrentTime = (TextView) findViewById(R.id.time_current);

        mCurrentTime.setText(currentDate);
        mIcon = (CircleImageView) findViewById(R.id.iv_head2);   //老师头像
        mNameTv = (TextView) findViewById(R.id.name_tv);  //老师的名字

        // Uses the same view id as mCurrentTime, so both fields point at the same TextView.
        mDayPressTv = (TextView) findViewById(R.id.time_current);  //点击日历某天，下方tv联动现实当前天

        gridView = (GridView) findViewById(R.id.gridview);

        mListView = (ListView) findViewById(R.id.main_lv);

        mAdapter = new TestAdapter(mDataHistoryDay, MasterSeeTeaSignDayTetailUI.this, this);
        mListView.setAdapter(mAdapter);

        mBtnLeft = (LinearLayout) findViewById(R.id.btn_prev_month);
        mBtnRight = (LinearLayout) findViewById(R.id.btn_next_month);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);

        // 获取当前的日期数字，添加选择标记
        SpecialCalendar sc = new SpecialCalendar();
        int firstDayWeek = sc.getWeekdayOfMonth(year_c, month_c);  // 每月第一天所在的星期
        int monthDay = sc.getDaysOfMonth(sc.isLeapYear(year_c), month_c);    //当前年月的天数
        int currentWeekDay = day_c;

        // The day's zero-based cell index is shifted by the first weekday unless that value is 7;
        // e.g. firstDayWeek 3 and day 15 give index 17.
        if (firstDayWeek != 7) {
            currentWeekDay = day_c + firstDayWeek - 1;
        } else {
            currentWeekDay = day_c - 1;
        }
        // Months that fit in 35 cells use scale 0.25, others 0.2; with 31 days and firstDayWeek 3
        // the total is 34, index 17 is row 2, so currentLoction = (4-2)*0.25 = 0.5.
        if ((firstDayWeek != 7 ? monthDay + firstDayWeek : monthDay) <= 35) {
            int weekDay = currentWeekDay / 7;
            Constant.scale = (float) 0.25;  //需要4个星期（字体大）
            currentLoction = (float) ((4 - weekDay) * Constant.scale);
        } else {
            int weekDay = currentWeekDay / 7;
            Constant.scale = (float) 0.2;  //需要5个星期
            currentLoction = (float) ((5 - weekDay) * Constant.scale);
        }
        // The current month is shown first, so the live factor starts at today's row value.
        location = currentLoction;

        mTopLayout = (RelativeLayout) findViewById(R.id.rl_head);
        //监听滚动的多少，来设置联动
        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {

                // The header moves by a fraction of the scroll distance; with location 0.5 a
                // scroll of 200 px moves it 100 px.
                float moveY = currentY * location;
                ViewHelper.setTranslationY(mTopLayout, moveY);
            }
        });


        //设置当期显示的listview为滚动的view
        mScrollLayout.getHelper().setCurrentContainer(mListView);

        // This activity is the listener, so onFling here drives month changes.
        gestureDetector = new GestureDetector(this);

        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);

        // Sets location and the grid listeners before the adapter is attached.
        addGridView();

        gridView.setAdapter(calV);

        topText = (TextView) findViewById(R.id.tv_month);
        // Besides setting the title, this starts the month request, so every calendar build also
        // fetches its signed dates.
        addTextToTopTextView(topText);
    }

    //得到一个月的数据（已经签到的日期数据）
    private void requestTeacherMonthData(String year, String month) {

        // Pads a single-digit month with a zero, so month "3" is sent as year-03.
        if (month.length() == 1) {

            Log.i("xsj", "requestTeacherMonthData" + "currentDate---.>" + currentDate + "year_c--->" + year_c + "month_c----" + month_c);

            httpRequest.requestMonthData(MasterSeeTeaSignDayTetailUI.this, mToken, mSchoolId, year + "-0" + month, mTeacherId, callback);
        } else {
            Log.i("xsj", "requestTeacherMonthData" + "currentDate2---.>" + currentDate + "year_c--->" + year_c + "month_c----" + month_c);

            httpRequest.requestMonthData(MasterSeeTeaSignDayTetailUI.this, mToken, mSchoolId, year + "-" + month, mTeacherId, callback);
        }
    }

    private void setDatas() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("今日已签到: 2次");
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        ssb.setSpan(fcs, 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSignTimes.setText(ssb);

    }

    private void upDateView() {

        // Picks the scroll factor for the new offset before the replacement adapter is built.
        addGridView();
        Log.i("xsj", "upDateView---.>" + currentDate + "year_c--->" + year_c + "month_c----" + month_c);
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView(topText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the grid go to the same detector, so swipes anywhere change the month.
        return gestureDetector.onTouchEvent(event);

    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        // Only the horizontal distance counts: finger moving left by more than 120 px shows the
        // next month, right by more than 120 px the previous one; shorter flings return false.
        if (motionEvent.getX() - motionEvent2.getX() > 120) {       //当左右滑动超过120时，月份进行加一或者减1处理
            jumpMonth++;
            upDateView();
            return true;
        } else if (motionEvent.getX() - motionEvent2.getX() < -120) {
            jumpMonth--;
            upDateView();
            return true;
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * 改月份文本
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();

        // Shown year and month come from the adapter, so the title and the month request follow
        // jumpMonth.
        Log.i("xsj", "topview" + calV.getShowYear() + "---getShowYear--  getShowMonth--" + calV.getShowMonth());

        textDate.append(calV.getShowYear()).append("年").
                append(calV.getShowMonth()).append("月").append("\t");
        Log.i("xsj", "textDate----->" + textDate);
        view.setText(textDate);
        view.setTextColor(Color.DKGRAY);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        requestTeacherMonthData(calV.getShowYear(), calV.getShowMonth());
    }

    private void addGridView() {

        // Today's row factor applies only at offset 0; other months use 1 unless they match the
        // tapped month.
        if (jumpMonth == 0) {

            location = currentLoction;

        } else {

            location = 1;
        }
        // The int sum is made before the string join; jumpMonth 1 with month_c 5 gives "6", which
        // is compared with the stored selected month.
        if ((jumpMonth + month_c + "").equals(Constant.zMonth)) {

            location = selectLoction;

        }

        Log.d("location", "location == " + location + "   currentLoction == " + currentLoction);
        // The grid would consume touches itself, so they are forwarded to the detector for swipe
        // detection.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return MasterSeeTeaSignDayTetailUI.this.gestureDetector.onTouchEvent(event);
            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter's start and end positions bound which taps count as real days of the
                // shown month.
                int startPos = calV.getStartPositon();
                int endPos = calV.getEndPosition();

                // Seven cells per row, so position 16 is row 2, giving (5-2)*0.2 = 0.6 before the
                // scale check.
                int weekday = position / 7;

                location = (float) ((5 - weekday) * 0.2);

                if (startPos <= position + 7 && position <= endPos - 7) {
                    // The adapter's date text for the cell is cut at the first dot, and only the
                    // part before it is kept as the day.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();

                    // Stored in shared static fields so the calendar and later rebuilds can see
                    // the selection; onDestroy clears them.
                    Constant.zYear = scheduleYear;
                    Constant.zMonth = scheduleMonth;
                    Constant.zDay = scheduleDay;

                    // Recomputes with the row count chosen in init: with scale 0.25, row 2 gives
                    // (4-2)*0.25 = 0.5.
                    if (Constant.scale == 0.2F) {
                        location = (float) ((5 - weekday) * Constant.scale);

                    } else {
                        location = (float) ((4 - weekday) * Constant.scale);

                    }

                    //标注选中Item的位置，标注点击时gridview的位置
                    selectLoction = location;
                    // Redraws the cells so the adapter can show the new selection.
                    calV.notifyDataSetChanged();
                    mCurrentTime.setText(scheduleYear + "-" + scheduleMonth + "-" + scheduleDay);

                    // Month and day arrive unpadded; requestDayPressedData adds the zeros.
                    requestDayPressedData(scheduleYear, scheduleMonth, scheduleDay);

                }
            }
        });
    }

    private void requestDayPressedData(String year, String month, String scheduleDay) {

        Log.i("xsj", "----------》按下去当天" + year + "---->>" + month + "---" + scheduleDay);

        // Clears the old day's records at once, so they are gone before the new response arrives.
        mAdapter.clear();

        // The four branches zero-pad month and day separately; month "3" with day "5" becomes
        // year-03-05, and month "11" with day "5" becomes year-11-05.
        if (month.length() == 1 && scheduleDay.length() != 1) {
            httpRequest.requestTeaSignHistoryDay(MasterSeeTeaSignDayTetailUI.this, mToken, mSchoolId, mTeacherId, year + "-0" + month + "-" + scheduleDay, callback2);

        } else if (month.length() != 1 && scheduleDay.length() == 1) {
            httpRequest.requestTeaSignHistoryDay(MasterSeeTeaSignDayTetailUI.this, mToken, mSchoolId, mTeacherId, year + "-" + month + "-0" + scheduleDay, callback2);

        } else if (month.length() == 1 && scheduleDay.length() == 1) {
            httpRequest.requestTeaSignHistoryDay(MasterSeeTeaSignDayTetailUI.this, mToken, mSchoolId, mTeacherId, year + "-0" + month + "-0" + scheduleDay, callback2);

        } else {
            httpRequest.requestTeaSignHistoryDay(MasterSeeTeaSignDayTetailUI.this, mToken, mSchoolId, mTeacherId, year + "-" + month + "-" + scheduleDay, callback2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The buttons share the swipe path: change the offset, then rebuild via upDateView.
            case R.id.btn_prev_month:
                //滑动到前一个月
                jumpMonth--;
                upDateView();
                break;
            case R.id.btn_next_month:
                //滑动到后一个月
                jumpMonth++;
                upDateView();
                break;
        }
    }

    @Override
    public boolean onActionBarClickListener(int clickId) {
        switch (clickId) {
            // Only click id 8 is handled, and it closes the screen.
            case 8:
                this.finish();
                break;
            default:
                break;
        }
        // Returns false for every id, including the handled one.
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection lives in static fields that outlast this screen, so it is reset here so
        // the next screen starts with no selected day.
        Constant.zDay = "";
        Constant.zYear = "";
        Constant.zMonth = "";
    }

    @Override
    public void onSureTakeCallback(String pictureUrlPath1) {

    }
}
