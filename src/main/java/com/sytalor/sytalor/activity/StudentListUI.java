/*
 * Shows a paged, searchable list of students and their parents for one class picked from a
 * spinner. Startup reads the school and teacher ids from preferences and fetches the teacher's
 * classes; selecting a class sets mClassId and calls refreshList. refreshList resets PageInfo to
 * page 0 and calls getStudentList, and load-more calls getStudentList again with the current page
 * index. A successful page replaces or appends adapter rows and advances the index. Search, Enter,
 * swipe, a successful delete and results from the add or edit screens all reload through
 * refreshList, which reads the shared mClassId and mStudentName filters.
 */
package com.sytalor.sytalor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.StudentListAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.BaseResponse;
import com.sytalor.sytalor.entity.studentParent.StudentParentInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.view.DividerX;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentListUI extends BaseActivity implements
        XueShiJiaActionBar.OnActionBarClickListerner {
    private XueShiJiaActionBar mActionBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SuperButton mBtSearch;
    private EditText mEdtUserName;
    private RecyclerView mRecyclerView;
    private Spinner mSpinnerClass;
    private StudentListAdapter mAdapter;
    /**
     * Handed to the adapter as its starting data; the click and delete handlers look rows up here
     * by adapter position.
     */
    private List<StudentParentInfo.ListStudentParentDTO> mList = new ArrayList<>();
    private List<TeachClassInfo> mClassList = new ArrayList<>();
    /**
     * Rows requested per page; a page with fewer rows than this marks the end of load-more.
     */
    private int mPageSize = 10;
    /**
     * Holds the index of the next page to request; 0 means the next response replaces the list
     * instead of appending.
     */
    private PageInfo pageInfo = new PageInfo();
    private String mSchoolId;
    private String mTeacherId;
    /**
     * Null until the spinner first selects a class; sent as the list filter and passed to
     * StudentAddUI.
     */
    private String mClassId ;
    /**
     * Name filter sent with each request; it changes only when the search button or Enter copies
     * the edit text into it.
     */
    private String mStudentName;

    @Override
    public boolean onActionBarClickListener(int index) {
        switch (index) {
            case 8:
                finish();
                break;
            case 2:
                Intent intent = new Intent();
                intent.putExtra("classId",mClassId);
                intent.setClass(this,StudentAddUI.class);
                startActivityForResult(intent,1);
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info);
        initData();
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mActionBar.setOnActionBarClickListerner(this);
        // The right text view of the action bar stays visible only when the is_teacher preference
        // is true.
        if (!XsjPreference.getBooleanPreference(this,"is_teacher")){
            mActionBar.hideRightTextView();
        }
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mBtSearch = findViewById(R.id.bt_search);
        mEdtUserName = findViewById(R.id.edt_username);
        mEdtUserName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_UP means one Enter press triggers one reload, not one for
                // key down and another for key up; returning false leaves the key for the edit
                // text too.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    mStudentName = mEdtUserName.getText().toString();
                    refreshList();
                }
                return false;
            }
        });
        mSpinnerClass = findViewById(R.id.spinner_class);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(DividerX.builder().
                color(getResources().getColor(R.color.btn_gray_normal)).height(1).build());
        mAdapter = new StudentListAdapter(this,mList);
        mAdapter.setAnimationEnable(true);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                Intent intent = new Intent();
                // The row object itself is passed as a Serializable extra, and the edit screen is
                // opened with request code 2.
                intent.putExtra("student",(Serializable)mList.get(position));
                intent.setClass(StudentListUI.this,StudentEditUI.class);
                startActivityForResult(intent,2);
            }
        });
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only the delete button reacts; a successful delete reloads from page 0, while a
                // failed response or an error leaves the list as it is.
                if (id == R.id.bt_delete){
                    StudentParentInfo.ListStudentParentDTO studentParentDTO =
                            mList.get(position);
                    httpRequest.deleteStudent(StudentListUI.this,studentParentDTO.getStudentId(),
                            new HttpRequestProxy.IHttpResponseCallback<BaseResponse>() {
                        @Override
                        public void httpResponseSuccess(int requestId, BaseResponse uploadData) {
                            if (uploadData.isSuccess()){
                                refreshList();
                            }
                        }

                        @Override
                        public void httpResponseEror(int requestId, String msg) {

                        }
                    });
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Starts the name filter empty so the first request carries no name.
        mStudentName = "";
        initRefreshLayout();
        initLoadMore();
        // No student request is sent here; the first list load happens when the class spinner
        // reports a selection.
        requestTeachInfo();

        mBtSearch.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mStudentName = mEdtUserName.getText().toString();
                refreshList();
            }
        });
    }
    private void initRefreshLayout(){
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }
    private void initData(){
        mSchoolId = XsjPreference.getStringPreference(this,"school_id");
        // When school_id is missing or empty, the teacher_school_id preference is used instead.
        if (mSchoolId == null || "".equals(mSchoolId)) {
            mSchoolId = XsjPreference.getStringPreference(getActivity(),"teacher_school_id");
        }
        mTeacherId = XsjPreference.getStringPreference(this,"teacher_id");
    }
    private void requestTeachInfo(){
        httpRequest.requestTeachInfo(this, mTeacherId, new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
            @Override
            public void httpResponseSuccess(int requestId, TeachInfoEntity uploadData) {
                // With no classes the spinner stays empty, no listener is set and no student list
                // is ever requested.
                if (uploadData.getClassList() == null
                        || uploadData.getClassList().size() == 0) {
                    return;
                }
                mClassList = uploadData.getClassList();
                ArrayAdapter arrayAdapter = new ArrayAdapter(StudentListUI.this,R.layout.spinner_item,mClassList);
                mSpinnerClass.setAdapter(arrayAdapter);
                mSpinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        mClassId = mClassList.get(i).classId;
                        // Turns the refresh indicator on by hand, since this reload does not come
                        // from a swipe.
                        mSwipeRefreshLayout.setRefreshing(true);
                        refreshList();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Picks the first class, so the selection callback sets mClassId and loads its
                // students.
                mSpinnerClass.setSelection(0);
            }
            @Override
            public void httpResponseEror(int requestId, String msg) {
                // A failure loading classes is shown as a long toast, and the student list stays
                // unloaded.
                Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
            }
        });
    }
    private void initLoadMore(){
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Loads the next page when the user scrolls to the end, but not while the first page is
        // too short to fill the screen.
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }
    private void refreshList(){
        hideSoft(mEdtUserName);
        // Load-more is switched off while page 0 is fetched, so a scroll cannot start a second
        // request at the same time; each response path turns it back on.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.reset();
        getStudentList();
    }
    private void loadMore(){
        getStudentList();
    }
    private void getStudentList(){
        httpRequest.requestStudentsParentList(this, mPageSize, pageInfo.pageIndex,
                mStudentName, mSchoolId, mClassId, new HttpRequestProxy.IHttpResponseCallback<StudentParentInfo>() {
                    @Override
                    public void httpResponseSuccess(int requestId, StudentParentInfo uploadData) {
                        // A null response or a nonzero status code counts as failure: the
                        // indicator stops, load-more is re-enabled and marked failed, and
                        // pageIndex is unchanged, so a retry asks for the same page.
                        if (uploadData == null || uploadData.getStatus().getCode() != 0) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                            mAdapter.getLoadMoreModule().loadMoreFail();
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        List<StudentParentInfo.ListStudentParentDTO>  mList = uploadData.getListStudentParent();
                        // When the list is null only the indicator stops; the page index stays and
                        // load-more keeps the state refreshList left it in.
                        if (mList != null) {
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                            // Checked before nextPage runs, so page 0 replaces the adapter data
                            // and later pages are appended.
                            if (pageInfo.isFirstPage()) {
                                mAdapter.setList(mList);
                            } else {
                                mAdapter.addData(mList);
                            }
                            // With mPageSize 10, a page of 10 rows calls loadMoreComplete and more
                            // pages may follow; a page of 7 calls loadMoreEnd and stops further
                            // loads. A final page of exactly 10 costs one extra request that
                            // returns fewer rows.
                            if (mList.size() < mPageSize) {
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // Advances only after a successful page, for example 0 to 1 after the
                            // first load, so the next load-more asks for page 1.
                            pageInfo.nextPage();
                        }
                    }

                    @Override
                    public void httpResponseEror(int requestId, String msg) {
                        // A transport error is handled like a failed status: the same page can be
                        // retried.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * pageIndex starts at 0; reset returns it to 0 for a fresh load, and nextPage counts up one
     * page per successful response.
     */
    class PageInfo {
        int pageIndex = 0;

        void nextPage() {
            pageIndex += 1;
        }

        void reset() {
            pageIndex = 0;
        }

        boolean isFirstPage() {
            return pageIndex == 0;
        }

    }
    private void hideSoft(View mWord) {
        // Closes the soft keyboard of the given view's window, so it is out of the way while the
        // list reloads.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(mWord,InputMethodManager.SHOW_FORCED);
        manager.hideSoftInputFromWindow(mWord.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result codes 1 and 2 both reload from page 0, whichever screen sent them; any other
        // result code leaves the list unchanged.
        if (resultCode == 1) {
            refreshList();
        }else  if (resultCode == 2) {
            refreshList();
        }
    }
}
