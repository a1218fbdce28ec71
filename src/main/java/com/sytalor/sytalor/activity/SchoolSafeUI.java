/*
 * Lists school notices page by page in a pull-to-refresh list. The role saved in preferences
 * shapes the request. Teachers send type 1 with their teacher id and the "teacher_school_id"
 * preference, and get an add button that opens the notice composer. Parents send type 0, an empty
 * teacher id and the selected student's school. A pull, or a return to the screen, reloads page 1
 * and replaces the list, while load-more fetches the next page and appends it. The shared callback
 * stops both spinners, enables load-more only after a full page, toggles the empty-state layout
 * and gives the list to the adapter.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.SchoolNoticeAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.schoolYardNotice.SchoolNoticeEntity;
import com.sytalor.sytalor.entity.schoolYardNotice.SchoolNoticeInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class SchoolSafeUI extends BaseActivity implements OnPullRefreshListener, OnLoadMoreListener, XueShiJiaActionBar.OnActionBarClickListerner {

    private PullRefreshView mFreshView;
    private XueShiJiaActionBar mActionBar;
    private SchoolNoticeAdapter mAdapter;
    private RelativeLayout mNoDataLl;
    private String mSchoolId;
    private String mTeacherId;
    /**
     * This is the page size sent with each request; a reply with fewer items than this is treated
     * as the last page.
     */
    public static final int PAGESIZE = 10;
    /**
     * The request type is sent as a string: 1 for a teacher and 0 otherwise, as set in initView.
     */
    private int type;

    /**
     * This is the list behind the adapter: a refresh replaces it with the list from the reply, and
     * load-more appends to whichever list is current.
     */
    private List<SchoolNoticeInfo> items = new ArrayList<SchoolNoticeInfo>();
    /**
     * Page numbers start at 1 and hold the page of the latest request.
     */
    private int mCurrentPage = 1;

    /**
     * true marks a refresh from page 1 and false marks a load-more; the callback reads it to
     * choose between replacing and appending, and the error branch reads it to decide on a
     * rollback.
     */
    private boolean isPull = true;
    private boolean isTeacher = false;
    private int mCurrentbabyPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xueshijia_main);
        // initView runs first because it sets the role, ids and view fields that setRegister and
        // the requests it starts depend on.
        initView();
        setRegister();
        setAdapter();
    }

    private void setRegister() {
        mFreshView.setOnPullRefreshListener(this);
        mFreshView.setOnLoadMoreListener(this);
        // Load-more stays off until a reply shows that a full page arrived.
        mFreshView.setLoadMoreEnable(false);
        // The first load is started through the view rather than by calling requestData directly.
        mFreshView.startPullRefresh(1000);
    }

    private void setAdapter() {
        mAdapter = new SchoolNoticeAdapter(this, items);
        mFreshView.setAdapter(mAdapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return, for example after posting a notice, as a refresh from page 1.
        isPull = true;
        mCurrentPage = 1;
        requestData();
    }

    private void requestData() {
        httpRequest.requestNotice(this, mSchoolId, mCurrentPage, PAGESIZE, type + "", mTeacherId, callback);
    }

    HttpRequestProxy.IHttpResponseCallback<SchoolNoticeEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SchoolNoticeEntity>() {
        @Override
        public void httpResponseSuccess(int requestId, final SchoolNoticeEntity entity) {
            mFreshView.stopPullRefresh();
            mFreshView.stopLoadMore();
            // A null reply or a status code other than "0" changes nothing beyond stopping the
            // spinners.
            if (entity != null && "0".equals(entity.getStatus().getCode())) {

                // A short page ends paging: for example, 7 items on page 2 disable load-more.
                // Exactly 10 items keep it on, so a final full page costs one more request, and
                // that request returns fewer items.
                if (entity.getCmslist().size() < PAGESIZE) {
                    mFreshView.setLoadMoreEnable(false);
                } else {
                    mFreshView.setLoadMoreEnable(true);
                }
                // A refresh swaps in the server's list object; a load-more adds the new page to
                // the end of the current list.
                if (isPull) {
                    items = entity.getCmslist();
                } else {
                    items.addAll(entity.getCmslist());
                }
                // The empty-state layout shows only when the combined list has no items, so an
                // empty later page after earlier items keeps it hidden.
                if (items.size() != 0) {
                    mNoDataLl.setVisibility(View.GONE);
                } else {
                    mNoDataLl.setVisibility(View.VISIBLE);
                }
                // setList is called on every reply because a refresh replaces the list object the
                // adapter was created with.
                mAdapter.setList(items);
            }
        }


        @Override
        public void httpResponseEror(int requestId, String strReason) {
            mFreshView.stopPullRefresh();
            mFreshView.stopLoadMore();
            // Only a load-more advanced the page, so only a load-more rolls it back; for example,
            // a failed request for page 3 returns mCurrentPage to 2, and the next load-more
            // retries page 3.
            if (!isPull) {
                mCurrentPage--;
            }
            dismissProgressDialog();
            Toast.makeText(getActivity(), strReason, Toast.LENGTH_LONG).show();
        }
    };


    private void initView() {
        mFreshView = (PullRefreshView) findViewById(R.id.listView);
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);

        mActionBar.setTitleText("校园通知");
        mNoDataLl = (RelativeLayout) findViewById(R.id.no_data_layout);


        //根据老师和学生 显示右上角按钮
        isTeacher = XsjPreference.getBooleanPreference(this, "is_teacher");
        // Teachers query with their own id, take the school from "teacher_school_id" and get
        // right-hand function 2 labelled as an add button; parents get no right-hand action.
        if (isTeacher) {
            mTeacherId = XsjPreference.getStringPreference(getActivity(), "teacher_id");
            type = 1;
            mSchoolId = XsjPreference.getStringPreference(getActivity(), "teacher_school_id");
            mActionBar.addFunction(2);
            mActionBar.setRightText("添 加");
        } else {
            type = 0;
            mTeacherId = "";
            mCurrentbabyPosition = XsjPreference.getIntPreference(getActivity(), "currentbaby_position");
            // A parent's school comes from the student at the saved position, which must be a
            // valid index into the stored student list.
            Student student = (Student) DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos().get(mCurrentbabyPosition);
            mSchoolId = student.getSchoolId();
        }
        mActionBar.setOnActionBarClickListerner(this);
    }


    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        isPull = true;
        mCurrentPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore(PullRefreshView view) {
        isPull = false;
        // The page is advanced before the request and is rolled back if the request fails.
        mCurrentPage++;
        requestData();
    }

    @Override
    public boolean onActionBarClickListener(int action) {
        // Action 8 closes the screen and action 2, the teacher's add button, opens the composer;
        // any other action is ignored, and every path returns false.
        switch (action) {
            case 8:
                finish();
                break;
            case 2:
                Intent intent = new Intent(this, SendSchoolNoticeUI.class);
                startActivity(intent);
                break;
        }
        return false;
    }
}
