/*
 * Starts a scan on opening and again on each button tap, then sends the scanned text with the
 * current time to the endpoint that matches the stored role. Only a successful sign-in closes the
 * screen. Other outcomes write to the message view or show a toast, so the user can scan again.
 */
package com.sytalor.sytalor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.BaseStatu;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Signs in by scanning the school's QR code. Scanning is handed to an installed ZXing-compatible
 * scanner ("com.google.zxing.client.android.SCAN", text back in "SCAN_RESULT"); the scanned text is
 * the school id. Teachers sign with their teacher id on cardsigntch/saveQrcodeSign, parents with
 * the current child's id on cardsign/saveQrcodeSign.
 */
public class SweepUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, View.OnClickListener {

	private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
	/**
	 * The two endpoints differ only in path. The full URL is passed to the request helper, which
	 * does not choose it itself.
	 */
	private static final String URL_STUDENT = "https://app.campus-service.example/restapi/api/cardsign/saveQrcodeSign";
	private static final String URL_TEACHER = "https://app.campus-service.example/restapi/api/cardsigntch/saveQrcodeSign";
	private static final int REQUEST_SCAN = 1;

	private TextView mMessageTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sweepui);
		XueShiJiaActionBar actionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText("扫码签到");
		actionBar.setOnActionBarClickListerner(this);
		mMessageTv = (TextView) findViewById(R.id.sweep_message);
		findViewById(R.id.sweep_scan).setOnClickListener(this);
		// Scanning starts as soon as the screen opens. The button restarts it after a cancelled
		// scan or a failed sign-in.
		startScan();
	}

	@Override
	public void onClick(View v) {
		startScan();
	}

	private void startScan() {
		Intent intent = new Intent(SCAN_ACTION);
		// This asks the scanner to read QR codes only.
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		try {
			startActivityForResult(intent, REQUEST_SCAN);
		} catch (ActivityNotFoundException e) {
			mMessageTv.setText("未找到扫码程序");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan returns here without changing the message or scanning again.
		if (requestCode != REQUEST_SCAN || resultCode != RESULT_OK || data == null) {
			return;
		}
		// Any non-empty scanned text is sent unchanged as the school id.
		String schoolId = data.getStringExtra("SCAN_RESULT");
		if (TextUtils.isEmpty(schoolId)) {
			mMessageTv.setText("无法识别二维码");
			return;
		}
		// The time is formatted in the device's default time zone. Locale.CHINA fixes only the
		// formatting symbols, not the zone.
		String operTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		showProgressDialog(R.string.request_wait, false);
		// Teachers send an empty student id with their teacher_id. Parents send student_id with an
		// empty teacher id.
		if (XsjPreference.getBooleanPreference(this, "is_teacher")) {
			httpRequest.requestSaveQrcodeSign(this, URL_TEACHER, schoolId, "",
					XsjPreference.getStringPreference(this, "teacher_id"), operTime, callback);
		} else {
			httpRequest.requestSaveQrcodeSign(this, URL_STUDENT, schoolId,
					XsjPreference.getStringPreference(this, "student_id"), "", operTime, callback);
		}
	}

	HttpRequestProxy.IHttpResponseCallback<BaseStatu> callback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
		@Override
		public void httpResponseSuccess(int code, BaseStatu entity) {
			dismissProgressDialog();
			// On a refused sign-in, the server's own message replaces the text, and "签到失败" is used
			// only when there is no status at all.
			if (entity != null && entity.status != null && "0".equals(entity.status.getCode())) {
				Toast.makeText(SweepUI.this, "签到成功", Toast.LENGTH_LONG).show();
				finish();
			} else {
				mMessageTv.setText(entity != null && entity.status != null ? entity.status.getMessage() : "签到失败");
			}
		}

		@Override
		public void httpResponseEror(int code, String message) {
			// Transport errors only show a toast and leave the message text as it was.
			dismissProgressDialog();
			Toast.makeText(SweepUI.this, message, Toast.LENGTH_LONG).show();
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
