/*
 * Shows the students stored in the local database in a pull-refresh list. onCreate reads the rows,
 * binds the views and attaches an adapter. onResume runs after onCreate and on every return to the
 * screen; it reads the rows again and builds a new adapter, so on first show the database is read
 * twice.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.util.Log;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.BabyManagerAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.manager.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠儿管理
 */
public class BabyManagerUI extends BaseActivity {

    private PullRefreshView mFreshView;
    private XueShiJiaActionBar mActionBar;
    private BabyManagerAdapter mAdapter;
    private List<Student> mStudents = new ArrayList<Student>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xueshijia_main);
        getDataFromDB();
        Log.i("xsj", "oncreate-----BabyManagerUI---");
        initView();
        setAdapter();
    }

    private void getDataFromDB() {
        // The field is given the list returned by the database helper rather than having its
        // existing list refilled. An adapter built earlier keeps the old list, which is why
        // setAdapter runs again after each read.
        mStudents = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos();
        // Logs the first student's icon when there is one.
        if (!mStudents.isEmpty()) {
            Log.i("xsj", mStudents.get(0).getIcon() + "getIcon");
        }
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitleText(R.string.baby_manager_text);
        mFreshView = (PullRefreshView) findViewById(R.id.listView);
    }

    /**
     * A new adapter is made on every call, so it always wraps the list that mStudents holds at
     * that moment.
     */
    private void setAdapter() {
        mAdapter = new BabyManagerAdapter(this, mStudents);
        mFreshView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("xsj", "onResume-----BabyManagerUI---");
        getDataFromDB();
        setAdapter();
        mAdapter.notifyDataSetChanged();

    }

}
