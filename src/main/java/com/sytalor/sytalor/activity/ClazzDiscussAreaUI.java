/*
 * Discussion area that lists a teacher's class groups and position groups in two pull-refresh
 * lists. Picking an entry opens a group chat. onCreate reads the login token and builds both
 * adapters over the current lists, then asks the server for the teacher's classes and positions.
 * The reply replaces both lists and also stores the class list in the local database. Returning to
 * the screen rebuilds the adapters from the last loaded lists without a new request.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ClazzDiscussAdapter;
import com.sytalor.sytalor.adapter.ClazzDiscussPositionAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.entity.teachInfos.TeachPositionInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class ClazzDiscussAreaUI extends BaseActivity implements ClazzDiscussAdapter.OnClassidCallback , ClazzDiscussPositionAdapter.OnPositionidCallback {

    private XueShiJiaActionBar mActionBar;
    private String mToken;

    /**
     * Class groups. The list starts empty and is swapped for the server's class list on a
     * successful reply.
     */
    private List<TeachClassInfo> grouplist = new ArrayList<TeachClassInfo>();
    private ClazzDiscussAdapter mAdapter;
    private PullRefreshView mFreshView;
    /**
     * Id of the chat group last opened. For classes this is the class code, and for positions it
     * is the group id.
     */
    private String mGroupId;

    private PullRefreshView mFreshViewPosition;
    private ClazzDiscussPositionAdapter mPositionAdapter;
    private List<TeachPositionInfo> positionlist = new ArrayList<TeachPositionInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsj_classdiscass_group);
        initView();
        // Only builds and attaches the two adapters. The network fetch happens in
        // requestTeachInfo.
        requestData();
        requestTeachInfo();
    }

    private void requestTeachInfo() {
        // The stored teacher id is sent as the user id of the teaching info request.
        String userId = XsjPreference.getStringPreference(this, "teacher_id");
        httpRequest.requestTeachInfo(this, userId, teachInfoCallback);
    }

    private void initView() {
        mFreshView = (PullRefreshView) findViewById(R.id.listView);
        mFreshViewPosition = (PullRefreshView) findViewById(R.id.listViewse);
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitleText("讨论区");
        // The token is read here because requestData, called next in onCreate, passes it to both
        // adapters.
        mToken = XsjPreference.getStringPreference(this, "login_token");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Attaches new adapters over grouplist and positionlist, which by now hold the last
        // successful reply.
        requestData();
    }

    private void requestData() {
        mAdapter = new ClazzDiscussAdapter(this, mToken, grouplist, this);
        mPositionAdapter = new ClazzDiscussPositionAdapter(this, mToken, positionlist, this);
        mFreshView.setAdapter(mAdapter);
        mFreshViewPosition.setAdapter(mPositionAdapter);
    }

    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {

        @Override
        public void httpResponseSuccess(int requestCode,
                                        TeachInfoEntity response) {
            if (response != null && response.getStatus() != null) {
                // Only status code "0" updates anything. Other codes and a missing status pass
                // silently.
                if ("0".equals(response.getStatus().getCode())) {
                    grouplist = response.getClassList();
                    positionlist = response.getPositionList();
                    Log.i("xsj","----positionlist-"+positionlist);
                    // The class list is saved to the local database before it is shown.
                    DBManager.getInstance().getXueshijiaDBHelper().getDbTeacherClass().addSmsTeacherToDB(grouplist);
                    mAdapter.setList(grouplist);
                    // The position list is passed on only when present. Otherwise the position
                    // adapter keeps its earlier entries.
                    if(positionlist != null){
                        mPositionAdapter.setList(positionlist);
                    }
                }
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String errorMsg) {
            Toast.makeText(getActivity(), errorMsg,
                    Toast.LENGTH_LONG).show();
        }
    };


    @Override
    public void onClassIdCallback(String classId, String className, String classCode) {
        // The class code, not the class id, names the chat group. Both chat launches use chattype
        // 2.
        mGroupId = classCode;
        Intent intent = new Intent(getActivity(), XueshijiaChatActivity.class);
        intent.putExtra("userId", mGroupId);
        intent.putExtra("chattype", 2);
        startActivity(intent);
    }


    @Override
    public void onPosionIdCallback(String positionId, String groupId, String positionGroupName) {
        mGroupId = groupId;
        // The group name is saved under "positionGroupName" before the chat starts. Only the group
        // id goes in the intent.
        XsjPreference.setStringPreference(this, "positionGroupName", positionGroupName);
        Intent intent = new Intent(getActivity(), XueshijiaChatActivity.class);
        intent.putExtra("userId", mGroupId);
        intent.putExtra("chattype", 2);
        startActivity(intent);
    }
}
