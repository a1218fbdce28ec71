/*
 * Runs the launch screen: on API 19 and above it makes the status and navigation bars translucent
 * and tints the status bar, then shows the license dialog until the privacy agreement is accepted.
 * After acceptance it requests version info, and the callback either shows an update dialog or
 * calls initUIJump. initUIJump posts message 10001 after one second, and handleMessage opens the
 * guide, login or main screen and then finishes this activity.
 */
package com.sytalor.sytalor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.sytalor.sytalor.IsAgressListenerManager;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.dialog.AppLicenseDialog;
import com.sytalor.sytalor.entity.appUpdate.UpdateEntity;
import com.sytalor.sytalor.entity.appUpdate.UpdateInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.BaseHttpParams;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.MyPreferences;
import com.sytalor.sytalor.utils.SystemBarTintManager;

public class AppStartUI extends BaseActivity {
	/**
	 * Receives the update check result; every path that does not show the update dialog ends in
	 * initUIJump, so the app always moves on, including when the request fails.
	 */
	HttpRequestProxy.IHttpResponseCallback<UpdateEntity> visonCallback = new HttpRequestProxy.IHttpResponseCallback<UpdateEntity>() {
		@Override
		public void httpResponseSuccess(int requestCode, UpdateEntity entity) {
			// Only a status code of "0" with data and versionsNo can prompt an update; any other
			// code, or null data or versionsNo, continues with the normal jump.
			if (entity != null && entity.status != null && "0".equals("" + entity.status.getCode())) {
				if (entity.data != null && entity.data.versionsNo != null) {
					// Compares the installed version code with the server's versionsNo parsed as
					// an int; for example, local 5 and server "6" shows the dialog, while local 5
					// and server "5" goes straight to the jump.
					int localVersion = AppHelper.getApplicationVersionCode(getActivity());
					if (localVersion < Integer.valueOf(entity.data.versionsNo)) {
						// 弹出更新提示
						showUpdateDialog(entity.data);
					} else {
						initUIJump();
					}
				} else {
					initUIJump();
				}
			} else {
				initUIJump();
			}
		}

		@Override
		public void httpResponseEror(int requestCode, String errorMessage) {
			initUIJump();
		}
	};

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10001) {
			// When this flag is false or unset, the guide screen opens with a slide-in animation;
			// when it is true, the stored login token decides between the login screen and the
			// main screen.
			if (XsjPreference.getBooleanPreference(this, "first_install_app")) {
				if (TextUtils.isEmpty(XsjPreference.getStringPreference(this, "login_token"))) {
					// 如果登录命令为空，说明为首次登录
					Intent intent = new Intent(getActivity(), LoginUI.class);
					startActivity(intent);
				} else {
					// Copies the saved token into the static BaseHttpParams.token before the main
					// screen opens.
					BaseHttpParams.token = XsjPreference.getStringPreference(this, "login_token");
					TextUtils.isEmpty(XsjPreference.getStringPreference(this, "user_phone"));
					Intent intent = new Intent(getActivity(), TabMainUI.class);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(this, XueshijiaGuideUI.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_anim_remain);
			}
			// Runs after every branch, so this launch screen is removed from the back stack.
			finish();
		}
		super.handleMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.app_start_bg);
		}
		setContentView(R.layout.activity_app_start);
		registerMessage();

		// Only a stored agreement lets the version check run at startup; otherwise the check waits
		// for the agree button in the dialog.
		if (MyPreferences.getInstance(this).hasAgreePrivacyAgreement()) {
			getNewVersion();
		} else {
			showAppLicenseDialog();
		}
	}

	private void registerMessage() {
		// Registration must happen before any request is sent, because the callbacks end by
		// posting 10001 to this activity's handler.
		registMessage(10001);
		registMessage(10002);
	}

	private void showAppLicenseDialog() {
		AppLicenseDialog appLicenseDialog = AppLicenseDialog.getInstance();
		appLicenseDialog.setOnViewClick(new AppLicenseDialog.ViewClick() {
			@Override
			public void onViewClick(View v) {
				switch (v.getId()) {
					case R.id.tv_left_operation:
						IsAgressListenerManager.getInstance(AppStartUI.this).onDisAgree();
						// Declining ends the whole process right after reporting the refusal.
						System.exit(0);
						break;
					case R.id.tv_right_operation:
						IsAgressListenerManager.getInstance(AppStartUI.this).onAgree();
						// Saves acceptance so the dialog is skipped on later launches, then
						// continues with the same version check.
						MyPreferences.getInstance(AppStartUI.this).setAgreePrivacyAgreement(true);
						getNewVersion();
						break;
				}
			}

			@Override
			public void onTermOfServiceClick() {
				Intent intent = new Intent(AppStartUI.this, WebViewActivity.class);
				intent.putExtra("url_name", "https://app.school.example/restapi/api/policy/useragreement");
				getActivity().startActivity(intent);
			}

			@Override
			public void onPrivacyAgreementClick() {
				Intent intent = new Intent(AppStartUI.this, WebViewActivity.class);
				intent.putExtra("url_name", "https://app.school.example/restapi/api/policy/userapolicy");
				getActivity().startActivity(intent);
			}
		});
		appLicenseDialog.show(getSupportFragmentManager(), "appLicenseDialog");
	}

	private void getNewVersion() {
		httpRequest.requestApplicationUpdate(getActivity(), XsjPreference.getStringPreference(getActivity(), "login_token"), visonCallback);
	}

	/**
	 * 是否有新版本的提示框
	 */
	private void showUpdateDialog(final UpdateInfo info) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setIcon(R.drawable.icon);
		dialog.setTitle("版本更新提示");
		// Because the dialog cannot be cancelled, the user has to press one of the two buttons.
		dialog.setCancelable(false);
		String msg = "最新版本：" + info.versionsName + "\n更新日志：\n" + info.updateContent;

		dialog.setMessage(msg);
		// Opens the update screen with the UpdateInfo passed as a Serializable extra; this
		// activity is not finished here.
		dialog.setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 跳转到升级界面
				Intent intent = new Intent(getActivity(), XueShiJiaUpdateUI.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("UpdateInfo", info);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// When flag equals "1", cancelling finishes the activity and exits the process;
				// any other value, including null, continues the normal jump.
				if (info.flag != null && info.flag.equals("1")) {
					finish();
					System.exit(0);
				} else {
					initUIJump();
				}
			}
		});
		dialog.show();
	}

	private void initUIJump() {
		// The one-second delay keeps the start screen visible; handleMessage acts only on what
		// 10001.
		getHandler().sendEmptyMessageDelayed(10001, 1000);
	}
}
