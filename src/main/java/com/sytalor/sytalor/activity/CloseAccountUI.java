/*
 * Sends one close-account request when the submit view is tapped and acts on the reply. The
 * progress dialog opened in onClick is closed on every reply path. Only a status code of "0" logs
 * out through XsjApplication and finishes. Any other status shows the server's message, or a
 * fallback text when the reply has no status.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.app.XsjApplication;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.loginstat.CloseAccountEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

/**
 * Closes the signed-in account (home/applogout with the stored phone and user id); once the server
 * accepts, the local session is wiped and the login screen opens.
 */
public class CloseAccountUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_closeaccountui);
		XueShiJiaActionBar actionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText("注销账号");
		actionBar.setOnActionBarClickListerner(this);
		// The only view that gets this listener, so onClick does not check the view id.
		findViewById(R.id.closeaccount_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		showProgressDialog(R.string.request_wait, false);
		// Both values come from what LoginUI stored at login.
		httpRequest.requestCloseAccount(this, XsjPreference.getStringPreference(this, "user_phone"),
				XsjPreference.getStringPreference(this, "user_id"), callback);
	}

	HttpRequestProxy.IHttpResponseCallback<CloseAccountEntity> callback = new HttpRequestProxy.IHttpResponseCallback<CloseAccountEntity>() {
		@Override
		public void httpResponseSuccess(int code, CloseAccountEntity entity) {
			dismissProgressDialog();
			// Each part of the reply is checked for null before its code is read.
			if (entity != null && entity.getStatus() != null && "0".equals(entity.getStatus().getCode())) {
				Toast.makeText(CloseAccountUI.this, "账号已注销", Toast.LENGTH_LONG).show();
				// Logging out clears the local session before this screen closes.
				XsjApplication.getInstance().logout();
				finish();
			} else {
				// The fallback text is used when the reply or its status is null.
				Toast.makeText(CloseAccountUI.this, entity != null && entity.getStatus() != null
						? entity.getStatus().getMessage() : "注销失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void httpResponseEror(int code, String message) {
			dismissProgressDialog();
			Toast.makeText(CloseAccountUI.this, message, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public boolean onActionBarClickListener(int id) {
		if (id == XueShiJiaActionBar.FUNCTION_IMAGE_LEFT) {
			finish();
		}
		return false;
	}
}
