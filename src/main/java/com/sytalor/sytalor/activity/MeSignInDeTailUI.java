/*
 * Shows one student's sign-in history as a month calendar above a list of that day's sign-in
 * records. onCreate reads the token and school id from preferences, requests today's records and
 * builds a CalendarAdapter for the current month, then requests that month's marked days. Arrow
 * buttons and horizontal flings change jumpMonth and rebuild the adapter. Tapping a date stores it
 * in static Constant fields, updates the date label and reloads the shared TestAdapter list. The
 * location factor sets how far the header moves for each scrolled pixel, and confirming a
 * replacement from the list reloads the shown day on success.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.sytalor.sytalor.entity.Statu;
import com.sytalor.sytalor.entity.sign.SignHistotyMonthDataEntity;
import com.sytalor.sytalor.entity.sign.StuSignHistoryDayEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeSignInDeTailUI extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener, TestAdapter.OnSureTakeCallback {

    /**
     * Gets touches from both the grid and the activity, so a fling anywhere can switch months.
     */
    private GestureDetector gestureDetector = null;
    /**
     * Adapter for the page on screen; upDateView replaces it with a new instance whenever
     * jumpMonth changes.
     */
    private CalendarAdapter calV = null;
    private GridView gridView = null;
    private TextView topText = null;
    /**
     * Today's date as yyyy-MM-dd, fixed at construction; it is also the date of the first day
     * request.
     */
    private String currentDate = "";
    /**
     * Month offset of the shown page from today's month, negative for earlier months; passed to
     * CalendarAdapter together with jumpYear.
     */
    private int jumpMonth = 0;
    private int jumpYear = 0;
    /**
     * Today's year, month and day as numbers, so they carry no leading zeros.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;

    private ListView mListView;
    private TextView mCurrentTime;
    private XueShiJiaActionBar mActionBar;

    private CircleImageView mIcon;
    private TextView mNameTv;
    private TextView mDayPressTv;
    private RelativeLayout mTopLayout;
    private TextView mSignTimes;
    private TextView mQrcodeTv;

    private ScrollableLayout mScrollLayout;

    /**
     * Header translation factor between 0 and 1, equal to the share of calendar rows below the
     * target row.
     */
    private float location;
    /**
     * Factor for today's row in the current month; selectLoction holds the factor for the last
     * tapped row. Both start at 1.0, meaning full translation.
     */
    private float currentLoction = 1.0f;
    private float selectLoction = 1.0f;

    private String mToken;
    private String mSchoolId="";
    private String stuId;
    private String stuName;
    /**
     * Month mark data from the server; the same list instance is handed to calV on every
     * successful month response.
     */
    private List<SignHistotyMonthDataEntity.DataBean> mOperDate = new ArrayList<>();

    private TestAdapter mAdapter;
    /**
     * Initial backing list given to TestAdapter; day responses change it through the adapter's
     * clear and addAll.
     */
    private ArrayList<StuSignHistoryDayEntity.DataBean.SignListBean> mDataHistoryDay = new ArrayList<>();
    private LinearLayout mBtnLeft;
    private LinearLayout mBtnRight;

    /**
     * Parsing in the constructor sets year_c, month_c and day_c before onCreate; Integer.parseInt
     * turns a month written as 03 into 3.
     */
    public MeSignInDeTailUI() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_sign_in_de_tail_ui);
        Log.i("xsj", currentDate + "<<------currentDate");
        // The token and school id must be read before initData, because initData sends a request
        // with them right away; teachers use school_id and students use student_school_id.
        mToken = XsjPreference.getStringPreference(this, "login_token");
        if (XsjPreference.getBooleanPreference(getActivity(), "is_teacher")){
            mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        }else{
            mSchoolId = XsjPreference.getStringPreference(this, "student_school_id");
            Log.i("xsj", "student_school_id====" + mSchoolId);
        }

        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // A teacher opens this page for a chosen student, passed as stuId and stuName; a student
        // sees their own records, passed as studentId, under a fixed title.
        if (XsjPreference.getBooleanPreference(getActivity(), "is_teacher")) {
            stuId = intent.getStringExtra("stuId");
            stuName = intent.getStringExtra("stuName");
        } else {
            stuId = getIntent().getStringExtra("studentId");
            Log.i("xsj", stuId + "----stuId");
            stuName = "签到";
        }
        //学生签到
        httpRequest.requestStuSignHistoryDay(MeSignInDeTailUI.this, mToken, mSchoolId, stuId, currentDate, callback2);
    }

    /**
     * currentLoction must be computed before addGridView runs, because addGridView copies it into
     * location for the current month.
     */
    private void initView() {

        mCurrentTime = (TextView) findViewById(R.id.time_current);
        mCurrentTime.setText(currentDate);

        mIcon = (CircleImageView) findViewById(R.id.iv_head2);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mDayPressTv = (TextView) findViewById(R.id.time_current);

        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitleText(stuName);
        gridView = (GridView) findViewById(R.id.gridview);
        mListView = (ListView) findViewById(R.id.main_lv);
        mQrcodeTv = (TextView) findViewById(R.id.sign_by_qrcode);


        mAdapter = new TestAdapter(mDataHistoryDay, MeSignInDeTailUI.this, MeSignInDeTailUI.this);
        mListView.setAdapter(mAdapter);

        mBtnLeft = (LinearLayout) findViewById(R.id.btn_prev_month);
        mBtnRight = (LinearLayout) findViewById(R.id.btn_next_month);

        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);

        // 算出当前月份第一天的位置及最后一天在总网格中的位置
        SpecialCalendar sc = new SpecialCalendar();
        // Finds today's cell. For example, 31 days with getWeekdayOfMonth 5 gives 36 cells, which
        // means six rows and scale 0.2. Day 10 then becomes index 10+5-1 = 14, row 14/7 = 2, and
        // currentLoction = (5-2)*0.2 = 0.6.
        int year = year_c;
        boolean isLeapyear = sc.isLeapYear(year);
        int maxDaysinMonth = sc.getDaysOfMonth(isLeapyear, month_c);
        int week = sc.getWeekdayOfMonth(year_c, month_c);
        int day = day_c;
        // A weekday of 7 adds no leading cells, so only the zero-based shift of the day applies.
        if (week != 7) {
            maxDaysinMonth = maxDaysinMonth + week;
            day = day + week - 1;
        } else {
            day = day - 1;
        }
        // Up to 35 cells fit in five rows, so each row is worth a quarter of the factor; more
        // cells need six rows, so each row is worth a fifth. Constant.scale keeps this choice for
        // the tap handler.
        if (maxDaysinMonth <= 35) {
            Constant.scale = 0.25f;
            currentLoction = (4 - day / 7) * Constant.scale;
        } else {
            Constant.scale = 0.2f;
            currentLoction = (5 - day / 7) * Constant.scale;
        }
        location = currentLoction;

        mTopLayout = (RelativeLayout) findViewById(R.id.rl_head);

        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int y, int h) {
                // A factor of 0 keeps the header still; a factor of 1 moves it by the full scroll
                // distance y.
                ViewHelper.setTranslationY(mTopLayout, y * location);
            }
        });
        // Sets the list as the container whose scroll state the layout's helper checks.
        mScrollLayout.getHelper().setCurrentContainer(mListView);

        gestureDetector = new GestureDetector(this);        // 创建手势监测器

        // A jumpMonth of 0 shows today's month.
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);

        addGridView(); // 添加一个gridView

        gridView.setAdapter(calV);

        topText = (TextView) findViewById(R.id.tv_month);
        addTextToTopTextView(topText);

    }


    /**
     * 添加头部的年份和月份
     */
    public void addTextToTopTextView(TextView view) {
        // Sets the title from the adapter's shown year and month, then requests that month's
        // marks. Call it only after calV is replaced, so the label and the request match the new
        // page.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年")
                .append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
        view.setTextColor(Color.DKGRAY);
        view.setTypeface(Typeface.DEFAULT_BOLD);

        requestStuMonthData(calV.getShowYear(), calV.getShowMonth());
    }

    private void requestStuMonthData(String get_year, String get_month) {
        // Pads a one-digit month so the server gets yyyy-MM; for example, year plus month "3"
        // becomes year + "-03".
        if (get_month.length() == 1) {
            Log.i("xsj", "requestTeacherMonthDatacurrentDate---.>" + currentDate + "year_c--->" + year_c + "month_c----" + month_c);
            httpRequest.requestStuMonthData(MeSignInDeTailUI.this, mToken, mSchoolId, get_year + "-0" + get_month, stuId, callback);
        } else {
            Log.i("xsj", "requestTeacherMonthDatacurrentDate2---.>" + currentDate + "year_c--->" + year_c + "month_c----" + month_c);
            httpRequest.requestStuMonthData(MeSignInDeTailUI.this, mToken, mSchoolId, get_year + "-" + get_month, stuId, callback);
        }
    }

    /**
     * Picks the header factor for the page about to be shown: today's row for the current month, 1
     * for other months, and the last tapped row if the page's month equals Constant.zMonth.
     */
    private void addGridView() {
        if (jumpMonth == 0) {
            location = currentLoction;
        } else {
            location = 1;
        }

        // jumpMonth + month_c is added as integers before the string is joined; for example,
        // offset 1 and month 5 give "6".
        if ((jumpMonth + month_c + "").equals(Constant.zMonth)) {
            location = selectLoction;
        }

        Log.d("location", "location == " + location + "   currentLoction == " + currentLoction);

        // Sends grid touches to the detector so a fling on the cells turns the page; returning its
        // result lets item clicks still happen when no gesture is used.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            // 将gridview中的触摸事件回传给gestureDetector
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // gridView中的每一个item的点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Grid bounds of the shown month's days, as reported by the adapter.
                int startPos = calV.getStartPositon();
                int endPos = calV.getEndPosition();

                // Row of the tapped cell; location is first set with the six-row formula and is
                // worked out again if the tap is accepted.
                int day = position / 7;
                location = (float) ((5 - day) * 0.2);
                // The tap is acted on only when position is from startPos-7 up to endPos-7,
                // inclusive; otherwise only location changes.
                if (startPos <= position + 7 && position <= endPos - 7) { //点击的position一行的 ，如果点击行的position小于等于下一行第一天的位置，且大于当前行第一天的位置
                    // The text before the first dot is the day-of-month number.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0]; // 这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    // The selection is shared through static Constant fields; addGridView reads
                    // zMonth later, and onDestroy resets all three.
                    Constant.zYear = scheduleYear;
                    Constant.zMonth = scheduleMonth;
                    Constant.zDay = scheduleDay;
                    // Works out the factor with the row count of this month; for example, row 1 in
                    // a five-row month gives (4-1)*0.25 = 0.75.
                    if (Constant.scale == 0.2f) {
                        location = (5 - day) * Constant.scale;
                    } else {
                        location = (4 - day) * Constant.scale;
                    }
                    selectLoction = location;

                    // Redraws the cells after the static selection has changed.
                    calV.notifyDataSetChanged();

                    // The label holds an unpadded year-month-day; replaceCallback later splits it
                    // on "-" into three parts.
                    mCurrentTime.setText(scheduleYear + "-" + scheduleMonth + "-" + scheduleDay);
                    requestDayPressedData(scheduleYear, scheduleMonth, scheduleDay);

                }
            }
        });
    }

    /**
     * Empties the list first, so the previous day's records are gone while the new day loads. The
     * four branches pad the month and the day to two digits each; for example, month "3" and day
     * "12" become "-03-12".
     */
    private void requestDayPressedData(String scheduleYear, String scheduleMonth, String scheduleDay) {
        Log.i("xsj", "----------》按下去当天" + scheduleYear + "---->>" + scheduleMonth + "---" + scheduleDay);
        mAdapter.clear();
        if (scheduleMonth.length() == 1 && scheduleDay.length() != 1) {
            //学生签到
            httpRequest.requestStuSignHistoryDay(MeSignInDeTailUI.this, mToken, mSchoolId, stuId, scheduleYear + "-0" + scheduleMonth + "-" + scheduleDay, callback2);
        } else if(scheduleMonth.length() != 1 && scheduleDay.length() == 1){
            //学生签到
            httpRequest.requestStuSignHistoryDay(MeSignInDeTailUI.this, mToken, mSchoolId, stuId, scheduleYear + "-" + scheduleMonth + "-0" + scheduleDay, callback2);
        }else if(scheduleMonth.length() == 1 && scheduleDay.length() == 1){
            httpRequest.requestStuSignHistoryDay(MeSignInDeTailUI.this, mToken, mSchoolId, stuId, scheduleYear + "-0" + scheduleMonth + "-0" + scheduleDay, callback2);
        }else{
            //学生签到
            httpRequest.requestStuSignHistoryDay(MeSignInDeTailUI.this, mToken, mSchoolId, stuId, scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, callback2);
        }
    }

    /**
     * Fills the name, avatar and list only when the status code is "0" and data is present. An
     * empty or missing sign list returns after the header is set, so the list stays as
     * requestDayPressedData cleared it.
     */
    HttpRequestProxy.IHttpResponseCallback<StuSignHistoryDayEntity> callback2 = new HttpRequestProxy.IHttpResponseCallback<StuSignHistoryDayEntity>() {
        @Override
        public void httpResponseSuccess(int tag, StuSignHistoryDayEntity StuSignHistoryDayEntity) {
            if (null != StuSignHistoryDayEntity) {
                if (null != StuSignHistoryDayEntity.getStatus()) {
                    Log.i("xsj","---getStatus---");
                    // Putting "" in front turns the code into a string, so the test is the same
                    // whether getCode returns a number or text.
                    if ("0".equals("" + StuSignHistoryDayEntity.getStatus().getCode())) {
                        Log.i("xsj","---xczxczxcxcz---d-nu");
                        if (StuSignHistoryDayEntity.getData() == null)
                            return;
                        Log.i("xsj",StuSignHistoryDayEntity.getData().getStudent().getName().toString()+"---xczxczxcxcz---d-nu");
                        mNameTv.setText(StuSignHistoryDayEntity.getData().getStudent().getName());
                        ImageLoader.getInstance().displayImage(StuSignHistoryDayEntity.getData().getStudent().getIcon(), mIcon, DisplayImageOptionsUtils.configUserIcon());

                        if (StuSignHistoryDayEntity.getData().getSignList() == null || StuSignHistoryDayEntity.getData().getSignList().size() == 0)
                            return;
                        // Clears again before adding, so the list holds only this response's
                        // records.
                        mAdapter.clear();
                        mAdapter.addAll(StuSignHistoryDayEntity.getData().getSignList());
                    }

                }
            }
        }

        @Override
        public void httpResponseEror(int error, String errorMsg) {

            // On failure a toast is shown and the list stays empty.
            Toast.makeText(MeSignInDeTailUI.this.getActivity(), errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Each arrow press moves the page by exactly one month.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_month:
                jumpMonth++;
                upDateView();
                break;
            case R.id.btn_prev_month:
                jumpMonth--;
                upDateView();
                break;
        }

    }

    /**
     * Order matters: addGridView reads the changed jumpMonth to set location, the new adapter
     * renders that offset, and then the title and month request read from the new adapter.
     */
    private void upDateView() {
        addGridView(); // 添加一个gridView
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView(topText);
    }

    /**
     * Touches outside the grid reach the same detector, so flings work across the whole screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Only horizontal distance counts, and velocity is ignored. A move of more than 120 pixels
        // to the left shows the next month, more than 120 to the right shows the previous month,
        // and smaller moves are not consumed.
        if (e1.getX() - e2.getX() > 120) {
            // Fling left
            jumpMonth++;
            upDateView();

            return true;

        } else if (e1.getX() - e2.getX() < -120) {
            // Fling right
            jumpMonth--;
            upDateView();

            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Clears the static selection so the next opening of this screen does not start with it.
        Constant.zYear = "";
        Constant.zMonth = "";
        Constant.zDay = "";

    }


    /**
     * The other gesture callbacks are required by OnGestureListener and consume nothing.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    /**
     * mOperDate is cleared before the status is checked; calV.setOperDate is called only when the
     * code is "0".
     */
    HttpRequestProxy.IHttpResponseCallback<SignHistotyMonthDataEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SignHistotyMonthDataEntity>() {
        @Override
        public void httpResponseSuccess(int tag, SignHistotyMonthDataEntity signHistotyMonthDataEntity) {
            mOperDate.clear();
            if (null != signHistotyMonthDataEntity) {
                if (null != signHistotyMonthDataEntity.getStatus()) {
                    if ("0".equals("" + signHistotyMonthDataEntity.getStatus().getCode())) {
                        mOperDate.addAll(signHistotyMonthDataEntity.getData());
                        calV.setOperDate(mOperDate);
                    }
                }
            }
        }

        @Override
        public void httpResponseEror(int error, String errorMsg) {
            Toast.makeText(MeSignInDeTailUI.this.getActivity(), errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * On success, reloads the day that is currently shown by splitting the date label, which
     * initView and item taps always write as three dash-separated parts.
     */
    HttpRequestProxy.IHttpResponseCallback<Statu> replaceCallback = new HttpRequestProxy.IHttpResponseCallback<Statu>() {
        @Override
        public void httpResponseSuccess(int tag, Statu data) {
            dismissProgressDialog();
            Toast.makeText(MeSignInDeTailUI.this, "成功", Toast.LENGTH_LONG).show();
            //重新加载数据
            String[] shownDay = mCurrentTime.getText().toString().split("-");
            requestDayPressedData(shownDay[0], shownDay[1], shownDay[2]);
        }

        @Override
        public void httpResponseEror(int error, String errorMsg) {
            // Only the dialog is dismissed; the list is not reloaded after a failure.
            dismissProgressDialog();
        }
    };


    /**
     * TestAdapter calls this with the id of the confirmed message; the progress dialog stays open
     * until replaceCallback dismisses it, whether the request succeeds or fails.
     */
    @Override
    public void onSureTakeCallback(String messageId) {
        showProgressDialog(R.string.send, false);
        httpRequest.requestConfirmReplaceTake(MeSignInDeTailUI.this, messageId, replaceCallback);
    }
}
