/*
 * Shows a paged homework list under a drop-down filter bar, loads its pages from the network and
 * lets teachers add or delete entries. For teachers, onCreate also requests teaching info, and
 * that reply fills the class and subject filter lists and picks the first class as the filter. A
 * pull-down refresh resets to page 1 and replaces the list, while load-more moves to the next page
 * and appends to it. Both go through getDataFromNet, which picks the teacher or student request
 * and sends the reply to one shared callback. The filter ids mClassid and mCourseId are shared
 * state read on every request, so each filter pick ends by starting a refresh.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.GirdDropDownAdapter;
import com.sytalor.sytalor.adapter.HomeworkAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.filterView.DropDownMenu;
import com.sytalor.sytalor.entity.BaseStatu;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.homework.HomeWorkEntity;
import com.sytalor.sytalor.entity.homework.HomeWorkInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachCourseInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

/**
 *  家庭作业
 */
public class HomeworkUI extends BaseActivity implements OnPullRefreshListener, XueShiJiaActionBar.OnActionBarClickListerner, OnLoadMoreListener, HomeworkAdapter.DeleteCallback{
    private XueShiJiaActionBar mActionBar;
    private DropDownMenu mDropDownMenu;
    private GirdDropDownAdapter typeAdapter;
    private GirdDropDownAdapter typeAdapter3;
    private PullRefreshView mFreshView;
    private HomeworkAdapter mAdapter;
    private ArrayList<Student> students;
    /**
     * Ids sent with each homework request; they start empty, are loaded from preferences in
     * requestTeachInfo and are changed by the filter menus and the teaching-info reply.
     */
    private String mSchoolId="",mCourseId="",mClassid="",mTeacherId="";

