/*
 * Lets a teacher enter a grade and a comment for each student of one class in a chosen course,
 * then submit them. On start it reads the exam and class ids from the launching intent and stored
 * login values, then requests the teacher's courses and classes. Picking a course from the
 * dropdown fetches that class's rows into the list adapter, and a wheel-picker popup sets the exam
 * time. The action bar upload button turns the adapter's changed rows into JSON and posts them
 * with the course, exam and time. mItem records which control was tapped last, so dropdown picks
 * are applied to the course only.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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
import com.sytalor.sytalor.utils.CommonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddExamScoresUI3 extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, AbstractSpinerAdapter.IOnItemSelectListener, View.OnClickListener, XueshijiaShowPickDialog.OnSaveCallback {
    /**
     * Backs the pull-refresh list. It starts empty and is filled by addNoSchoolGradescallback
     * after a course is picked; its changed rows are what commitDataToServer submits.
     */
    private AddNoSchoolGradesAdapter adapter;
    /**
     * 没有数据显示
     */
    private RelativeLayout mNoDataLayoutRl;
    /**
     * ActionBar
     */
    private XueShiJiaActionBar mActionBar;
    /**
     * 课程下拉列表
     */
    private AbstractSpinerAdapter<String> mClazzAdapter;
    private SpinerPopWindow mClazzPopWindow;
    /**
     * 课程
     */
    private TextView mCourseTv;
    /**
     * 考试时间
     */
    private TextView mScoreTimeTv;

    /**
     * Holds which control opened a picker: 3 after the course label is tapped and 4 after the time
     * label. onItemClick acts only when it is 3.
     */
    private int mItem = 0;

    private PullRefreshView mPullRefreshView;
    private String mToken;
    /**
     * schoolId
     */
    private String mSchoolId;
    /**
     * teacherId
     */
    private String mTeacherId;

    /**
     * Read from the launching intent's "examId" extra and sent with both the row request and the
     * submission.
     */
    private String examId;

    private String mStudentId;

    /**
     * 授课班级列表
     */
    private List<String> mClazzList = new ArrayList<String>();
    /**
     * 科目列表
     */
    private List<String> mSubjectList = new ArrayList<String>();

    /**
     * Replaced by the teach-info response. onItemClick indexes it with the same position it uses
     * for mSubjectList, so the two must stay in the same order.
     */
    private List<TeachCourseInfo> mTeachCourseInfos;
    private List<TeachClassInfo> mTeachClassInfos;

    /**
     * 课程id
     */
    private String mCourseId;
    /**
     * 班级id
     */
    private String mClassId;

    private String score;

    private String mType;
    /**
     * 考试时间
     */
    private String mScoreTime;

    private String beginTime;
    /**
     * Used only to check that picker strings parse as year-month-day; its result is never stored.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private WheelMain wheelMainDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the adapter is attached, because it looks up mPullRefreshView.
        // initData runs last because it starts the network request whose callback fills the picker
        // lists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_exam_scores_ui3);
        initView();
        adapter = new AddNoSchoolGradesAdapter(new ArrayList<AddNoSchoolGradesEntity.DataBean>(), AddExamScoresUI3.this);
        mPullRefreshView.setAdapter(adapter);
        setRegister();
        initData();
    }

    private void initData() {
        // The teacher id is needed here, before requestTeachInfo sends it. The login token was
        // already read in initView.
        mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        // 初始化科目信息PopWindow
        mClazzAdapter = new CustemSpinerAdapter(this);
        // Starts the shared dropdown adapter with the class list, which is still empty because the
        // teach-info request has not been sent yet. showClassWindow later swaps in the course
        // names.
        mClazzAdapter.refreshData(mClazzList, 0);
        mClazzPopWindow = new SpinerPopWindow(this);
        mClazzPopWindow.setAdatper(mClazzAdapter);
        mClazzPopWindow.setItemListener(this);
        //初始化教授班级和课程信息
        requestTeachInfo();
    }

    private void requestTeachInfo() {
        httpRequest.requestTeachInfo(this, mTeacherId, teachInfoCallback);
    }

    private void setRegister() {
        mActionBar.setOnActionBarClickListerner(this);
        mCourseTv.setOnClickListener(this);
        mScoreTimeTv.setOnClickListener(this);
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar_addscore);
        Intent intent = getIntent();
        examId = intent.getStringExtra("examId");
        mClassId = intent.getStringExtra("classId");
        mToken = XsjPreference.getStringPreference(this, "login_token");
        mCourseTv = (TextView) findViewById(R.id.type_course);
        mScoreTimeTv = (TextView) findViewById(R.id.type_time);
        mPullRefreshView = (PullRefreshView) findViewById(R.id.addscore_list);

        mNoDataLayoutRl = (RelativeLayout) findViewById(R.id.no_data_layout_exam);
    }


    /**
     * Handles the reply to the grade submission. The code is turned into a string before it is
     * compared with "0", so the check works whether the code is a number or text. Success closes
     * the screen, and failure leaves the rows in place to try again.
     */
    HttpRequestProxy.IHttpResponseCallback<StatuEntity> statuCallback = new HttpRequestProxy.IHttpResponseCallback<StatuEntity>() {

        @Override
        public void httpResponseSuccess(int requestId, StatuEntity result) {
            dismissProgressDialog();
            if ("0".equals(result.getStatus().getCode() + "")) {
                finish();
                Toast.makeText(AddExamScoresUI3.this, "提交成功", 1).show();
            } else {
                Toast.makeText(AddExamScoresUI3.this, "提交失败", 1).show();
            }
        }

        @Override
        public void httpResponseEror(int requestId, String errString) {
            dismissProgressDialog();
            Toast.makeText(AddExamScoresUI3.this, errString, 1).show();
        }
    };

    /**
     * Handles the reply to requestData. The adapter was cleared before the request, so addAll
     * replaces the rows rather than adding to them. A null result only stops the refresh spinner.
     */
    HttpRequestProxy.IHttpResponseCallback<AddNoSchoolGradesEntity> addNoSchoolGradescallback = new HttpRequestProxy.IHttpResponseCallback<AddNoSchoolGradesEntity>() {

        @Override
        public void httpResponseSuccess(int requestId, AddNoSchoolGradesEntity result) {
            dismissProgressDialog();
            mPullRefreshView.stopPullRefresh();
            if (result != null) {
                // An empty or missing list clears the rows and shows the no-data layout, so the
                // rows of a previously picked course do not stay on screen.
                if (result.getData() == null || result.getData().size() == 0) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    mNoDataLayoutRl.setVisibility(View.VISIBLE);
                    Toast.makeText(AddExamScoresUI3.this, "该班级没有未添加的数据", Toast.LENGTH_SHORT).show();
                } else {
                    mNoDataLayoutRl.setVisibility(View.GONE);
                    adapter.addAll(result.getData());
                }
            }
        }

        @Override
        public void httpResponseEror(int requestId, String errString) {
            dismissProgressDialog();
            mPullRefreshView.stopPullRefresh();
            Toast.makeText(AddExamScoresUI3.this, errString, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Runs once, for the request made from initData. The course names are appended in the same
     * order as mTeachCourseInfos, which keeps picker position i matched to course i. The class
     * aliases go to mClazzList.
     */
    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
        @Override
        public void httpResponseSuccess(int requestId, TeachInfoEntity result) {
            if (result != null) {
                if (result.getCourseList() != null) {
                    mTeachCourseInfos = result.getCourseList();
                }
                if (result.getClassList() != null) {
                    mTeachClassInfos = result.getClassList();
                }
                // These loops skip a class or course list that is null.
                for (int i = 0; result.getClassList() != null && i < result.getClassList().size(); i++) {
                    mClazzList.add(result.getClassList().get(i).alias);
                }
                for (int i = 0; result.getCourseList() != null && i < result.getCourseList().size(); i++) {
                    mSubjectList.add(result.getCourseList().get(i).getCourseName());
                }
            }
        }

        @Override
        public void httpResponseEror(int requestId, String errString) {
            Toast.makeText(AddExamScoresUI3.this, errString, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onActionBarClickListener(int btnPos) {
        switch (btnPos) {
            case 2:
                //上传学生信息
                showProgressDialog(R.string.upload_wait, true);
                commitDataToServer();
                break;

            case 8:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    private void commitDataToServer() {
        // Each changed row becomes a StudentEntity holding the comment, the student id as text and
        // the grade, serialized to its own JSON string.
        List<AddNoSchoolGradesEntity.DataBean> changeData = adapter.getChangeData();
        List<Object> submitData = new ArrayList<>();
        for (int i = 0; i < changeData.size(); i++) {

            int studentId = changeData.get(i).getStudentId();
            String inputComment = changeData.get(i).getInputComment();
            String inputGrade = changeData.get(i).getInputGrade();
            StudentEntity studentEntity = new StudentEntity();
            studentEntity.setContent(inputComment);
            studentEntity.setStudentId(studentId + "");
            studentEntity.setScore(inputGrade);
            submitData.add(new Gson().toJson(studentEntity));
        }
        // Checks run in order: nothing changed, then no course picked, then no exam time picked.
        // Each one shows a prompt and stops before any request is sent.
        if (changeData.size() != 0) {
            Log.i("xsj", changeData.size() + "------submitData.size()");
            if ("".equals(mCourseTv.getText().toString())) {
                dismissProgressDialog();
                Toast.makeText(this, "请选择课程", Toast.LENGTH_SHORT).show();
                return;
            }
            if ("".equals(mScoreTimeTv.getText().toString())) {
                dismissProgressDialog();
                Toast.makeText(this, "请选择考试时间", Toast.LENGTH_SHORT).show();
                return;
            }
            // Returns without sending when the button was tapped twice in quick succession, so the
            // same grades are not posted twice.
            if (CommonUtils.isFastDoubleClick()) {
                return;
            }
            // submitData.toString() joins the JSON strings as "[{...}, {...}]", which forms a JSON
            // array. ":00" appends seconds to the minute-precision time that the picker produced.
            httpRequest.requestaddSchoolGrades2(this, mTeacherId, mToken, mCourseId, examId, mScoreTime + ":00", submitData.toString(), statuCallback);
        } else {
            dismissProgressDialog();
            Toast.makeText(this, "数据为空，请添加数据", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(int pos) {
        if (mItem == 3) {
            mCourseTv.setText(mSubjectList.get(pos));
            mCourseId = mTeachCourseInfos.get(pos).getCourseId();
            showProgressDialog(R.string.request_wait, true);
            requestData();
        }
    }

    private void requestData() {

        // Guards against a course label that is still empty.
        if ("".equals(mCourseTv.getText().toString())) {
            dismissProgressDialog();
            Toast.makeText(this, "请选择课程", Toast.LENGTH_SHORT).show();
            return;
        }

        // Clears the rows before the request so that the callback's addAll starts from an empty
        // list.
        adapter.clear();

        httpRequest.requestNoSchoolGradesData2(this, mToken, mCourseId, examId, mClassId, addNoSchoolGradescallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_course:
                mItem = 3;
                showClassWindow(mSubjectList, mCourseTv);
                break;

            case R.id.type_time:
                mItem = 4;
                showBottoPopupWindow();
                // Hides the soft keyboard while the date popup is open, since a grade or comment
                // field may have focus.
                CommonUtils.hideSoftPad(this);
                break;
            default:
                break;
        }
    }

    private void showClassWindow(List<String> list, TextView tv) {
        // Reuses the single dropdown for whichever list is passed and resets the selection to
        // position 0. It sizes the dropdown to the tapped label's width and opens it just below
        // that label.
        mClazzAdapter.refreshData(list, 0);
        mClazzPopWindow.setWidth(tv.getWidth());
        mClazzPopWindow.showAsDropDown(tv);
    }

    public void showBottoPopupWindow() {
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;


        LayoutInflater inflater = LayoutInflater.from(this);
        final View vPopupWindow = inflater.inflate(
                R.layout.show_popup_window, null, false);//引入弹窗布局
        // The popup is 80% of the screen width, so a 1080-pixel-wide screen gives 864 pixels. Its
        // height wraps its content.
        final PopupWindow popupWindow = new PopupWindow(vPopupWindow, (int) (width * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        //屏幕分辨率工具类
        ScreenInfo screenInfo = new ScreenInfo(this);
        //时间选择器
        wheelMainDate = new WheelMain(vPopupWindow, true);
        wheelMainDate.screenheight = screenInfo.getHeight();
        String time = DateUtils.currentMonth().toString();
        Calendar calendar = Calendar.getInstance();

        // The calendar starts at the current moment. It is reset from the DateUtils string only if
        // JudgeDate accepts that string, and any failure is printed and leaves the current moment
        // in place.
        if (JudgeDate.isDate(time, "yyyy-MM-DD")) {
            try {
                calendar.setTime(new Date(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        wheelMainDate.initDateTimePicker(year, month, day, hour, minute);

        // Captures the picker's starting value when the popup opens. The confirm handler parses it
        // again only as a check.
        final String CurentTime = wheelMainDate.getTime().toString();
        //弹窗动画
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        //弹窗可触摸
        popupWindow.setTouchable(true);
        //设置点击别的地方时，此弹窗消失
        popupWindow.setFocusable(true);
        //设置背景
        // 要为popupWindow设置一个背景才有效
        popupWindow.setBackgroundDrawable(new
                BitmapDrawable());
        //设置弹窗位置
        popupWindow.showAtLocation(mScoreTimeTv, Gravity.CENTER, 0, 0);//父控件
        // The dismiss listener restores full window opacity however the popup closes, including a
        // tap outside it. backgroundAlpha then dims the activity to 0.6 while the popup is open.
        popupWindow.setOnDismissListener(new poponDismissListener());
        backgroundAlpha(0.6f);
        //初始化确定和取消按钮
        TextView btn_cancle = (TextView) vPopupWindow.findViewById(R.id.tv_cancle);
        TextView btn_sure = (TextView) vPopupWindow.findViewById(R.id.tv_ensure);

        TextView title = (TextView) vPopupWindow.findViewById(R.id.tv_pop_title);
        title.setText("选择起始时间");

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both strings must parse with the year-month-day format. If either fails,
                // mScoreTime and the label stay unchanged, but the popup still closes.
                beginTime = wheelMainDate.getTime().toString();
                try {
                    dateFormat.parse(CurentTime);
                    dateFormat.parse(beginTime);
                    // mScoreTime gets the same formatted string as the label. commitDataToServer
                    // appends seconds to it, and an empty label blocks submission.
                    mScoreTime = DateUtils.formateStringH(beginTime, "yyyy-MM-dd HH:mm");
                    mScoreTimeTv.setText(DateUtils.formateStringH(beginTime, "yyyy-MM-dd HH:mm"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void onSaveCallback(String selectTxt) {

    }

    /**
     * Inner, not static, so it can call the activity's backgroundAlpha and undo the dimming.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, from 0.6 while a popup is open back to 1
        // after it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
