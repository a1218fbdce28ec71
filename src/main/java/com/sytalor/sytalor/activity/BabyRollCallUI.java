/*
 * Lets a teacher take attendance for one class, either signing students in (type "1") or out (type
 * "2"). Startup reads the teacher, school and user ids from preferences, fetches the teacher's
 * classes, picks the first one and loads its students into a grid. The grid is the header of a
 * pull-refresh list. Switching the sign type, closing the class picker or pulling down reloads the
 * students. Ticking students, or using select-all, keeps mStudentIds and the count on the submit
 * button in step. Submitting sends the selected ids and closes the screen on success.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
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
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.XueshijiaGridView;
import com.sytalor.sytalor.entity.rollcall.RollcallEntity;
import com.sytalor.sytalor.entity.rollcall.RollcallInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class BabyRollCallUI extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener, PopupWindow.OnDismissListener, OnPullRefreshListener,
        RollCallGridAdapter.OnChoiceCallback, XueShiJiaActionBar.OnActionBarClickListerner {
    private PullRefreshView mPullRefreshView;
    private XueShiJiaActionBar mActionBar;
    private RadioGroup mRadioGroup;
    private TextView mClazzChoice;
    private PopupWindow mChoiseWindow;
    private LinearLayout mTitleLayout;
    private ChoiceAdapter mClazzAdapter;
    private RollCallGridAdapter mAdapter;
    private XueshijiaGridView mGridView;
    private RelativeLayout mNoDataRl;
    private TextView mSelectAll;
    private TextView mSubmitTv;
    private View mQianDaoLine;
    private View mQianTuiLine;

    private String mTeacherId;
    private String mSchoolId;
    private String mUserId;

    /**
     * Students of the current class and sign type. The grid adapter is given this list with
     * setList after each load, because the load replaces the reference.
     */
    private List<RollcallInfo> mFirstItemInfos = new ArrayList<RollcallInfo>();
    /**
     * Each class's alias is added to mClazzList in the same order in the same loop, so the same
     * position picked in the popup indexes both lists.
     */
    private List<TeachClassInfo> mClassList = new ArrayList<TeachClassInfo>();
    private ArrayList<String> mClazzList = new ArrayList<String>();

    private String mClassId;
    private String mSignType = "1"; // 2代表签退，1代表签到
    /**
     * Ids of the ticked students. Every reload and every sign-type switch clears it, so a
     * selection never carries over to another list.
     */
    private ArrayList<String> mStudentIds = new ArrayList<String>();
    /**
     * Added into the submit button label after each roll-call load.
     */
    private int mSignCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_baby_rollcall);
        initView();
        setAdpater();
        setRegister();
        requestTeachInfo();
    }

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

    /**
     * initGridview must run before mGridView is used here, because that is where the grid is
     * inflated. The list's own adapter is null, so the header grid is the list's only content.
     */
    private void setAdpater() {
        mClazzAdapter = new ChoiceAdapter(this);
        mClazzAdapter.setData(mClazzList);
        mAdapter = new RollCallGridAdapter(getActivity(), mFirstItemInfos, this);
        mPullRefreshView.setTransitionEffect(1);
        mPullRefreshView.addHeaderView(initGridview());
        // A transparent selector, so pressing a grid cell shows no highlight.
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setAdapter(mAdapter);
        mPullRefreshView.setAdapter(null);
    }

    private void setRegister() {
        mRadioGroup.setOnCheckedChangeListener(this);
        mClazzChoice.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mPullRefreshView.setOnPullRefreshListener(this);
        mActionBar.setOnActionBarClickListerner(this);
        mSelectAll.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mSelectAll.setText("全选");
        mStudentIds.clear();
        if (checkedId == R.id.qiandao) {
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

    private void requestTeachInfo() {
        mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        mUserId = XsjPreference.getStringPreference(this, "user_id"); // 当前登陆用户的userId
        httpRequest.requestTeachInfo(this, mTeacherId, teachInfoCallback);
    }

    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
        @Override
        public void httpResponseSuccess(int statusCode, TeachInfoEntity obj) {
            // With no classes, it returns early, so mClassId stays unset and no roll-call request
            // is sent.
            if (obj == null || obj.getClassList() == null || obj.getClassList().size() == 0) {
                return;
            }
            mClassList = obj.getClassList();
            for (int i = 0; i < mClassList.size(); i++) {
                mClazzList.add(mClassList.get(i).alias);
            }
            // The first class becomes the default. Its id drives the roll-call request and its
            // alias is shown on the picker label.
            mClassId = mClassList.get(0).classId;
            mClazzChoice.setText(mClassList.get(0).alias);
            mClazzAdapter.setData(mClazzList);
            requestRollCallInfo();
        }

        @Override
        public void httpResponseEror(int error, String msg) {
            Toast.makeText(BabyRollCallUI.this.getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };

    private void requestRollCallInfo() {
        httpRequest.requestRollCallInfo(this, mClassId, mSignType, callback);
    }

    HttpRequestProxy.IHttpResponseCallback<RollcallEntity> callback = new HttpRequestProxy.IHttpResponseCallback<RollcallEntity>() {

        @Override
        public void httpResponseSuccess(int statusCode, RollcallEntity obj) {
            mPullRefreshView.stopPullRefresh();
            // The old list is cleared before any new data is taken. A null or empty response
            // therefore leaves an empty list and shows the no-data layout, instead of keeping the
            // previous students.
            mFirstItemInfos.clear();
            mStudentIds.clear();
            mSelectAll.setText("全选");
            if (obj != null && obj.data != null && obj.data.size() != 0) {
                mFirstItemInfos = obj.data;
            }
            if (mFirstItemInfos.size() == 0) {
                mNoDataRl.setVisibility(View.VISIBLE);
            } else {
                mNoDataRl.setVisibility(View.GONE);
            }

            // signflag 本地设定默认都是未签
            for (int i = 0; i < mFirstItemInfos.size(); i++) {
                if (mFirstItemInfos.get(i) != null) {
                    mFirstItemInfos.get(i).signFlag = "false";
                    if ("true".equals(mFirstItemInfos.get(i).signFlag)) {
                        mSignCount += 1;
                    }
                }
            }

            mAdapter.setList(mFirstItemInfos);
            // The label wording follows mSignType, with "2" meaning sign-out as in the field
            // comment.
            if ("2".equals(mSignType)) {
                mSubmitTv.setText("签退" + "(" + mSignCount + ")" + "人");
            } else {
                mSubmitTv.setText("签到" + "(" + mSignCount + ")" + "人");
            }
        }

        @Override
        public void httpResponseEror(int error, String msg) {
            mPullRefreshView.stopPullRefresh();
            Toast.makeText(BabyRollCallUI.this.getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.class_choice:
            showChoiceWindow();
            break;
        case R.id.bottom_text:
            submitRequest();
            break;
        case R.id.select_all:
            setChoiceAll();
            break;
        default:
            break;
        }
    }

    private void submitRequest() {
        // With nothing ticked, only a toast is shown and no request is sent.
        if (mStudentIds.size() == 0) {
            Toast.makeText(BabyRollCallUI.this, "请选择学生", Toast.LENGTH_LONG).show();
            return;
        }
        showProgressDialog(R.string.request_wait, false);
        Log.i("xsj", mStudentIds.toString() + "<<<<-------");
        // ArrayList.toString gives "[a, b]", and the substring drops the first and last characters
        // to leave the bare list. For example, ids 11 and 12 become "[11, 12]", then "11, 12".
        httpRequest.requestSigninSavesign(this, mSchoolId, mClassId,
                mStudentIds.toString().substring(1, mStudentIds.toString().length() - 1), mUserId, mSignType,
                signCallback);
    }

    /**
     * The select-all label doubles as the toggle state: "全选" means the next tap selects everyone,
     * and any other text means the next tap clears the selection.
     */
    private void setChoiceAll() {
        if ("全选".equals(mSelectAll.getText())) {
            mSelectAll.setText("取消");
            mStudentIds.clear();
            for (int i = 0; i < mFirstItemInfos.size(); i++) {
                // Every student id is added and every entry is marked ticked. The label count is
                // the list size, because mStudentIds was cleared first and now holds exactly one
                // id per entry.
                mStudentIds.add(mFirstItemInfos.get(i).studentId);
                mFirstItemInfos.get(i).signFlag = "true";
                mAdapter.setList(mFirstItemInfos);
            }
            if ("2".equals(mSignType)) {
                mSubmitTv.setText("签退" + "(" + mFirstItemInfos.size() + ")" + "人");
            } else {
                mSubmitTv.setText("签到" + "(" + mFirstItemInfos.size() + ")" + "人");
            }
        } else {
            mSelectAll.setText("全选");
            // Clearing resets both the id list and every entry's flag, so the grid and the submit
            // count agree at zero.
            for (int i = 0; i < mFirstItemInfos.size(); i++) {
                mStudentIds.clear();
                mFirstItemInfos.get(i).signFlag = "false";
                mAdapter.setList(mFirstItemInfos);
            }
            if ("2".equals(mSignType)) {
                mSubmitTv.setText("签退" + "(" + 0 + ")" + "人");
            } else {
                mSubmitTv.setText("签到" + "(" + 0 + ")" + "人");
            }
        }
    }

    HttpRequestProxy.IHttpResponseCallback<RollcallEntity> signCallback = new HttpRequestProxy.IHttpResponseCallback<RollcallEntity>() {

        @Override
        public void httpResponseSuccess(int statusCode, RollcallEntity obj) {
            // On success the screen closes. On error, further down, the selection is kept so the
            // user can submit again.
            dismissProgressDialog();
            Toast.makeText(BabyRollCallUI.this, "点名成功", Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        public void httpResponseEror(int error, String msg) {
            dismissProgressDialog();
            Toast.makeText(BabyRollCallUI.this.getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Each call builds a new full-screen, focusable popup over a translucent background, anchored
     * under the title bar. Its list shares mClazzAdapter, so it shows the aliases loaded by
     * teachInfoCallback.
     */
    private void showChoiceWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.loginui_selectuserlist, null);
        RelativeLayout rl_pop_choose = (RelativeLayout) contentView.findViewById(R.id.loginui_selectuserlist);
        ListView list = (ListView) contentView.findViewById(R.id.loginui_selectuserlist_list);
        list.setDividerHeight(0);
        list.setOnItemClickListener(this);
        rl_pop_choose.setFocusableInTouchMode(true);
        rl_pop_choose.setOnTouchListener(this);
        list.setAdapter(mClazzAdapter);

        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        // 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
        mChoiseWindow = new PopupWindow(rl_pop_choose, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);
        // 设置PopupWindow的背景
        ColorDrawable dw = new ColorDrawable(0x99000000);
        mChoiseWindow.setBackgroundDrawable(dw);
        // 设置PopupWindow是否能响应外部点击事件
        mChoiseWindow.setOutsideTouchable(true);
        // 设置PopupWindow是否能获得焦点
        mChoiseWindow.setFocusable(true);
        mChoiseWindow.setOnDismissListener(this);
        // 显示PopupWindow，其中：
        // 第一个参数是PopupWindow的锚点，第二和第三个参数分别是PopupWindow相对锚点的x、y偏移
        mChoiseWindow.showAsDropDown(mTitleLayout, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.loginui_selectuserlist_list:
            // The class id and the label come from the two index-aligned lists. Dismissing the
            // popup fires onDismiss, which reloads the students for the chosen class.
            mClassId = mClassList.get(position).classId;
            mChoiseWindow.dismiss();
            mClazzChoice.setText(mClazzList.get(position));
            break;
        default:
            break;
        }
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal, including a tap outside the popup without a choice, so the
        // current class is reloaded either way.
        mPullRefreshView.startPullRefresh();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so normal handling of the popup's touches
        // goes on.
        return false;
    }
    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        requestRollCallInfo();
    }

    @Override
    public void onChoiceCallback(int position, boolean isChoice) {
        if (isChoice) {
            mStudentIds.add(mFirstItemInfos.get(position).studentId);
        } else {
            mStudentIds.remove(mFirstItemInfos.get(position).studentId);
        }

        if ("2".equals(mSignType)) {
            mSubmitTv.setText("签退" + "(" + mStudentIds.size() + ")" + "人");
        } else {
            mSubmitTv.setText("签到" + "(" + mStudentIds.size() + ")" + "人");
        }
    }

    @Override
    public boolean onActionBarClickListener(int id) {
        switch (id) {
        case 2:
            Intent intent = new Intent(this, RollCallRecordUI.class);
            intent.putExtra("classId", mClassId);
            intent.putExtra("className", mClazzChoice.getText().toString());
            startActivity(intent);
            break;
        case 8:
            finish();
            break;

        default:
            break;
        }
        return false;
    }
}
