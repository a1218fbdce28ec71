/*
 * Loads one student's exam scores and shows them as a single line chart, together with their
 * total, the student's avatar and name, and the teacher comment from the last entry. onCreate
 * binds the views first and then calls getDataFromNet, which sends the student id kept in
 * preferences and the current mExamType; the reply arrives in callback. The callback stores the
 * list, sums the scores, updates the views and builds the chart through setLineChartValue, getData
 * and setupChart. The action bar's right button toggles a filter popup; each entry changes
 * mExamType and requests again, so mExamType is the one piece of state every request reads.
 */
package com.sytalor.sytalor.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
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
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.examScores.ExamScoresEntity;
import com.sytalor.sytalor.entity.examScores.ExamScoresInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/*
* 家长端查看孩子成绩模块，这个类在页面上直接展示考试成绩图表
* */

public class ExamScoresForPUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner{

    /**
     * Only index 0 is ever filled and drawn.
     */
    private LineChart[] mCharts = new LineChart[1];
    private CircleImageView mUserIcon;
    private TextView mUserName;
    private TextView mTeacherComment;
    private TextView mTotalNum;
    private TextView mNoDataTips;
    private TextView mTeacherPingjia;
    private Typeface mTf;
    private PopupWindow mPopupWindow;
    /**
     * The callback replaces this with the list from the reply instead of copying into it.
     */
    private List<ExamScoresInfo> items = new ArrayList<ExamScoresInfo>();
    private XueShiJiaActionBar mActionBar;
    /**
     * Sent with every request; the five popup entries set it to 0 through 4, and it starts at 0.
     */
    private int mExamType = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_examscores_for_p);
        initView();
        // Must run after initView, because the callback writes to the views bound there.
        getDataFromNet();

    }

    private void initView() {

        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitleText("查看孩子成绩");
        mActionBar.addFunction(2);
        mActionBar.setRightText("筛选");
        mActionBar.setOnActionBarClickListerner(this);

        mTotalNum = (TextView) findViewById(R.id.total_num);
        mUserIcon = (CircleImageView) findViewById(R.id.iv_head);
        mTeacherPingjia =  (TextView)findViewById(R.id.teacher_pinjia);
        mNoDataTips = (TextView) findViewById(R.id.nodata_tips);
        mUserName = (TextView) findViewById(R.id.user_name);
        mCharts[0] = (LineChart) findViewById(R.id.singlemeasure_chart);
        mCharts[0].setNoDataText(getResources().getString(R.string.chart_loading));

    }

    private void getDataFromNet() {
        String student_id = XsjPreference.getStringPreference(this, "student_id");
        // The request runs asynchronously; the result reaches the screen only through callback.
        httpRequest.requestExamScores(this, student_id, mExamType,1, callback);
    }


    /**
     * Created as a field initializer, so it already exists when onCreate calls getDataFromNet.
     */
    HttpRequestProxy.IHttpResponseCallback<ExamScoresEntity> callback = new HttpRequestProxy.IHttpResponseCallback<ExamScoresEntity>() {
        @Override
        public void httpResponseSuccess(int accountID, ExamScoresEntity entity) {
            // Only a status code of "0" updates the screen; any other code shows the server's
            // message and leaves the earlier content in place.
            if("0".equals(entity.status.getCode())){
                items = entity.examList;
                float total = 0;
                for (int i = 0; i < entity.examList.size(); i++){
                    // Every score is parsed as a float, as the chart does. An empty value throws
                    // NumberFormatException inside the callback. Scores of 80, 90 and 75 give a
                    // total of 245.
                    total = total + Float.valueOf(entity.examList.get(i).score);
                }
                // The tip is shown only when the reply holds no exams, though the total and chart
                // are still set below.
                if(items.size() != 0){
                    mNoDataTips.setVisibility(View.GONE);
                }else {
                    mNoDataTips.setVisibility(View.VISIBLE);
                }
                // Whole totals drop the decimal part: 245.0 shows as "245", while 245.5 shows as
                // "245.5".
                mTotalNum.setText(total == (int) total ? String.valueOf((int) total) : String.valueOf(total));
                if(entity.studentModel != null){ //学生信息可能为空
                    // When studentModel is null, the avatar and name from an earlier load, or the
                    // layout defaults, stay as they are.
                    ImageLoader.getInstance().displayImage(entity.studentModel.getIcon(), mUserIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head,20));
                    mUserName.setText(entity.studentModel.getName());
                }

                // 这里只用了单折线统计图
                setLineChartValue(items, "科考试成绩");
                if(items.size()!=0){
                    //取最后一条老师评价
                    mTeacherPingjia.setText(items.get(items.size()-1).content);
                }else {
                    mTeacherPingjia.setText("");
                }

            }else {
                Toast.makeText(ExamScoresForPUI.this.getActivity(), entity.status.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void httpResponseEror(int accountID, String description) {
            Toast.makeText(ExamScoresForPUI.this.getActivity(), description, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * The same text goes to getData and becomes the chart's description in setupChart.
     */
    private void setLineChartValue(List<ExamScoresInfo> examList, String profileName) {
        LineData data = getData(examList, profileName);
        setupChart(mCharts[0], data, profileName);
    }
    /**
     * Builds one white line series. The x labels and the y values both follow the list order.
     */
    private LineData getData(List<ExamScoresInfo> examList, String profileName) {

        // x-labels

        ArrayList<String> xTitles = new ArrayList<String>();
        for (int i = 0; i < examList.size(); i++) {
            String str = examList.get(i).courseName;
            xTitles.add(str);

        }
        // Adds one blank label after the courses, so the x axis has one more slot than there are
        // points; 3 exams give 4 labels, the last one empty.
        xTitles.add(" ");
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();

        yVals.clear();
        for (int i = 0; i < examList.size(); i++) {
            // Point i takes the score of element i, so each point sits under its own course name.
            // With scores [80, 90, 75] the points are 80, 90, 75. Scores are parsed as floats, so
            // a non-numeric value throws here.
            yVals.add(new Entry(Float.valueOf(examList.get(i).score), i));
        }

        // Its label never shows, because setupChart turns the legend off.
        LineDataSet set1 = new LineDataSet(yVals, "成绩");

        set1.setLineWidth(3f); // 线的宽度
        set1.setCircleSize(5f); // 折点圈圈的大小
        set1.setColor(Color.WHITE); // 线的颜色
        set1.setCircleColor(Color.WHITE); // 折点圈圈的颜色
        sets.add(set1);

        LineData data = new LineData(xTitles, sets);

        return data;
    }

    private void setupChart(LineChart chart, LineData data, String description) {

        chart.setStartAtZero(true); // Y轴从0开始
        chart.setDrawLegend(false); // 是否显示图例
        chart.setDrawYValues(true); // 是否在点上方显示数字
        chart.setDrawXLabels(true);
        chart.setDrawBorder(false); // chart的最外面一环是否显示颜色
        chart.setDescription(description); // 描述信息
        chart.setDrawVerticalGrid(true); // 网格竖线
        chart.setDrawGridBackground(false); // 网格背景颜色
        // 网格颜色
        chart.setGridColor(0x70FFFFFF);
        chart.setGridWidth(1.25f);
        // With touch and pinch zoom off, the chart is display only.
        chart.setTouchEnabled(false); // 触摸事件是否启用
        chart.setPinchZoom(false); // 是否支持双指缩放
        chart.setBackgroundResource(R.drawable.mainpage_background); // 一个网格效果背景色的资源图文件
        chart.setValueTypeface(mTf); // 值的字体显示格式

        // set data
        // 填充数据值
        chart.setData(data);

        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f); // 图例图标大小
        l.setTextColor(Color.WHITE);
        l.setTypeface(mTf);

        YLabels yl = chart.getYLabels();

        // Alpha 0 makes the y axis labels invisible, so values are read from the numbers drawn at
        // each point.
        yl.setTextColor(Color.argb(0, 0, 0, 0)); // 字体颜色
        yl.setTypeface(mTf); // 字体
        yl.setLabelCount(5); // Y轴标签个数

        // x轴的坐标轴
        XLabels xl = chart.getXLabels();
        xl.setTextColor(Color.WHITE);
        xl.setTypeface(mTf);

        // 绘制动画
        chart.animateX(1500);
    }


    /**
     * Toggles the filter popup: a call while it shows closes it, otherwise it opens.
     */
    private void showPopWindow() {
        // The popup and its listeners are built once and reused by later calls.
        if (mPopupWindow == null) {
            // 一个自定义的布局，作为显示的内容
            View contentView = LayoutInflater.from(this).inflate(R.layout.app_common_pop_layout, null);
            mPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_common_pop_bg));
            contentView.findViewById(R.id.mianpage_filter_week_exam).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each entry sets its own type, closes the popup, then requests again; setting
                    // the type first is what makes the new request use it.
                    mExamType = 0;
                    mPopupWindow.dismiss();
                    getDataFromNet();
                }
            });
            contentView.findViewById(R.id.mianpage_filter_month_exam).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mExamType = 1;
                    mPopupWindow.dismiss();
                    getDataFromNet();
                }
            });
            contentView.findViewById(R.id.mianpage_filter_midterm_exam).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mExamType = 2;
                    mPopupWindow.dismiss();
                    getDataFromNet();
                }
            });
            contentView.findViewById(R.id.mianpage_filter_terminal_exam).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mExamType = 3;
                    mPopupWindow.dismiss();
                    getDataFromNet();
                }
            });
            contentView.findViewById(R.id.mianpage_filter_other).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mExamType = 4;
                    mPopupWindow.dismiss();
                    getDataFromNet();
                }
            });
            // 设置外部可点击
            mPopupWindow.setOutsideTouchable(true);
            // 设置弹出窗体可获得焦点
            mPopupWindow.setFocusable(true);
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }else {
            // Placed at the top right of the action bar's window, with offsets given in dp and
            // converted to pixels.
            mPopupWindow.showAtLocation(mActionBar, Gravity.TOP | Gravity.RIGHT, AppHelper.dipTopx(this,6.667f), AppHelper.dipTopx(this,68.667f));
        }
    }


    /**
     * Action 8 closes the screen and 2 opens the filter; other values do nothing, and the method
     * returns false in each case.
     */
    @Override
    public boolean onActionBarClickListener(int action) {
        switch(action){
            case 8:
                this.finish();
                break;
            // The same value that initView passes to addFunction.
            case 2:
                showPopWindow();
                break;
        }
        return false;
    }

}
