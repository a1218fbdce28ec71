/*
 * Sends a written reason with the leave id and the new status, then closes on success. submit
 * shows a progress dialog before the request, and both callback paths dismiss it, so any new path
 * must do the same. On failure the screen stays open with the text kept, so the user can submit
 * again.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.StatuEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;

/**
 * Approves ("mStatus" 2) or refuses ("mStatus" 3) the leave request "mId" with a written reason;
 * "stu_or_te" picks the pupil ("学生") or teacher ("老师") endpoint. The detail screen reloads on
 * resume, so nothing is returned.
 */
public class PassReasonUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner {

	private EditText mReasonEt;
	private String mId, mStatus, mStuOrTe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passreasonui);
		mId = getIntent().getStringExtra("mId");
		mStatus = getIntent().getStringExtra("mStatus");
		mStuOrTe = getIntent().getStringExtra("stu_or_te");
		XueShiJiaActionBar actionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		// Any mStatus other than "3", including null, gets the approval title, but the value
		// itself is sent unchanged.
		actionBar.setTitleText("3".equals(mStatus) ? "拒绝理由" : "通过理由");
		actionBar.addFunction(XueShiJiaActionBar.FUNCTION_TEXT_RIGHT);
		actionBar.setRightText("提交");
		actionBar.setOnActionBarClickListerner(this);
		mReasonEt = (EditText) findViewById(R.id.passreason_content);
	}

	private void submit() {
		// An empty reason is allowed. It is trimmed and sent with no check before the request.
		String reason = mReasonEt.getText().toString().trim();
		showProgressDialog(R.string.request_wait, false);
		// Any other value of "stu_or_te", null included, goes to the teacher endpoint.
		if ("学生".equals(mStuOrTe)) {
			httpRequest.requestStuDataCheck(this, mId, mStatus, reason, callback);
		} else {
			httpRequest.requestDataCheck(this, mId, mStatus, reason, callback);
		}
	}

	HttpRequestProxy.IHttpResponseCallback<StatuEntity> callback = new HttpRequestProxy.IHttpResponseCallback<StatuEntity>() {
		@Override
		public void httpResponseSuccess(int code, StatuEntity entity) {
			dismissProgressDialog();
			// Here the status code is compared as the number 0, not as a string.
			if (entity != null && entity.getStatus() != null && entity.getStatus().getCode() == 0) {
				Toast.makeText(PassReasonUI.this, "审批成功", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(PassReasonUI.this, "审批失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void httpResponseEror(int code, String message) {
			dismissProgressDialog();
			Toast.makeText(PassReasonUI.this, message, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public boolean onActionBarClickListener(int id) {
		switch (id) {
			case XueShiJiaActionBar.FUNCTION_TEXT_RIGHT:
				submit();
				break;
			case XueShiJiaActionBar.FUNCTION_IMAGE_LEFT:
				finish();
				break;
		}
		return false;
	}
}
