/*
 * A teacher's sign-in tab that shows a sign-in count, a list of sign records for one day and a
 * month calendar. The calendar can be paged with buttons or horizontal flings. onCreateView reads
 * the ids and token from preferences, sends the day-history and attendance requests, and builds a
 * CalendarAdapter from today plus the static jumpMonth/jumpYear offsets. Every redraw of the month
 * title also requests that month's data, which the callback hands to the adapter. Tapping a cell
 * stores the chosen date in Constant's static fields and reloads the list. A camera shot launched
 * with request code 1 opens MeSignInUI, and EventBus string events after a sign-in or scan refresh
 * all three views.
 */
package com.sytalor.sytalor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.MeSignInUI;
import com.sytalor.sytalor.activity.SweepUI;
import com.sytalor.sytalor.app.AppHelper;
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

/*
 * *我的*菜单，*签到*界面的逻辑功能，包括扫码签到，拍照签到，签到统计、签到日历历史等
 * */
public class MeSignInFragment extends TabFragment implements View.OnClickListener, GestureDetector.OnGestureListener, TestAdapter.OnSureTakeCallback {
    /**
     * Temp photo directory, built in onCreateView under AppHelper's directory path and created on
     * demand by gotoCamera.
     */
    private File m_fPicsDir;
    public final static String POST_PICTURES_TEMP_DIR = "post_pics";
    public final static String TYPE_IMAGE = ".jpg";
    /**
     * Saved to and restored from the instance-state bundle under "temp_img_path", so
     * onActivityResult still has it if the fragment is recreated while the camera is open.
     */
    private String m_strTempImgPath;//拍照的临时图片路径。
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private GridView gridView = null;
    private TextView topText = null;
    /**
     * Today's year, month and day as numbers, filled by the constructor; the calendar offsets are
     * applied relative to them.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = ""; // 得到当前的年、月、日
    /**
     * Static, so the offset outlives this instance and is not reset by the constructor; a new
     * instance opens on whatever month offset was left.
     */
    private static int jumpMonth = 0;      //每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0;       //滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
    /**
     * Header translation factor for today's row, computed once in onCreateView from the row count
     * and today's row.
     */
    private float currentLoction = 1f;
    /**
     * Header translation factor for the last tapped row, reused when the tapped month is shown
     * again.
     */
    private float selectLoction = 1f;
    /**
     * Read by the scroll listener as translationY = currentY * location; 1 moves the header fully
     * with the scroll, 0 leaves it in place.
     */
    private float location;//topview位移比例
    private LinearLayout mBtnLeft, mBtnRight;

    //—————————————控件
    private RelativeLayout mTopLayout;
    private TextView mSignTimes, mCurrentTime, mDayPressTv;
    private ScrollableLayout mScrollLayout;
    private ListView mListView;
    private Button mSignBtn;
    private TextView mQrcodeTv, mNameTv;
    private CircleImageView mIcon;

    private ArrayList<String> mData;
    /**
     * Backing list handed to TestAdapter; it is filled and cleared through mAdapter.
     */
    private ArrayList<StuSignHistoryDayEntity.DataBean.SignListBean> mDataHistoryDay = new ArrayList<>();
    private TestAdapter mAdapter;

    private String mSchoolId = "";
    private String mUserId;
    private String mTeacherId;
    private String mToken;
    private String signCount;
    /**
     * Holds the latest month response; cleared on every response before being refilled.
     */
    private List<SignHistotyMonthDataEntity.DataBean> mOperDate = new ArrayList<>();

