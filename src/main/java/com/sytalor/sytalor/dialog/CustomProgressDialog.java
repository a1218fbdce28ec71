/*
 * Centered progress dialog that can close itself after a timeout. show(long, ...) posts message 0
 * to its handler with the given delay and blocks Back. If that message arrives while the dialog is
 * still showing, the listener is told, the dialog closes and the optional message is shown as a
 * toast. dismiss removes any pending message, so closing early cancels the timeout.
 */
package com.sytalor.sytalor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;

public class CustomProgressDialog extends Dialog {
	private String timeOutMessage;
	private OnTimeOutListener listener;

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	public CustomProgressDialog(Context context) {
		this(context, R.style.CustomProgressDialog);
	}

	private void init() {
		setContentView(R.layout.custom_progressdialogui);
		LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		return dialog;
	}

	/**
	 * The handler runs on the looper of the thread that built the dialog. The isShowing check
	 * makes a message that arrives after closing do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isShowing()) {
				if (listener != null) {
					listener.timeout();
				}
				dismiss();
				if (timeOutMessage != null
						&& !"".equals(timeOutMessage)) {
					Toast.makeText(getContext(),timeOutMessage,
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	};

	/**
	 * Only onKeyDown reads this flag; the override below stores it without passing it on to
	 * Dialog.
	 */
	private boolean isCancelable = true;

	@Override
	public void setCancelable(boolean cancel) {

		this.isCancelable = cancel;
	}

	public void setOnTimeOutListener(OnTimeOutListener lis) {
		listener = lis;
	}
	
	public void setMessage(String msg){
		//矩框提示部分;
		TextView con = (TextView) findViewById(R.id.custom_progressdialog_message);
		if(con != null){
			con.setText(msg);
		}
			
	}

	public void show(long l, String msg, OnTimeOutListener timeOutListener) {
		timeOutMessage = msg;
		// Example: show(10000, msg, lis) times out 10 seconds later unless dismiss runs first.
		handler.sendEmptyMessageDelayed(0, l);
		setOnTimeOutListener(timeOutListener);
		this.isCancelable = false;
		super.show();
	}

	public void show(long l, int resid, OnTimeOutListener timeOutListener) {
		show(l, getContext().getString(resid), timeOutListener);
	}

	@Override
	public void dismiss() {

		try {
			super.dismiss();
			if (this.handler != null){
				// removeMessages(0) clears every pending timeout, including ones queued by
				// repeated show calls.
				this.handler.removeMessages(0);
			}
		} catch (Exception e) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed only while the dialog is showing and not cancelable, which is the
		// state show(long, ...) sets.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (isShowing())
				&& (!this.isCancelable))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * time out callback
	 */
	public static interface OnTimeOutListener {
		public void timeout();
	}
}
