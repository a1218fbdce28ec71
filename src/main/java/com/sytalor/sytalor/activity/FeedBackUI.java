/*
 * Lets the signed-in user type feedback and submit it from the action bar's right-hand button.
 * initData reads the user id from preferences and looks up the stored user record, whose phone
 * number goes with each submission. Submitting sends the id, phone and trimmed text; a success
 * reply closes the screen, while an error shows the returned message.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.User;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;

public class FeedBackUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner{
	
	private XueShiJiaActionBar mActionBar;
	private LinearLayout mClazzLl;
	private EditText mContent;
	private String mUserId;
	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_send_layout);
		initView();
		initData();
		setRegister();
	}

	private void initView() {
		mClazzLl = (LinearLayout) findViewById(R.id.class_choice);
		// The layout's class-choice row is hidden, since nothing on this screen reads a class.
		mClazzLl.setVisibility(View.GONE);
		mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		mActionBar.setRightText(R.string.submit);
		mContent = (EditText) findViewById(R.id.description);
	}

	private void initData() {
		mUserId = XsjPreference.getStringPreference(this, "user_id");
		// submitFeedBack reads the phone number from this record, so a record for the stored user
		// id must exist before the user submits.
		mUser = DBManager.getInstance().getXueshijiaDBHelper().getDbMaster().getMasterInfoByUserUserId(mUserId);
	}
	
	private void setRegister() {
		mActionBar.setOnActionBarClickListerner(this);
	}

	@Override
	public boolean onActionBarClickListener(int id) {
		switch (id) {
			case 2: // right text button
				submitFeedBack();
				break;
			case 8: // left image button
				finish();
				break;
			default:
				break;
		}
		// Returns false for every id.
		return false;
	}

	private void submitFeedBack() {
		// Only the trimmed text is checked and sent, so whitespace-only input is rejected and
		// surrounding spaces never reach the server.
		if(TextUtils.isEmpty(mContent.getText().toString().trim())){
			Toast.makeText(this,"请输入反馈内容",Toast.LENGTH_LONG).show();
			return;
		}
		httpRequest.requestFeedBack(this,mUserId,mUser.getUserPhone(),mContent.getText().toString().trim(),teachInfoCallback);
	}
	
	/**
	 * The response body is never read; any success reply closes the screen.
	 */
	HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
		@Override
		public void httpResponseSuccess(int id, TeachInfoEntity response) {
			finish();
		}

		@Override
		public void httpResponseEror(int id, String error) {
			// Shows the error string passed back by the request layer as it is.
			Toast.makeText(FeedBackUI.this.getActivity(),error,Toast.LENGTH_LONG).show();
		}
	};
}