    public MeSignInFragment() {
        // Formats today as yyyy-MM-dd and splits on "-"; Integer.parseInt drops leading zeros, so
        // a month part "03" becomes 3.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only present after recreation; restores the camera file path written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            m_strTempImgPath = savedInstanceState.getString("temp_img_path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp_img_path", m_strTempImgPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mesignin_fragment, container, false);
        // Paired with unregister in onDestroyView, so events are received only between view
        // creation and view destruction.
        EventBus.getDefault().register(this);
        Log.i("xsj", "---------onCreateView");

        httpRequest.cancel_requestStuSign();//在这先取消对象
        // The requests go out before mAdapter, mNameTv and mSignTimes are assigned further down,
        // and their callbacks write to those fields.
        initData();

        m_fPicsDir = new File(AppHelper.getDirectoryPath() + "/xueshijia/temp/" + POST_PICTURES_TEMP_DIR);//存储拍照的图片位置

        mCurrentTime = (TextView) view.findViewById(R.id.time_current);
        mCurrentTime.setText(currentDate);
        mIcon = (CircleImageView) view.findViewById(R.id.iv_head2);
        mNameTv = (TextView) view.findViewById(R.id.name_tv);
        // Same id as mCurrentTime, so both fields refer to one TextView.
        mDayPressTv = (TextView) view.findViewById(R.id.time_current);

        gridView = (GridView) view.findViewById(R.id.gridview);
        mListView = (ListView) view.findViewById(R.id.main_lv);
        mSignTimes = (TextView) view.findViewById(R.id.sign_times);
        mSignBtn = (Button) view.findViewById(R.id.sign_button);

        mAdapter = new TestAdapter(mDataHistoryDay, getContext(), this);
        mListView.setAdapter(mAdapter);

        mBtnLeft = (LinearLayout) view.findViewById(R.id.btn_prev_month);
        mBtnRight = (LinearLayout) view.findViewById(R.id.btn_next_month);

        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mSignBtn.setOnClickListener(this);
        view.findViewById(R.id.sign_by_qrcode).setOnClickListener(this);

        SpecialCalendar sc = new SpecialCalendar();
        //得到当前月的日历
        int tempDaysCount = sc.getDaysOfMonth(sc.isLeapYear(year_c), month_c);
        //得到该月1号所在周
        int tempWeekDay = sc.getWeekdayOfMonth(year_c, month_c);
        int tempNum = day_c;
        // A weekday of 7 is treated as no leading blank cells; subtracting 1 makes tempNum today's
        // zero-based cell index. Otherwise tempWeekDay leading cells are added to both the cell
        // count and the index.
        if (tempWeekDay == 7) {
            tempNum = tempNum - 1;
        } else {
            tempDaysCount = tempDaysCount + tempWeekDay;
            tempNum = tempNum + tempWeekDay - 1;
        }
        // Up to 35 cells fit five rows, so scale is 1/4; more need six rows, so scale is 1/5. The
        // result is (rows below today's row) * scale. Example: 31 days with 5 leading cells is 36
        // cells, so six rows; day 10 gives index 14, row 2, and (5-2)*0.2 = 0.6.
        if (tempDaysCount <= 35) {
            // Constant.scale is static and is read again in the cell-click handler to tell
            // five-row from six-row months.
            Constant.scale = 0.25f;
            currentLoction = (4 - tempNum / 7) * Constant.scale;
        } else {
            Constant.scale = 0.2f;
            currentLoction = (5 - tempNum / 7) * Constant.scale;
        }
        location = currentLoction;

        mTopLayout = (RelativeLayout) view.findViewById(R.id.rl_head);
        mScrollLayout = ((ScrollableLayout) view.findViewById(R.id.scrollableLayout));
        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Moves the header by a fraction of the scroll offset, so the chosen week row can
                // stay visible while the list scrolls.
                ViewHelper.setTranslationY(mTopLayout, currentY * location);
            }
        });
        // Tells the scroll helper that the ListView is the inner scrollable child.
        mScrollLayout.getHelper().setCurrentContainer(mListView);

        gestureDetector = new GestureDetector(this);
        calV = new CalendarAdapter(getContext(), this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        // Runs before the adapter is attached so location and the grid listeners reflect the
        // current month.
        addGridView();
        gridView.setAdapter(calV);
        topText = (TextView) view.findViewById(R.id.tv_month);
        // Needs calV already built; besides setting the title it sends the month data request.
        addTextToTopTextView(topText);

        return view;
    }

    /*
    * 初始化签到数据
    * */
    private void initData() {
        mData = new ArrayList<>();
        //获取相关user/teacher id
        mUserId = XsjPreference.getStringPreference(getContext(), "user_id");
        // All four values come from preferences; they are passed to the requests below without
        // checks.
        mTeacherId = XsjPreference.getStringPreference(getContext(), "teacher_id");
        mToken = XsjPreference.getStringPreference(getContext(), "login_token");
        mSchoolId = XsjPreference.getStringPreference(getContext(), "school_id");

        Log.i("xsj", "---------onCreate");
        //今天登陆的老师，所有学生的小孩签到列表。
        httpRequest.requestTeaSignHistoryDay(getContext(), mToken, mSchoolId, mTeacherId, currentDate, callbackhistory);

        //拿到今天登录的老师总共的签到次数。
        getAttendanceFromNet();
    }

    private void getAttendanceFromNet() {
        // Uses the user id, not the teacher id, together with today's date.
        httpRequest.requestTeacherAttendance(getContext(), mUserId, currentDate, callbacksigncount);
    }

    /**
     * Shows the count in the red-highlighted text and keeps a string copy in signCount. Errors
     * only toast while the fragment is attached to an activity.
     */
    HttpRequestProxy.IHttpResponseCallback<SigninEntity> callbacksigncount = new HttpRequestProxy.IHttpResponseCallback<SigninEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, SigninEntity data) {
            setDatasSec(data.signCount);
            signCount = data.signCount + "";
        }

        @Override
        public void httpResponseEror(int requestCode, String code_msg) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), code_msg, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Shared by today's load and by tapped-day loads. The list is replaced only when the status
     * code is "0"; otherwise it stays as the caller left it, often empty after a clear.
     */
    HttpRequestProxy.IHttpResponseCallback<StuSignHistoryDayEntity> callbackhistory = new HttpRequestProxy.IHttpResponseCallback<StuSignHistoryDayEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, StuSignHistoryDayEntity data) {
            // Concatenating with "" lets the comparison work whether the code is held as a number
            // or as a string.
            if (data != null && data.getStatus() != null && "0".equals("" + data.getStatus().getCode())) {
                mAdapter.clear();
                mAdapter.addAll(data.getData().getSignList());
                Log.i("xsj", "name--->" + data.getData().getTeacher().getName());
                // The teacher's name and icon come from the same response as the list, so they
                // refresh on every day request.
                mNameTv.setText(data.getData().getTeacher().getName());
                ImageLoader.getInstance().displayImage(data.getData().getTeacher().getIcon(), mIcon, DisplayImageOptionsUtils.configUserIcon());
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String code_msg) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), code_msg, Toast.LENGTH_LONG).show();
            }
        }
    };

    HttpRequestProxy.IHttpResponseCallback<SignHistotyMonthDataEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SignHistotyMonthDataEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, SignHistotyMonthDataEntity data) {
            // Cleared even on a failed status, but setOperDate is called only when the status code
            // is "0".
            mOperDate.clear();
            if (data != null && data.getStatus() != null && "0".equals("" + data.getStatus().getCode())) {
                mOperDate.addAll(data.getData());
                calV.setOperDate(mOperDate);
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String code_msg) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), code_msg, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Zero-pads a one-digit month so the request key reads year-MM: month "3" becomes "-03", while
     * "11" stays "-11".
     */
    private void requestTeacherMonthData(String year, String month) {
        if (month.length() == 1) {
            Log.i("xsj", "requestTeacherMonthDatacurrentDate---.>" + currentDate + "year_c--->" + year_c + "month_c----" + month_c);
            httpRequest.requestMonthData(getContext(), mToken, mSchoolId, year + "-0" + month, mTeacherId, callback);
        } else {
            Log.i("xsj", "requestTeacherMonthDatacurrentDate2---.>" + currentDate + "year_c--->" + year_c + "month_c----" + month_c);
            httpRequest.requestMonthData(getContext(), mToken, mSchoolId, year + "-" + month, mTeacherId, callback);
        }

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A horizontal travel over 120 px is a page turn. Dragging right to left (start x larger)
        // shows the next month and the opposite shows the previous one. Shorter or vertical drags
        // are not consumed.
        if (e1.getX() - e2.getX() > 120) {
            jumpMonth++;
            upDateView();
            return true;
        } else if (e1.getX() - e2.getX() < -120) {
            jumpMonth--;
            upDateView();
            return true;
        }

        return false;
    }

    /**
     * addGridView runs first so location is recomputed for the new offset. The adapter is then
     * rebuilt from today plus the offsets, and the title and month data follow it.
     */
    private void upDateView() {
        addGridView();
        Log.i("xsj", "upDateView---.>" + currentDate + "year_c--->" + year_c + "month_c----" + month_c);
        calV = new CalendarAdapter(getContext(), getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView(topText);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Routes the event into the same detector that the grid's touch listener uses.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 显示日历中的年月，并请求该月的签到数据
     */

    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        Log.i("xsj", "topview" + calV.getShowYear() + "---getShowYear--  getShowMonth--" + calV.getShowMonth());
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
        view.setTextColor(Color.DKGRAY);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        requestTeacherMonthData(calV.getShowYear(), calV.getShowMonth());
    }

    /**
     * 恢复选中日期的位置，改变日历控件的显示位置，月份改变位移日历。
     **/
    private void addGridView() {
        // Back on the current month the header uses today's row; any other month moves the header
        // fully with the scroll.
        if (jumpMonth == 0) {
            location = currentLoction;
        } else {
            location = 1f;
        }
        // Compares only the month number, as a string, against the last tapped month; a match
        // restores the tapped row's factor.
        if (((month_c + jumpMonth) + "").equals(Constant.zMonth)) {
            location = selectLoction;
        }
        Log.d("location", "location == " + location + "   currentLoction == " + currentLoction);
        // Forwarding grid touches to the detector lets a fling over the calendar change the month.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return MeSignInFragment.this.gestureDetector.onTouchEvent(event);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // Seven cells per row, so cell 15 is row 2.
                int dayNum = position / 7;

                // Provisional six-row value; it stays in effect when the tap fails the range check
                // below.
                location = (float) ((5 - dayNum) * 0.2);
                // Taps outside these bounds do nothing more than the location change above.
                if (startPosition <= position + 7 && position <= endPosition - 7) {

                    // The adapter returns the cell text with a "." separator; only the part before
                    // the first dot is taken as the day.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0]; // 这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    // Static selection read by addGridView through zMonth and cleared in
                    // onDestroyView.
                    Constant.zYear = scheduleYear;
                    Constant.zMonth = scheduleMonth;
                    Constant.zDay = scheduleDay;

                    // Picks the row count from the scale set in onCreateView. Row 2 gives
                    // (5-2)*0.2 = 0.6 in a six-row month and (4-2)*0.25 = 0.5 in a five-row month.
                    if (Constant.scale == 0.2f) {
                        location = (5 - dayNum) * Constant.scale;
                    } else {
                        location = (4 - dayNum) * Constant.scale;
                    }

                    selectLoction = location;
                    calV.notifyDataSetChanged();
                    // Shown unpadded; the request below pads month and day.
                    mCurrentTime.setText(scheduleYear + "-" + scheduleMonth + "-" + scheduleDay);

                    requestDayPressedData(scheduleYear, scheduleMonth, scheduleDay);

                }
            }
        });
    }

    /*
    *  月、日补零后请求选中日期的签到列表
    * */
    private void requestDayPressedData(String scheduleYear, String scheduleMonth, String scheduleDay) {
        Log.i("xsj", "----------》按下去当天" + scheduleYear + "---->>" + scheduleMonth + "---" + scheduleDay);

        // Cleared before the request, so old records are not shown while it is pending; on a
        // failed response the list stays empty.
        mAdapter.clear();

        // The four branches pad month and day independently: "3" and "7" become "-03-07", and "12"
        // and "7" become "-12-07".
        if (scheduleMonth.length() == 1 && scheduleDay.length() != 1) {
            httpRequest.requestTeaSignHistoryDay(getContext(), mToken, mSchoolId, mTeacherId,
                    scheduleYear + "-0" + scheduleMonth + "-" + scheduleDay, callbackhistory);
        } else if (scheduleMonth.length() != 1 && scheduleDay.length() == 1) {
            httpRequest.requestTeaSignHistoryDay(getContext(), mToken, mSchoolId, mTeacherId,
                    scheduleYear + "-" + scheduleMonth + "-0" + scheduleDay, callbackhistory);
        } else if (scheduleMonth.length() == 1 && scheduleDay.length() == 1) {
            httpRequest.requestTeaSignHistoryDay(getContext(), mToken, mSchoolId, mTeacherId,
                    scheduleYear + "-0" + scheduleMonth + "-0" + scheduleDay, callbackhistory);
        } else {
            httpRequest.requestTeaSignHistoryDay(getContext(), mToken, mSchoolId, mTeacherId,
                    scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, callbackhistory);
        }
    }

    @Override
    public void onClick(View v) {
        // The month buttons match the fling gesture. The sign button starts the photo flow, and
        // the QR entry opens SweepUI.
        switch (v.getId()) {
            case R.id.btn_next_month:
                jumpMonth++;
                upDateView();
                break;
            case R.id.btn_prev_month:
                jumpMonth--;
                upDateView();
                break;
            case R.id.sign_button:
                gotoCamera();
                break;

            case R.id.sign_by_qrcode:
                startActivity(new Intent(getContext(), SweepUI.class));
                break;
        }
    }

    /**
     * 拍照事件
     */
    private void gotoCamera() {
        // Stops silently when the storage check fails; no file is made and the camera is not
        // opened.
        if (!StorageUtils.checkSdcard()) {
            return;
        }

        if (!m_fPicsDir.exists() || !m_fPicsDir.isDirectory()) {
            m_fPicsDir.mkdirs();
        }

        // Named by the current millisecond time plus ".jpg".
        File fImage = new File(m_fPicsDir, String.valueOf(System.currentTimeMillis()) + MeSignInFragment.TYPE_IMAGE);

        // An empty file is created first; if creation fails the camera is never opened and the old
        // path is kept.
        if (!fImage.exists() || fImage.isDirectory()) {
            boolean bCreated = false;
            try {
                bCreated = fImage.createNewFile();
            } catch (IOException io) {
                io.printStackTrace();
            }

            if (!bCreated) {
                return;
            }
        }
        // Set before launch so onSaveInstanceState and onActivityResult can both read it.
        m_strTempImgPath = fImage.getAbsolutePath();

        try {
            // Request code 1 is the value onActivityResult checks.
            AlbumUtils.openCamera2(MeSignInFragment.this, 1, Uri.fromFile(fImage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理返回的拍照结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("xsj", requestCode + "------requestCode");
        // Any result other than RESULT_OK, such as a cancel, discards the path; the file itself is
        // left on disk.
        if (resultCode != Activity.RESULT_OK) {
            m_strTempImgPath = null;
            return;
        }

        // Passes the photo path and today's date (not a tapped day) to MeSignInUI.
        if (requestCode == 1) {
            Intent intent = new Intent(getContext(), MeSignInUI.class);
            intent.putExtra("image_path", m_strTempImgPath);
            intent.putExtra("date", currentDate);
            startActivity(intent);
            Log.i("xsj", m_strTempImgPath + "------图片路径---");
            Log.i("xsj", "成功返回图片，准备跳转页面");
        }
    }

    /**
     * 回调Fragment中
     *
     * @param path
     */
    @Override
    public void onSureTakeCallback(String path) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These are static, so clearing them keeps a new view from restoring a selection made in
        // this one.
        Constant.zYear = "";
        Constant.zMonth = "";
        Constant.zDay = "";
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除拍照时临时保存到本地的图片
     */
    private void deleteTempImgFiles() {
        // Deletes the whole temp photo directory on a separate thread so the file work stays off
        // the main thread.
        Thread thread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        StorageUtils.delete(m_fPicsDir);
                    }
                }
        );
        thread.start();
    }

    /*
    * 处理签到成功的事件
    * */
    public void onEventMainThread(String mEventInfo) {
        if ("签到成功了".equals(mEventInfo)) {
            //1.顶部统计的刷新 2.调用签到列表的刷新
            getAttendanceFromNet();

            addTextToTopTextView(topText);//刷新日历

            // Cleared before the reload; the new records arrive through callbackhistory.
            mAdapter.clear();
            //今天登陆的老师，所有学生的小孩签到列表。
            httpRequest.requestTeaSignHistoryDay(getContext(), mToken, mSchoolId, mTeacherId, currentDate, callbackhistory);

        }
        if ("扫一扫成功了".equals(mEventInfo)) {
            Log.i("xsj", "扫一扫成功了--------------->");
            getAttendanceFromNet();
            addTextToTopTextView(topText);
            mAdapter.clear();
            //今天登陆的老师，所有学生的小孩签到列表。
            httpRequest.requestTeaSignHistoryDay(getContext(), mToken, mSchoolId, mTeacherId, currentDate, callbackhistory);
        }
    }

    /*
    * 文本编辑
    * */
    private void setDatasSec(int times) {
        // The red span covers characters 6 and 7, since the end is exclusive: the space after the
        // colon and the first digit of the count. For a count of 12 the "2" keeps the default
        // colour.
        SpannableStringBuilder style = new SpannableStringBuilder("今日已签到: " + times + "次");
        //设置文字的前景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        style.setSpan(redSpan, 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mSignTimes.setText(style);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("xsj", "onDestroy-----");
    }
}
