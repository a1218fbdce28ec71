/*
 * Shows a teacher the scores of one exam for one class, with subjects in a left list and the
 * chosen subject's student scores in a right swipe list. Subjects load first through
 * teachergetExamCourse. That reply makes the first subject current in courseId and calls
 * teachergetExamScore, whose reply fills data and rebuilds the right adapter. Swiping a score row
 * offers delete and update; each sends a request whose success reloads the scores. Tapping a
 * student avatar fills a two-slot comparison bar backed by studentId1 and studentId2, with a ball
 * animation on a layer added over the window. Every request shares mToken, examId, mClassId and
 * courseId.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.LeftSubjectMenuAdapter;
import com.sytalor.sytalor.adapter.RightScoreAdapter;
import com.sytalor.sytalor.adapter.RightScoreSwipeAdapter;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.SwipeListView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.BaseStatu;
import com.sytalor.sytalor.entity.examScores.ExamCourseEntity;
import com.sytalor.sytalor.entity.examScores.TeacherExamScoreEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *           考试成绩
 */

public class TestScoreUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, OnPullRefreshListener, OnLoadMoreListener, RightScoreSwipeAdapter.clickButtonCallback,LeftSubjectMenuAdapter.clickConvertViewCallback {
    private XueShiJiaActionBar mActionBar;
    private PullRefreshView mLeftPullRefreshView;
    private SwipeListView mRightPullRefreshView;
    private RightScoreAdapter mRightScoreAdapter;
    /**
     * Rebuilt on every successful score reply in setRightAdapter; the delete, update and row-click
     * handlers read items through whichever adapter is current.
     */
    private RightScoreSwipeAdapter mAdapter;
    private SwipeListView mListView;

    private LinearLayout mPopLinearLayout;   //弹框UI布局

    private TextView mEditTextClass;
    private TextView mSetClassTv;
    private ImageView mCloseImage;
    private EditText mScoreName;

    private TextView mUpdateClassTv;
    private ImageView mCloseImageUpdate;
    private LinearLayout mPopLinearLayoutUpdate;   //弹框UI布局
    private EditText mScoreUpdateEt;
    private EditText mScoreContentUpdateEt;
    private PopupWindow popupWindowUpdate;

    private LeftSubjectMenuAdapter mLeftsubjectAdapter;
    private Button mUpdateButton;
    /**
     * Read from the intent as an int, defaulting to 0 when the extra is absent, and sent as a
     * string in every request.
     */
    private int examId;          //考试ID
    private String exName;
    private String mToken;
    private String mClassId;          //班级Id
    /**
     * Null until a subject reply or a subject click sets it; the comparison button refuses to
     * start while it is null.
     */
    private String courseId;        //科目ID
    private ImageView image_vs;
    private TextView mVsNameFirst;
    private TextView mVsNameSec;
    private RelativeLayout mVsLayout;
    private ViewGroup anim_mask_layout;
    private ImageView image_shugang;
    private ImageView ball;

    /**
     * Ids of the two students picked for comparison; an empty string means the slot is free.
     * onVsClick fills them, while a subject change, a delete or a restart clears both.
     */
    private String studentId1;
    private String studentId2;
    private Button mBtnContract;
    ArrayList<String> datasRight = new ArrayList<>();
    LinearLayout views;
    LinearLayout viewsright;

    private int leftPosition;


    private int positionflag;

