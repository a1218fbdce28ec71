/*
 * Lets a teacher pick one of the classes they teach. It fetches the class list for the teacher id
 * stored in preferences and shows it in a pull-refresh list. On a tap it saves the chosen class id
 * and alias to preferences, posts the plain string event "teacher_choice_class" on the default
 * EventBus and closes. The event carries no data, so the chosen id and alias reach other screens
 * through the preferences written just before it.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.TeacherChoiceClassAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师选择班级
 *
 */
public class TeacherChoiceClassUI extends BaseActivity implements AdapterView.OnItemClickListener {

    private XueShiJiaActionBar mActionBar;
    private PullRefreshView mFrshView;
    private TeacherChoiceClassAdapter mAdatper;
    /**
     * Handed to the adapter at creation and later replaced by the reply's list, which is also
     * given to the adapter. onItemClick indexes into this field, so it must remain the list the
     * adapter shows.
     */
    private List<TeachClassInfo> mClassItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xueshijia_main);

        initView();
        initClassInfo();
    }

    private void initClassInfo() {
        httpRequest.requestTeachInfo(this, XsjPreference.getStringPreference(this, "teacher_id"), teachInfoCallback);
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitleText("选择班级");
        mFrshView = (PullRefreshView) findViewById(R.id.listView);
        mAdatper = new TeacherChoiceClassAdapter(this, mClassItems);
        mFrshView.setAdapter(mAdatper);
        mFrshView.setOnItemClickListener(this);
    }

    /**
     * Tap positions run one ahead of list indexes, so position 1 selects mClassItems.get(0). Both
     * preferences are written before the event is posted, so anything that reacts to it reads the
     * new values.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //获取选择班级Id和班级名称
        XsjPreference.setStringPreference(this, "teacher_choice_class_id", mClassItems.get(position - 1).classId);
        XsjPreference.setStringPreference(this, "teacher_choice_class_name", mClassItems.get(position - 1).alias);

        //更新完成信息后发EventBus通知
        EventBus.getDefault().post("teacher_choice_class");
        finish();
    }

    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {

        @Override
        public void httpResponseSuccess(int service_action, TeachInfoEntity object) {
            if (object != null) {
                // A null reply, or a null or empty class list, leaves the current list in place;
                // on first load that list is empty.
                if (object.getClassList() != null && object.getClassList().size() != 0) {
                    mClassItems = object.getClassList();
                    mAdatper.setList(mClassItems);
                }

            }
        }

        @Override
        public void httpResponseEror(int service_action, String msg) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };


}
