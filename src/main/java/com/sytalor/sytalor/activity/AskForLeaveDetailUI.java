/*
 * Shows the details of one leave request and, for a pending request, offers buttons to approve or
 * refuse it. onCreate binds the views, attaches the two button listeners, takes the request id
 * from the list item passed in the launching Intent and fetches the details by that id. onResume
 * fetches again, so the screen reloads whenever it returns to the front, for example after the
 * reason screen closes. The response callback fills the text fields and switches between a
 * reviewed layout (status 2 or 3) and a pending layout. The id string in mId is shared by the
 * fetch and by the button clicks that forward it.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.askforleave.AskForLeaveDetailEntity;
import com.sytalor.sytalor.entity.askforleave.AskForLeaveListEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

public class AskForLeaveDetailUI extends BaseActivity implements View.OnClickListener {


    private XueShiJiaActionBar mActionBar;
    private String mId;
    private TextView mTypeTv;
    private TextView mDaysTv;
    private TextView mEndTimeTv;
    private TextView mStartTimeTv;
    private TextView mNameTv;
    private TextView mCheckStatus;
    private TextView mReasonPassTv;   //同意通过
    private TextView mReasonReafuseTv;  //不同意
    private LinearLayout mCheckYesNoLv;
    private String mStatus;
    private RelativeLayout mBottomLine;
    private TextView mReasonTv;
    private ImageView mImagview;
    /**
     * Status codes compared with the server's status; each is also sent as a string to the reason
     * screen to mark the choice as approve (2) or refuse (3).
     */
    private int PASS_OK = 2;
    private int PASS_NO = 3;
    private TextView mCheckReasonTimeTv;
    private LinearLayout mCheckReasonLayout;
    private LinearLayout mCheckReasonTimeLayout;
    private LinearLayout mCheckPersonLayout;
    private TextView mCheckPersonTv;
    private TextView mCheckReasonTv;
    private RelativeLayout mCheckLine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_for_leave_detail_ui);
        // Views must be bound first, because setRigster and the response callback use these fields
        // without null checks.
        initView();
        setRigster();
        initData();
    }

    private void setRigster() {
        mReasonPassTv.setOnClickListener(this);
        mReasonReafuseTv.setOnClickListener(this);
    }

    private void initData() {
        // Only the id of this list item is used; every other shown value comes from the detail
        // request.
        AskForLeaveListEntity.LeaveListBean leaveListBean = (AskForLeaveListEntity.LeaveListBean) getIntent().getSerializableExtra("askforleaveDetail");


        // The approve/refuse row and its divider stay hidden until the response decides whether
        // this user may act.
        mCheckYesNoLv.setVisibility(View.GONE);
        mBottomLine.setVisibility(View.GONE);

        // The numeric id is turned into a string by concatenating it with an empty string, since
        // the request and the Intent extras carry it as text.
        mId = leaveListBean.getId() + "";
        requestData();

    }

    private void requestData() {
        // The result arrives in askCallback; errors are shown as a toast.
        httpRequest.requestDataGetLeave(AskForLeaveDetailUI.this, mId, askCallback);

    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar_askforleave_detail);
        mReasonTv = (TextView) findViewById(R.id.askforleavedeatail_reason_tv);
        mTypeTv = (TextView) findViewById(R.id.askforleavedeatail_type_tv);
        mDaysTv = (TextView) findViewById(R.id.askforleavedeatail_days_tv);
        mEndTimeTv = (TextView) findViewById(R.id.askforleavedeatail_endtime_tv);
        mStartTimeTv = (TextView) findViewById(R.id.askforleavedeatail_starttime_tv);
        mNameTv = (TextView) findViewById(R.id.askforleavedeatail_name_tv);
        mCheckStatus = (TextView) findViewById(R.id.askforleavedetailstate_tv);
        mReasonPassTv = (TextView) findViewById(R.id.reason_pass_tv);
        mReasonReafuseTv = (TextView) findViewById(R.id.reason_refuse_tv);

        mCheckYesNoLv = (LinearLayout) findViewById(R.id.check_yes_no);

        mBottomLine = (RelativeLayout) findViewById(R.id.line_bottom_rl);
        mImagview = (ImageView) findViewById(R.id.pass_imageview);

        mCheckReasonTv = (TextView) findViewById(R.id.askforleavedeatail_checkreason_tv);
        mCheckReasonLayout = (LinearLayout) findViewById(R.id.askforleavedeatail_checkreason_lv);

        mCheckReasonTimeLayout = (LinearLayout) findViewById(R.id.askforleavedeatail_checkreasontime_lv);
        mCheckReasonTimeTv = (TextView) findViewById(R.id.askforleavedeatail_checkreasontime_tv);

        mCheckPersonLayout = (LinearLayout) findViewById(R.id.askforleavedeatail_checkreasonperson_lv);
        mCheckPersonTv = (TextView) findViewById(R.id.askforleavedeatail_checkreasonperson_tv);

        mCheckLine = (RelativeLayout) findViewById(R.id.line_bottom_checkperson_rl);


    }

    /**
     * Handles the detail response; a null result leaves the screen as it was.
     */
    HttpRequestProxy.IHttpResponseCallback<AskForLeaveDetailEntity> askCallback = new HttpRequestProxy.IHttpResponseCallback<AskForLeaveDetailEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, AskForLeaveDetailEntity result) {
            if (result != null) {
                mReasonTv.setText(result.getData().getContent());
                mTypeTv.setText(result.getData().getLeaveTypeName());
                mEndTimeTv.setText(result.getData().getEndTime());
                mStartTimeTv.setText(result.getData().getStartTime());
                // The duration is derived from the two text views set just above, so those lines
                // must run first; both are parsed with the pattern "yyyy-MM-dd HH:mm", and the
                // start value is subtracted from the end value before formatting.
                String time = DateUtil.formatDuring(DateUtil.formatDate(mEndTimeTv.getText().toString(), "yyyy-MM-dd HH:mm") - DateUtil.formatDate(mStartTimeTv.getText().toString(), "yyyy-MM-dd HH:mm"));
                mDaysTv.setText(time);
                mNameTv.setText(result.getData().getUserName());
                mActionBar.setTitleText(result.getData().getUserName());

                // Status 2 or 3 means the request has already been reviewed: hide the action
                // buttons and show the reviewer, review time and review comment.
                if (result.getData().getStauts() == PASS_NO || result.getData().getStauts() == PASS_OK) {
                    mCheckStatus.setText(result.getData().getStautsName());
                    mCheckYesNoLv.setVisibility(View.GONE);
                    mBottomLine.setVisibility(View.GONE);
                    mCheckReasonLayout.setVisibility(View.VISIBLE);
                    mCheckReasonTimeLayout.setVisibility(View.VISIBLE);
                    mCheckPersonLayout.setVisibility(View.VISIBLE);
                    mCheckLine.setVisibility(View.VISIBLE);
                    mCheckReasonTimeTv.setText(result.getData().getAuTime());
                    mCheckPersonTv.setText(result.getData().getAuUserName());
                    mCheckReasonTv.setText(result.getData().getAuContent());

                    // Status 3 shows the refusal icon; status 2, checked next, shows the approval
                    // icon.
                    if (result.getData().getStauts() == PASS_NO) {
                        mImagview.setVisibility(View.VISIBLE);
                        Drawable img = getResources().getDrawable(
                                R.drawable.icon_checkrefuse);
                        mImagview.setBackgroundDrawable(img);

                    }
                    if (result.getData().getStauts() == PASS_OK) {
                        mImagview.setVisibility(View.VISIBLE);
                        Drawable img = getResources().getDrawable(
                                R.drawable.icon_checkpass);
                        mImagview.setBackgroundDrawable(img);
                    }


                } else {
                    mCheckPersonLayout.setVisibility(View.GONE);
                    mCheckReasonLayout.setVisibility(View.GONE);
                    mCheckReasonTimeLayout.setVisibility(View.GONE);
                    mCheckLine.setVisibility(View.GONE);
                    // The status reads "等待" followed by the reviewer's name and the status name,
                    // for example 等待 + reviewer + status text.
                    mCheckStatus.setText("等待" + result.getData().getAuUserName() + result.getData().getStautsName());
                    mCheckYesNoLv.setVisibility(View.VISIBLE);
                    mBottomLine.setVisibility(View.VISIBLE);
                    // The buttons are hidden again when the reviewer id differs from the
                    // applicant's user id and the stored "is_askforleave" flag is true; otherwise
                    // they stay visible.
                    if (result.getData().getAuUserId() != result.getData().getUserId() && XsjPreference.getBooleanPreference(AskForLeaveDetailUI.this, "is_askforleave")) { //审批人不是自己时
                        mCheckYesNoLv.setVisibility(View.GONE);
                        mBottomLine.setVisibility(View.GONE);
                    }
                }
            }


        }

        @Override
        public void httpResponseEror(int requestCode, String error) {
            // The server or network error text is shown as is.
            Toast.makeText(AskForLeaveDetailUI.this, error, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons open the same reason screen; only the status extra differs, and
            // "stu_or_te" is always the fixed value "老师" (teacher).
            case R.id.reason_pass_tv: {
                Intent in = new Intent();
                in.setClass(this, PassReasonUI.class);
                in.putExtra("mId", mId);
                in.putExtra("mStatus", PASS_OK + "");
                in.putExtra("stu_or_te", "老师");
                this.startActivity(in);
            }
            break;
            case R.id.reason_refuse_tv: {
                Intent in = new Intent();
                in.setClass(this, PassReasonUI.class);
                in.putExtra("mId", mId);
                in.putExtra("mStatus", PASS_NO + "");
                in.putExtra("stu_or_te", "老师");
                this.startActivity(in);

            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also covers the first display, and it refreshes the status after a review
        // is submitted on the reason screen.
        requestData();
    }
}
