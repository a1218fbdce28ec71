/*
 * Shows a teacher the sign-in or sign-out state of students in one class for today and lets them
 * tick students and submit the list. onCreate builds the views and adapters and registers this
 * activity as its own listener. It then loads the teacher's classes, and loading them picks the
 * first class and fetches its roll. Switching class, switching sign type or pulling down all
 * reload the roll through requestRollCallInfo. Ticks are collected as string ids in mStudentIds,
 * which submitRequest joins and sends with mSignType. A successful submit posts an EventBus event
 * and closes the screen.
 */
package com.sytalor.sytalor.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ChoiceAdapter;
import com.sytalor.sytalor.adapter.RollCallGridAdapter;
import com.sytalor.sytalor.adapter.StuNamedGridAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.XueshijiaGridView;
import com.sytalor.sytalor.entity.rollcall.RollcallEntity;
import com.sytalor.sytalor.entity.studentnamed.StudentNamedEntity;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StudentNamedUI extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener,
        View.OnTouchListener, PopupWindow.OnDismissListener, OnPullRefreshListener, RollCallGridAdapter.OnChoiceCallback,
        XueShiJiaActionBar.OnActionBarClickListerner, StuNamedGridAdapter.OnChoiceCallback {

    private XueShiJiaActionBar mActionBar;
    private PullRefreshView mPullRefreshView;
    /**
     * Shows the rows of mFirstItemInfos in the header grid; it is handed the list again through
     * setList whenever rows or their selection flags change.
     */
    private StuNamedGridAdapter mAdapter;
    /**
     * Rows of the current roll; a successful load replaces this reference with the server's list,
     * so adapter positions index into whichever list is current.
     */
    private List<StudentNamedEntity.DataBean> mFirstItemInfos = new ArrayList<>();
    /**
     * Rows ticked by the last select-all, kept only to count them for the submit button label.
     */
    private List<StudentNamedEntity.DataBean> mFirstItemInfosTemp = new ArrayList<>();

    private XueshijiaGridView mGridView;
    private TextView mSelectAll;
    private TextView mSubmitTv;
    private RelativeLayout mNoDataRl;
    private LinearLayout mTitleLayout;
    private TextView mClazzChoice;
    /**
     * mClassList and mClazzList are parallel by index: entry i of mClazzList is the alias of class
     * i, and onItemClick relies on that to map a tapped row to its classId.
     */
    private List<TeachClassInfo> mClassList = new ArrayList<>();
    private ArrayList<String> mClazzList = new ArrayList<>();
    private ChoiceAdapter mClazzAdapter;
    private PopupWindow mChoiseWindow;
    private RadioGroup mRadioGroup;
    private String mSignType = "1";//1签到2签退
    private String mClassId;
    private String mTeacherId;
    private String mToken;
    private String mSchoolId;
    private View mQianDaoLine;
    private View mQianTuiLine;
    /**
     * Student ids as strings, in tick order; submitRequest sends them joined into one string.
     */
    private ArrayList<String> mStudentIds = new ArrayList<>();
    private String mUserId;
    private int mSignCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_named_ui);
        initView();
        setAdpater();
        setRegister();
        requestTeachInfo();
    }

    /**
     * Called inside setAdpater's addHeaderView call, so mGridView is assigned before setSelector
     * and setAdapter use it.
     */
    private View initGridview() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_rollcall_layout, null);
        mGridView = (XueshijiaGridView) view.findViewById(R.id.gridview);
        return view;
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mSelectAll = (TextView) findViewById(R.id.select_all);
        mSubmitTv = (TextView) findViewById(R.id.bottom_text);
        mPullRefreshView = (PullRefreshView) findViewById(R.id.listView);
        mNoDataRl = (RelativeLayout) findViewById(R.id.no_data_layout);
        mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mClazzChoice = (TextView) findViewById(R.id.class_choice);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mQianDaoLine = findViewById(R.id.qiandao_line);
        mQianTuiLine = findViewById(R.id.qiantui_line);
    }

    private void setAdpater() {
        mClazzAdapter = new ChoiceAdapter(this);
        mClazzAdapter.setData(mClazzList);

        mAdapter = new StuNamedGridAdapter(getActivity(), mFirstItemInfos, this);
        mPullRefreshView.setTransitionEffect(1);
        mPullRefreshView.addHeaderView(initGridview());
        // A ColorDrawable of 0 is fully transparent, so tapping a cell shows no selection
        // highlight.
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setAdapter(mAdapter);
        // The list gets no adapter of its own; the rows are shown by the grid added as its header.
        mPullRefreshView.setAdapter(null);
    }

    /**
     * 点击事件
     */
    private void setRegister() {
        mRadioGroup.setOnCheckedChangeListener(this);
        mClazzChoice.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mPullRefreshView.setOnPullRefreshListener(this);
        mActionBar.setOnActionBarClickListerner(this);
        mSelectAll.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        mSelectAll.setText("全选");
        mStudentIds.clear();
        if (i == R.id.qiandao) {
            mSignType = "1";
            mQianDaoLine.setVisibility(View.VISIBLE);
            mQianTuiLine.setVisibility(View.INVISIBLE);
            mSubmitTv.setText("签到");
        } else {
            mSignType = "2";
            mQianDaoLine.setVisibility(View.INVISIBLE);
            mQianTuiLine.setVisibility(View.VISIBLE);
            mSubmitTv.setText("签退");
        }
        mPullRefreshView.startPullRefresh();
    }

    /**
     * 请求教师信息
     */
    private void requestTeachInfo() {
        // Token, school id and user id are cached here because the roll-call and submit requests
        // read these fields later.
        mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");
        mToken = XsjPreference.getStringPreference(this, "login_token");
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        mUserId = XsjPreference.getStringPreference(this, "user_id");
        httpRequest.requestTeachInfo(this, mTeacherId, teachInfoCallback);
    }

    /**
     * 请求已签到未签到
     */
    private void requestRollCallInfo() {
        // Always asks for today's date, for the class in mClassId and the type in mSignType.
        httpRequest.requestStudentNamedData(this, mToken, mClassId, mSchoolId, DateUtil.getCurYMD().toString(), mSignType, callbackStuNamed);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_text:
                submitRequest();
                break;
            case R.id.class_choice:
                showChoiceWindow();
                break;
            case R.id.select_all:
                setChoiceAll();
                break;
        }
    }

    /**
     * Empty selections are rejected before any dialog opens, so the progress dialog is only shown
     * when a request is sent.
     */
    private void submitRequest() {
        if (mStudentIds.size() == 0) {
            Toast.makeText(this, "请选择学生", Toast.LENGTH_LONG).show();
            return;
        }
        showProgressDialog(R.string.request_wait, false);
        Log.i("xsj", mStudentIds.toString() + "<<<<-------");
        // ArrayList.toString gives "[12, 34]"; cutting the first and last character sends "12,
        // 34", ids separated by a comma and a space.
        httpRequest.requestSigninSavesign(this, mSchoolId, mClassId, mStudentIds.toString().substring(1, mStudentIds.toString().length() - 1), mUserId, mSignType, signCallback);
    }

    /**
     * 全选逻辑:只有未签到,未签退的为全选
     */
    private void setChoiceAll() {
        mFirstItemInfosTemp.clear();
        if ("全选".equals(mSelectAll.getText())) {
            mSelectAll.setText("取消");
            for (int i = 0; i < mFirstItemInfos.size(); i++) {
                // Rows whose type is 1, 2, 3, 4, 6 or 7 are skipped; only rows with another type
                // are ticked. For example, 5 rows with two of type 1 give 3 ticked rows and a
                // label of "(3)人".
                if (mFirstItemInfos.get(i).getType() != 1 && mFirstItemInfos.get(i).getType() != 2 && mFirstItemInfos.get(i).getType() != 3
                        && mFirstItemInfos.get(i).getType() != 4 && mFirstItemInfos.get(i).getType() != 6 && mFirstItemInfos.get(i).getType() != 7) {
                    // Ids are appended without clearing first. A row that was already ticked one
                    // at a time is not added a second time.
                    if (!mStudentIds.contains(mFirstItemInfos.get(i).getStudentId() + "")) {
                        mStudentIds.add(mFirstItemInfos.get(i).getStudentId() + "");
                    }
                    mFirstItemInfosTemp.add(mFirstItemInfos.get(i));
                    mFirstItemInfos.get(i).setIsSelectFlag("true");
                    mAdapter.setList(mFirstItemInfos);
                }
            }
            Log.i("xsj", mFirstItemInfosTemp.size() + "--------mFirstItemInfosTemp.size--");
            if ("2".equals(mSignType)) {
                // The count comes from the rows ticked in this pass, not from mStudentIds.size().
                mSubmitTv.setText("签退" + "(" + mFirstItemInfosTemp.size() + ")人");
            } else {
                mSubmitTv.setText("签到" + "(" + mFirstItemInfosTemp.size() + ")人");
            }
        } else {
            mSelectAll.setText("全选");
            for (int i = 0; i < mFirstItemInfos.size(); i++) {
                // Clearing inside the loop still leaves the list empty after the first row; with
                // no rows the body never runs and the ids are kept.
                mStudentIds.clear();
                mFirstItemInfos.get(i).setIsSelectFlag("false");
                mAdapter.setList(mFirstItemInfos);
            }
            if ("2".equals(mSignType)) {
                mSubmitTv.setText("签退" + "(0)人");
            } else {
                mSubmitTv.setText("签到" + "(0)人");
            }
        }
    }

    /**
     * 班级选择
     */
    private void showChoiceWindow() {
        // A new popup is built on every tap and shows the class aliases held by mClazzAdapter.
        View localView = getLayoutInflater().inflate(R.layout.loginui_selectuserlist, null);
        RelativeLayout localRelativeLayout = (RelativeLayout) localView.findViewById(R.id.loginui_selectuserlist);
        ListView localListView = (ListView) localView.findViewById(R.id.loginui_selectuserlist_list);
        localListView.setDividerHeight(0);
        localListView.setOnItemClickListener(this);
        localRelativeLayout.setFocusableInTouchMode(true);
        localRelativeLayout.setOnTouchListener(this);
        localListView.setAdapter(mClazzAdapter);
        // The -1 sizes are MATCH_PARENT, so the popup covers the full width and height below the
        // title bar.
        mChoiseWindow = new PopupWindow(localRelativeLayout, -1, -1, true);
        ColorDrawable localColorDrawable = new ColorDrawable(-1728053248);
        mChoiseWindow.setBackgroundDrawable(localColorDrawable);
        mChoiseWindow.setOutsideTouchable(true);
        mChoiseWindow.setFocusable(true);
        // Any dismissal, including a tap outside without choosing, triggers onDismiss and so
        // reloads the roll.
        mChoiseWindow.setOnDismissListener(this);
        mChoiseWindow.showAsDropDown(mTitleLayout, 0, 0);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed so it passes on to the popup's normal
        // handling.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the popup's class list is handled; clicks from any other AdapterView are ignored.
        switch (adapterView.getId()) {
            case R.id.loginui_selectuserlist_list:
                // mClassId is set before dismiss because dismissing fires onDismiss, whose refresh
                // reads mClassId.
                mClassId = mClassList.get(i).classId;
                mChoiseWindow.dismiss();
                mClazzChoice.setText(mClazzList.get(i));
                mSelectAll.setText("全选");
                break;
        }
    }

    @Override
    public void onDismiss() {
        mPullRefreshView.startPullRefresh();
    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        requestRollCallInfo();
    }

    @Override
    public void onChoiceCallback(int position, boolean isChecked) {
        // The position indexes mFirstItemInfos, so it must match the list the adapter was last
        // given.
        if (isChecked) {
            mStudentIds.add(mFirstItemInfos.get(position).getStudentId() + "");
        } else {
            // remove(Object) drops the one copy; select-all no longer adds an id that is already listed.
            mStudentIds.remove(mFirstItemInfos.get(position).getStudentId() + "");
        }
        if ("2".equals(mSignType)) {
            mSubmitTv.setText("签退" + "(" + mStudentIds.size() + ")人");
        } else {
            mSubmitTv.setText("签到" + "(" + mStudentIds.size() + ")人");
        }
    }

    @Override
    public boolean onActionBarClickListener(int i) {
        // Only code 8 closes the screen; every code returns false.
        if (i == 8) {
            finish();
        }
        return false;
    }

    // 请求学生点名数据
    HttpRequestProxy.IHttpResponseCallback<StudentNamedEntity> callbackStuNamed = new HttpRequestProxy.IHttpResponseCallback<StudentNamedEntity>() {

        @Override
        public void httpResponseSuccess(int code, StudentNamedEntity entity) {
            // The refresh spinner is stopped first so it ends even when the response has no rows.
            mPullRefreshView.stopPullRefresh();
            // This clears the previous list in place; when the response has no rows that emptied
            // list stays current and the empty layout is shown.
            mFirstItemInfos.clear();
            if (entity != null && entity.getData() != null && entity.getData().size() != 0) {
                mFirstItemInfos = entity.getData();
            }
            if (mFirstItemInfos.size() == 0) {
                mNoDataRl.setVisibility(View.VISIBLE);
            } else {
                mNoDataRl.setVisibility(View.GONE);
            }
            int signCount = entity != null ? entity.getSignCount() : 0;
            // Unsigned is rows minus signCount: 30 rows with signCount 12 show "已签:12/未签:18".
            mActionBar.setRightText("已签:" + signCount + "/" + "未签:" + (mFirstItemInfos.size() - signCount));
            mAdapter.setList(mFirstItemInfos);
            mStudentIds.clear();
            if ("2".equals(mSignType)) {
                // mSignCount is only ever read and stays 0, so every refresh resets the button to
                // "(0)人". mStudentIds is cleared above, so ids picked before the refresh are
                // dropped.
                mSubmitTv.setText("签退" + "(" + mSignCount + ")人");
            } else {
                mSubmitTv.setText("签到" + "(" + mSignCount + ")人");
            }
        }

        @Override
        public void httpResponseEror(int code, String response) {
            // On error the previous rows stay on screen and only the spinner is stopped.
            mPullRefreshView.stopPullRefresh();
            Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
        }
    };

    // 请求获取班级数组
    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
        @Override
        public void httpResponseSuccess(int code, TeachInfoEntity response) {
            // A null or empty class list leaves the class picker empty and no roll is requested.
            if (response != null && response.getClassList() != null && response.getClassList().size() != 0) {
                mClassList = response.getClassList();
                for (int i = 0; i < mClassList.size(); i++) {
                    // Aliases are appended without clearing mClazzList; this callback is reached
                    // from requestTeachInfo, which onCreate calls once.
                    mClazzList.add(mClassList.get(i).alias);
                }
                // The first class is the default, and its roll is fetched directly rather than
                // through a pull refresh.
                mClassId = mClassList.get(0).classId;
                mClazzChoice.setText(mClassList.get(0).alias);
                mClazzAdapter.setData(mClazzList);
                requestRollCallInfo();
            }
        }

        @Override
        public void httpResponseEror(int code, String response) {
            Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
        }
    };

    //提交签到或签退
    HttpRequestProxy.IHttpResponseCallback<RollcallEntity> signCallback = new HttpRequestProxy.IHttpResponseCallback<RollcallEntity>() {
        @Override
        public void httpResponseSuccess(int code, RollcallEntity response) {
            dismissProgressDialog();
            Toast.makeText(StudentNamedUI.this, "点名成功", Toast.LENGTH_LONG).show();
            // Other screens subscribed to String events on the default EventBus receive this
            // message before this screen closes.
            EventBus.getDefault().post("点名成功了");
            finish();
        }

        @Override
        public void httpResponseEror(int code, String reason) {
            // Like the success path, this dismisses the progress dialog opened in
            // submitRequest.
            dismissProgressDialog();
            Toast.makeText(getActivity(), reason, Toast.LENGTH_LONG).show();
        }
    };
}
