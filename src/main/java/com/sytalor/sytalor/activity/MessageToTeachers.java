/*
 * Shows a pull-to-refresh list of the class's teachers for leaving them messages. Each load reads
 * the class id from preferences and calls httpRequest.requestSchoolTeachers, whose callback puts
 * the returned list into the adapter. Loads run on a pull-down, on onRestart, and when an EventBus
 * String event equal to "onMessageReceived" arrives.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.SmsToTeacherAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.teachersms.SmsToTeacherEntity;
import com.sytalor.sytalor.entity.teachersms.SmsToTeacherInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageToTeachers extends BaseActivity implements OnPullRefreshListener {

    private PullRefreshView mFreshView;
    private XueShiJiaActionBar mActionBar;
    private List<SmsToTeacherInfo> items = new ArrayList<SmsToTeacherInfo>();
    private SmsToTeacherAdapter mAdapter;
    private String mClassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xueshijia_main);
        // The activity registers for events here and unregisters in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        setAdapter();
    }

    /**
     * EventBus delivers posted String events to this method on the main thread; any other string
     * value is ignored.
     */
    public void onEventMainThread(String event) {
//在主线程运行
        if("onMessageReceived".equals(event)){
            getDataFromNet();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getDataFromNet();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getDataFromNet() {

        // The class id is read again on each load, so a changed preference is picked up on the
        // next refresh.
        mClassId = XsjPreference.getStringPreference(this,"class_id");
        httpRequest.requestSchoolTeachers(this,mClassId,callback);
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitleText("给老师留言");
        mFreshView = (PullRefreshView) findViewById(R.id.listView);
    }

    private void setAdapter() {
        mAdapter = new SmsToTeacherAdapter(this,items);
        mFreshView.setAdapter(mAdapter);
        mFreshView.setOnPullRefreshListener(this);
        mFreshView.startPullRefresh(1000);
    }

    HttpRequestProxy.IHttpResponseCallback<SmsToTeacherEntity> callback =new  HttpRequestProxy.IHttpResponseCallback<SmsToTeacherEntity>(){
        @Override
        public void httpResponseSuccess(int requestCode, SmsToTeacherEntity result) {
            // The refresh indicator stops on both success and error, before the result is looked
            // at.
            mFreshView.stopPullRefresh();
            // Status code "0" means success; other codes leave the current list unchanged and show
            // nothing.
            if("0".equals(result.getStatus().getCode())){
                if(result != null && result.getData() != null){
                    // The response list replaces the old one instead of being appended, so each
                    // refresh shows only the latest data.
                    items = result.getData();
                    mAdapter.setList(items);
                }
            }
        }
        @Override
        public void httpResponseEror(int requestCode, String errorStr) {
            mFreshView.stopPullRefresh();
            // The error text from the request layer is shown as is.
            Toast.makeText(getActivity(),errorStr,Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        getDataFromNet();
    }
}
