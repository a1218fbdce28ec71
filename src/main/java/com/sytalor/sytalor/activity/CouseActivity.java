/*
 * Lists the teacher's classes and courses and lets the user delete one or open the class-edit
 * screen. The list is fetched for the stored teacher id and login token, and on success the
 * adapter's contents are replaced with the result. A successful delete triggers the same fetch
 * again. onResume fetches too, so returning from the edit screen shows fresh data.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.CourseClassAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.StatuEntity;
import com.sytalor.sytalor.entity.modifyclass.ClassCourseEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;

public class CouseActivity extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, CourseClassAdapter.clickButtonCallback {
    private XueShiJiaActionBar mActionBar;
    private PullRefreshView mPullRefreshView;
    private CourseClassAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couse);
        initView();
        // The adapter starts empty and is attached before the first request, so the response
        // callback has somewhere to put the data.
        adapter = new CourseClassAdapter(new ArrayList<>(),this,this);
        mPullRefreshView.setAdapter(adapter);
        initData();
        setRegister();

    }


    private void setRegister(){
        mActionBar.setOnActionBarClickListerner(this);
    }

    private void initData(){
        httpRequest.requestTeachClassCourseInfo(this, XsjPreference.getStringPreference(this, "teacher_id"),XsjPreference.getStringPreference(this,"login_token"),callback);
    }

    private void requestTeachClassCourseInfo() {

    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mPullRefreshView = (PullRefreshView)findViewById(R.id.addscore_list);
    }

    HttpRequestProxy.IHttpResponseCallback<ClassCourseEntity> callback = new HttpRequestProxy.IHttpResponseCallback<ClassCourseEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, ClassCourseEntity result) {
            // Clearing before adding replaces the list rather than appending to it, so repeated
            // fetches do not duplicate rows.
            adapter.clear();
            adapter.addAll(result.getData());
        }

        @Override
        public void httpResponseEror(int requestCode, String error) {
            Toast.makeText(CouseActivity.this, error, Toast.LENGTH_SHORT).show();
        }
    };
    HttpRequestProxy.IHttpResponseCallback<StatuEntity> statuCallback = new HttpRequestProxy.IHttpResponseCallback<StatuEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, StatuEntity result) {
            // Any successful delete response, whatever its content, reloads the whole list instead
            // of removing the row locally.
            initData();
        }

        @Override
        public void httpResponseEror(int requestCode, String error) {
            Toast.makeText(CouseActivity.this, error, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onActionBarClickListener(int functionId) {
        switch (functionId) {
            // 左侧按钮
            case 8:
                this.finish();
                break;
            // 右侧按钮
            case 16:
                Log.i("xsj","----FUNCTION_TEXT_RIGHT");
                startActivity(new Intent(this, MotifyClassUI.class));
                break;
        }
        return false;
    }

    @Override
    public void onDeleteGroup(int index, String id) {
        httpRequest.requestDeleteClass(this, XsjPreference.getStringPreference(this,"login_token"),id,statuCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("xsj","-----onsume");
        initData();
    }
}
