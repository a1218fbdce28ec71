/*
 * Shows one teacher's sign records of a single attendance type for a date chosen by the caller,
 * under a header with the teacher's name, photo and a count line. onCreate finds the views and
 * reads the login values from preferences. It then takes the screen's arguments from the launching
 * intent, attaches an empty adapter and sends one request, whose success callback passes the
 * returned rows to that adapter. The steps must run in that order: initData writes into views that
 * initView finds, and the callback needs mAdapter set before any reply arrives.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.TeaSignTypeAdater;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.sign.TeaSignTypeDataEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TeaSignTypeMonthUI extends BaseActivity {

    private TeaSignTypeAdater mAdapter;
    private TextView tvName, tvCount;
    private CircleImageView Icon;
    private ListView listView;
    private XueShiJiaActionBar mActionBar;
    private String mToken, mSchoolId, mTeacherId, mType, mDate, iconPic, count,
            teaName, typeName, mStudentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_type_ui);
        initView();
        initData();
        setAdater();
        requestData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list);
        Icon = (CircleImageView) findViewById(R.id.iv_head2);
        tvName = (TextView) findViewById(R.id.name_tv);
        tvCount = (TextView) findViewById(R.id.mRealSignCount);
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);

    }

    /**
     * The token and school id come from stored preferences. The teacher id read here is
     * overwritten a few lines later by the intent's teacherId extra, so the request uses the id
     * passed by the caller, or null when that extra is absent.
     */
    private void initData() {
        mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");
        mToken = XsjPreference.getStringPreference(this, "login_token");
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        Intent intent = getIntent();
        mDate = intent.getStringExtra("operDate");
        mTeacherId = intent.getStringExtra("teacherId");
        mType = intent.getStringExtra("type");
        iconPic = intent.getStringExtra("iconPic");
        count = intent.getStringExtra("count");
        teaName = intent.getStringExtra("teaName");
        typeName = intent.getStringExtra("typeName");
        tvName.setText(teaName);
        ImageLoader.getInstance().displayImage(iconPic, Icon, DisplayImageOptionsUtils.configUserIcon());
        // The type code picks the action-bar title. Each of the codes 1, 3, 4 and 5 also writes
        // "typeName:count"; for example, typeName "A" with count "6" gives "A:6". Any other code,
        // or a missing type extra, leaves both the title and the count line as the layout set
        // them.
        if ("1".equals(mType)) {
            mActionBar.setTitleText("正常");
            tvCount.setText(typeName + ":" + count);
        }
        if ("3".equals(mType)) {
            mActionBar.setTitleText("迟到");
            tvCount.setText(typeName + ":" + count);
        }
        if ("4".equals(mType)) {
            mActionBar.setTitleText("早退");
            tvCount.setText(typeName + ":" + count);
        }
        if ("5".equals(mType)) {
            mActionBar.setTitleText("请假");
            tvCount.setText(typeName + ":" + count);
        }

    }

    /**
     * The request filters on the screen's date, school, teacher and type code, and its reply goes
     * to the callback below.
     */
    private void requestData() {
        httpRequest.requestTeaSignTypeData(this, mToken, mDate, mSchoolId, mTeacherId, mType, callback);
    }

    /**
     * On success the reply's data rows go to the adapter. On failure the server message appears as
     * a long toast and the list keeps whatever it already held, which is nothing on first load.
     */
    HttpRequestProxy.IHttpResponseCallback<TeaSignTypeDataEntity> callback = new HttpRequestProxy.IHttpResponseCallback<TeaSignTypeDataEntity>() {

        @Override
        public void httpResponseSuccess(int service_action, TeaSignTypeDataEntity object) {
            mAdapter.addAll(object.getData());

        }

        @Override
        public void httpResponseEror(int service_action, String msg) {
            Toast.makeText(TeaSignTypeMonthUI.this, msg, Toast.LENGTH_LONG).show();

        }
    };

    /**
     * The list starts empty so the ListView has an adapter before any data exists; rows arrive
     * later through the callback.
     */
    private void setAdater() {
        mAdapter = new TeaSignTypeAdater(new ArrayList<>(), this);
        listView.setAdapter(mAdapter);

    }
}
