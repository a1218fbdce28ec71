/*
 * Lets a teacher pick an exam type, class, course and exam time, then loads the students returned
 * for that combination into a pull-to-refresh list where grades and comments can be typed, and
 * submits the edited rows. On create, the teacher's classes and courses are fetched to fill the
 * dropdown lists, and the exam types are fixed labels. One spinner popup is shared by the three
 * dropdowns: mItem records which one is open, so that onItemClick knows which selection to store.
 * The time is chosen in a separate wheel popup. Each completed selection calls requestData, which
 * sends the query only when all four fields show text. The save action serializes the adapter's
 * changed rows and posts them with the same four selections.
 */
package com.sytalor.sytalor.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.AddNoSchoolGradesAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.picker.XueshijiaShowPickDialog;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.CustemSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.customView.wheelview.DateUtils;
import com.sytalor.sytalor.customView.wheelview.JudgeDate;
import com.sytalor.sytalor.customView.wheelview.ScreenInfo;
import com.sytalor.sytalor.customView.wheelview.WheelMain;
import com.sytalor.sytalor.entity.StatuEntity;
import com.sytalor.sytalor.entity.examScores.AddNoSchoolGradesEntity;
import com.sytalor.sytalor.entity.examScores.StudentEntity;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachCourseInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 老师添加成绩
 */
public class AddExamScoresUI2 extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, AbstractSpinerAdapter.IOnItemSelectListener, View.OnClickListener, OnPullRefreshListener, XueshijiaShowPickDialog.OnSaveCallback {

    private XueShiJiaActionBar mActionBar;
    private TextView mExamTypeTv;    //考试类型
    /**
     * Fixed exam type labels; a label's position plus one becomes the type code kept in mType.
     */
    private List<String> mExamType = new ArrayList<String>();
    private TextView mClassTv;      //班级
    private TextView mCourseTv;      //课程
    private TextView mScoreTimeTv;  //考试时间
    private PullRefreshView mPullRefreshView;  //listview对象
    private AddNoSchoolGradesAdapter adapter;

    /**
     * The four selections below are the query and submit parameters; they hold null until the
     * matching choice is made.
     */
    private String mType;  //考试类型
    private String mClassId; //班级
    private String mCourseId;    //课程
    private String mScoreTime;  //考试时间

