/*
 * Lists a class's students who signed in, or did not, on a chosen date, with popups for changing
 * class and date. The intent supplies type, class id and date. The first sign request goes out at
 * once with the intent's class, while a separate request loads the teacher's classes to fill the
 * class popup and label. Each pull refresh sends class, date and type, and the response replaces
 * the list and toggles the no-data view. Picking a class or a date updates mClassId or mDateTime
 * and starts another refresh.
 */
package com.sytalor.sytalor.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ChoiceAdapter;
import com.sytalor.sytalor.adapter.SignSituationAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.picker.XueshijiaShowPickDialog;
import com.sytalor.sytalor.entity.signDetails.SignSituationEntity;
import com.sytalor.sytalor.entity.signDetails.SignSituationInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class SignSituationUI extends BaseActivity implements AdapterView.OnItemClickListener, View.OnTouchListener, PopupWindow.OnDismissListener, View.OnClickListener, XueshijiaShowPickDialog.OnSaveCallback, OnPullRefreshListener{

    private XueShiJiaActionBar mActionBar;
    private TextView mClazzChoice;
    private LinearLayout mTitleLayout;
    private TextView mDateChoice;

    private PopupWindow mChoiseWindow;
    private ChoiceAdapter mClazzAdapter;
    private SignSituationAdapter mAdapter;
    private PullRefreshView mFreshView;
    private RelativeLayout mNoDataRl;

    /**
     * Class aliases for the popup, in the same order as mClassList.
     */
    private ArrayList<String> mClazzList = new ArrayList<String>();

    private List<SignSituationInfo> items = new ArrayList<SignSituationInfo>();
    private List<TeachClassInfo> mClassList = new ArrayList<TeachClassInfo>();
    private String mClassId;
    /**
     * Taken from the intent: "1" selects the signed list and anything else the not-signed list. It
     * is also sent with every sign request.
     */
    private String mType;
    private String mDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sign_statistics_layout);
        // initData must run first, because initView reads mType to pick the title and
        // showChoiceWindow needs the mClazzAdapter created there.
        initData();
        initView();
        // This runs alongside the first sign request from setRegirst. The list does not wait for
        // class names, because mClassId already comes from the intent.
        requestTeachInfo();
        setRegirst();
    }

    private void requestTeachInfo() {
        httpRequest.requestTeachInfo(this, XsjPreference.getStringPreference(this, "teacher_id"), teachInfoCallback);
    }

    private void setRegirst() {
        mClazzChoice.setOnClickListener(this);
        mDateChoice.setOnClickListener(this);
        // Shows the intent's date; the picker later overwrites this text, and onSaveCallback reads
        // it back.
        mDateChoice.setText(mDateTime);
        mFreshView.setOnPullRefreshListener(this);
        // All records come in one response, so paging is off.
        mFreshView.setLoadMoreEnable(false);
        mFreshView.startPullRefresh(1000);
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mClazzChoice = (TextView) findViewById(R.id.class_choice);
        mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mDateChoice = (TextView) findViewById(R.id.date_choice);
        mFreshView = (PullRefreshView) findViewById(R.id.listView);
        mNoDataRl  = (RelativeLayout) findViewById(R.id.no_data_layout);
        mAdapter = new SignSituationAdapter(this, items);
        mFreshView.setAdapter(mAdapter);

        // A missing type extra also falls into the not-signed branch.
        if("1".equals(mType)){
            mAdapter.setSignStatus(1);
            mActionBar.setTitleText("学生今日签到");
        } else{
            mAdapter.setSignStatus(0);
            mActionBar.setTitleText("学生今日未签到");
        }
    }

    private void initData() {
        mType = getIntent().getStringExtra("type");
        mClassId = getIntent().getStringExtra("classId");
        mDateTime = getIntent().getStringExtra("DateTime");
        // Created empty here; class names are set on it once the teaching-info response arrives.
        mClazzAdapter = new ChoiceAdapter(this);
    }


    private void showChoiceWindow(){
        View contentView = getLayoutInflater().inflate(R.layout.loginui_selectuserlist, null);
        RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.loginui_selectuserlist);
        ListView listView = (ListView)contentView.findViewById(R.id.loginui_selectuserlist_list);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        layout.setFocusableInTouchMode(true);
        layout.setOnTouchListener(this);
        listView.setAdapter(mClazzAdapter);
        // A full-screen focusable popup, built anew on each click around the shared class adapter.
        mChoiseWindow = new PopupWindow(layout,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Translucent black backdrop behind the class list.
        ColorDrawable dw = new ColorDrawable(0x99000000);
        mChoiseWindow.setBackgroundDrawable(dw);
        mChoiseWindow.setOutsideTouchable(true);
        mChoiseWindow.setFocusable(true);
        mChoiseWindow.setOnDismissListener(this);
        // Drops down from below mTitleLayout with no offset.
        mChoiseWindow.showAsDropDown(mTitleLayout, 0, 0);
    }


    private void getDataFromNet() {
        httpRequest.requestSignSituation(this, mClassId, mDateTime, mType, callback);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onDismiss() {

    }

    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, TeachInfoEntity t) {
            // Only a "0" status with a non-empty class list fills the popup; otherwise the popup
            // stays empty and the label keeps its layout text.
            if (t != null && t.getStatus() != null
                    && "0".equals(t.getStatus().getCode())) {
                if (t.getClassList() != null
                        && t.getClassList().size() != 0) {
                    mClassList = t.getClassList();
                    for (int i = 0; i < t.getClassList().size(); i++) {
                        // Appended in class-list order, so popup position i maps to mClassList
                        // entry i.
                        mClazzList.add(t.getClassList().get(i).alias);
                    }
                    // The label shows the intent's class, or the first class if it is not listed.
                    // mClassId keeps the intent value until the user picks another class.
                    mClazzChoice.setText(mClazzList.get(0));
                    // Every class is scanned, so a matching id overrides the first-class label;
                    // e.g. an intent class id equal to the third entry's id shows the third alias.
                    for (TeachClassInfo info : mClassList) {
                        if (info.classId != null && info.classId.equals(mClassId)) {
                            mClazzChoice.setText(info.alias);
                        }
                    }
                    mClazzAdapter.setData(mClazzList);
                }
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String errorMsg) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch(parent.getId()){
            case R.id.loginui_selectuserlist_list:
                // The position indexes mClassList directly, relying on the order it shares with
                // mClazzList.
                mClassId = mClassList.get(position).classId;
                mChoiseWindow.dismiss();
                mClazzChoice.setText(mClassList.get(position).alias);
                // Refreshes the list for the newly chosen class.
                mFreshView.startPullRefresh(1000);
                break;
        }

    }

    HttpRequestProxy.IHttpResponseCallback<SignSituationEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SignSituationEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, SignSituationEntity t) {
            mFreshView.stopPullRefresh();
            // A status other than "0" keeps the previous items, which are still pushed to the
            // adapter and decide the no-data view.
            if (t != null && "0".equals(t.status.getCode())) {
                // Empty data clears items, so the no-data view is shown for it.
                items = t.data != null ? t.data : new ArrayList<SignSituationInfo>();
            }
            mAdapter.setList(items);
            if (items.size() != 0) {
                mNoDataRl.setVisibility(View.GONE);
            } else {
                mNoDataRl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String errorMsg) {
            // A failed request leaves the last list and no-data state unchanged.
            mFreshView.stopPullRefresh();
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.class_choice:
                showChoiceWindow();
                break;
            case R.id.date_choice:
                // Reuses the date picker, which writes the picked date straight into this
                // TextView.
                XueshijiaShowPickDialog.showBirthDayPickerDialog((TextView) findViewById(R.id.date_choice), this, this, false);
                break;
        }

    }

    @Override
    public void onSaveCallback(String strBirth) {
        // The date is taken from the TextView rather than from strBirth, so the request matches
        // what the user sees.
        mDateTime = mDateChoice.getText().toString();
        mFreshView.startPullRefresh(1000);
    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        getDataFromNet();
    }

}
