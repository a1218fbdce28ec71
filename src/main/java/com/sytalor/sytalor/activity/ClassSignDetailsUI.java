/*
 * Shows one class's sign-in details for a given date as a grid, with counts of students signed in
 * and not signed in. The date, class, school and signed-in count come from the launching intent,
 * and the login token comes from preferences. One request then fetches the class's records. The
 * grid is inflated on its own and added as the header of a pull-refresh list. The views, the
 * intent data and the adapter must all be set up before the request goes out, and onCreate follows
 * that order.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ClassSignGridAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.XueshijiaGridView;
import com.sytalor.sytalor.entity.sign.SignClassDetaiEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;

public class ClassSignDetailsUI extends BaseActivity implements OnPullRefreshListener, View.OnClickListener {

    private XueShiJiaActionBar mActionBar;
    private PullRefreshView mPullRefreshView;
    private XueshijiaGridView mGridView;
    private ClassSignGridAdapter mAdapter;
    private TextView mSignedS;
    private TextView mSignNoS;
    private String mCurrentTime;
    private String mClassId;
    private String mSchoolId;
    private String mToken;
    /**
     * Number signed in, supplied by the caller rather than counted from the reply. It defaults to
     * 0 when the extra is missing.
     */
    private int signCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_sign_details_ui);
        initView();
        initData();
        setAdpater();
        setRegister();
        requestData();
    }

    private void initData() {
        Intent intent = getIntent();
        mToken = XsjPreference.getStringPreference(this, "login_token");
        mCurrentTime = intent.getStringExtra("operDate");
        mClassId = intent.getStringExtra("classId");
        mSchoolId = intent.getStringExtra("schoolId");
        signCount = intent.getIntExtra("signcount", 0);

    }

    private void requestData() {
        // Sends the token, school, class and date. The reply arrives in callback.
        httpRequest.requestClassSignDataDetail(this, mToken, mSchoolId, mClassId, mCurrentTime, callback);
    }

    private void initView() {
        mSignedS = (TextView) findViewById(R.id.signed);
        mSignNoS = (TextView) findViewById(R.id.signed_no);
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mPullRefreshView = (PullRefreshView) findViewById(R.id.listView);
    }

    private void setRegister() {
        mPullRefreshView.setOnPullRefreshListener(this);
    }

    private void setAdpater() {
        // The adapter starts empty and receives the records once the reply arrives.
        mAdapter = new ClassSignGridAdapter(new ArrayList<>(), this);
        mPullRefreshView.setTransitionEffect(1);
        // the grid is shown as the list header; the list itself has no adapter
        mPullRefreshView.addHeaderView(initGridview());
        // initGridview has just assigned mGridView, so this line must come after the header is
        // added.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setAdapter(mAdapter);
        mPullRefreshView.setAdapter(null);
    }

    private View initGridview() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_rollcall_layout, null);
        mGridView = (XueshijiaGridView) view.findViewById(R.id.gridview);
        return view;
    }

    HttpRequestProxy.IHttpResponseCallback<SignClassDetaiEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SignClassDetaiEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode,
                                        SignClassDetaiEntity response) {
            // A reply without a status is ignored and shows no message.
            if (response != null && response.getStatus() != null) {
                if (response.getData() != null && response.getData().size() != 0) {
                    mSignedS.setText("已签到" + signCount + "人");
                    // The unsigned count is the number of returned records minus the signed count.
                    // For example, 30 records with signcount 12 gives 18.
                    mSignNoS.setText("未签到" + (response.getData().size() - signCount) + "人");
                    // Records reach the adapter only when at least one came back. An empty reply
                    // shows a toast instead.
                    mAdapter.addAll(response.getData());
                } else {
                    Toast.makeText(ClassSignDetailsUI.this, "暂时没有数据哦", Toast.LENGTH_LONG).show();
                }
            }

        }

        @Override
        public void httpResponseEror(int requestCode, String errorMsg) {
            Toast.makeText(ClassSignDetailsUI.this, errorMsg, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onPullDownRefresh(PullRefreshView view) {

    }

    @Override
    public void onClick(View view) {

    }
}
