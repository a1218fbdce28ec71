/*
 * Shows today's teacher sign-in list for the stored school, plus counts of who has and has not
 * signed in. onCreate sets things up in a fixed order: find views, load the token, school id and
 * date, build the grid header, register paging, then fetch page 1. Each response goes to one
 * shared callback, which appends rows to the adapter and refreshes the two count labels. Paging is
 * driven by currentPage: onLoadMore raises it, and the error path lowers it again. Load-more stays
 * disabled until a response returns a full page.
 */
package com.sytalor.sytalor.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.TodaySignDetailAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueshijiaGridView;
import com.sytalor.sytalor.entity.sign.SignTeaStatisDayEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.ArrayList;

public class TodaySignDetailUI extends BaseActivity implements OnLoadMoreListener, View.OnClickListener {
    /**
     * Rows per page; the callback compares each returned list size against this to decide whether
     * another page may exist.
     */
    public static final int PAGESIZE = 20;
    private XueshijiaGridView mGridView;
    private PullRefreshView mPullRefreshView;
    private TodaySignDetailAdapter mAdapter;
    private String mToken;
    private String mSchoolId;
    private String mCurrentTime;
    /**
     * One-based page number sent with every request; it is changed only by onLoadMore and the
     * error callback.
     */
    private int currentPage = 1;
    private TextView mSignedS;
    private TextView mSignNoS;
    private int signCount;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_today_sign_detail_ui);

        initView();
        initData();
        // Must run after initView, because it uses mPullRefreshView and creates mGridView through
        // initGridview before calling setSelector on it.
        setAdpater();
        setRegister();
        // Runs last so the token, school id, date, adapter and callback are all ready before the
        // first request goes out.
        requestData();
    }

    private void initData() {
        mToken = XsjPreference.getStringPreference(this, "login_token");
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        // The date is captured once, so every later page asks for the same day even if the
        // activity stays open past midnight.
        mCurrentTime = DateUtil.getCurYMD();
    }

    private void requestData() {// 请求每日人员签到
        // The page size is passed as the string "20" and must stay equal to PAGESIZE; otherwise
        // the full-page check in the callback would never enable load-more.
        httpRequest.requestTeaSignDataDetail(this, mToken, mSchoolId, mCurrentTime, currentPage, "20", callback);
    }

    private void setRegister() {// 监听
        mPullRefreshView.setOnLoadMoreListener(this);
        // Load-more starts off and is switched on only after a response returns exactly PAGESIZE
        // rows.
        mPullRefreshView.setLoadMoreEnable(false);
    }

    private void setAdpater() {
        // The adapter starts empty and only grows through addAll, so each page is appended after
        // the rows already shown.
        mAdapter = new TodaySignDetailAdapter(new ArrayList<>(), this);
        mPullRefreshView.setTransitionEffect(1);
        mPullRefreshView.addHeaderView(initGridview());
        mGridView.setSelector(new ColorDrawable(0));

        mGridView.setAdapter(mAdapter);
        // Rows are shown by the grid inside the header view, not by the pull-refresh view's own
        // adapter.
        mPullRefreshView.setAdapter(null);
    }

    private void initView() {
        mSignedS = (TextView) findViewById(R.id.signed);
        mSignNoS = (TextView) findViewById(R.id.signed_no);
        mPullRefreshView = (PullRefreshView) findViewById(R.id.listView);
    }

    /**
     * Inflates the header layout and keeps its grid in mGridView as a side effect; callers rely on
     * that field being set before it returns.
     */
    private View initGridview() {
        View headView;
        headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_rollcall_layout, null);
        mGridView = (XueshijiaGridView) headView.findViewById(R.id.gridview);
        return headView;
    }

    HttpRequestProxy.IHttpResponseCallback<SignTeaStatisDayEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SignTeaStatisDayEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, SignTeaStatisDayEntity info) {
            // Both indicators are stopped on every reply, whether it came from a pull or a
            // load-more.
            mPullRefreshView.stopPullRefresh();
            mPullRefreshView.stopLoadMore();
            if (info != null && info.getStatus() != null && info.getStatus().getCode() == 0) {
                if (info.getData() == null || info.getData().getSignList().size() == 0) {
                    Toast.makeText(TodaySignDetailUI.this, "暂时无数据", Toast.LENGTH_SHORT).show();
                } else {
                    // A full page means more rows may follow; a shorter page, for example 7 rows,
                    // disables load-more because the list has ended.
                    if (info.getData().getSignList().size() == PAGESIZE) {
                        mPullRefreshView.setLoadMoreEnable(true);
                    } else {
                        mPullRefreshView.setLoadMoreEnable(false);
                    }
                    mAdapter.addAll(info.getData().getSignList());
                    mSignedS.setText("已签到" + info.getData().getTCount() + "人");
                    // The not-signed count is derived; for example, 30 teachers with 12 signed in
                    // gives "未签到18人".
                    mSignNoS.setText("未签到" + (info.getData().getTeacherCount() - info.getData().getTCount()) + "人");
                }
            }

        }

        @Override
        public void httpResponseEror(int requestCode, String result) {
            mPullRefreshView.stopPullRefresh();
            mPullRefreshView.stopLoadMore();
            // Page 1 is never rolled back, so a failed first request leaves currentPage at 1
            // rather than 0.
            if (currentPage > 1) {
                currentPage--;
            }
            Toast.makeText(TodaySignDetailUI.this, result, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onLoadMore(PullRefreshView view) {
        // The page number is raised before the request and is rolled back if the request
        // fails.
        currentPage++;
        requestData();
    }

    @Override
    public void onClick(View view) {

    }
}
