/*
 * Shows the family members linked to the current student and lets the user invite another member
 * through a popup form. onCreate reads the ids and login token from preferences, sends the member
 * request, then attaches the adapter. The response callback fills the header with the parent's
 * details, stores the parent id in preferences and hands the child list to the adapter.
 * Pull-to-refresh and load-more both repeat the same request. An invite sends the three form
 * fields with the stored parent id, and a successful reply starts a pull refresh that reloads the
 * list through the same callback.
 */
package com.sytalor.sytalor.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.FamilyMemberAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.entity.FamilyMemberEntity;
import com.sytalor.sytalor.entity.StatuEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberUI extends BaseActivity implements View.OnClickListener, OnPullRefreshListener, OnLoadMoreListener {

    private PullRefreshView mListView;
    private LinearLayout mHeadViewLl;
    private TextView mHeaderRelationPhne;
    private TextView mHeaderName;
    private CircleImageView mCirclePhoto;
    private Button mInviteMember;
    private FamilyMemberAdapter mAdapter;
    /**
     * Starts as the empty list given to the adapter; each successful load replaces this reference
     * with the response's list and passes it on through setList.
     */
    private List<FamilyMemberEntity.ChildListBean> datas = new ArrayList<>();
    /**
     * Read once in initView from preferences and sent with every member and invite request.
     */
    private String studentId;
    private String userId;
    private String schoolId;
    private String mToken;

    /**
     * Rebuilt on each invite click, and the EditText fields below are rebound to the newest
     * popup's views by initPopwindow.
     */
    private PopupWindow popupWindow;
    private Button mCommitButton;
    private EditText mPhone;
    private EditText mName;
    private EditText mRelation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_invite_ui);
        initView();
        setListener();
        getDataFromNet();
        setAdapter();
    }

    private void setListener() {
        mInviteMember.setOnClickListener(this);
    }

    private void initView() {
        mHeadViewLl = (LinearLayout) findViewById(R.id.headview_layout);
        mHeaderName = (TextView) findViewById(R.id.header_baby_parent_id);
        mHeaderRelationPhne = (TextView) findViewById(R.id.header_baby_relation_phone_id);
        mCirclePhoto = (CircleImageView) findViewById(R.id.header_invitemember_SimpleDraweeView_id);
        mInviteMember = (Button) findViewById(R.id.invitemember_id);
        mInviteMember = (Button) findViewById(R.id.invitemember_id);
        mListView = (PullRefreshView) findViewById(R.id.first_page_gridview);
        mListView.setOnPullRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        // Load-more starts disabled, and the callback only ever disables it again, so nothing here
        // turns it on.
        mListView.setLoadMoreEnable(false);

        studentId = XsjPreference.getStringPreference(this, "student_id");
        userId = XsjPreference.getStringPreference(this, "user_id");
        schoolId = XsjPreference.getStringPreference(this, "school_id");
        mToken = XsjPreference.getStringPreference(this,"login_token");
    }

    /**
     * The callback calls mAdapter, so the member response must be delivered after this has run in
     * onCreate.
     */
    private void setAdapter() {
        mAdapter = new FamilyMemberAdapter(datas, this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Both refresh listeners and the post-invite refresh route through here, and every result
     * lands in callback.
     */
    private void getDataFromNet() {
        //connect the internet getting data
        httpRequest.requestFamilyMember(this,mToken, studentId, userId, schoolId, callback);

    }

    HttpRequestProxy.IHttpResponseCallback<FamilyMemberEntity> callback = new HttpRequestProxy.IHttpResponseCallback<FamilyMemberEntity>() {
        @Override
        public void httpResponseSuccess(int id, FamilyMemberEntity response) {
            // The progress dialog and both refresh indicators are cleared before the status is
            // checked, so the list stops spinning whatever the outcome.
            dismissProgressDialog();
            mListView.stopPullRefresh();
            mListView.stopLoadMore();
            // Prefixing with an empty string turns the code into text, so the check matches a code
            // of 0 whether it comes back as a number or a string; a null response takes the else
            // branch.
            if(response != null && "0".equals(""+response.getStatus().getCode())){
                // Only the type "slave" hides the parent header; any other type shows it.
                if (response.getType().equals("slave")) {
                    mHeadViewLl.setVisibility(View.GONE);
                } else {
                    mHeadViewLl.setVisibility(View.VISIBLE);
                }
                mAdapter.setUserType(response.getType());
                mHeaderName.setText("宝宝的" + response.getParent().getRelationship());
                mHeaderRelationPhne.setText(response.getParent().getAccount());
                ImageLoader.getInstance().displayImage(response.getParent().getPhoto(), mCirclePhoto, DisplayImageOptionsUtils.configSquareImage());
                // Stored as text so commitCheck can read it back; an invite made before any
                // successful load sends whatever value was stored earlier.
                XsjPreference.setStringPreference(FamilyMemberUI.this, "parentId", ""+response.getParent().getId());
                // Fewer than five children disables load-more, so three children disables it,
                // while five or more leaves it as it was.
                if (response.getChildList().size() < 5) mListView.setLoadMoreEnable(false);
                datas = response.getChildList();
                mAdapter.setList(datas);
            } else {
                mListView.stopPullRefresh();
                mListView.stopLoadMore();
            }
        }

        @Override
        public void httpResponseEror(int id, String error) {
            Log.i("xsj", "返回失败");
            dismissProgressDialog();
            mListView.stopPullRefresh();
            mListView.stopLoadMore();
            Toast.makeText(FamilyMemberUI.this, "网络状态异常，请检查网络", Toast.LENGTH_LONG).show();
        }
    };


    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        getDataFromNet();
    }

    @Override
    public void onLoadMore(PullRefreshView view) {
        getDataFromNet();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invitemember_id:
                // initPopwindow has to run on the inflated view before the commit listener is set,
                // since mCommitButton comes from it.
                View add_view = getLayoutInflater().inflate(R.layout.popwindow_layout, null);
                initPopwindow(add_view);
                popupWindow = new PopupWindow(add_view,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // Focus lets the form's EditTexts take keyboard input, and a background drawable
                // is set so touches outside can close the window.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0xCCCCC0));
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(mInviteMember, Gravity.CENTER, 0, 0);
                mCommitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commitCheck();
                        // The popup closes once commitCheck returns, whether or not validation
                        // passed, so the toast from a failed check shows with the form already
                        // gone.
                        popupWindow.dismiss();
                    }
                });
                break;
        }
    }

    private void initPopwindow(View add_view) {
        mCommitButton = (Button) add_view.findViewById(R.id.coommit_btn);
        mPhone = (EditText) add_view.findViewById(R.id.intivted_phone);
        mName = (EditText) add_view.findViewById(R.id.intivted_name);
        mRelation = (EditText) add_view.findViewById(R.id.intivted_relation);
    }

    HttpRequestProxy.IHttpResponseCallback<StatuEntity> callback2 = new HttpRequestProxy.IHttpResponseCallback<StatuEntity>() {
        @Override
        public void httpResponseSuccess(int id, StatuEntity response) {
            dismissProgressDialog();
            // The code is matched as the text "0"; success starts a pull refresh, which reloads
            // the list through onPullDownRefresh.
            if("0".equals(""+response.getStatus().getCode())){
                mListView.startPullRefresh();
            } else {
                // On any other code the server's message is shown after a prefix.
                Toast.makeText(FamilyMemberUI.this, "添加"+response.getStatus().getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void httpResponseEror(int id, String error) {
            Log.i("xsj", "返回--失败");
            dismissProgressDialog();
            Toast.makeText(FamilyMemberUI.this, "网络状态异常，请检查网络", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Checks phone, then name, then relation; the first empty one shows its toast and returns
     * without sending. Text is not trimmed, so input of only spaces passes.
     */
    private void commitCheck() {
        if (TextUtils.isEmpty(mPhone.getText().toString())) {
            Toast.makeText(this,"手机号码不能为空",Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(mName.getText().toString())) {
            Toast.makeText(this,"姓名不能为空",Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(mRelation.getText().toString())) {
            Toast.makeText(this,"与宝宝关系不能为空",Toast.LENGTH_LONG).show();
            return;
        }
        String parentId = XsjPreference.getStringPreference(this, "parentId");
        httpRequest.requestUploadInvited_Person(this,mToken,studentId,userId,schoolId,
                parentId,mRelation.getText().toString(),mName.getText().toString(),mPhone.getText().toString(),callback2);
    }

}
