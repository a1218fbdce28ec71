/*
 * Lists baby videos from the server in a pull-refresh list. Teachers, marked by a preference flag,
 * request by school id and user id. Other users request by the school id of the first student
 * stored locally and the student id preference. onCreate binds views and reads preferences, then
 * starts a refresh. That refresh's pull listener is the only caller of getDataFromNet, and the
 * response callback swaps the list and toggles the empty-state view.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.BabyVideoAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.babyVideo.BabyVideoEntity;
import com.sytalor.sytalor.entity.babyVideo.BabyVideoInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

/*
 * 宝宝视频
 */
public class BabyVideoUI extends BaseActivity implements OnPullRefreshListener {
    private PullRefreshView mFreshView;
    private XueShiJiaActionBar mActionBar;
    private BabyVideoAdapter mAdapter;
    private RelativeLayout mNoDataRl;
    private TextView mNoDataTips;

    private boolean mIsTeacher = false;
    private List<BabyVideoInfo> items = new ArrayList<BabyVideoInfo>();
    private Student mStudent;
    String teacherId;
    String studentId;
    String mSchoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xueshijia_main);
        initView();
        setRegister();
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mFreshView = (PullRefreshView) findViewById(R.id.listView);
        mNoDataRl = (RelativeLayout) findViewById(R.id.no_data_layout);
        mNoDataTips = (TextView) findViewById(R.id.no_data_text);
        mActionBar.setTitleText("宝宝视频");
        mAdapter = new BabyVideoAdapter(this, items);
        mFreshView.setAdapter(mAdapter);
        mNoDataTips.setText("暂未有开放的视频");
        studentId = XsjPreference.getStringPreference(this, "student_id");
        teacherId = XsjPreference.getStringPreference(this, "user_id");
        mSchoolId = XsjPreference.getStringPreference(this, "teacher_school_id");
        mIsTeacher = XsjPreference.getBooleanPreference(this, "is_teacher");
        // Non-teachers need at least one student row in the local database. get(0) on an empty
        // list throws, and mStudent is used later for the school id.
        if (!mIsTeacher) {
            mStudent = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos().get(0);
        }
    }

    private void setRegister() {
        mFreshView.setOnPullRefreshListener(this);
        // Starting a refresh here is what triggers the first load, since getDataFromNet is only
        // called from onPullDownRefresh.
        mFreshView.startPullRefresh(1000);
    }

    HttpRequestProxy.IHttpResponseCallback<BabyVideoEntity> callback = new HttpRequestProxy.IHttpResponseCallback<BabyVideoEntity>() {

        @Override
        public void httpResponseSuccess(int statusCode, BabyVideoEntity obj) {
            mFreshView.stopPullRefresh();
            items.clear();
            // A null response is treated like an empty list.
            if (obj != null && obj.data != null && obj.data.size() != 0) {
                // The response list replaces the field's reference. setList below hands the new
                // list to the adapter.
                items = obj.data;
            }
            // The teacher flag is passed to the adapter before the list, on every response.
            mAdapter.setIsTeacher(mIsTeacher);
            mAdapter.setList(items);
            if (items.size() != 0) {
                mNoDataRl.setVisibility(View.GONE);
            } else {
                mNoDataRl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void httpResponseEror(int error, String msg) {
            mFreshView.stopPullRefresh();
            Toast.makeText(BabyVideoUI.this.getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };

    private void getDataFromNet() {
        if (mIsTeacher) {
            httpRequest.requestBabyVideoForTeacher(this, mSchoolId, teacherId, callback);
        } else {
            httpRequest.requestBabyVideo(this, mStudent.getSchoolId(), studentId, callback);
        }
    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        getDataFromNet();
    }
}
