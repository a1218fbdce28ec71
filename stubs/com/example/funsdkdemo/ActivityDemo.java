// Stand-in for com.example.funsdkdemo.ActivityDemo from the XM FunSDK demo app, which no registry here serves.
package com.example.funsdkdemo;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the IP-camera SDK demo's base screen ActivityDemo (com.example.funsdkdemo, not
 * served): a FragmentActivity with a wait dialog and toasts.
 */
public class ActivityDemo extends FragmentActivity {
	private ProgressDialog mWaitDialog;

	/**
	 * Shows a spinning wait dialog that the back key closes; shown once however often called.
	 */
	public void showWaitDialog() {
		if (mWaitDialog == null) {
			mWaitDialog = new ProgressDialog(this);
			mWaitDialog.setCancelable(true);
			mWaitDialog.setCanceledOnTouchOutside(false);
		}
		if (!mWaitDialog.isShowing() && !isFinishing()) {
			mWaitDialog.show();
		}
	}

	public void hideWaitDialog() {
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		hideWaitDialog();
		super.onDestroy();
	}
}
