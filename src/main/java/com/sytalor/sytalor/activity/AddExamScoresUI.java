/*
 * Screen where a teacher records one student's exam score. On creation it reads the teacher and
 * school ids from preferences, fills the fixed exam-type list and asks the server for the
 * teacher's classes and courses, whose names fill the class and course lists. One shared dropdown
 * popup serves the class, course and exam-type pickers, and mItem records which field opened it so
 * the picked position lands in the right field and id. The student is picked in ChoiceStudentUI,
 * which can only be opened after a class is chosen. The action bar's send button validates every
 * field, posts the score and closes with result 102 when the server answers code "0".
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ContainsEmojiEditText;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.CustemSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.entity.homeNotice.HomeNoticeEntity;
import com.sytalor.sytalor.entity.rollcall.RollcallInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachCourseInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class AddExamScoresUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner,
        AbstractSpinerAdapter.IOnItemSelectListener, View.OnClickListener {
    private XueShiJiaActionBar mActionBar;
    private TextView mClassTv;
    private TextView mCourseTv;
    private TextView mExamTypeTv;
    private TextView mStudentTv;
    private EditText mExamName;
    private ContainsEmojiEditText mContent;
    private EditText mScores;

    /**
     * Student returned by ChoiceStudentUI; its id is copied into mStudentId.
     */
    private RollcallInfo mRollcallInfo;
    private String score;
    private String content;
    private String mTeacherId;
    private String mSchoolId;
    /**
     * The class, course and student ids stay null until chosen and are sent to the server as they
     * stand.
     */
    private String mClassId;
    private String mCourseId;
    private String mStudentId;

    /**
     * Display texts for the dropdowns; positions in mClazzList and mSubjectList line up with
     * mTeachClassInfos and mTeachCourseInfos because both are filled from the same response in the
     * same order.
     */
    private List<String> mExamType = new ArrayList<>();
    private List<String> mClazzList = new ArrayList<>();
    private List<String> mSubjectList = new ArrayList<>();

    /**
     * One adapter and one popup are shared by all three pickers; showClassWindow swaps in the list
     * to show.
     */
    private AbstractSpinerAdapter<String> mClazzAdapter;
    private SpinerPopWindow mClazzPopWindow;
    /**
     * Exam type sent to the server as the zero-based position in mExamType, for example "2" for
     * 期中考.
     */
    private String mType;
    /**
     * 0 until a picker is opened, then 1 for class, 2 for course and 3 for exam type, as set in
     * onClick and read in onItemClick.
     */
    private int mItem = 0;//判断是哪种类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_addexamscores_layout);
        // initView must run before setRegister, which attaches listeners to the views it finds.
        initView();
        initData();
        setRegister();
    }

    /**
     * 请求老师任教班级和课程信息
     */
    private void requestTeachInfo() {
        // The answer arrives in teachInfoCallback; until then the class and course lists are
        // empty.
        httpRequest.requestTeachInfo(this, mTeacherId, teachInfoCallback);
    }

    /**
     * 请求老师班级和课程信息的回调
     */
    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
        @Override
        public void httpResponseSuccess(int tag, final TeachInfoEntity data) {
            if (data != null) {
                if (data.getCourseList() != null) {
                    // Kept so onItemClick can turn a picked position into its id.
                    mTeachCourseInfos = data.getCourseList();//课程列表
                }
                if (data.getClassList() != null) {//班级列表
                    mTeachClassInfos = data.getClassList();
                }

                // Each loop reads its list only when the response carries that list.
                if (data.getClassList() != null) {
                    for (int i = 0; i < data.getClassList().size(); i++) {
                        // Each class is shown by its alias.
                        mClazzList.add(data.getClassList().get(i).alias);
                    }
                }
                if (data.getCourseList() != null) {
                    for (int i = 0; i < data.getCourseList().size(); i++) {
                        mSubjectList.add(data.getCourseList().get(i).getCourseName());
                    }
                }
            }
        }

        @Override
        public void httpResponseEror(int tag, String strErrorMessage) {
            // On failure only the message is shown, so the class and course popups stay empty.
            Toast.makeText(getActivity(), strErrorMessage, Toast.LENGTH_LONG).show();
        }
    };

    private void initData() {
        mExamType.add("周考");
        mExamType.add("月考");
        mExamType.add("期中考");
        mExamType.add("期末考");
        mExamType.add("其他");
        mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        mClazzAdapter = new CustemSpinerAdapter(this);
        // The adapter starts with the still empty class list; each popup opening refreshes it with
        // the list it needs.
        mClazzAdapter.refreshData(mClazzList, 0);
        mClazzPopWindow = new SpinerPopWindow(this);
        mClazzPopWindow.setAdatper(mClazzAdapter);
        mClazzPopWindow.setItemListener(this);
        // Sent last, after the adapter and popup exist, so the callback only has to fill the
        // lists.
        requestTeachInfo();
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mClassTv = (TextView) findViewById(R.id.clazz_tv);
        mCourseTv = (TextView) findViewById(R.id.course_tv);
        mExamTypeTv = (TextView) findViewById(R.id.type_tv);
        mStudentTv = (TextView) findViewById(R.id.exam_student);
        mContent = (ContainsEmojiEditText) findViewById(R.id.description);//考试描述
        mScores = (EditText) findViewById(R.id.scores_et);//分数
        mExamName = (EditText) findViewById(R.id.name_et);//考试名称
    }

    private void setRegister() {
        mActionBar.setOnActionBarClickListerner(this);
        mClassTv.setOnClickListener(this);
        mCourseTv.setOnClickListener(this);
        mExamTypeTv.setOnClickListener(this);
        mStudentTv.setOnClickListener(this);
    }

    @Override
    public boolean onActionBarClickListener(int pos) {
        // Position 2 sends the score and 8 closes the screen; other positions do nothing.
        switch (pos) {
            case 2:
                sendExamScores();
                break;
            case 8:
                finish();
                break;
        }
        return false;
    }

    private void showClassWindow(List<String> data, TextView tv) {
        mClazzAdapter.refreshData(data, 0);
        // The popup takes the width of the field it drops under.
        mClazzPopWindow.setWidth(tv.getWidth());
        mClazzPopWindow.showAsDropDown(tv);
    }

    /**
     * 编辑录入学生成绩
     */
    private void sendExamScores() {
        // Fields are checked by their shown text rather than the stored ids, and the first empty
        // one stops the send with its own message.
        if ("".equals(mExamTypeTv.getText().toString())) {
            Toast.makeText(this, "请选择考试类型", Toast.LENGTH_LONG).show();
            return;
        }
        if ("".equals(mClassTv.getText().toString())) {
            Toast.makeText(this, "请选择班级", Toast.LENGTH_LONG).show();
            return;
        }
        if ("".equals(mStudentTv.getText().toString())) {
            Toast.makeText(this, "请选择学生", Toast.LENGTH_LONG).show();
            return;
        }
        if ("".equals(mCourseTv.getText().toString())) {
            Toast.makeText(this, "请选择考试课程", Toast.LENGTH_LONG).show();
            return;
        }
        if ("".equals(mScores.getText().toString())) {
            Toast.makeText(this, "请输入考试成绩", Toast.LENGTH_LONG).show();
            return;
        }
        // Scores outside 0 to 150 inclusive are rejected; text that does not parse as a number
        // shows the same message.
        try {
            // For example "98.5" passes, while "151" and "-1" fail.
            if (Float.valueOf(mScores.getText().toString()) < 0 || Float.valueOf(mScores.getText().toString()) > 150) {
                Toast.makeText(this, "输入成绩有误", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, "输入成绩有误", Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog cannot be cancelled and stays until either callback dismisses it.
        showProgressDialog(R.string.send, false);
        // Score and description are trimmed, but the exam name is sent exactly as typed.
        httpRequest.requestSendExam(this, mTeacherId, mSchoolId, mClassId, mCourseId, mStudentId, mExamName.getText().toString(), mType,
                mScores.getText().toString().trim(), mContent.getText().toString().trim(), callback);
    }

    HttpRequestProxy.IHttpResponseCallback<HomeNoticeEntity> callback = new HttpRequestProxy.IHttpResponseCallback<HomeNoticeEntity>() {

        @Override
        public void httpResponseSuccess(int requestCode, HomeNoticeEntity result) {
            dismissProgressDialog();
            // Code "0" counts as success: result 102 is returned to the caller before this screen
            // closes.
            if ("0".equals(result.status.getCode())) {
                setResult(102);
                finish();
            } else {
                // Otherwise the server's message is shown and the form stays filled, so the user
                // can send again.
                Toast.makeText(getActivity(), result.status.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String strErrorMessage) {
            dismissProgressDialog();
            Toast.makeText(getActivity(), strErrorMessage, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Filled by teachInfoCallback; null until a response carries these lists.
     */
    private List<TeachClassInfo> mTeachClassInfos;
    private List<TeachCourseInfo> mTeachCourseInfos;


    @Override
    public void onItemClick(int pos) {
        // mItem tells which picker opened the popup; pos indexes both the display list and the
        // matching info list.
        switch (mItem) {
            case 1:
                mClassTv.setText(mClazzList.get(pos));
                mClassId = mTeachClassInfos.get(pos).classId;
                break;
            case 2:
                mCourseTv.setText(mSubjectList.get(pos));
                mCourseId = mTeachCourseInfos.get(pos).getCourseId();
                break;
            case 3:
                mExamTypeTv.setText(mExamType.get(pos));
                // The position becomes text, so 周考 gives "0" and 其他 gives "4".
                mType = pos + "";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clazz_tv:
                mItem = 1;
                showClassWindow(mClazzList, mClassTv);
                break;
            case R.id.course_tv:
                mItem = 2;
                showClassWindow(mSubjectList, mCourseTv);
                break;
            case R.id.type_tv:
                mItem = 3;
                showClassWindow(mExamType, mExamTypeTv);
                break;
            case R.id.exam_student:
                // A class is needed first because its id is passed to the student picker.
                if ("".equals(mClassTv.getText().toString())) {
                    Toast.makeText(this, "请先选择班级", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(AddExamScoresUI.this, ChoiceStudentUI.class);
                intent.putExtra("class_id", mClassId);
                // Request code 101 is matched in onActivityResult.
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a chooser result of 102 updates the student; any other result leaves the earlier
        // choice.
        if (requestCode == 101 && resultCode == 102) {
            Bundle bd = data.getExtras();
            // The chooser returns the student as a serializable extra under the key "student".
            mRollcallInfo = (RollcallInfo) bd.getSerializable("student");
            mStudentTv.setText(mRollcallInfo.name);
            mStudentId = mRollcallInfo.studentId;
        }
    }
}
