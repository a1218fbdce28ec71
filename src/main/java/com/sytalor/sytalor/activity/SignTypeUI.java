/*
 * Shows one student's attendance records of a single type, for a date passed in by the caller.
 * initData reads the token and school id from preferences and the date, student id, type code,
 * avatar URL, count, name and type label from the intent extras, then fills the header views. Type
 * codes 1, 3, 4 and 5 each set a fixed action-bar title and show the count as label:count; any
 * other code keeps the default title and the bare count. The order in onCreate matters: views must
 * exist before initData writes to them, and the adapter must exist before requestData, whose
 * callback appends to it.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.SignTypeAdater;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.sign.StuSignTypeDataEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SignTypeUI extends BaseActivity {

    private CircleImageView Icon;
    private TextView tvName, tvCount;
    private String iconPic,count,stuName,typeName;

    private ListView listView;
    private SignTypeAdater mAdapter;
    private XueShiJiaActionBar mActionBar;
    private String mTeacherId;
    private String mToken;
    private String mSchoolId;
    private String mDate;
    private String mStudentId;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_type_ui);

        initView();

        initData();

        setAdater();

        requestData();
    }

    private void initView(){
        listView = (ListView) findViewById(R.id.list);
        Icon = (CircleImageView)findViewById(R.id.iv_head2);
        tvName = (TextView) findViewById(R.id.name_tv);
        tvCount = (TextView) findViewById(R.id.mRealSignCount);
        //标题栏
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
    }

    private void initData(){
        mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");

        mToken = XsjPreference.getStringPreference(this, "login_token");

        mSchoolId = XsjPreference.getStringPreference(this, "school_id");

        Intent intent = getIntent();
        mDate = intent.getStringExtra("operDate");
        mStudentId = intent.getStringExtra("studentId");//学生id
        mType = intent.getStringExtra("type");
        iconPic = intent.getStringExtra("iconPic");
        count = intent.getStringExtra("count");
        stuName = intent.getStringExtra("stuName");
        typeName = intent.getStringExtra("typeName");
        // Loads the avatar from the given URL into the circular image view using the user-icon
        // display options.
        ImageLoader.getInstance().displayImage(iconPic, Icon, DisplayImageOptionsUtils.configUserIcon());
        tvName.setText(stuName);
        // Default header text is the count alone; the type branches below replace it.
        tvCount.setText(count);
        // Constant-first equals means a missing type extra matches no branch instead of throwing;
        // for example, with typeName "A" and count "2", type "1" shows "A:2".
        if ("1".equals(mType)){
            mActionBar.setTitleText("\u6b63\u5e38");
            tvCount.setText(typeName +":"+ count);
        }
        if ("3".equals(mType)){
            mActionBar.setTitleText("\u8fdf\u5230");
            tvCount.setText(typeName +":"+ count);
        }
        if ("4".equals(mType)){
            mActionBar.setTitleText("\u65e9\u9000");
            tvCount.setText(typeName +":"+ count);
        }
        if ("5".equals(mType)){
            mActionBar.setTitleText("\u8bf7\u5047");
            tvCount.setText(typeName +":"+ count);
        }
    }

    private void requestData(){
        // Sends the token, date, school id, student id and type code, in that order, to fetch the
        // records for this one type.
        httpRequest.requestSignTypeData(this, mToken, mDate, mSchoolId, mStudentId, mType, callback);
    }

    private void setAdater(){
        // The adapter gets the type code together with an empty list that the success callback
        // fills.
        mAdapter = new SignTypeAdater(new ArrayList<>(), mType, this);
        listView.setAdapter(mAdapter);
    }

    HttpRequestProxy.IHttpResponseCallback<StuSignTypeDataEntity> callback = new HttpRequestProxy.IHttpResponseCallback<StuSignTypeDataEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, StuSignTypeDataEntity result) {
            // Appends the returned records; only one request is made per screen, so rows are not
            // duplicated.
            mAdapter.addAll(result.getData());
        }

        @Override
        public void httpResponseEror(int requestCode, String msg) {
            // On failure the server message is shown as a long toast and the list stays empty.
            Toast.makeText(SignTypeUI.this, msg, Toast.LENGTH_LONG).show();
        }
    };

}
