// Stand-in for com.example.common.DialogInputPasswd from the XM FunSDK demo app, which no registry here serves.
package com.example.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

/**
 * Stand-in for the IP-camera SDK demo's password dialog (com.example.common, not served): a title,
 * a password field filled with a given text, a confirm and a cancel button. Subclasses override
 * confirm (return true to close) and cancel.
 */
public class DialogInputPasswd {
	private final AlertDialog mDialog;
	private final EditText mEditText;

	public DialogInputPasswd(Context context, String title, String passwd, int confirmResId, int cancelResId) {
		mEditText = new EditText(context);
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		if (passwd != null) {
			mEditText.setText(passwd);
		}
		mDialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(mEditText)
				.setPositiveButton(confirmResId, null)
				.setNegativeButton(cancelResId, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancel();
					}
				})
				.create();
	}

	public void show() {
		mDialog.show();
		// Set after show so that the dialog stays open when confirm returns false.
		mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirm(mEditText.getText().toString())) {
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Called with the typed text on confirm; true closes the dialog.
	 */
	public boolean confirm(String input) {
		return true;
	}

	/**
	 * Called on cancel; closes the dialog.
	 */
	public void cancel() {
		mDialog.dismiss();
	}
}
