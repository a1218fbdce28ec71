/*
 * Parent-side screen showing one student's scores for one exam; the exam id and name come from the
 * intent, and the student id and token come from preferences. onCreate finds the views, registers
 * listeners, builds the adapter and footer, then requests the scores. The reply adds the rows,
 * writes their summed score into the total view and fills the ranking footer. That footer is
 * attached to the list only when the is_teacher preference is true, but its text views are always
 * created so the reply can set them. A pull-down clears the rows and sends the request again.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.StudentForPScoreAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.examScores.StudentExamScoreListEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  家长端考试成绩
 */
public class ExaminationResultsUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner,OnPullRefreshListener,OnLoadMoreListener {
    private XueShiJiaActionBar mActionBar;
    private PullRefreshView mPullRefreshView;
    private StudentForPScoreAdapter mAdapter;
    private List<String> items = new ArrayList<>();
    private TextView mExamName;
    private String mToken;
    private String id;
    private String studentId;
    private String examName;
    private String examId;
    private View mFoodView;
    private TextView mScoreSortTv,mSchoolScoreSortTv,allScoreTv;
    private TextView mAllScoreTimeTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_results_ui);
        initView();
        setRegister();
        setAdapter();
        requestData();
    }

    private void setAdapter(){
        // The footer is inflated once and kept, so later calls reuse it.
        if(mFoodView == null){
            mFoodView = FoodView();
        }
        if(XsjPreference.getBooleanPreference(this,"is_teacher")){
            mPullRefreshView.addFooterView(mFoodView);
        }
        // Starts empty; rows arrive through addAll in scoreListCallback.
        mAdapter = new StudentForPScoreAdapter(new ArrayList(),this);
        mPullRefreshView.setAdapter(mAdapter);
    }

    private View FoodView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent; the three TextViews are kept in fields so the score reply can
        // fill them.
        View mFoodView = inflater.inflate(R.layout.item_score_sort, null);
        mScoreSortTv = (TextView) mFoodView.findViewById(R.id.score_sort_tv);
        mSchoolScoreSortTv = (TextView) mFoodView.findViewById(R.id.school_score_sort_tv);
        mAllScoreTimeTv = (TextView) mFoodView.findViewById(R.id.score_sort_tv_time);
        return mFoodView;
    }

    private void requestData() {
        // The reply is handled by scoreListCallback.
        httpRequest.requestStuExamListForParent(this,mToken,studentId,examId,scoreListCallback);
    }

    /**
     * 设置所有监听事件
     */
    private void setRegister() {
        mActionBar.setOnActionBarClickListerner(this);
        mPullRefreshView.setOnPullRefreshListener(this);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        // Read before the views are set up because requestData and the total-score click both use
        // these values.
        mToken = XsjPreference.getStringPreference(this, "login_token");
        studentId = XsjPreference.getStringPreference(this, "student_id");
        Intent intent = getIntent();
        examId = intent.getStringExtra("examId");
        examName = intent.getStringExtra("examName");
        Log.i("xsj", "ExaminationResultsUI---examId----" + examId);
        Log.i("xsj", "ExaminationResultsUI---studentId----" + studentId);

        mExamName = (TextView) findViewById(R.id.exam_name);
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mPullRefreshView = (PullRefreshView) findViewById(R.id.score_search_list);
        allScoreTv = (TextView) findViewById(R.id.all_score);
        allScoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExaminationResultsUI.this,ScoreDetailForTeacherUI.class);
                // Passes course id "0" together with this student and exam to the detail screen.
                intent.putExtra("courseId","0");
                intent.putExtra("studentId",""+studentId);
                intent.putExtra("examId",examId);
                startActivity(intent);
            }
        });
        mExamName.setText(examName);
        mActionBar.setTitleText(examName);

    }


    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        // Rows are cleared first because the reply appends with addAll.
        mAdapter.clear();
        requestData();
    }

    @Override
    public void onLoadMore(PullRefreshView view) {

    }

    /**
     * 顶部NavigationBar点击事件
     */
    @Override
    public boolean onActionBarClickListener(int functionId) {
        switch (functionId) {
            case 8:
                finish();
                break;
        }
        return false;
    }

    HttpRequestProxy.IHttpResponseCallback<StudentExamScoreListEntity> scoreListCallback = new HttpRequestProxy.IHttpResponseCallback<StudentExamScoreListEntity>() {
        @Override
        public void httpResponseSuccess(int reqFlag, StudentExamScoreListEntity entity) {
            mPullRefreshView.stopPullRefresh();
            mPullRefreshView.stopLoadMore();
            // The code is joined with "" so it is compared as text whatever its type; only "0"
            // counts as success.
            if(entity != null && entity.getStatus() != null && "0".equals(entity.getStatus().getCode() + "")){
                if(entity.getData() != null && entity.getData().size() != 0){
                    mAdapter.addAll(entity.getData());

                    // For example, scores of 80, 95 and 70 give a total of 245, shown in
                    // allScoreTv.
                    int i = 0;
                    for (int j = 0;j<entity.getData().size() ; j++){
                        i += entity.getData().get(j).getScore();
                    }
                    allScoreTv.setText(i+"");
                    mScoreSortTv.setText("本次考试全班排名：第" + entity.getClassSort() + "名");
                    // A school rank of 0 hides the school text instead of showing 第0名.
                    if(entity.getSchoolSort() != 0){
                        mSchoolScoreSortTv.setText("，全校排名：第" + entity.getSchoolSort() + "名");
                    }else {
                        mSchoolScoreSortTv.setVisibility(View.GONE);
                    }
                    // An empty exam time leaves the time view unchanged; otherwise the time is
                    // parsed with str2Date and shown through getYMD.
                    if(!entity.getExamTime().equals("")){
                        mAllScoreTimeTv.setText(DateUtil.getYMD(DateUtil.str2Date(entity.getExamTime())));
                    }
                }else {
                    // A success reply with no rows only shows a toast, so the list stays as it
                    // was, which is empty after a pull-down.
                    Toast.makeText(ExaminationResultsUI.this,"暂无考试成绩",Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void httpResponseEror(int reqFlag, String errorMsg) {
            mPullRefreshView.stopPullRefresh();
            Toast.makeText(ExaminationResultsUI.this,errorMsg,Toast.LENGTH_LONG).show();
        }
    };
}