    /**
     * List shared with the swipe adapter: the score reply clears and refills it, and the delete
     * handler removes a row from it before the server answers.
     */
    private List<TeacherExamScoreEntity.DataBean> data = new ArrayList<>();
    private int tempePositon;
    /**
     * Popup width in pixels; on a 1080-pixel-wide screen, 1080 * 0.8 gives 864.
     */
    private int widthPopwindoow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_score_ui);
        // Views must be bound before listeners and adapters are attached, and the subject adapter
        // must exist before the subject request, because that reply adds into it.
        initView();
        setRegister();
        setAdater();
        requestExamCourseData();
        //初始化PopuWindow的宽度为屏幕宽度的80%
        widthPopwindoow = (int) (CommonUtils.getScreenWidth() * 0.8);
    }

    /**
     * A fresh adapter is made over data each time scores arrive, so the listeners below are
     * attached again each time; it gets the swipe list's right-view width.
     */
    private void setRightAdapter() {
        mAdapter = new RightScoreSwipeAdapter(this, data, mListView.getRightViewWidth(), this);
        mListView.setAdapter(mAdapter);
        //删除
        mAdapter.setOnRightItemClickListener(new RightScoreSwipeAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                // The item is read before the row is removed from data, because after the removal
                // the same position points at the next row.
                TeacherExamScoreEntity.DataBean dataBean= (TeacherExamScoreEntity.DataBean) mAdapter.getItem(position);
                mListView.hiddenRight((View) v.getParent(), true);
                // The row leaves the local list at once, before the server replies; a successful
                // reply then reloads scores from the server.
                data.remove(position);
                httpRequest.teacherDeleteExamScore(TestScoreUI.this, mToken, dataBean.getId() + "", deleteExamstatuCallback);
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.setOnRightItemClickListener_Update(new RightScoreSwipeAdapter.onRightItemClickListener_Update() {
            @Override
            public void onRightItemClick_update(View v, int position) {
                mListView.hiddenRight((View) v.getParent(), true);
                TeacherExamScoreEntity.DataBean dataBean= (TeacherExamScoreEntity.DataBean) mAdapter.getItem(position);
                // Each update inflates a new popup view, and initPopwindow_update rebinds the
                // shared update fields to it, so they always refer to the newest popup.
                View view = getLayoutInflater().inflate(R.layout.update_student_score_pop_layout, null);
                initPopwindow_update(view);
                // The score and remark of the swiped row are filled in as starting values.
                mScoreUpdateEt.setText(dataBean.getScore() + "");
                mScoreContentUpdateEt.setText(dataBean.getContent());
                // Focusable, so the edit texts can take keyboard input; the width is the 80%
                // computed in onCreate.
                popupWindowUpdate = new PopupWindow(view, widthPopwindoow,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindowUpdate.setOutsideTouchable(true);
                // 实例化一个透明的ColorDrawable
                ColorDrawable dw = new ColorDrawable(0xCCCCC0);
                // 设置弹出窗体的背景
                popupWindowUpdate.setBackgroundDrawable(dw);
                popupWindowUpdate.setFocusable(true);
                popupWindowUpdate.showAtLocation(mActionBar, Gravity.CENTER, 0, 0);
                // The listener captures this row's dataBean, so the submit updates the row that
                // was swiped even though mUpdateButton is a shared field.
                mUpdateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an empty score is rejected; the remark may be empty, and the score
                        // is sent as typed, without trimming.
                        if (mScoreUpdateEt.getText().toString().trim().equals("")) {
                            Toast.makeText(TestScoreUI.this, "考试成绩不能的为空", Toast.LENGTH_LONG).show();
                            return;
                        }

                        httpRequest.teacherUpdateExamScore(TestScoreUI.this, mToken, dataBean.getId() + "", mScoreContentUpdateEt.getText().toString(), mScoreUpdateEt.getText().toString(), updateExamstatuCallback);
                        // The popup closes right after the request is sent; success reloads the
                        // scores through updateExamstatuCallback.
                        popupWindowUpdate.dismiss();
                    }
                });

            }
        });
        //查看详细的Item 点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeacherExamScoreEntity.DataBean studentEntity = (TeacherExamScoreEntity.DataBean) mAdapter.getItem(position);
                // A tap on the row whose right menu is open only closes that menu; it does not
                // open details.
                if (mListView.isShowns() && mListView.getCurrentItemView().equals(view)) {
                    mListView.hiddenRight(view, true);
                    return;
                }
                //科目Id为0的时候跳转到网页显示成绩
                if ("0".equals(courseId)) {
                    Intent intent = new Intent(TestScoreUI.this, WebAllScoreUI.class);
                    // The web page receives ids as strings, while the detail screen below receives
                    // the whole entity as a Serializable.
                    intent.putExtra("examId", "" + studentEntity.getExam());
                    intent.putExtra("examName", studentEntity.getExamName());
                    intent.putExtra("studentId", "" + studentEntity.getStudentId());
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("studentName", studentEntity.getStudentName());
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(TestScoreUI.this, ScoreDetailForTeacherUI.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("studentInfo", studentEntity);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Binds the update popup's widgets from the newly inflated view and wires the close icon to
     * dismiss popupWindowUpdate, which the caller assigns right after this call, before any tap
     * can reach the icon.
     */
    protected void initPopwindow_update(View view) {
        mUpdateButton = (Button) view.findViewById(R.id.update_btn);
        mScoreContentUpdateEt = (EditText) view.findViewById(R.id.score_name_et_update_content);
        mScoreUpdateEt = (EditText) view.findViewById(R.id.score_name_et_update_score);
        mPopLinearLayoutUpdate = (LinearLayout) view.findViewById(R.id.ll_pop_update);

        mCloseImageUpdate = (ImageView) view.findViewById(R.id.pop_close_update);
        mCloseImageUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowUpdate.dismiss();
            }
        });
    }

    private void requestExamCourseData() {
        // The dialog is closed in both the success and the error path of examCourscallback.
        showProgressDialog(R.string.loading_dialog, false);
        // examId is sent as a string, so with no intent extra the request carries "0".
        httpRequest.teachergetExamCourse(this, mToken, examId + "",mClassId, examCourscallback);
    }

    /**
     * i is the subject id whose scores are requested; the reply goes to callback.
     */
    private void requestRightScoreData(String i) {
        httpRequest.teachergetExamScore(this, mToken, examId + "", i,mClassId, callback);
    }

    private void setAdater() {
        // Starts empty; the subject reply fills it with addAll, and a pull-down or restart clears
        // it first so subjects are not listed twice.
        mLeftsubjectAdapter = new LeftSubjectMenuAdapter(new ArrayList<ExamCourseEntity.DataBean>(), this, this);
        mLeftPullRefreshView.setAdapter(mLeftsubjectAdapter);
        mLeftPullRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one ahead of the adapter index, so tapping position 1
                // selects and reads adapter item 0.
                mLeftsubjectAdapter.setSelectIndex(position - 1);
                ExamCourseEntity.DataBean dataBean = (ExamCourseEntity.DataBean) mLeftsubjectAdapter.getItem(position - 1);
                courseId = dataBean.getId() + "";
                // Switching subject clears both comparison picks and hides the bar.
                studentId1 = "";
                studentId2 = "";
                mVsLayout.setVisibility(View.GONE);
                mVsNameFirst.setText("");
                mVsNameSec.setText("");
                // Scores reload for the new subject, and the reply rebuilds the right adapter.
                httpRequest.teachergetExamScore(TestScoreUI.this, mToken, examId + "", courseId,mClassId, callback);
                mLeftsubjectAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setRegister() {
        mActionBar.setOnActionBarClickListerner(this);
        // exName is read from the intent in initView, so initView must run before this.
        mActionBar.setTitleText(exName);
    }

    private void initView() {
        Intent intent = getIntent();
        //获取传送过来的examId
        examId = intent.getIntExtra("examId", 0);
        exName = intent.getStringExtra("examName");
        mClassId = intent.getStringExtra("classId");
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mVsNameFirst = (TextView) findViewById(R.id.name_vs1);
        mVsNameSec = (TextView) findViewById(R.id.name_vs2);
        mLeftPullRefreshView = (PullRefreshView) findViewById(R.id.left_listview);
        mListView = (SwipeListView) findViewById(R.id.right_listview);
        image_vs = (ImageView) findViewById(R.id.image_vs);
        mBtnContract = (Button) findViewById(R.id.contract_btn);
        mVsLayout = (RelativeLayout) findViewById(R.id.bottom_vs);
        // Login token from preferences; it is passed with every request in this screen.
        mToken = XsjPreference.getStringPreference(this, "login_token");
        mVsLayout.setVisibility(View.GONE);

        mBtnContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both picks must be non-null and non-empty and a subject must be set, so picking
                // only one student shows the prompt.
                if (courseId == null || studentId1 == null || studentId2 == null ||
                        studentId1.equals("") || studentId2.equals("")) {
                    Toast.makeText(TestScoreUI.this, "请选择要的对比的学生", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(TestScoreUI.this, ContractScoreWebUI.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("studentId1", studentId1);
                intent.putExtra("studentId2", studentId2);
                intent.putExtra("examId", examId + "");
                startActivity(intent);

            }
        });

    }


    @Override
    public void onLoadMore(PullRefreshView view) {

    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        // Clearing first matters because the subject reply appends with addAll; without it, each
        // pull-down would list the subjects again.
        mLeftsubjectAdapter.clear();
        requestExamCourseData();
    }


    @Override
    public boolean onActionBarClickListener(int id) {

        // Returns false for every id, including the handled ones; the second case opens
        // AddExamScoresUI3 with examId as a string and the class id.
        switch (id) {
            case 8:// 返回
                finish();
                break;
            case 16:
                Intent intent = new Intent(this, AddExamScoresUI3.class);
                intent.putExtra("examId", examId + "");
                intent.putExtra("classId", mClassId);
                startActivity(intent);
                break;
        }
        return false;
    }

    /**
     * Toggles a student in the two-slot comparison, matching by displayed name. A name already in
     * a slot is removed from it; otherwise the first slot is filled if empty, else the second slot
     * is filled or overwritten. Example: tapping A, B, then C leaves A and C; tapping A again
     * leaves only C, in the second slot, with the bar still visible.
     */
    @Override
    public void onVsClick(int studentId, String studentName, ImageView imageView) {
        // The bar is shown first and hidden again below if a removal leaves both slots empty.
        mVsLayout.setVisibility(View.VISIBLE);
        //点击的学生头像view
        int[] start_location = new int[2];
        imageView.getLocationInWindow(start_location);//获取点击图片在窗口中的位置坐标
        // A new ball view is made on every tap, but only an added pick animates it.
        ball = new ImageView(this);
        ball.setImageResource(R.drawable.icon_vs_normal);
        //如果再次点击取消PK学生
        if (mVsNameFirst.getText().equals(studentName)) {//说明该姓名已经被取消
            studentId1 = "";
            mVsNameFirst.setText("");
            if (mVsNameFirst.getText().equals("") && mVsNameSec.getText().equals("")) {
                mVsLayout.setVisibility(View.GONE);
            }
            return;

        } else if (mVsNameSec.getText().equals(studentName)) {
            mVsNameSec.setText("");
            this.studentId2 = "";
            if (mVsNameFirst.getText().equals("") && mVsNameSec.getText().equals("")) {
                mVsLayout.setVisibility(View.GONE);
            }
            return;
        }

        if (mVsNameFirst.getText().equals("")) {
            Log.i("xsj", "---name3---");
            mVsNameFirst.setText(studentName);
            this.studentId1 = studentId + "";
            setAnim(ball, start_location);
        } else {
            setAnim(ball, start_location);
            mVsNameSec.setText(studentName);
            this.studentId2 = studentId + "";

        }


    }

    /**
     * Flies the ball from the tapped avatar toward the comparison bar, on a new full-screen layer
     * made for this call.
     */
    private void setAnim(final View v, int[] start_location) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[] end_location = new int[2];
        image_vs.getLocationInWindow(end_location);

        //计算位移
        int endX = 0 - start_location[0] + AppHelper.getWindowsWidth(this) / 2 - 15;// 动画位移的X坐标
        // endX above moves the ball to 15 px left of the window's horizontal middle: with the
        // avatar at x=100 in a 1080-wide window, endX = -100 + 540 - 15 = 425. endY is the
        // distance to the display's bottom: from y=600 on a 1920-high display it is 1320, and the
        // Y animation below travels 1220, stopping 100 px short.
        int endY = AppHelper.getDisplayHeightPixels(this) - start_location[1];
        // X moves linearly while Y accelerates, so together the ball traces a curve dropping
        // toward the bar.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY - 100);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // false lets each child keep its own interpolator, and the 800 ms duration set on the set
        // applies to both children.
        AnimationSet set = new AnimationSet(false);
        // With fill-after off, the ball does not stay at the end point, and the end listener hides
        // it.
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);// 动画的执行时间
        view.startAnimation(set);
        //动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });

    }

    //创建动画层

    private ViewGroup createAnimLayout() {
        // Adds a transparent, full-screen LinearLayout to the window's decor view on each call,
        // giving the ball a layer above the whole activity.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将小球动画view添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins place the ball at the avatar's window coordinates, so the translation starts
        // where the tap happened.
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }


    //科目点击
    @Override
    public void onSubjectClick(int i, String courseIds) {
        // Not called: LeftSubjectMenuAdapter never invokes its callback, and setAdater's item
        // click is the live path, which resets the comparison the same way.
        courseId = courseIds;
        studentId1 = "";
        studentId2 = "";
        mVsLayout.setVisibility(View.GONE);
        mVsNameFirst.setText("");
        mVsNameSec.setText("");
        httpRequest.teachergetExamScore(this, mToken, examId + "", courseIds,mClassId, callback);
        return;
    }


    /**
     * Score reply: only a status code that reads "0" as a string counts as success; any other
     * result, including null, is dropped silently and the current list is kept.
     */
    HttpRequestProxy.IHttpResponseCallback<TeacherExamScoreEntity> callback = new HttpRequestProxy.IHttpResponseCallback<TeacherExamScoreEntity>() {
        @Override
        public void httpResponseSuccess(int i, TeacherExamScoreEntity result) {

            if (result == null || result.getStatus() == null || !"0".equals(result.getStatus().getCode() + "")) {

                return;
            }
            // data is refilled item by item and a new adapter is built over it, so the right list
            // shows exactly this reply.
            data.clear();
            for (int i1 = 0; i1 < result.getData().size(); i1++) {
                data.add(result.getData().get(i1));
            }
            setRightAdapter();

        }

        @Override
        public void httpResponseEror(int i, String message) {
            Toast.makeText(TestScoreUI.this.getActivity(), message, Toast.LENGTH_LONG).show();
        }
    };


    HttpRequestProxy.IHttpResponseCallback<ExamCourseEntity> examCourscallback = new HttpRequestProxy.IHttpResponseCallback<ExamCourseEntity>() {
        @Override
        public void httpResponseSuccess(int i, ExamCourseEntity result) {
            // Closed before the status check, so a rejected reply also ends the loading dialog.
            dismissProgressDialog();

            if (result == null || result.getStatus() == null || !"0".equals(result.getStatus().getCode() + "")) {

                return;
            }

            if (result.getData()!=null&&result.getData().size()!=0) {
                // The first subject becomes current and its scores load right away.
                mLeftsubjectAdapter.addAll(result.getData());
                courseId=result.getData().get(0).getId()+"";

                requestRightScoreData(result.getData().get(0).getId() + "");
            }else{
                // An exam with no subjects gets a prompt to add scores from the top-right action.
                Toast.makeText(TestScoreUI.this,"请点击右上方添加考试成绩",Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void httpResponseEror(int i, String message) {
            dismissProgressDialog();
            Toast.makeText(TestScoreUI.this.getActivity(), message, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Reply to the subject reload started in onRestart; no progress dialog is shown or dismissed
     * on this path.
     */
    HttpRequestProxy.IHttpResponseCallback<ExamCourseEntity> examCourscallbackrestart = new HttpRequestProxy.IHttpResponseCallback<ExamCourseEntity>() {
        @Override
        public void httpResponseSuccess(int i, ExamCourseEntity result) {

            if (result == null || result.getStatus() == null || !"0".equals(result.getStatus().getCode() + "")) {

                return;
            }

            if (result.getData()!=null&&result.getData().size()!=0) {
                mLeftsubjectAdapter.addAll(result.getData());
                // After a restart, courseId switches to the first subject when exactly two
                // subjects come back or no subject was chosen before; otherwise the chosen one is kept.
                if (result.getData().size() == 2 || courseId == null)//当有两门科目的时候,设置选中第一门
                {
                    courseId = result.getData().get(0).getId() + "";
                }

                // courseId always holds a subject here.
                httpRequest.teachergetExamScore(TestScoreUI.this, mToken, examId + "", courseId,mClassId, callback);
            }else{
                Toast.makeText(TestScoreUI.this,"请点击右上方添加考试成绩",Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void httpResponseEror(int i, String message) {
            Toast.makeText(TestScoreUI.this.getActivity(), message, Toast.LENGTH_LONG).show();

        }
    };
    HttpRequestProxy.IHttpResponseCallback<BaseStatu> updateExamstatuCallback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
        @Override
        public void httpResponseSuccess(int i, BaseStatu result) {
            if (result == null || result.status == null || !"0".equals(result.status.getCode() + "")) {
                return;
            }
            // The list is emptied before the reload, so the updated scores come only from the
            // fresh reply.
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            httpRequest.teachergetExamScore(TestScoreUI.this, mToken, examId + "", courseId,mClassId, callback);
            Toast.makeText(TestScoreUI.this, "修改成功", Toast.LENGTH_LONG).show();

        }

        @Override
        public void httpResponseEror(int i, String message) {
            Toast.makeText(TestScoreUI.this.getActivity(), message, Toast.LENGTH_LONG).show();
        }
    };

    HttpRequestProxy.IHttpResponseCallback<BaseStatu> deleteExamstatuCallback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
        @Override
        public void httpResponseSuccess(int i, BaseStatu result) {
            if (result == null || result.status == null || !"0".equals(result.status.getCode() + "")) {
                return;
            }
            Toast.makeText(TestScoreUI.this, "删除成功", Toast.LENGTH_LONG).show();
            // Deleting ends any comparison, since a picked student may be the removed row.
            mVsLayout.setVisibility(View.GONE);
            mVsNameFirst.setText("");
            mVsNameSec.setText("");
            studentId2 = "";
            studentId1 = "";
            httpRequest.teachergetExamScore(TestScoreUI.this, mToken, examId + "", courseId,mClassId, callback);
            // data already lacks the deleted row from the click handler; when it is empty, the
            // subject list is reloaded from scratch and the selection is reset to the first item.
            if (data.size() == 0) {
                mLeftsubjectAdapter.clear();
                requestExamCourseData();
                mLeftsubjectAdapter.setSelectIndex(0);
            }
        }

        @Override
        public void httpResponseEror(int i, String message) {
            Toast.makeText(TestScoreUI.this.getActivity(), message, Toast.LENGTH_LONG).show();
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen from another activity resets the comparison and reloads the
        // subjects through the restart callback.
        mVsLayout.setVisibility(View.GONE);
        mVsNameFirst.setText("");
        mVsNameSec.setText("");
        studentId2 = "";
        studentId1 = "";
        mLeftsubjectAdapter.clear();
        mLeftsubjectAdapter.notifyDataSetChanged();
        requestExamCourseDataRestart();
    }

    private void requestExamCourseDataRestart() {
        httpRequest.teachergetExamCourse(this, mToken, examId + "", mClassId, examCourscallbackrestart);
    }
}
