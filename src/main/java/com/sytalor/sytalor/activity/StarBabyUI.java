/*
 * Shows a paged list of star-baby entries that the user narrows with four drop-down filters:
 * class, star type, month and student. Setup reads the user's role from preferences. Teachers get
 * their school from preferences and their class list from the server, while other users take
 * school and classes from the locally stored students. Each filter choice updates one of the
 * shared fields mSchoolId, mClassId, mStudentId, mStarType or mCurrentYM, then restarts a pull
 * refresh, and onPullDownRefresh and onLoadMore pass those fields to requestDataFromNet. The
 * callback fields turn server replies into list rows, filter options and the empty-state view.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.GirdDropDownAdapter;
import com.sytalor.sytalor.adapter.StartBabyAdapter;
import com.sytalor.sytalor.adapter.StudentOfClassAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.filterView.DropDownMenu;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.starBaby.StarBabyEntity;
import com.sytalor.sytalor.entity.starBaby.StarBabyInfo;
import com.sytalor.sytalor.entity.studentForClass.StudClassInfo;
import com.sytalor.sytalor.entity.studentForClass.studentForClassEntity;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星宝宝
 */
public class StarBabyUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, OnPullRefreshListener, OnLoadMoreListener {

    private DropDownMenu mDropDownMenu;
    private XueShiJiaActionBar mActionBar;
    private PullRefreshView mFreshView;
    private RelativeLayout mNoDataLl;

    /**
     * Read once in initView and used to choose between the teacher and the student data sources,
     * both at setup and when a class is picked.
     */
    private boolean mIsTeacher;
    /**
     * Index into mStudents of the selected child, loaded from preferences and clamped to the last
     * student if it is out of range.
     */
    private int mChoiceStudentPosition = 0;
    private String mSchoolId = "";//学校id
    private String mClassId = ""; //班级id
    private String mStudentId = "";//学生id
    private String mStarType = "";//明星类型id
    private List<Student> mStudents;
    private List<TeachClassInfo> mTeachClassInfos;

    /**
     * typeFilter holds the star-type labels shown in the menu and typeId holds the ids at the same
     * indices. Index 0 is the "all stars" entry with an empty id.
     */
    private List<String> typeFilter=new ArrayList<String>();
    private List<String> typeId=new ArrayList<String>();

    private GirdDropDownAdapter typeAdapter;
    private GirdDropDownAdapter typeAdapter2;

    private GirdDropDownAdapter typeAdapter3;
    private String mCurrentYM;
    private StartBabyAdapter mAdapter;
    /**
     * headers and popupViews are filled in the same order (class, star type, month, student), so
     * each tab title lines up with its popup.
     */
    private List<String> headers=new ArrayList<String>();
    private List<View> popupViews = new ArrayList<>();
    private List<String> mClazzList = new ArrayList<String>();
    private boolean isTeacher;
    /**
     * Holds 60 entries built by DateUtil.getLastYM for i from 0 to 59. Each entry is a choice in
     * the month filter.
     */
    private List<String> mDateList=new ArrayList<String>();


    private StudentOfClassAdapter constellationAdapter;
    /**
     * Student choices for the current class. Index 0 is an "all students" placeholder, and the
     * rest come from the server for the chosen class.
     */
    private List<StudClassInfo> constellations = new ArrayList<>();
    /**
     * Grid selection that is only applied when the OK button is pressed.
     */
    private int constellationPosition = 0;

    private List<StarBabyInfo> items=new ArrayList<>();

