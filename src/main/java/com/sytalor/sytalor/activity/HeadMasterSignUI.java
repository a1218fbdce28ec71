/*
 * Shows a teacher's sign-in calendar: a month grid from CalendarAdapter, the sign records of the
 * selected day in a ListView, and today's sign count. The constructor fixes today's date; onCreate
 * builds the views, then loads today's records and count. Every month change (button or fling)
 * goes through upDateView and addTextToTopTextView, which also requests that month's data. Tapping
 * a day loads that day's records, and the sign button takes a photo and hands it to MeSignInUI.
 * EventBus string messages on success reload the count, the month data and today's list, while the
 * month offset and selected day live in static fields that outlive one instance.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.calendar.CalendarAdapter;
import com.sytalor.sytalor.customView.calendar.Constant;
import com.sytalor.sytalor.customView.calendar.ScrollableLayout;
import com.sytalor.sytalor.customView.calendar.SpecialCalendar;
import com.sytalor.sytalor.customView.calendar.TestAdapter;
import com.sytalor.sytalor.entity.sign.SignHistotyMonthDataEntity;
import com.sytalor.sytalor.entity.sign.StuSignHistoryDayEntity;
import com.sytalor.sytalor.entity.teacherSignin.SigninEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.AlbumUtils;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.sytalor.sytalor.utils.StorageUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeadMasterSignUI extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener, TestAdapter.OnSureTakeCallback {
    // 图片存放的临时目录
    public static final String POST_PICTURES_TEMP_DIR = "post_pics";
    // 图片类型后缀名
    public static final String TYPE_IMAGE = ".jpg";

    /**
     * Read from XsjPreference in initView; together they identify the user, teacher, session and
     * school in the requests below.
     */
    private String mUserId;
    private String mTeacherId;
    private String mToken;
    private String mSchoolId = "";

    /**
     * Last fetched sign count as text, set by callbacksigncount.
     */
    private String signCount;

    /**
     * Dates of the shown month from the month request; cleared on each reply and passed to calV to
     * mark days.
     */
    private List<SignHistotyMonthDataEntity.DataBean> mOperDate = new ArrayList<>();
    /**
     * Backing list handed to TestAdapter; the adapter's clear and addAll change what the day list
     * shows.
     */
    private ArrayList<StuSignHistoryDayEntity.DataBean.SignListBean> mDataHistoryDay = new ArrayList<>();

    private LinearLayout mBtnLeft;
    private LinearLayout mBtnRight;
    private TestAdapter mAdapter;
    private TextView mSignTimes;
    private TextView mNameTv;
    private TextView mQrcodeTv;
    private TextView mDayPressTv;
    private TextView mCurrentTime;
    private Button mSignBtn;
    private ListView mListView;
    private CircleImageView mIcon;
    private RelativeLayout mTopLayout;

    /**
     * Fraction of the ScrollableLayout scroll offset applied as translationY to mTopLayout;
     * recomputed by initView, addGridView and day taps.
     */
    private float location;
    /**
     * Location of today's row in the current month, kept so addGridView can restore it when
     * jumpMonth returns to 0.
     */
    private float currentLoction = 1.0f;

    /**
     * 手势结束左右滑动
     */
    private GestureDetector gestureDetector = null;
    /**
     * 每个月的 Adapter
     */
    private CalendarAdapter calV = null;
    /**
     * 日历 gridview
     */
    private GridView gridView = null;
    /**
     * 顶部 日历标题 年月日 显示
     */
    private TextView topText = null;
    /**
     * 现在 年 月 日
     **/
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    /**
     * Location of the last tapped day's row; addGridView reuses it while the month holding that
     * selection is shown.
     */
    private float selectLoction = 1.0f;
    /**
     * 跳转 年月
     **/
    private static int jumpMonth = 0;
    /**
     * Being static, jumpMonth and jumpYear outlive the activity and are not reset in onDestroy, so
     * a new instance passes the last offset to CalendarAdapter.
     */
    private static int jumpYear = 0;
    private ScrollableLayout mScrollLayout;
    private ArrayList<String> mData;

    /**
     * Takes today's date once, at construction, as text and as numbers; splitting the yyyy-MM-dd
     * string on '-' and parsing drops leading zeros, so a month part '03' becomes month_c 3.
     */
    public HeadMasterSignUI() {
        Date date = new Date();
        SimpleDateFormat sdfToDay = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdfToDay.format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the photo path kept by onSaveInstanceState, so a camera result still finds its
        // file if the activity was recreated meanwhile.
        if (savedInstanceState != null) {
            m_strTempImgPath = savedInstanceState.getString("temp_img_path");
        }
        // Registers for onEventMainThread string messages; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_head_master_sign_ui);

        // 加载Activity无数据时，进行布局和数据初始化
        initView();
        initData();

        getAttendanceFromNet();
    }

    /**
     * Fetches today's sign count for mUserId; the reply goes to callbacksigncount.
     */
    private void getAttendanceFromNet() {
        httpRequest.requestTeacherAttendance(this, mUserId, currentDate, callbacksigncount);
    }

    /**
     * Shows the count with a red span over characters 6 and 7; after the prefix up to the colon
     * comes a space, so the span covers that space and the first digit, e.g. for 12 only the '1'.
     */
    private void setDatasSec(int count) {
        SpannableStringBuilder style = new SpannableStringBuilder("今日已签到: " + count + "次");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        style.setSpan(foregroundColorSpan, 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSignTimes.setText(style);
    }

    private File m_fPicsDir;
    private String m_strTempImgPath;

    private void initView() {

        mData = new ArrayList<>();
        mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");
        mUserId = XsjPreference.getStringPreference(this, "user_id");
        mToken = XsjPreference.getStringPreference(this, "login_token");
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        // Photos go under xueshijia/temp/post_pics in the app directory; the folder is only
        // created when gotoCamera needs it.
        File fPicsParentDir = new File(AppHelper.getDirectoryPath() + "/xueshijia/temp");
        m_fPicsDir = new File(fPicsParentDir, POST_PICTURES_TEMP_DIR);

        mCurrentTime = (TextView) this.findViewById(R.id.time_current);
        mCurrentTime.setText(currentDate);
        mIcon = (CircleImageView) findViewById(R.id.iv_head2);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mDayPressTv = (TextView) findViewById(R.id.time_current);
        gridView = (GridView) findViewById(R.id.gridview);
        mListView = (ListView) findViewById(R.id.main_lv);
        // The adapter gets the activity as its OnSureTakeCallback.
        mAdapter = new TestAdapter(mDataHistoryDay, this, this);
        mListView.setAdapter(mAdapter);
        mQrcodeTv = (TextView) this.findViewById(R.id.sign_by_qrcode);
        mSignTimes = (TextView) this.findViewById(R.id.sign_times);
        mSignBtn = (Button) this.findViewById(R.id.sign_button);
        mBtnLeft = (LinearLayout) this.findViewById(R.id.btn_prev_month);
        mBtnRight = (LinearLayout) this.findViewById(R.id.btn_next_month);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mQrcodeTv.setOnClickListener(this);
        mSignBtn.setOnClickListener(this);

        // Works out how many cells the month fills and which cell today sits in, to choose the row
        // step and today's location.
        SpecialCalendar calendar = new SpecialCalendar();
        int weeks = calendar.getDaysOfMonth(calendar.isLeapYear(year_c), month_c);
        int fweek = calendar.getWeekdayOfMonth(year_c, month_c);

        int currentWeek = day_c;
        // Unless getWeekdayOfMonth returns 7, its value is added as leading cells; e.g. a 30-day
        // month with value 3 gives 33 cells, and day 10 lands at index 12.
        if (fweek != 7) {
            weeks += fweek;
            currentWeek += fweek - 1;
        } else {
            currentWeek--;
        }


        // Up to 35 cells means five rows and a row step of 0.25, more means six rows and 0.2.
        // Continuing the example, 33 cells give 0.25 and today's row is 12 / 7 = 1, so
        // currentLoction = (4 - 1) * 0.25 = 0.75; a top-row day gives 1.0 and a last-row day 0.
        if (weeks <= 35) {
            Constant.scale = 0.25f;
            currentLoction = (4 - currentWeek / 7) * Constant.scale;
        } else {
            Constant.scale = 0.2f;
            currentLoction = (5 - currentWeek / 7) * Constant.scale;
        }
        location = currentLoction;

        mTopLayout = (RelativeLayout) findViewById(R.id.rl_head);
        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        //setOnScrollListener接口设置顶部图片的scrollY属性随着内部listview滑动而变换
        mScrollLayout
                .setOnScrollListener(new ScrollableLayout.OnScrollListener() {

                    @Override
                    public void onScroll(int currentY, int maxY) {
                        // The header moves by the scroll distance times location, so a lower
                        // selected row gives a smaller factor.
                        ViewHelper.setTranslationY(mTopLayout, currentY * location);
                    }
                });
        //设置mScrollLayout内部滚动的View
        mScrollLayout.getHelper().setCurrentContainer(mListView);


        // The activity is both listener and target: onTouchEvent and the grid's touch listener
        // feed events to this detector.
        gestureDetector = new GestureDetector(this);


        // calV derives the shown month from today plus jumpMonth and jumpYear.
        calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        addGridView();
        gridView.setAdapter(calV);
        topText = (TextView) findViewById(R.id.tv_month);
        // Reads the shown year and month back from calV and requests that month's data.
        addTextToTopTextView(topText);

    }

    /**
     * Loads today's sign records into the list; mAdapter starts empty here, so no clear is needed.
     */
    private void initData() {
        //老师考核签到
        httpRequest.requestTeaSignHistoryDay(this, mToken, mSchoolId, mTeacherId, currentDate, callbackhistory);
    }

    /**
     * 老师考勤月数据
     *
     * @param year
     * @param month
     */
    private void requestTeacherMonthData(String year, String month) {

        // Pads a single-digit month to two digits: month '3' is sent as year + '-03'.
        if (month.length() == 1) {
            Log.i("xsj", "requestTeacherMonthDatacurrentDate---.>" + currentDate + "year_c--->" + year_c + "month_c----" + month_c);
            httpRequest.requestMonthData(this, mToken, mSchoolId, year + "-" + "0" + month, mTeacherId, callback);
        } else {
            Log.i("xsj", "requestTeacherMonthDatacurrentDate2---.>" + currentDate + "year_c--->" + year_c + "month_c----" + month_c);
            httpRequest.requestMonthData(this, mToken, mSchoolId, year + "-" + month, mTeacherId, callback);
        }
    }

    /**
     * A horizontal fling of more than 120 pixels changes month: finger moving left shows the next
     * month, moving right the previous; shorter flings are not consumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() - e2.getX() > 120) {
            // 像左滑动
            jumpMonth++;

            upDateView();
            return true;
        } else if (e1.getX() - e2.getX() < -120) {
            // 向右滑动
            jumpMonth--;
            upDateView();
            return true;
        }
        return false;
    }

    /**
     * addGridView first resets location for the new month, then a new CalendarAdapter replaces the
     * old one, and addTextToTopTextView updates the title and requests that month's data.
     */
    private void upDateView() {
        addGridView();

        Log.i("xsj", "upDateView---.>" + currentDate + "year_c--->" + year_c + "month_c----" + month_c);
        calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView(topText);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the grid reach the gesture detector too, so a fling anywhere that
        // arrives here changes month.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 添加头部的年份 月份信息
     *
     * @param view
     */
    public void addTextToTopTextView(TextView view) {
        // Builds a title from calV, so it must run after calV is replaced; it also requests the
        // month's sign data, so each caller triggers a network request.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").
                append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
        view.setTextColor(Color.DKGRAY);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        //请求该月考勤数据

        requestTeacherMonthData(calV.getShowYear(), calV.getShowMonth());


    }

    /**
     * Chooses location for the month about to be shown: today's row on the current month, 1.0 for
     * other months, and the last tapped row when the shown month number equals Constant.zMonth.
     */
    private void addGridView() {
        if (jumpMonth == 0) {
            location = currentLoction;
        } else {
            location = 1.0f;
        }

        // Only the month number is compared, not the year: with month_c 5, jumpMonth 0 and zMonth
        // '5', selectLoction is restored.
        if (((jumpMonth + month_c) + "").equals(Constant.zMonth)) {
            location = selectLoction;
        }

        Log.d("location", "location == " + location + "   currentLoction == " + currentLoction);
        // Listeners are set again on each call; they read the field calV when fired, so they use
        // the adapter current at that moment.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            // 将gridview中的触摸事件回传给gestureDetector
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return HeadMasterSignUI.this.gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int startPos = calV.getStartPositon();
                int endPos = calV.getEndPosition();

                // Default location assuming six rows, with row = position / 7: position 15 gives
                // row 2 and (5 - 2) * 0.2 = 0.6; cells failing the check below keep this value
                // without changing the selection.
                location = (float) ((5 - (position / 7)) * 0.2);

                // Handles only positions with startPos - 7 <= position <= endPos - 7.
                if (startPos <= position + 7 && position <= endPos - 7) {
                    // Takes the part before the first '.' of the clicked item's date text as the
                    // day number.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0]; // 这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    // The selection is kept in static Constant fields, read again by addGridView
                    // and cleared in onDestroy.
                    Constant.zYear = scheduleYear;
                    Constant.zMonth = scheduleMonth;
                    Constant.zDay = scheduleDay;

                    // Recomputes location with the real row step: position 15 with scale 0.25
                    // gives (4 - 2) * 0.25 = 0.5.
                    if (Constant.scale == 0.2f) {
                        location = (5 - (position / 7)) * Constant.scale;
                    } else {
                        location = (4 - (position / 7)) * Constant.scale;
                    }
                    selectLoction = location;

                    // Redraws the grid for the new selection, shows the chosen date and loads its
                    // records.
                    calV.notifyDataSetChanged();
                    mCurrentTime.setText(scheduleYear + "-" + scheduleMonth + "-" + scheduleDay);
                    requestDayPressedData(scheduleYear, scheduleMonth, scheduleDay);//根据Item获取日历数据

                }

            }
        });
    }

    /**
     * * 请求按下去的当天 历史数据
     */
    private void requestDayPressedData(String year, String month, String day) {

        //请求按下去的当天
        Log.i("xsj", "----------》按下去当天" + year + "---->>" + month + "---" + day);
        // Empties the list first, since callbackhistory appends rather than replaces.
        mAdapter.clear();
        // Pads month and day to two digits each across all four length combinations; e.g. month
        // '3' and day '7' give year-03-07.
        if (month.length() == 1 && day.length() != 1) {
            httpRequest.requestTeaSignHistoryDay(this, mToken, mSchoolId, mTeacherId, year + "-" + "0" + month + "-" + day, callbackhistory);
        } else if (month.length() != 1 && day.length() == 1) {
            httpRequest.requestTeaSignHistoryDay(this, mToken, mSchoolId, mTeacherId, year + "-" + month + "-" + "0" + day, callbackhistory);

        } else if (month.length() == 1 && day.length() == 1) {
            httpRequest.requestTeaSignHistoryDay(this, mToken, mSchoolId, mTeacherId, year + "-" + "0" + month + "-" + "0" + day, callbackhistory);

        } else {
            httpRequest.requestTeaSignHistoryDay(this, mToken, mSchoolId, mTeacherId, year + "-" + month + "-" + day, callbackhistory);
        }

    }

    @Override
    public void onClick(View v) {
        // The month buttons follow the same path as onFling; the sign button starts the photo
        // sign-in, whose result arrives in onActivityResult.
        switch (v.getId()) {
            case R.id.btn_next_month:
                // 按钮向右切换月份
                jumpMonth++;
                upDateView();
                break;
            case R.id.btn_prev_month:
                // 按钮向左切换月份
                jumpMonth--;
                upDateView();
                break;
            case R.id.sign_by_qrcode:
                // 启动二维码扫描
                Intent intentToSweep = new Intent(this, SweepUI.class);
                startActivity(intentToSweep);
                break;
            case R.id.sign_button:
                // 启动签到：拍照签到
                gotoCamera();
                break;
            default:
                break;

        }
    }

    private void gotoCamera() {
        // Does nothing when StorageUtils reports no SD card.
        if (!StorageUtils.checkSdcard()) {
            return;
        }

        File fParentDir = m_fPicsDir;
        if (!fParentDir.exists() || !fParentDir.isDirectory()) {
            fParentDir.mkdirs();
        }

        // A millisecond timestamp names each photo so repeated sign-ins get separate files; the
        // empty file is created up front and a failed create aborts.
        File fTempImg = new File(fParentDir, String.valueOf(System.currentTimeMillis()) + TYPE_IMAGE);
        if (!fTempImg.exists() || fTempImg.isDirectory()) {
            boolean bSuccess = false;
            try {
                bSuccess = fTempImg.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!bSuccess) {
                return;
            }
        }

        // Stored before the camera opens so onActivityResult, and onSaveInstanceState across
        // recreation, can pass it on.
        m_strTempImgPath = fTempImg.getAbsolutePath();

        // Request code 1 is matched by case 1 in onActivityResult; exceptions from opening the
        // camera are only printed.
        try {
            // 使用手机相机进行拍照
            AlbumUtils.openCamera(this, 1, Uri.fromFile(fTempImg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to getAttendanceFromNet: shows today's count and keeps it as text in signCount; errors
     * show a long Toast, as in the other two callbacks.
     */
    HttpRequestProxy.IHttpResponseCallback<SigninEntity> callbacksigncount = new HttpRequestProxy.IHttpResponseCallback<SigninEntity>() {

        @Override
        public void httpResponseSuccess(int requestCode, SigninEntity result) {
            setDatasSec(result.signCount);
            signCount = result.signCount + "";
        }

        @Override
        public void httpResponseEror(int requestCode, String error) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();

        }

    };
    /**
     * 老师考核签到记录
     */
    HttpRequestProxy.IHttpResponseCallback<StuSignHistoryDayEntity> callbackhistory = new HttpRequestProxy.IHttpResponseCallback<StuSignHistoryDayEntity>() {

        @Override
        public void httpResponseSuccess(int requestCode, StuSignHistoryDayEntity result) {
            // Nothing changes unless the status code reads '0'; then the records are appended and
            // the teacher's name and icon are shown.
            if (result == null) {
                return;
            }
            if (result.getStatus() != null) {
                if ("0".equals(result.getStatus().getCode() + "")) {
                    mAdapter.addAll(result.getData().getSignList());
                    Log.i("xsj", "name--->" + result.getData().getTeacher().getName());
                    mNameTv.setText(result.getData().getTeacher().getName());
                    ImageLoader.getInstance().displayImage(result.getData().getTeacher().getIcon(), mIcon, DisplayImageOptionsUtils.configUserIcon());
                }
            }

        }

        @Override
        public void httpResponseEror(int requestCode, String error) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();

        }
    };

    HttpRequestProxy.IHttpResponseCallback<SignHistotyMonthDataEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SignHistotyMonthDataEntity>() {

        @Override
        public void httpResponseSuccess(int requestCode, SignHistotyMonthDataEntity result) {
            // Clears the old month's dates before checking the reply, so a failed or empty reply
            // leaves no dates from the previous month in mOperDate.
            mOperDate.clear();
            if (result == null || result.getStatus() == null) {
                return;
            }

            //返回的时间数据
            if ("0".equals(result.getStatus().getCode() + "")) {
                mOperDate.addAll(result.getData());
                // The list goes to whichever calV is current when the reply arrives.
                calV.setOperDate(mOperDate);
            }

        }

        @Override
        public void httpResponseEror(int requestCode, String error) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("xsj", requestCode + "------requestCode");

        // Any result other than RESULT_OK drops the photo path; for request code 1 the path and
        // today's date, not the selected day, go to MeSignInUI.
        if (resultCode != RESULT_OK) {
            m_strTempImgPath = null;
            return;
        }

        switch (requestCode) {
            case 1: {
                Intent intent = new Intent(HeadMasterSignUI.this, MeSignInUI.class);
                intent.putExtra("image_path", m_strTempImgPath);
                intent.putExtra("date", currentDate);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending photo path across recreation; read back in onCreate.
        outState.putString("temp_img_path", m_strTempImgPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the shared selection so a later instance starts without one; jumpMonth and
        // jumpYear keep their values.
        Constant.zYear = "";
        Constant.zMonth = "";
        Constant.zDay = "";
        EventBus.getDefault().unregister(this);
    }

    /**
     * Deletes the photo folder on a background thread so the disk work stays off the UI thread.
     */
    private void deleteTempImgFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StorageUtils.delete(m_fPicsDir);
            }
        }).start();

    }

    @Override
    public void onSureTakeCallback(String strPath) {

    }

    /**
     * None of the remaining gesture callbacks consumes an event; only onFling acts.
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * 接收签到成功的通知
     */
    public void onEventMainThread(String msg) {
        // Called on the main thread for each String posted to EventBus; both success messages
        // reload today's count, the shown month's data through addTextToTopTextView, and today's
        // records rather than the selected day's.
        if ("签到成功了".equals(msg)) {
            getAttendanceFromNet();
            addTextToTopTextView(topText);
            mAdapter.clear();
            httpRequest.requestTeaSignHistoryDay(this, mToken, mSchoolId, mTeacherId, currentDate, callbackhistory);
        }
        //扫二维码回调
        if ("扫一扫成功了".equals(msg)) {
            getAttendanceFromNet();
            addTextToTopTextView(topText);
            mAdapter.clear();
            httpRequest.requestTeaSignHistoryDay(this, mToken, mSchoolId, mTeacherId, currentDate, callbackhistory);
        }
    }
}
