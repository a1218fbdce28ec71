/*
 * Lists the exams of the class stored in preferences, fetched with the stored token, in a
 * pull-to-refresh list with a search box that filters by exam name. onCreate reads preferences and
 * wires the views in initView, registers the refresh and action bar listeners, then requests the
 * list. The success callback clears the list and refills it with the exams it receives, and
 * pulling down empties the adapter and requests again. The search scans items, the list the
 * adapter was created with and is reset to, and hands the adapter a temp list of the matches.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ScoreNameListAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.entity.examScores.StuExamListEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试列表
 */

public class ScoreParentUI extends BaseActivity implements View.OnClickListener,
        AbstractSpinerAdapter.IOnItemSelectListener, OnPullRefreshListener, XueShiJiaActionBar.OnActionBarClickListerner {
    private ScoreNameListAdapter adapter;

    private PullRefreshView mPullRefreshView;

    private XueShiJiaActionBar mActionBar;

    private String mToken;//登录令牌

    private String classId;
    private EditText mSearchEt;
    /**
     * Backing list given to the adapter at creation; the search reads its exams, so it must hold
     * the full list for filtering to work.
     */
    private List<StuExamListEntity.DataBean> items = new ArrayList<>();
    /**
     * Holds the current search matches; the adapter shows this list while a search is active.
     */
    private List<StuExamListEntity.DataBean> temp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_parent_ui);
        initView();
        setRegister();
        requestData();

    }

    private void requestData() {

        // The reply to this request is handled by teacherExamListCallback, despite its name.
        httpRequest.requestStudentExamList(this, mToken, classId, teacherExamListCallback);
    }

    private void setRegister() {
        mPullRefreshView.setOnPullRefreshListener(this);
        mActionBar.setOnActionBarClickListerner(this);
    }

    private void initView() {
        // The class id and token are read here, in initView, before requestData in onCreate uses
        // them.
        classId = XsjPreference.getStringPreference(this, "class_id");
        mToken = XsjPreference.getStringPreference(this, "login_token");
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mPullRefreshView = (PullRefreshView) findViewById(R.id.score__listview);
        adapter = new ScoreNameListAdapter(items, this);
        mPullRefreshView.setAdapter(adapter);
        mSearchEt = (EditText) findViewById(R.id.search_exam);
        mSearchEt.addTextChangedListener(watcher);
    }


    @Override
    public boolean onActionBarClickListener(int what) {
        // 8: 左侧返回按钮
        if (what == 8) {
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onItemClick(int pos) {

    }

    /**
     * 下拉    刷新
     *
     * @param view
     */
    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        // The adapter is emptied before the new request, so a failed request leaves the list empty
        // apart from the error toast.
        adapter.clear();
        requestData();
    }

    /**
     * 查询考试列表回调
     */
    HttpRequestProxy.IHttpResponseCallback<StuExamListEntity> teacherExamListCallback = new HttpRequestProxy.IHttpResponseCallback<
            StuExamListEntity>() {

        @Override
        public void httpResponseSuccess(int requestId, StuExamListEntity bean) {
            // Both the refresh and the load-more indicators are stopped first on success and on
            // error, so neither keeps spinning whatever the reply.
            mPullRefreshView.stopPullRefresh();
            mPullRefreshView.stopLoadMore();
            if (bean != null) {
                if (bean.getStatus() != null) {
                    // The status code is turned into text and compared with "0"; any other code
                    // shows the server's message, and a null bean or status only stops the
                    // indicators.
                    if ("0".equals(bean.getStatus().getCode() + "")) {
                        List<StuExamListEntity.DataBean> list = bean.getData();
                        // A missing or empty exam list shows the "暂无考试" toast and leaves the
                        // current list untouched.
                        if (list != null && list.size() != 0) {
                            // temp is cleared on new data, and the adapter is put back on items
                            // before the new exams are added.
                            temp.clear();
                            items.clear();
                            adapter.setList(items);
                            adapter.addAll(list);
                        } else {
                            Toast.makeText(ScoreParentUI.this, "暂无考试", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ScoreParentUI.this, bean.getStatus().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        public void httpResponseEror(int requestId, String errorString) {
            mPullRefreshView.stopPullRefresh();
            mPullRefreshView.stopLoadMore();
            Toast.makeText(ScoreParentUI.this, errorString, Toast.LENGTH_LONG).show();
        }
    };

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Rebuilds temp from scratch on every change with the exams whose names contain the
            // typed text. An empty box matches every exam, because contains("") is true, so
            // clearing the search shows the whole list again.
            temp.clear();
            for (int j = 0; j < items.size(); j++){
                if (items.get(j).getExamName().contains(charSequence)) {
                    temp.add(items.get(j));
                }
            }
            // The adapter receives the search text and then the filtered list.
            adapter.setSearchString(charSequence.toString());
            adapter.setList(temp);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
