/*
 * Shows today's attendance statistics for one teacher in a pull-refresh list, and a switch flips
 * that list between sign-in records and card-swipe records. The user and teacher ids come from the
 * launching intent. The user id is also used to look up the stored Teacher row, whose user and
 * school ids feed the card request. Each load sends three independent requests, for the profile,
 * the sign-in list and the card list. The profile reply goes to both adapters and each list reply
 * fills its own, so flipping the switch needs no new request, and pull-down refresh reruns all
 * three.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.CardSignStatisticsAdapter;
import com.sytalor.sytalor.adapter.SignStatisticsAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ImageCheckBox;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.entity.Teacher;
import com.sytalor.sytalor.entity.personalDetails.PersonalEntity;
import com.sytalor.sytalor.entity.teacherCardSign.CardSignEntity;
import com.sytalor.sytalor.entity.teacherCardSign.CardSignInfo;
import com.sytalor.sytalor.entity.teacherSignin.SigninEntity;
import com.sytalor.sytalor.entity.teacherSignin.SigninInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherSignStatisticsUI extends BaseActivity implements ImageCheckBox.OnCheckedChangeListener, OnPullRefreshListener {

    private PullRefreshView mFreshView;
    private SignStatisticsAdapter mAdapter;
    /**
     * Rows for the sign-in adapter; each successful reply replaces them rather than merging.
     */
    private List<SigninInfo> items = new ArrayList<>();
    private String mUserId, mTeacherId, mSignDate;
    private ImageCheckBox mSwitch;
    private CardSignStatisticsAdapter mCardAdapter;
    private Teacher mTeacher;
    /**
     * Rows for the card adapter, likewise replaced by each successful card reply.
     */
    private List<CardSignInfo> cardItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xueshijia_teacher_sign);

        initView();
        initData();
        setAdapter();
        getAttendanceFromNet();
    }

    private void initView() {
        mFreshView = (PullRefreshView) findViewById(R.id.listView);
        mSwitch = (ImageCheckBox) findViewById(R.id.thread_classify_switch);
        mSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * mSignDate is fixed when the screen is created. The sign-in request reads today's date afresh
     * on each load, while the card request reuses mSignDate.
     */
    private void initData() {
        mUserId = getIntent().getStringExtra("user_id");
        mTeacherId = getIntent().getStringExtra("teacher_id");
        mSignDate = DateUtil.getCurYMD();
        mTeacher = DBManager.getInstance().getXueshijiaDBHelper().getDbTeacher().getTeacherInfoByUserid(mUserId);
    }

    /**
     * Both adapters are built here, but only the sign-in adapter is attached; the card adapter is
     * attached when the switch is checked. Building both before any request means no callback
     * meets a null adapter.
     */
    private void setAdapter() {
        mAdapter = new SignStatisticsAdapter(this, items);
        mFreshView.setTransitionEffect(1);
        mFreshView.setAdapter(mAdapter);
        mCardAdapter = new CardSignStatisticsAdapter(this, cardItems);
        mFreshView.setOnPullRefreshListener(this);

    }

    /**
     * The three replies may arrive in any order. Each list callback writes only to its own
     * adapter, and the profile reply writes to both.
     */
    private void getAttendanceFromNet() {
        /*****************************获取老师用户信息              ******************************/
        httpRequest.requestUserDetails(this, mTeacherId, userInfoCallback);

        /***************************获取老师签到统计信息            *****************************/
        httpRequest.requestTeacherAttendance(this, mUserId, DateUtil.getCurYMD(), callback);


        /***************************获取老师刷卡统计信息            *****************************/
        httpRequest.requestTeacherSignCard(this, mTeacher.getUserId(), mSignDate, mTeacher.getSchoolId(), cardcallback);
    }

    HttpRequestProxy.IHttpResponseCallback<PersonalEntity> userInfoCallback = new HttpRequestProxy.IHttpResponseCallback<PersonalEntity>() {

        @Override
        public void httpResponseSuccess(int service_action, PersonalEntity object) {
            // The photo and name go to both adapters, so either view shows them. The reply is
            // ignored when it is null, has no status, or its code is not "0".
            if (object != null && object.status != null) {
                if ("0".equals(object.status.getCode())) {
                    mAdapter.setUserInfo(object.data.icon, object.data.userName);
                    mCardAdapter.setUserInfo(object.data.icon, object.data.userName);
                }
            }
        }

        @Override
        public void httpResponseEror(int service_action, String msg) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };

    HttpRequestProxy.IHttpResponseCallback<SigninEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SigninEntity>() {
        @Override
        public void httpResponseSuccess(int service_action, SigninEntity object) {
            // Replaces both the field and the adapter's list with the reply's rows.
            items = object.data;
            mAdapter.setList(items);
            // Both the sign-in and the card callbacks end the refresh, so the spinner stops at
            // whichever reply arrives first.
            mFreshView.stopPullRefresh();
        }

        @Override
        public void httpResponseEror(int service_action, String msg) {
            mFreshView.stopPullRefresh();
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };

    HttpRequestProxy.IHttpResponseCallback<CardSignEntity> cardcallback = new HttpRequestProxy.IHttpResponseCallback<CardSignEntity>() {
        @Override
        public void httpResponseSuccess(int service_action, CardSignEntity object) {
            // Same replacement for card rows. This happens even while the sign-in adapter is the
            // one shown, so the card view is ready when the switch is flipped.
            cardItems = object.data;
            mCardAdapter.setList(cardItems);
            mFreshView.stopPullRefresh();
        }

        @Override
        public void httpResponseEror(int service_action, String msg) {
            mFreshView.stopPullRefresh();
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onCheckedChanged(ImageCheckBox imageCheckBox, boolean isCheck) {
        // Checked shows card records and unchecked shows sign-in records. Only the attached
        // adapter changes, so each list keeps its data across switches.
        if (isCheck) {
            mFreshView.setAdapter(mCardAdapter);
        } else {
            mFreshView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {

        getAttendanceFromNet();

    }
}
