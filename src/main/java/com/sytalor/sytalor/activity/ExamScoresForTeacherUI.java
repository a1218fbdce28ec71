/*
 * Teacher screen that lists exam scores behind a three-tab drop-down filter: class, exam type and
 * student. On creation it builds the menus and the list, then asks for the teacher's classes; that
 * reply fills the class tab and starts a pull refresh. The pull-refresh callback resets to page 1
 * and requests scores using the shared school, class, student, course and type fields. The reply
 * replaces the score rows, sorts them by number in descending order and refills the student grid.
 * Each filter choice, the student grid's OK button and a 102 result from the add screen all
 * restart the refresh, so those fields must be set before it starts.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ConstellationAdapter;
import com.sytalor.sytalor.adapter.ExamScoresTAdapter;
import com.sytalor.sytalor.adapter.GirdDropDownAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.filterView.DropDownMenu;
import com.sytalor.sytalor.entity.examScores.ExamScores;
import com.sytalor.sytalor.entity.examScores.ExamScoresStudent;
import com.sytalor.sytalor.entity.examScores.ExamScoresTeacherEntity;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExamScoresForTeacherUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner,OnPullRefreshListener {

    private XueShiJiaActionBar mActionBar;
    private GirdDropDownAdapter typeAdapter;
    private GirdDropDownAdapter typeAdapter3;
    private DropDownMenu mDropDownMenu;
    private List<String> headers = new ArrayList<>();
    private List<String> filter = new ArrayList<>();
    /**
     * Students offered in the third tab; emptied on every non-null score reply and replaced by the
     * reply's own student list when it has one.
     */
    private List<ExamScoresStudent> constellations = new ArrayList<ExamScoresStudent>();
    private List<View> popupViews = new ArrayList<>();
    private List<String> mClazzList = new ArrayList<>();
    private ConstellationAdapter constellationAdapter;
    /**
     * Index of the last tapped student in the grid; it is applied only when OK is pressed.
     */
    private int constellationPosition = 0;
    private PullRefreshView mFreshView;
    private ExamScoresTAdapter mAdapter;
    private RelativeLayout mNoDataLl;
    private String mSchoolId = "";
    private String mClassId = "";
    private String mStudentId = "";
    private String mCourseId = "";
    /**
     * Index of the chosen entry in filter (0 to 4), sent as-is with the request; it stays 0, the
     * first entry, until the user picks a type.
     */
    private int mExamType ;
    private List<TeachClassInfo> mTeachClassInfos = new ArrayList<>();//老师和班名列表
    private List<ExamScores> items = new ArrayList<>();//考试成绩条目列表

    /**
     * Page sent with the score request; page 1 replaces the rows and any other page appends to
     * them.
     */
    private int mCurrentPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_base_filterview_layout);
        // initView must run before initData, which uses mDropDownMenu and mActionBar found there;
        // initData in turn creates mFreshView, which the teach-info reply needs.
        initView();
        initData();
        requestTeachInfo();
    }

    /**
     * 请求教学信息
     */
    private void requestTeachInfo(){
        // The reply goes to teachInfoCallback, which fills the class tab.
        httpRequest.requestTeachInfo(this, XsjPreference.getStringPreference(this,"teacher_id"), teachInfoCallback);
    }

    /**
     * 请求考试列表
     */
    private void requestExamScores(){
        // The reply goes to examCallback.
        httpRequest.requestExamScoreList(this, mSchoolId, mClassId, mStudentId, mCourseId, mExamType, mCurrentPage, examCallback);
    }


    private void initView(){
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropdown_menu);
        // Function id 2 is the add button handled in onActionBarClickListener.
        mActionBar.addFunction(2);
        mActionBar.setTitleText("学生成绩");
        mActionBar.setRightText("添加");
    }

    private void initData(){
        mSchoolId = XsjPreference.getStringPreference(this,"school_id");
        // The order matters because the tapped position becomes mExamType, so 周考试 is 0 and 其他考试 is
        // 4.
        filter.add("周考试");
        filter.add("月考试");
        filter.add("其中考试");
        filter.add("期末考试");
        filter.add("其他考试");

        // headers and popupViews are matched by index, so header i opens popupViews entry i.
        headers.clear();
        popupViews.clear();
        headers.add("班级");
        headers.add("类型");
        headers.add("学生");

        //init dropdownview
        final ListView typeView = new ListView(this);
        // Backed by mClazzList, which teachInfoCallback fills from mTeachClassInfos in the same
        // order, so a tapped position indexes both lists alike.
        typeAdapter = new GirdDropDownAdapter(this, mClazzList);
        typeView.setDividerHeight(0);
        typeView.setAdapter(typeAdapter);

        typeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(mClazzList.get(position));
                mDropDownMenu.closeMenu();
                // Position 0 is the 所有班级 entry, whose classId is an empty string.
                mClassId = mTeachClassInfos.get(position).classId;
                mFreshView.startPullRefresh();
            }
        });

        final ListView typeView3 = new ListView(this);
        typeAdapter3 = new GirdDropDownAdapter(this, filter);
        typeView3.setDividerHeight(0);
        typeView3.setAdapter(typeAdapter3);
        typeView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mExamType = position;
                typeAdapter3.setCheckItem(position);
                mDropDownMenu.setTabText(filter.get(position));
                mDropDownMenu.closeMenu();
                mFreshView.startPullRefresh();
            }
        });

        // Third tab: a grid of students plus an OK button.
        View constellationView = getActivity().getLayoutInflater().inflate(R.layout.custom_layout, null);
        GridView constellation = (GridView) constellationView.findViewById(R.id.constellation);
        // A transparent selector (colour 0) hides the grid's default press highlight; the checked
        // state comes from the adapter instead.
        constellation.setSelector(new ColorDrawable(0));
        constellationAdapter = new ConstellationAdapter(getActivity(), constellations);
        constellation.setAdapter(constellationAdapter);
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                constellationAdapter.setCheckItem(position);
                // The choice is only remembered here; it is applied when OK is pressed.
                constellationPosition = position;
            }
        });

        TextView ok = (TextView) constellationView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // constellationPosition is never reset when constellations is replaced, so it is
                // checked against the current student list before use.
                if (constellationPosition < constellations.size()) {
                    mDropDownMenu.setTabText(constellations.get(constellationPosition).getStudentName());
                    mStudentId = constellations.get(constellationPosition).getStudentId();
                }
                mDropDownMenu.closeMenu();
                mFreshView.startPullRefresh();
            }
        });

        popupViews.add(typeView);
        popupViews.add(typeView3);
        popupViews.add(constellationView);

        // init listview
        View contentView =getLayoutInflater().inflate(R.layout.list_layout, null);
        mFreshView = (PullRefreshView) contentView.findViewById(R.id.drive_list);
        mNoDataLl = (RelativeLayout) contentView.findViewById(R.id.no_data_layout);
        // Visible until a score reply that has rows hides it.
        mNoDataLl.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        //init dropDownMenu
        mDropDownMenu.setDropDownMenu(headers, popupViews, contentView);
        mAdapter = new ExamScoresTAdapter(this,items);
        mFreshView.setTransitionEffect(7);
        mFreshView.setAdapter(mAdapter);
        mActionBar.setOnActionBarClickListerner(this);
        mFreshView.setOnPullRefreshListener(this);
    }

    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
        @Override
        public void httpResponseSuccess(int reqFlag, TeachInfoEntity entity) {
            // Only a status code of "0" counts as success; any other reply is dropped without a
            // message.
            if(entity != null && entity.getStatus() != null && "0".equals(entity.getStatus().getCode())){
                if(entity != null && entity.getClassList() != null && entity.getClassList().size() != 0){
                    mTeachClassInfos.clear();
                    // A leading 所有班级 entry with an empty classId goes ahead of the server's
                    // classes and becomes the starting class below.
                    mTeachClassInfos.add(new TeachClassInfo("所有班级", ""));
                    mTeachClassInfos.addAll(entity.getClassList());
                    for (int i = 0;i<mTeachClassInfos.size();i++){
                        mClazzList.add(mTeachClassInfos.get(i).alias);
                    }
                    mClassId = mTeachClassInfos.get(0).classId;
                }
                // The refresh starts even when the class list is empty, and mClassId then keeps
                // its previous value.
                mFreshView.startPullRefresh(1000);
            }

        }

        @Override
        public void httpResponseEror(int reqFlag, String errorMsg) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    HttpRequestProxy.IHttpResponseCallback<ExamScoresTeacherEntity> examCallback = new HttpRequestProxy.IHttpResponseCallback<ExamScoresTeacherEntity>() {
        @Override
        public void httpResponseSuccess(int reqFlag, ExamScoresTeacherEntity entity) {
            // The refresh is stopped first so it ends on every reply, including failed ones.
            mFreshView.stopPullRefresh();
            if(entity != null){
                // Emptied for any non-null reply, before the status is checked.
                constellations.clear();
                if(entity.getStatus() != null && "0".equals(entity.getStatus().getCode()) && entity.getExamList() != null && entity.getExamList().size() != 0){
                    mNoDataLl.setVisibility(View.GONE);
                    // Page 1 takes the reply's list object itself; later pages append to it.
                    if(mCurrentPage == 1){
                        items = entity.getExamList();
                    }else {
                        items.addAll(entity.getExamList());
                    }

                    // A missing or empty student list leaves the cleared list in place.
                    if(entity.getListStudent() != null && entity.getListStudent().size() != 0){
                        constellations = entity.getListStudent();
                    }

                    // For example, numbers 3, 7 and 5 end up ordered 7, 5, 3.
                    Collections.sort(items, comparator);
                    mAdapter.setList(items);
                    constellationAdapter.setList(constellations);
                }else {
                    // Shown for a failed status or an empty exam list; the earlier rows stay in
                    // mAdapter.
                    mNoDataLl.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void httpResponseEror(int reqFlag, String errorMsg) {
            mFreshView.stopPullRefresh();
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public boolean onActionBarClickListener(int functionId) {
        switch (functionId){
            case 2:
                // Request code 101 is the one matched in onActivityResult.
                startActivityForResult(new Intent(this,AddExamScoresUI2.class), 101);
                break;
            case 8:
                finish();
                break;
        }
        // Returns false for every id.
        return false;
    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        // A pull-down always restarts from the first page.
        mCurrentPage = 1;
        requestExamScores();
    }
    Comparator<ExamScores> comparator = new Comparator<ExamScores>() {
        @Override
        public int compare(ExamScores centerInfo1, ExamScores centerInfo2) {
            // Parses both numbers and subtracts the first from the second, so larger numbers sort
            // first: 3 against 5 gives 2, which puts 3 after 5.
            return Integer.valueOf(centerInfo2.number) - Integer.valueOf(centerInfo1.number);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 102 result for the 101 request reloads the list; any other result leaves it as it
        // is.
        if(requestCode == 101 && resultCode == 102){
            mFreshView.startPullRefresh();
        }
    }
}