    /**
     * Page number sent with each star-baby request. It is reset to 1 by a pull refresh and raised
     * by load-more.
     */
    private int mCurrentPage = 1;
    /**
     * Tells the star-baby callback whether the response replaces the list (pull refresh) or is
     * appended to it (load-more).
     */
    private boolean mIsOnPull = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_base_filterview_layout);
        // initView must run first because initData builds the class menu from mClazzList and uses
        // mCurrentYM as the month tab title.
        initView();
        initData();

    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropdown_menu);
        mActionBar.addFunction(2);
        mActionBar.setTitleText("明星宝宝");
        mIsTeacher = XsjPreference.getBooleanPreference(this, "is_teacher");
        mCurrentYM = DateUtil.getCurYM();
        // At this point mSchoolId still holds its initial empty value, so this branch reads the
        // teacher school id from preferences for every role. The parent branch below overwrites it
        // with the student's school.
        if (mSchoolId == null || "".equals(mSchoolId)) {
            mSchoolId = XsjPreference.getStringPreference(this, "teacher_school_id");
        }

        if (mIsTeacher) {
            mActionBar.setRightText("添加");
                /*管理*/
            mActionBar.addFunction(2);
            mSchoolId = XsjPreference.getStringPreference(getActivity(), "teacher_school_id");
            // The reply arrives asynchronously, so the teacher's class menu stays empty until
            // teachInfoCallback fills mClazzList in place.
            requestTeachInfo();

        } else {
            mStudents = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos();
            mChoiceStudentPosition = XsjPreference.getIntPreference(getActivity(), "currentbaby_position");
            Log.i("xsj",mChoiceStudentPosition+"-------mChoiceStudentPosition");
            Log.i("xsj",mStudents.size()+"-------size");
            // A stored position past the end falls back to the last student. For example, a stored
            // 3 with 2 students gives position 1.
            if (mChoiceStudentPosition < mStudents.size()) {
                mSchoolId = mStudents.get(mChoiceStudentPosition).getSchoolId();
                Log.i("xsj",mSchoolId+"-------mSchoolId1");
            } else {
                mChoiceStudentPosition = mStudents.size() - 1;
                mSchoolId = mStudents.get(mChoiceStudentPosition).getSchoolId();
                Log.i("xsj",mSchoolId+"-------mSchoolId2");
            }
            mClazzList.clear();
            // Menu index 0 means "all classes", so student i appears at menu index i + 1. The
            // class click handler relies on this offset.
            mClazzList.add("所有班级");
            for (int i = 0; i < mStudents.size(); i++) {

                mClazzList.add(mStudents.get(i).getClassName());
            }
        }

    }


    private void initData() {

        for (int i=0;i<60;i++){
            mDateList.add(DateUtil.getLastYM(i));
        }

        headers.clear();
        popupViews.clear();
        headers.add("班级");
        headers.add("明星类型");
        headers.add(mCurrentYM);
        headers.add("学生");
        final ListView classListView = new ListView(this);
        typeAdapter = new GirdDropDownAdapter(this, mClazzList);
        classListView.setDividerHeight(0);
        classListView.setAdapter(typeAdapter);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                typeAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(mClazzList.get(position));
                mDropDownMenu.closeMenu();

                // Removes the "all classes" offset. For example, menu position 2 maps to entry 1
                // of mTeachClassInfos or mStudents, and position 0 clears the class filter.
                if(position!=0){
                    if(mIsTeacher){
                        mClassId = mTeachClassInfos.get(position-1).classId;
                    }else{
                        mClassId = mStudents.get(position-1).getClassId();
                    }
                }else{
                    mClassId = "";
                }
                // Reloads the student filter for the new class through memberCallback, shows a
                // progress dialog that the callback dismisses, and refreshes the star list at the
                // same time.
                httpRequest.requestStudClass(StarBabyUI.this,mClassId, memberCallback);
                showProgressDialog(R.string.sendding,false);
                mFreshView.startPullRefresh();

            }
        });

        final ListView dateListView = new ListView(this);
        typeAdapter2 = new GirdDropDownAdapter(this, mDateList);
        dateListView.setDividerHeight(0);
        dateListView.setAdapter(typeAdapter2);
        dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mCurrentYM=mDateList.get(position);
                typeAdapter2.setCheckItem(position);
                mDropDownMenu.setTabText(mDateList.get(position));
                // The adapter gets the chosen month along with the request, because it is given
                // the same value as the request parameter.
                mAdapter.setDateData(mCurrentYM);
                mDropDownMenu.closeMenu();
                mFreshView.startPullRefresh();
            }
        });

        final ListView typeListView=new ListView(this);
        typeAdapter3=new GirdDropDownAdapter(this,typeFilter);
        typeListView.setDividerHeight(0);
        typeListView.setAdapter(typeAdapter3);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // typeId and typeFilter share indices, so the label at this position has the id
                // sent as mStarType. An empty id means all types.
                mStarType=typeId.get(position);
                typeAdapter3.setCheckItem(position);
                mDropDownMenu.setTabText(typeFilter.get(position));
                mDropDownMenu.closeMenu();
                mFreshView.startPullRefresh();
            }
        });


        View constellationLayout = getActivity().getLayoutInflater().inflate(R.layout.custom_layout, null);
        GridView constellationView = (GridView) constellationLayout.findViewById(R.id.constellation);
        constellationView.setSelector(new ColorDrawable(0));
        constellationAdapter = new StudentOfClassAdapter(getActivity(), constellations);
        constellationView.setAdapter(constellationAdapter);
        constellationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a cell only marks it. The filter takes effect when OK is pressed.
                constellationAdapter.setCheckItem(position);
                constellationPosition = position;
            }
        });

        TextView ok = (TextView) constellationLayout.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no students loaded, OK does nothing and the menu stays open. Otherwise
                // position 0 ("all students") clears the student filter.
                if (constellations.size() != 0) {
                    mDropDownMenu.setTabText(constellations.get(constellationPosition).studentName);

                    if (constellationPosition != 0) {
                        mStudentId = constellations.get(constellationPosition).studentId;
                    } else {
                        mStudentId = "";
                    }
                    mDropDownMenu.closeMenu();
                    mFreshView.startPullRefresh();
                }
            }
        });


        popupViews.add(classListView);
        popupViews.add(typeListView);
        popupViews.add(dateListView);
        popupViews.add(constellationLayout);

        View listLayout = getLayoutInflater().inflate(R.layout.list_layout, null);
        mFreshView = (PullRefreshView) listLayout.findViewById(R.id.drive_list);
        mNoDataLl= (RelativeLayout) listLayout.findViewById(R.id.no_data_layout);
        mNoDataLl.setVisibility(View.VISIBLE);
        // The list layout becomes the content area below the drop-down tabs. The no-data view
        // starts out visible until the first response decides.
        listLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));



        mDropDownMenu.setDropDownMenu(headers, popupViews,listLayout);
        mAdapter = new StartBabyAdapter(this,items);
        mAdapter.setDateData(mCurrentYM);

        mFreshView.setTransitionEffect(7);
        mFreshView.setAdapter(mAdapter);
        mActionBar.setOnActionBarClickListerner(this);
        mFreshView.setOnPullRefreshListener(this);
        mFreshView.setOnLoadMoreListener(this);
        // Load-more stays off until a response returns a full page.
        mFreshView.setLoadMoreEnable(false);
        // Starts the first load once the adapter and listeners are attached.
        mFreshView.startPullRefresh();
    }

    private void requestTeachInfo() {
        httpRequest.requestTeachInfo(this, XsjPreference.getStringPreference(this, "teacher_id"), teachInfoCallback);
    }

    @Override
    public boolean onActionBarClickListener(int what) {
        // Code 8 closes the screen and code 2 opens AddStartBaby. The method returns false for
        // every code.
        switch (what) {
            case 8:
                finish();
                break;

            case 2:
                Intent intent = new Intent(this, AddStartBaby.class);
                startActivity(intent);
                break;
        }
        return false;

    }


    private void requestDataFromNet() {

        // Every current filter value plus mCurrentPage goes into one request, and the reply is
        // handled by callback.
        httpRequest.requestStarBaby(this,mSchoolId,mClassId,mStudentId,mStarType,mCurrentPage,mCurrentYM, callback);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts a pull refresh whenever the activity comes back to the foreground, for example
        // after returning from AddStartBaby.
        mFreshView.startPullRefresh();
    }


    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        // A pull always starts again from page 1 and marks the reply as a replacement for the
        // list.
        mCurrentPage=1;
        mIsOnPull = true;
        requestDataFromNet();
    }

    @Override
    public void onLoadMore(PullRefreshView view) {
        // The page number is incremented before the request is sent and stepped back if it fails.
        mCurrentPage++;
        // Makes the reply append to items and lets the error handler step the page back.
        mIsOnPull = false;
        requestDataFromNet();
    }

    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {

        @Override
        public void httpResponseSuccess(int requestCode, TeachInfoEntity entity) {
            // The class list is replaced only when the status code is "0" and at least one class
            // is returned. Otherwise the menu keeps its previous contents.
            if (entity != null && entity.getStatus() != null && "0".equals(entity.getStatus().getCode())) {
                if (entity.getClassList() != null && entity.getClassList().size() != 0) {
                    mClazzList.clear();
                    mTeachClassInfos = entity.getClassList();
                    mClazzList.add("所有班级");
                    for(int i=0;i<mTeachClassInfos.size();i++){
                        mClazzList.add(mTeachClassInfos.get(i).alias);
                    }
                    // Defaults the class filter to the first class, although the tab text is left
                    // unchanged.
                    mClassId = mTeachClassInfos.get(0).classId;
                }
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String message) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    };



    HttpRequestProxy.IHttpResponseCallback<StarBabyEntity> callback = new HttpRequestProxy.IHttpResponseCallback<StarBabyEntity>() {

        @Override
        public void httpResponseSuccess(int requestCode, StarBabyEntity response) {

            // Both indicators are stopped, because the callback does not know which one started
            // the request.
            mFreshView.stopPullRefresh();
            mFreshView.stopLoadMore();
            // Status code "0" marks success. With any other code the list is left unchanged, but
            // the empty-state view below is still updated.
            if ("0".equals(response.status.getCode())) {
                if (response.starBabyList != null) {
                    if (mIsOnPull) {
                        // A pull refresh takes the returned list itself as items, and later
                        // load-more pages are appended to that same list object.
                        items = response.starBabyList;
                    } else {
                        items.addAll(response.starBabyList);
                    }

                    // a page shorter than 10 entries is the last one
                    if(response.starBabyList.size()<10){
                        mFreshView.setLoadMoreEnable(false);
                    } else{
                        mFreshView.setLoadMoreEnable(true);
                    }
                }

                // The adapter is given the list again because a pull refresh may have replaced the
                // items reference.
                mAdapter.setList(items);

                // The type options are rebuilt only when the server sends a non-empty list, with
                // "all stars" and an empty id placed first so that indices stay aligned with
                // typeId.
                if (response.starBabyType != null&&response.starBabyType.size()!=0) {
                    typeFilter.clear();
                    typeId.clear();
                    typeFilter.add("所有明星");
                    typeId.add("");
                    for (int i=0;i<response.starBabyType.size();i++){
                        typeFilter.add(response.starBabyType.get(i).babyName);
                        typeId.add(response.starBabyType.get(i).id);
                    }
                }



            }
           // The empty-state view follows the size of items after this reply. For example, a
           // failed status with no earlier rows shows it.
           if(items.size()==0){
               mNoDataLl.setVisibility(View.VISIBLE);
           }else {
               mNoDataLl.setVisibility(View.GONE);
           }
        }

        @Override
        public void httpResponseEror(int requestCode, String error) {

            mFreshView.stopPullRefresh();
            mFreshView.stopLoadMore();
            // Undoes the increment from onLoadMore. For example, a failed request for page 3
            // leaves mCurrentPage at 2, so the next load-more asks for page 3 again. A failed pull
            // leaves page 1 untouched.
            if (!mIsOnPull && mCurrentPage > 1) {
                mCurrentPage--;
            }
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        }
    };

    HttpRequestProxy.IHttpResponseCallback<studentForClassEntity> memberCallback = new HttpRequestProxy.IHttpResponseCallback<studentForClassEntity>() {

        @Override
        public void httpResponseSuccess(int i, studentForClassEntity response) {
            dismissProgressDialog();
            // The student list is rebuilt whenever a status object is present, without checking
            // its code.
            if (response != null && response.status != null) {
                constellations.clear();
                constellations.add(new StudClassInfo("所有学生"));
                // The previous selection index is reset, so constellationPosition always points
                // inside the new list.
                constellations.addAll(response.data);
                constellationPosition = 0;
                // The grid's check mark is moved back to "all students" to match the reset
                // position.
                constellationAdapter.setCheckItem(0);
                constellationAdapter.setList(constellations);
            }
        }

        @Override
        public void httpResponseEror(int i, String s) {
            // On failure only the dialog is closed, and the previous student list stays in place.
            dismissProgressDialog();

        }
    };




}