    // 这两个值就是用来记录老师发布的班级和课程的,和筛选接口返回数据保持一致,
    private List<TeachCourseInfo> mTeachCourseInfos;
    /**
     * Filled from the same class list as mClazzList and in the same order, so a dropdown position
     * indexes both lists alike; the same holds for mTeachCourseInfos and mSubjectList.
     */
    private List<TeachClassInfo> mTeachClassInfos;
    private RelativeLayout mNoDataLayoutRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the adapter is attached and the listeners are registered,
        // because both use the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_exam_scores_ui2);
        initView();
        adapter = new AddNoSchoolGradesAdapter(new ArrayList<AddNoSchoolGradesEntity.DataBean>(), this);
        mPullRefreshView.setAdapter(adapter);
        setRegister();
        initData();

    }

    /**
     * 初始化网络数据和控件
     */
    private void initData() {


        // Each label's position decides the code sent to the server, so reordering these changes
        // the stored exam types.
        mExamType.add("周考");
        mExamType.add("月考");
        mExamType.add("期中考");
        mExamType.add("期末考");
        mExamType.add("其他");

        // Teacher id from preferences is sent both when fetching the teaching info and when
        // submitting grades.
        mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");

        mSchoolId = XsjPreference.getStringPreference(this, "school_id");

        //下拉框
        mClazzAdapter = new CustemSpinerAdapter(this);
        // A single adapter and popup serve the class, course and exam type dropdowns;
        // showClassWindow swaps in the list of whichever field was tapped.
        mClazzAdapter.refreshData(mClazzList, 0);
        mClazzPopWindow = new SpinerPopWindow(this);
        mClazzPopWindow.setAdatper(mClazzAdapter);
        mClazzPopWindow.setItemListener(this);

        requestTeachInfo();
    }

    /**
     * 请求接口
     */
    private void requestTeachInfo() {
        // Asynchronous call; the class and course lists are filled only once teachInfoCallback
        // runs, so a dropdown opened earlier is empty.
        httpRequest.requestTeachInfo(this, mTeacherId, teachInfoCallback);
    }

    /**
     * 网络接口回调
     */
    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {

        @Override
        public void httpResponseSuccess(int requestCode, TeachInfoEntity result) {
            TeachInfoEntity teachInfo = result;
            // With a null result nothing is stored, and the dropdowns stay empty.
            if (teachInfo == null) {
                return;
            }

            // A null list keeps whatever was stored before instead of replacing it with null.
            if (teachInfo.getCourseList() != null) {
                mTeachCourseInfos = teachInfo.getCourseList();
            }
            if (teachInfo.getClassList() != null) {
                mTeachClassInfos = teachInfo.getClassList();
            }

            // These loops read result directly and skip a class or course list that is null.
            for (int i = 0; result.getClassList() != null && i < result.getClassList().size(); i++) {
                // The class alias is the text shown in the dropdown, and its index matches
                // mTeachClassInfos.
                mClazzList.add(result.getClassList().get(i).alias);
            }

            for (int i = 0; result.getCourseList() != null && i < result.getCourseList().size(); i++) {
                mSubjectList.add(result.getCourseList().get(i).getCourseName());
            }

        }

        @Override
        public void httpResponseEror(int requestCode, String errorMessage) {

            Toast.makeText(AddExamScoresUI2.this, errorMessage, Toast.LENGTH_SHORT).show();

        }
    };

    //设置控件监听
    private void setRegister() {
        mActionBar.setOnActionBarClickListerner(this);
        mExamTypeTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mCourseTv.setOnClickListener(this);
        mScoreTimeTv.setOnClickListener(this);
        mPullRefreshView.setOnPullRefreshListener(this);
    }

    //联网数据
    private List<String> mClazzList = new ArrayList<>();
    private List<String> mSubjectList = new ArrayList<>();
    private String mTeacherId;
    private String mSchoolId;
    private AbstractSpinerAdapter<String> mClazzAdapter;
    private SpinerPopWindow mClazzPopWindow;

    //初始化控件
    private void initView() {

        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar_addscore);
        mExamTypeTv = (TextView) findViewById(R.id.type_score);
        mClassTv = (TextView) findViewById(R.id.type_class);
        mCourseTv = (TextView) findViewById(R.id.type_course);
        mScoreTimeTv = (TextView) findViewById(R.id.type_time);
        mPullRefreshView = (PullRefreshView) findViewById(R.id.addscore_list);
        mNoDataLayoutRl = (RelativeLayout) findViewById(R.id.no_data_layout_exam);
    }

    @Override
    public boolean onActionBarClickListener(int clickId) {
        switch (clickId) {
            case 2://保存
                // The progress dialog opened here is dismissed either in commitDataToServer when
                // there is nothing to send, or in statuCallback when the server answers.
                showProgressDialog(R.string.upload_wait, true);
                commitDataToServer();

                break;

            case 8://返回
                finish();
                break;
        }
        return false;
    }

    /**
     * 提交
     */
    private void commitDataToServer() {

        AddNoSchoolGradesAdapter adapter1 = adapter;
        // Only rows the adapter reports as changed are submitted, not every row in the list.
        List<AddNoSchoolGradesEntity.DataBean> changeData = adapter1.getChangeData();
        int size = changeData.size();
        ArrayList<String> listBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {

            // Each changed row becomes a separate JSON object string: the int student id becomes
            // text, so 12 is sent as "12", with the typed grade and comment.
            StudentEntity studentEntity = new StudentEntity();

            int studentId = changeData.get(i).getStudentId();
            String inputComment = changeData.get(i).getInputComment();
            String inputGrade = changeData.get(i).getInputGrade();

            studentEntity.setContent(inputComment);

            studentEntity.setStudentId(studentId + "");
            studentEntity.setScore(inputGrade);

            Gson gson = new Gson();
            String json = gson.toJson(studentEntity);

            listBeans.add(json);
        }


        if (changeData.size() != 0) {
            // listBeans.toString() wraps the JSON strings in brackets and joins them with ", ",
            // which gives JSON array text such as [{...}, {...}]. ":00" adds zero seconds to the
            // "yyyy-MM-dd HH:mm" time.
            httpRequest.requestaddSchoolGrades(this, mTeacherId, mClassId, mCourseId, mType, mScoreTime + ":00", listBeans.toString(), statuCallback);
        } else {
            // With no changed rows no request is made, and the dialog is closed here because no
            // callback will close it.
            dismissProgressDialog();
            Toast.makeText(this, "数据为空，请添加数据", Toast.LENGTH_LONG).show();
        }

    }

    //提交服务器回调
    HttpRequestProxy.IHttpResponseCallback<StatuEntity> statuCallback = new HttpRequestProxy.IHttpResponseCallback<StatuEntity>() {

        @Override
        public void httpResponseSuccess(int requestCode, StatuEntity result) {
            StatuEntity entity = result;
            dismissProgressDialog();
            // The status code is turned into text so that it can be compared with "0", the only
            // value treated as success.
            String code = entity.getStatus().getCode() + "";
            if ("0".equals(code)) {
                // The activity closes on success; the toast uses the activity context and is still
                // shown.
                AddExamScoresUI2.this.finish();
                Toast.makeText(AddExamScoresUI2.this, "提交成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(AddExamScoresUI2.this, "提交失败", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void httpResponseEror(int requestCode, String errorMessage) {
            dismissProgressDialog();
            Toast.makeText(AddExamScoresUI2.this, errorMessage, Toast.LENGTH_LONG).show();
        }
    };

    //当前打开的选择项：1考试类型 2班级 3课程 4考试时间
    private int mItem = 0;

    @Override
    public void onItemClick(int pos) {

        // Case 1 stores a code rather than the label: pos + 1 is added as an int before the string
        // join, so position 2 (期中考) gives "3", not "21".
        switch (mItem) {
            case 1:
                mExamTypeTv.setText(mExamType.get(pos));
                mType = pos + 1 + "";
                requestData();
                break;
            case 2:
                mClassTv.setText(mClazzList.get(pos));
                // The class id is taken by the same position as the alias shown, which relies on
                // the two lists being filled in the same order.
                mClassId = mTeachClassInfos.get(pos).classId;
                requestData();
                break;
            case 3:
                mCourseTv.setText(mSubjectList.get(pos));
                mCourseId = mTeachCourseInfos.get(pos).getCourseId();
                requestData();
                break;
            case 4:
                // The time is normally set from the wheel popup's confirm button; this case only
                // repeats the query.
                requestData();
                break;
        }

    }

    //请求服务器数据
    private void requestData() {
        // The query is sent only when all four text views hold text; the first empty one shows its
        // prompt and stops the request.
        if ("".equals(mExamTypeTv.getText().toString())) {
            Toast.makeText(this, "请选择考试类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(mClassTv.getText().toString())) {
            Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(mCourseTv.getText().toString())) {
            Toast.makeText(this, "请选择课程", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(mScoreTimeTv.getText().toString())) {
            Toast.makeText(this, "请选择考试时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // The time gets ":00" seconds appended here too; rows arrive in addNoSchoolGradescallback.
        httpRequest.requestNoSchoolGradesData(this, mClassId, mType, mCourseId, mScoreTime + ":00", addNoSchoolGradescallback);

    }

    /**
     * 网络请求回调
     */
    HttpRequestProxy.IHttpResponseCallback<AddNoSchoolGradesEntity> addNoSchoolGradescallback = new HttpRequestProxy.IHttpResponseCallback<AddNoSchoolGradesEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, AddNoSchoolGradesEntity result) {
            // The refresh indicator is stopped before the null check, so it also ends on an empty
            // response.
            mPullRefreshView.stopPullRefresh();
            AddNoSchoolGradesEntity entity = result;
            if (entity == null)
                return;
            // An empty or missing list clears the old rows and shows the no-data layout in their
            // place.
            if (entity.getData() == null || entity.getData().size() == 0) {
                adapter.clear();
                adapter.notifyDataSetChanged();
                mNoDataLayoutRl.setVisibility(View.VISIBLE);
                Toast.makeText(AddExamScoresUI2.this, "该班级没有未添加的数据", Toast.LENGTH_SHORT).show();
            } else {
                mNoDataLayoutRl.setVisibility(View.GONE);
                // The adapter is cleared on both branches, so addAll replaces the previous rows.
                adapter.clear();
                adapter.addAll(entity.getData());
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String errorMessage) {
            mPullRefreshView.stopPullRefresh();
            Toast.makeText(AddExamScoresUI2.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {

        // mItem is set before the popup is shown, because the shared item listener reads it to
        // decide which field the pick belongs to.
        switch (v.getId()) {
            case R.id.type_class:
                mItem = 2;

                showClassWindow(mClazzList, mClassTv);
                break;
            case R.id.type_score:
                mItem = 1;

                showClassWindow(mExamType, mExamTypeTv);
                break;
            case R.id.type_course:
                mItem = 3;

                showClassWindow(mSubjectList, mCourseTv);
                break;
            case R.id.type_time:
                mItem = 4;

                showBottoPopupWindow();// 时间
                break;
        }
    }

    private void showClassWindow(List<String> classList, TextView tv) {
        // The dropdown is refilled with the given list and sized to the width of the tapped text
        // view, then anchored under it.
        mClazzAdapter.refreshData(classList, 0);

        mClazzPopWindow.setWidth(tv.getWidth());
        mClazzPopWindow.showAsDropDown(tv);
    }

    private String beginTime;// 开始时间
    /**
     * Parses only a "yyyy-MM-dd" prefix. DateFormat.parse(String) ignores trailing text, so
     * "yyyy-MM-dd HH:mm" values also parse.
     */
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private WheelMain wheelMainDate;

    //弹出时间选择
    public void showBottoPopupWindow() {

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(localDisplayMetrics);
        int screenwidth = localDisplayMetrics.widthPixels;
        int mPopupWindowWidth;

        View view = LayoutInflater.from(this).inflate(R.layout.show_popup_window, null);
        // The popup takes 80% of the screen width, for example 864 px on a 1080 px wide screen.
        mPopupWindowWidth = (int) (screenwidth * 0.8);

        final PopupWindow mPopupWindow = new PopupWindow(view, mPopupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        ScreenInfo screenInfo = new ScreenInfo(this);
        wheelMainDate = new WheelMain(view, true);
        wheelMainDate.screenheight = screenInfo.getHeight();
        String time = DateUtils.currentMonth().toString();
        Calendar calendar = Calendar.getInstance();
        // The Calendar starts at the current time and keeps it when the check fails or the Date
        // constructor throws; its fields seed the wheel.
        if (JudgeDate.isDate(time, "yyyy-MM-DD")) {
            try {
                calendar.setTime(new Date(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelMainDate.initDateTimePicker(year, month, day, hour, minute);
        // The wheel's starting value is captured now, and the confirm handler parses it again
        // together with the picked value.
        final String currentTime = wheelMainDate.getTime().toString();

        mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // A background drawable lets the focusable popup be dismissed by touching outside it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation(mScoreTimeTv, Gravity.CENTER, 0, 0);
        mPopupWindow.setOnDismissListener(new poponDismissListener());

        // Dims the activity while the picker is open; cancel, confirm and the dismiss listener
        // each restore full opacity.
        backgroundAlpha(0.6f);

        TextView mTvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView mTvEnsure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView mTvPopTitle = (TextView) view.findViewById(R.id.tv_pop_title);

        mTvPopTitle.setText("选择起始时间");

        mTvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        mTvEnsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 设置选后接口
                beginTime = wheelMainDate.getTime().toString();

                try {
                    df.parse(currentTime);
                    // If either value fails to parse, the ParseException skips the update and the
                    // query, but the popup is still closed below.
                    df.parse(beginTime);

                    // mScoreTime is kept without seconds; ":00" is appended each time it is sent.
                    mScoreTime = DateUtils.formateStringH(beginTime, "yyyy-MM-dd HH:mm");
                    mScoreTimeTv.setText(DateUtils.formateStringH(beginTime, "yyyy-MM-dd HH:mm"));
                    requestData();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mPopupWindow.dismiss();
                backgroundAlpha(1f);

            }
        });
    }

    /**
     * Restores full opacity when the popup closes by any route, including an outside touch, which
     * the buttons' handlers do not cover.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 设置屏幕背景透明效果
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so values below 1 make the screen behind
        // the popup see-through.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onSaveCallback(String selectedDate) {

    }

    /**
     * 刷新时调用
     *
     * @param refreshView
     */
    @Override
    public void onPullDownRefresh(PullRefreshView refreshView) {
        // Pulling down repeats the query with the current selections, so the same four-field
        // validation applies.
        requestData();
    }
}
