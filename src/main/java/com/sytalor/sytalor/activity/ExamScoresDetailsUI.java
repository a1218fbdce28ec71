/*
 * Shows one student's exam result: total score, name and avatar in a list header, per-subject
 * scores in a four-column grid, and a teacher comment and line chart in the footer. Student, class
 * and exam identifiers come from intent extras, and the school id from stored preferences. On
 * create, the list is built and a request for all subjects is sent; its callback fills the grid,
 * draws the chart and shows the first subject's comment. Tapping a subject shows that subject's
 * comment and requests its recent scores, whose callback only redraws the chart.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ExamScoresDetailsAdapter;
import com.sytalor.sytalor.adapter.GridItemClickListener;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.entity.examScores.ExamScores;
import com.sytalor.sytalor.entity.examScores.ExamScoresTeacherEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩详情
 */
public class ExamScoresDetailsUI extends BaseActivity implements GridItemClickListener {

    /**
     * List view that carries the header, the footer and the score grid adapter.
     */
    private PullRefreshView mPullRefreshView;
    /**
     * Backing list for the grid; replaced on the first successful response and read by
     * onGridItemClicked by position.
     */
    private List<ExamScores> mExamScores = new ArrayList<ExamScores>();
    private ExamScoresDetailsAdapter mAdapter;
    private TextView mTeacherComment, mUserScore, mUserRanking;
    /**
     * These defaults are overwritten in initView by the intent extras, and an absent extra leaves
     * null in place of the default.
     */
    private String mSchoolId = "",mClassId="", mStudentId="", mExamType = "0";
    private String mScorese="0";
    private TextView mUserName;
    private CircleImageView mUserIcon;
    private String mUserIconSrc="";
    private Typeface mTf;
    /**
     * Only index 0 is used; it holds the chart inflated in the footer.
     */
    private LineChart[] mCharts = new LineChart[1];
    private String mUserNameStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must read the extras first, setAdapter then inflates header and footer, and
        // requestData needs the ids already read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_exam_details_layout);
        initView();
        setAdapter();
        requestData();
    }

    private void initView() {
        mPullRefreshView = (PullRefreshView) findViewById(R.id.listView);
        Intent intent = getIntent();
        mScorese = intent.getStringExtra("scorese");
        mClassId =  intent.getStringExtra("class_id");
        mStudentId = intent.getStringExtra("student_id");
        mExamType = intent.getStringExtra("exam_type");
        mUserIconSrc = intent.getStringExtra("userIcon");
        mUserNameStr = intent.getStringExtra("username");
        // The school id comes from preferences, not from the intent like the other ids.
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");

    }

    public View initHeadView() {
        //设置title布局
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_exam_detials_layout, null);
        mUserScore = (TextView) headerView.findViewById(R.id.user_total_score);
        mUserIcon = (CircleImageView) headerView.findViewById(R.id.iv_head);
        mUserName = (TextView) headerView.findViewById(R.id.user_name);
        mUserRanking = (TextView) headerView.findViewById(R.id.user_ranking);
        // The ranking text is always hidden on this screen.
        mUserRanking.setVisibility(View.GONE);
        return headerView;
    }

    public View initFootView() {
        //设置底部布局
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_examdetails_view, null);
        mTeacherComment = (TextView) footView.findViewById(R.id.teacher_comment);
        mCharts[0] = (LineChart) footView.findViewById(R.id.singlemeasure_chart);
        // This text is shown until setData gives the chart something to draw.
        mCharts[0].setNoDataText(getResources().getString(R.string.chart_loading));
        return footView;
    }

    private void setAdapter() {
        mAdapter = new ExamScoresDetailsAdapter(this, mExamScores);
        // Four columns turn the adapter's flat score list into a grid inside the list view.
        mAdapter.setNumColumns(4);
        mAdapter.setOnGridClickListener(this);
        mPullRefreshView.addHeaderView(initHeadView());
        mPullRefreshView.addFooterView(initFootView());
        mPullRefreshView.setAdapter(mAdapter);
        // Must run after the header is inflated, because it writes into mUserScore, mUserName and
        // mUserIcon.
        setUserData();
    }

    
    private void setUserData(){
    	mUserScore.setText("总分:"+mScorese);
    	mUserName.setText(mUserNameStr);
    	 ImageLoader.getInstance().displayImage(mUserIconSrc, mUserIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
    }
    
    private void requestData() {
        // Full request for every subject: empty course id and the exam type parsed from the intent
        // extra, answered by examCallback.
        httpRequest.requestExamScoresT(this, mSchoolId,mClassId, mStudentId, "", Integer.valueOf(mExamType), 1, examCallback);

    }

    HttpRequestProxy.IHttpResponseCallback<ExamScoresTeacherEntity> examCallback = new HttpRequestProxy.IHttpResponseCallback<ExamScoresTeacherEntity>() {

        @Override
        public void httpResponseSuccess(int enumHttpInterface, ExamScoresTeacherEntity examScoresTeacherEntity) {
            // A null response, null status or any status code other than "0" is dropped without
            // changing the screen.
            if (null == examScoresTeacherEntity || null == examScoresTeacherEntity.getStatus() || !"0".equals(examScoresTeacherEntity.getStatus().getCode())) {
                return;
            }
            // The adapter and mExamScores share the returned list, so grid positions match indexes
            // into mExamScores.
            mExamScores = examScoresTeacherEntity.getExamList();
            mAdapter.setData(mExamScores);
            setLineChartValue(mExamScores, "成绩偏科趋势");
            // The first subject's comment is shown by default; an empty list leaves the previous
            // comment text.
            if (!mExamScores.isEmpty()) {
                mTeacherComment.setText(mExamScores.get(0).content);
            }
            
        }

        @Override
        public void httpResponseEror(int enumHttpInterface, String httpMessage) {
            Toast.makeText(ExamScoresDetailsUI.this.getActivity(), httpMessage, Toast.LENGTH_LONG).show();

        }
    };
    /**
     * 成绩走向
     */
    HttpRequestProxy.IHttpResponseCallback<ExamScoresTeacherEntity> examLatelyCallback = new HttpRequestProxy.IHttpResponseCallback<ExamScoresTeacherEntity>() {

        // Redraws the chart with the course's recent results but leaves mExamScores unchanged, so
        // later grid taps still index the full subject list.
        @Override
        public void httpResponseSuccess(int enumHttpInterface, ExamScoresTeacherEntity examScoresTeacherEntity) {
            if (null == examScoresTeacherEntity || null == examScoresTeacherEntity.getStatus() || !"0".equals(examScoresTeacherEntity.getStatus().getCode())) {
                return;
            }
            setLineChartValue(examScoresTeacherEntity.getExamList(), "最近单科成绩走向");
        }

        @Override
        public void httpResponseEror(int enumHttpInterface, String httpMessage) {
            Toast.makeText(ExamScoresDetailsUI.this.getActivity(), httpMessage, Toast.LENGTH_LONG).show();

        }
    };

    /**
     * 绘制折线图表
     *
     * @param mExamScores
     * @param Description
     */
    private void setLineChartValue(List<ExamScores> mExamScores, String Description) {
        // Builds the data first, then applies it with the chart styling; the same path serves both
        // callbacks with a different description.
        LineData mLineData = getData(mExamScores, Description);
        setupChart(mCharts[0], mLineData, Description);

    }

    // data
    private LineData getData(List<ExamScores> mExamList, String Description) {

        // One x label per exam from examType: 0 weekly, 1 monthly, 2 midterm, 3 final, anything
        // else other. Types 0 and 3 give labels weekly, final and then the trailing not-taken
        // label.
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < mExamList.size(); i++) {
           
        	if (Integer.valueOf(mExamList.get(i).examType)== 0) {
        		 xVals.add("周考");
            } else if (Integer.valueOf(mExamList.get(i).examType)==1) {
            	xVals.add("月考");
            } else if (Integer.valueOf(mExamList.get(i).examType) ==2) {
            	xVals.add("期中");
            } else if (Integer.valueOf(mExamList.get(i).examType) ==3) {
            	xVals.add("期末");
            }else{
            	xVals.add("其他");
            }
        }
        // This extra label leaves one x slot after the last exam with no point plotted, since
        // entries only reach index size-1.
        xVals.add("未考");

        // 分数按顺序取出
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        yVals1.clear();
        for (int i = 0; i < mExamList.size(); i++) {
            // Each entry uses the parsed score as y and the list index as x, so points line up
            // with the labels above.
            yVals1.add(new Entry(Float.valueOf(mExamList.get(i).score), i));
        }
        
        // create a dataset and give it a type
        LineDataSet setComp1 = new LineDataSet(yVals1, "成绩");
        setComp1.setLineWidth(3f);
        setComp1.setCircleSize(5f);
        setComp1.setColor(Color.WHITE);
        setComp1.setCircleColor(Color.WHITE);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(setComp1);

        return new LineData(xVals, dataSets);
    }

    /**
     * Touch and pinch are off, so the chart is display only.
     */
    @SuppressWarnings("deprecation")
    private void setupChart(LineChart chart, LineData data, String Description) {
        chart.setStartAtZero(true);
        chart.setDrawLegend(false);
        chart.setDrawYValues(true);
        chart.setDrawXLabels(true);
        chart.setDrawBorder(false);
        chart.setDescription(Description);

        chart.setDrawVerticalGrid(true);
        chart.setDrawGridBackground(false);
        // Semi-transparent white grid lines, with alpha 0x70, over the drawable background.
        chart.setGridColor(0x70FFFFFF);
        chart.setGridWidth(1.25f);
        chart.setTouchEnabled(false);
        chart.setPinchZoom(false);
        chart.setBackgroundResource(R.drawable.mainpage_background);
        chart.setValueTypeface(mTf);
        chart.setData(data);

        Legend lgd = chart.getLegend();

        lgd.setForm(Legend.LegendForm.CIRCLE);
        lgd.setFormSize(6f);
        lgd.setTextColor(Color.WHITE);
        lgd.setTypeface(mTf);

        YLabels leftAxis = chart.getYLabels();
        // Y labels are drawn fully transparent, hiding the axis numbers while setLabelCount still
        // spaces the grid into five steps.
        leftAxis.setTextColor(Color.argb(0, 0, 0, 0));
        leftAxis.setTypeface(mTf);
        leftAxis.setLabelCount(5);

        XLabels xLabels = chart.getXLabels();
        xLabels.setTextColor(Color.WHITE);
        xLabels.setTypeface(mTf);

        // animate calls invalidate()...
        chart.animateX(1500);

    }

	/**
	 * The position goes straight into mExamScores for the comment and the courseId.
	 */
	@Override
	public void onGridItemClicked(View view, int position, long id) {
		//显示所点科目的老师评语, 并请求该科目最近的成绩走向
		mTeacherComment.setText(mExamScores.get(position).content);
		String  courseId =mExamScores.get(position).courseId;
		 // Asks for recent results of the tapped course only, with exam type 0; examLatelyCallback
		 // redraws the chart.
		 httpRequest.requestExamScoresT(this, mSchoolId,mClassId, mStudentId, courseId, 0, 1, examLatelyCallback);
	}

}
