/*
 * Lists class notices in a pull-refresh list, with an empty-state layout shown when nothing comes
 * back. A preference decides the role. Teachers query by teacher id and get an action bar button
 * that opens SendNoticeUI, while everyone else queries by class id. getDataFromNet is called only
 * from the pull-refresh listener. Pull refreshes are started in initView, in onPause, and after a
 * notice is sent with result 101. Each successful reply replaces the whole list.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ClassNoticeAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.classnotice.ClassNoticeEntity;
import com.sytalor.sytalor.entity.classnotice.ClassNoticeInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class ClazzNoticeUI extends BaseActivity implements OnPullRefreshListener, XueShiJiaActionBar.OnActionBarClickListerner {

    private List<ClassNoticeInfo> items = new ArrayList<ClassNoticeInfo>();

    private XueShiJiaActionBar mActionBar;
    private boolean mIsteacher;
    private ClassNoticeAdapter mAdapter;
    private PullRefreshView mFreshView;
    private String mSchoolId;
    private String mClazzId;
    private String mTeacherId;
    private RelativeLayout mNoDataLl;
    /**
     * Number of notices requested per page.
     */
    public static final int PAGESIZE = 10;
    /**
     * This value is never changed in this class, so each request asks for page 1, the first 10
     * notices.
     */
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xueshijia_main);
        initView();
        setAdapter();
    }

    private void initView() {
        mIsteacher = XsjPreference.getBooleanPreference(this, "is_teacher");
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        mClazzId = XsjPreference.getStringPreference(this, "class_id");
        mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitleText("班级通知");
        mNoDataLl = (RelativeLayout) findViewById(R.id.no_data_layout);
        if (mIsteacher) {
            // Function 2 becomes the teacher's publish button, handled in
            // onActionBarClickListener.
            mActionBar.addFunction(2);
            mActionBar.setRightText("发布通知");
        }
        mActionBar.setOnActionBarClickListerner(this);
        mFreshView = (PullRefreshView) findViewById(R.id.listView);
        // The listener is set before the first refresh starts, because a refresh is the only path
        // to getDataFromNet.
        mFreshView.setOnPullRefreshListener(this);
        mFreshView.startPullRefresh(1000);
    }

    private void setAdapter() {
        mAdapter = new ClassNoticeAdapter(this, items);
        mFreshView.setAdapter(mAdapter);
    }

    private void getDataFromNet() {
        // teachers see the notices they published, others their class notices
        if (mIsteacher) {
            // Both branches send page size and page number and share the same callback.
            httpRequest.requestActiveNotices(this, mSchoolId, mTeacherId, PAGESIZE, mCurrentPage, callback);
        } else {
            httpRequest.requestClassNotices(this, mSchoolId, mClazzId, PAGESIZE, mCurrentPage, callback);
        }
    }

    HttpRequestProxy.IHttpResponseCallback<ClassNoticeEntity> callback = new HttpRequestProxy.IHttpResponseCallback<ClassNoticeEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode,
                                        ClassNoticeEntity response) {
            // Called first so that every branch, including the early return, ends the refresh.
            mFreshView.stopPullRefresh();
            // A null response or status is treated as no data.
            if (null == response || null == response.status) {
                mNoDataLl.setVisibility(View.VISIBLE);
                return;
            }
            // Only code "0" counts as success. Any other code shows the server's message and
            // leaves the current list and empty-state view unchanged.
            if ("0".equals(response.status.getCode())) {
                if (null != response && null != response.classNotifyList
                        && response.classNotifyList.size() != 0) {
                    mNoDataLl.setVisibility(View.GONE);
                    // The reply replaces items rather than being appended to it.
                    items = response.classNotifyList;
                    mAdapter.setList(items);
                    if (items.size() == 0) {
                        mNoDataLl.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataLl.setVisibility(View.GONE);
                    }
                } else {
                    // A success reply with a missing or empty notice list shows the empty-state
                    // layout.
                    mNoDataLl.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(getActivity(), response.status.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String errorMsg) {
            mFreshView.stopPullRefresh();
            Toast.makeText(getActivity(), errorMsg,
                    Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Starts a refresh with the same 1000 argument as initView, each time the screen is
        // paused.
        mFreshView.startPullRefresh(1000);
    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        getDataFromNet();
    }

    @Override
    public boolean onActionBarClickListener(int iFunctionId) {
        switch (iFunctionId) {
            case 8:
                finish();
                break;
            case 2:
            Intent intent = new Intent(this, SendNoticeUI.class);
            // Request code 100 is matched in onActivityResult.
            startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from SendNoticeUI with result 101 reloads the list. Other results leave it
        // unchanged.
        if (requestCode == 100 && resultCode == 101) {
            mFreshView.startPullRefresh();
        }
    }
}