    private List<String> headers = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    private List<HomeWorkInfo> items = new ArrayList<>();
    /**
     * Display labels for the two filter menus; a label's index matches the entry at the same index
     * in mClassList or mCourseList, which the item-click handlers rely on to turn a clicked
     * position back into an id.
     */
    private List<String> mClazzList = new ArrayList<>();
    private List<String> mSubjectList = new ArrayList<>();
    private List<TeachClassInfo> mClassList = new ArrayList<>();
    private List<TeachCourseInfo> mCourseList = new ArrayList<>();
    /**
     * True while the pending request is a refresh, whose reply replaces the list; false for
     * load-more, whose reply is appended.
     */
    private boolean mIsPull = true;
    /**
     * Both flags are read from the "is_teacher" preference: mIdentity drives the UI (add button,
     * class tab) and mIsTeacher picks which request getDataFromNet sends.
     */
    private boolean mIdentity;
    private boolean mIsTeacher = false;
    /**
     * One-based page number sent with a page size of 10.
     */
    private int mCurrentPage = 1;
    /**
     * Index into students used when not in teacher mode, taken from the "currentbaby_position"
     * preference.
     */
    private int mChoiceStudentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestTeachInfo runs first so the stored ids and teacher flag are loaded, and initView
        // must run before setRegister, which uses the action bar and menu it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_base_filterview_layout);
        requestTeachInfo();
        initIdentity();
        initView();
        setRegister();
    }

    private void initIdentity() {
        mIdentity = XsjPreference.getBooleanPreference(this, "is_teacher");
        mChoiceStudentPosition = XsjPreference.getIntPreference(getActivity(), "currentbaby_position");
        students = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos();
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) this.
                findViewById(R.id.actionbar);
        mDropDownMenu = (DropDownMenu) this
                .findViewById(R.id.dropdown_menu);
        mActionBar.setTitleText("家庭作业");

        // The add button appears only for teachers, and its click reaches onActionBarClickListener
        // as id 2.
        if (mIdentity) {
            // 2: right-hand action
            mActionBar.addFunction(2);
            mActionBar.setRightText("添加作业");
        }
    }

    /**
     * Builds the class and subject drop-down lists over mClazzList and mSubjectList, which start
     * empty here and are filled by teachInfoCallback. The screen then registers itself for refresh
     * and load-more and starts the first refresh.
     */
    private void setRegister() {
        mActionBar.setOnActionBarClickListerner(this);
        headers.clear();
        popupViews.clear();
        headers.add("班级");
        headers.add("所有科目");

        ListView classView = new ListView(this);
        typeAdapter = new GirdDropDownAdapter(this, mClazzList);
        classView.setDividerHeight(0);
        classView.setAdapter(typeAdapter);

        ListView subjectView = new ListView(this);
        typeAdapter3 = new GirdDropDownAdapter(this, mSubjectList);
        subjectView.setDividerHeight(0);
        subjectView.setAdapter(typeAdapter3);
        classView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                typeAdapter.setCheckItem(position);
                mDropDownMenu.setTabText((String) mClazzList.get(position));
                mDropDownMenu.closeMenu();
                // A position maps straight to mClassList because the labels were added in the same
                // order in teachInfoCallback.
                mClassid = mClassList.get(position).classId;
                mFreshView.startPullRefresh();
            }
        });

        subjectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Same index mapping as the class menu, here against mCourseList.
                mCourseId = mCourseList.get(position).getCourseId();
                typeAdapter3.setCheckItem(position);
                mDropDownMenu.setTabText((String) mSubjectList.get(position));
                mDropDownMenu.closeMenu();
                mFreshView.startPullRefresh();
            }
        });




        popupViews.add(classView);
        popupViews.add(subjectView);
        // Students and parents get only the subject tab, so both the class view and its header are
        // dropped to keep the two lists the same length.
        if (!mIdentity) {
            popupViews.remove(classView);
            headers.remove("班级");
        }
        View view2 = getLayoutInflater().inflate(
                R.layout.list_layout, null);
        mFreshView = (PullRefreshView) view2.findViewById(R.id.drive_list);
        view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mDropDownMenu.setDropDownMenu(headers, popupViews, view2);
        mFreshView.setOnPullRefreshListener(this);
        mFreshView.setOnLoadMoreListener(this);
        mFreshView.startPullRefresh();
        mAdapter = new HomeworkAdapter(this,items,this);
        mFreshView.setTransitionEffect(10);
        mFreshView.setAdapter(mAdapter);
    }

    /**
     * Teachers send their teacher id with the stored school id, which falls back to
     * "teacher_school_id" when empty. Others always replace mSchoolId with the chosen student's
     * school. The page size 10 must match the check in callback that decides whether more pages
     * exist.
     */
    private void getDataFromNet() {
        if (mSchoolId == null || "".equals(mSchoolId)) {
            mSchoolId = XsjPreference.getStringPreference(getActivity(), "teacher_school_id");
        }
        if (mIsTeacher) {
            httpRequest.requestHomeWorkForT(this, mSchoolId, mTeacherId, mClassid, mCourseId, mCurrentPage, 10, callback);
        } else {
            Log.i("xsj", "------mChoiceStudentPosition----" + mChoiceStudentPosition);
            mSchoolId = students.get(mChoiceStudentPosition).getSchoolId();
            httpRequest.requestHomeWork(this, mSchoolId, mClassid, mCourseId, mCurrentPage, 10, callback);
        }
    }

    /**
     * Both loading indicators stop first whatever the result. Rows are used only when the code is
     * "0". A page holding fewer than 10 rows turns load-more off: a reply of 10 rows keeps it on,
     * while 7 rows turns it off.
     */
    HttpRequestProxy.IHttpResponseCallback<HomeWorkEntity> callback = new HttpRequestProxy.IHttpResponseCallback<HomeWorkEntity>() {
        @Override
        public void httpResponseSuccess(int requestId, HomeWorkEntity result) {
            mFreshView.stopPullRefresh();
            mFreshView.stopLoadMore();
            if ("0".equals(result.status.getCode())) {
                if (mIsPull) {
                    // A refresh takes the returned list itself as items, so later load-more
                    // replies append into that list.
                    items = result.homeworkList;
                }else {
                    items.addAll(result.homeworkList);
                }
                if (result.homeworkList.size() < 10) {
                    mFreshView.setLoadMoreEnable(false);
                } else {
                    mFreshView.setLoadMoreEnable(true);
                }
                mAdapter.setList(items);
            }
        }

        // Undoes the page increment made by onLoadMore so the next load-more asks for the same
        // page again. For example, if page 3 fails, mCurrentPage goes back to 2 and the next
        // attempt requests 3. A failed refresh leaves the page at 1.
        @Override
        public void httpResponseEror(int requestId, String errorMsg) {
            mFreshView.stopPullRefresh();
            mFreshView.stopLoadMore();
            if (!mIsPull && mCurrentPage > 1) {
                mCurrentPage--;
            }
            Toast.makeText(HomeworkUI.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        mIsPull = true;
        mCurrentPage =1;
        getDataFromNet();
    }

    /**
     * Id 8 closes the screen and id 2 opens the add-homework screen; false is returned in every
     * case.
     */
    @Override
    public boolean onActionBarClickListener(int id) {
        switch (id) {
            case 8:
                finish();
                break;
            case 2:
                Intent intent = new Intent(this,AddHomeWorkUI.class);
                startActivity(intent);
                break;
        }
        return false;
    }

    /**
     * Ignored unless the status code is "0". A non-empty class list is stored and its aliases
     * appended as labels, the first class becomes the filter, and a refresh and a fetch are
     * started. A non-empty course list is stored with its names appended as labels.
     */
    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {

        @Override
        public void httpResponseSuccess(int requestId, TeachInfoEntity result) {
            if (result != null && result.getStatus() != null) {
                if ("0".equals(result.getStatus().getCode())) {
                    if (result.getClassList() != null && result.getClassList().size() != 0) {
                        mClassList = result.getClassList();
                        for (int i = 0; i < result.getClassList().size(); i ++) {
                            mClazzList.add(result.getClassList().get(i).alias);
                        }
                        mClassid = mClassList.get(0).classId;
                        mFreshView.startPullRefresh(1000);
                        getDataFromNet();
                    }
                    if (result.getCourseList() != null && result.getCourseList().size() != 0) {
                        for (int i = 0; i < result.getCourseList().size(); i ++) {
                            mSubjectList.add(result.getCourseList().get(i).getCourseName());
                        }
                        mCourseList = result.getCourseList();
                    }

                }
            }
        }

        @Override
        public void httpResponseEror(int requestId, String errorMsg) {

        }
    };


    /**
     * Loads the ids and teacher flag from preferences; the teaching-info request is sent only for
     * teachers.
     */
    private void requestTeachInfo() {
        mClassid =  XsjPreference.getStringPreference(HomeworkUI.this, "class_id");
        mSchoolId = XsjPreference.getStringPreference(HomeworkUI.this, "school_id");
        mTeacherId = XsjPreference.getStringPreference(HomeworkUI.this, "teacher_id");
        boolean sysFlag = XsjPreference.getBooleanPreference(HomeworkUI.this, "is_teacher");
        mIsTeacher = sysFlag;
        if (mIsTeacher) {
            httpRequest.requestTeachInfo(HomeworkUI.this, XsjPreference.getStringPreference(HomeworkUI.this, "teacher_id"), teachInfoCallback);
        }
    }

    @Override
    public void onLoadMore(PullRefreshView view) {
        // The page moves forward before the request; httpResponseEror moves it back if the request
        // fails.
        mCurrentPage ++;
        mIsPull = false;
        getDataFromNet();
    }

    /**
     * Holds only the position of the latest delete request, which deleteCallback removes when the
     * reply succeeds.
     */
    private int deletePosition;
    @Override
    public void onDeleteHomeWork(int position, String id) {
        deletePosition = position;
        httpRequest.requestDeleteHomeWork(getActivity(),id,deleteCallback);
    }
    /**
     * The row at deletePosition is removed only when the code is "0", but the adapter is given the
     * list in either case.
     */
    HttpRequestProxy.IHttpResponseCallback<BaseStatu> deleteCallback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
        @Override
        public void httpResponseSuccess(int requestId, BaseStatu result) {
            if ("0".equals(result.status.getCode())) {
                items.remove(deletePosition);
            }
            mAdapter.setList(items);
        }

        @Override
        public void httpResponseEror(int requestId, String errorMsg) {

        }
    };
}
