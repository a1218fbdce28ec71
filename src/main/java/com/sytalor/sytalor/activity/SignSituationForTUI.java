/*
 * Lists the school's teachers who signed in, or did not, on a chosen date. The intent supplies the
 * starting date and the type, where "1" means signed and any other value means not signed. The
 * school id comes from preferences. Each pull refresh sends school, type and date in a single
 * request, and the response replaces the whole list and toggles the no-data view. Saving a date in
 * the picker dialog starts another refresh.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.SignSituationTAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.picker.XueshijiaShowPickDialog;
import com.sytalor.sytalor.entity.signTeacher.SignTeacherEntity;
import com.sytalor.sytalor.entity.signTeacher.SignTeacherInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class SignSituationForTUI extends BaseActivity implements View.OnClickListener, OnPullRefreshListener, XueshijiaShowPickDialog.OnSaveCallback {

    private XueShiJiaActionBar mActionBar;
    private TextView mDateChoice;
    private LinearLayout mChoiceClassLl;
    private PullRefreshView mFreshView;
    private SignSituationTAdapter mAdapter;
    private RelativeLayout mNoDataRl;

    private String mType;
    private String mDateTime;
    private String mSchoolId;

    private List<SignTeacherInfo> items = new ArrayList<SignTeacherInfo>();;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sign_statistics_layout);
        initView();
        // Runs after initView because it sets the sign status and title on mAdapter and
        // mActionBar.
        initData();
        setRegirst();
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mChoiceClassLl = (LinearLayout) findViewById(R.id.choice_class_layout);
        mDateChoice = (TextView) findViewById(R.id.date_choice);
        mFreshView = (PullRefreshView) findViewById(R.id.listView);
        mNoDataRl = (RelativeLayout) findViewById(R.id.no_data_layout);
        // The class selector row of the shared layout is hidden, since this screen filters by date
        // only.
        mChoiceClassLl.setVisibility(View.GONE);
        mAdapter = new SignSituationTAdapter(this, items);
        mFreshView.setTransitionEffect(7);
        mFreshView.setAdapter(mAdapter);
    }

    private void initData() {
        mType = getIntent().getStringExtra("type");
        mDateTime = getIntent().getStringExtra("DateTime");
        mSchoolId = XsjPreference.getStringPreference(this, "teacher_school_id");
        // Type "1" puts the adapter in signed mode; any other value, including a missing extra,
        // selects not-signed mode.
        if("1".equals(mType)){
            mAdapter.setSignStatus(1);
            mActionBar.setTitleText("老师今日签到");
        } else{
            mAdapter.setSignStatus(0);
            mActionBar.setTitleText("老师今日未签到");
        }
    }

    private void setRegirst() {
        mDateChoice.setOnClickListener(this);
        mDateChoice.setText(mDateTime);
        mFreshView.setOnPullRefreshListener(this);
        // Results arrive as one list, so load more is off.
        mFreshView.setLoadMoreEnable(false);
        // Starts the initial load; the pull listener was registered just above.
        mFreshView.startPullRefresh(1000);
    }

    private void getDataFromNet() {
        httpRequest.requestSigninTeacher(this, mSchoolId, mType, mDateTime, callback);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.date_choice:
                // The picker writes the chosen date into the date TextView itself, and
                // onSaveCallback reads it back from there.
                XueshijiaShowPickDialog.showBirthDayPickerDialog((TextView) findViewById(R.id.date_choice), this, this, false);
                break;
        }
    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        getDataFromNet();
    }

    @Override
    public void onSaveCallback(String strBirth) {
        // The date is read from the TextView the picker filled, not from the strBirth argument.
        mDateTime = mDateChoice.getText().toString();
        mFreshView.startPullRefresh(1000);
    }


    HttpRequestProxy.IHttpResponseCallback<SignTeacherEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SignTeacherEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, SignTeacherEntity t) {
            mFreshView.stopPullRefresh();
            items = new ArrayList<SignTeacherInfo>();
            if (t != null && "0".equals(t.status.getCode())) {
                // An empty or failed response clears the previous items. The no-data view
                // then reflects this request's result.
                if (t.data != null && t.data.size() != 0) {
                    items  = t.data;
                }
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
            // On failure, the previous list and no-data state stay on screen.
            mFreshView.stopPullRefresh();
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
        }
    };
}
