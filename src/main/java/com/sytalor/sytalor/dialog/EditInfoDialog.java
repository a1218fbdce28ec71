/*
 * Builds the whole dialog in code: a vertical layout with a title, an EditText and a right-aligned
 * row of up to two buttons. The Builder collects the title, button texts and listeners. create
 * uses them when it makes the buttons, and reads the listeners again at click time. Neither button
 * dismisses the dialog on its own; that is left to the listeners.
 */
package com.sytalor.sytalor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 编辑信息对话框: a title, an input holding a TextView's text and two buttons; the positive button
 * writes the input into the target TextView. Built with EditInfoDialog.Builder.
 */
public class EditInfoDialog extends Dialog {

	public EditInfoDialog(Context context) {
		super(context);
	}

	/**
	 * Builds an EditInfoDialog; the views are made in code.
	 */
	public static class Builder {
		private final Context mContext;
		private String mTitle;
		private String mPositiveText;
		private String mNegativeText;
		private DialogInterface.OnClickListener mPositiveListener;
		private DialogInterface.OnClickListener mNegativeListener;

		public Builder(Context context) {
			mContext = context;
		}

		/**
		 * A null title leaves the title view empty.
		 */
		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			mPositiveText = text;
			mPositiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		/**
		 * The input starts with source's text; the positive button puts the input's text into
		 * target, then calls its listener. Both listeners are given the dialog to dismiss.
		 */
		public EditInfoDialog create(TextView source, final TextView target) {
			final EditInfoDialog dialog = new EditInfoDialog(mContext);
			// Must come before setContentView below.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			int pad = dp(16);

			LinearLayout root = new LinearLayout(mContext);
			root.setOrientation(LinearLayout.VERTICAL);
			// The bottom padding is half the others: 16 dp on the sides and top, 8 dp below the
			// buttons.
			root.setPadding(pad, pad, pad, pad / 2);

			TextView title = new TextView(mContext);
			title.setText(mTitle);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			root.addView(title);

			final EditText input = new EditText(mContext);
			input.setText(source.getText());
			// Puts the cursor after the copied text.
			input.setSelection(input.getText().length());
			LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			inputParams.topMargin = pad / 2;
			root.addView(input, inputParams);

			LinearLayout buttons = new LinearLayout(mContext);
			buttons.setGravity(Gravity.END);
			// A button appears only when its text was set. With neither set, the dialog has no
			// button and closes only by cancelling.
			if (mNegativeText != null) {
				Button negative = new Button(mContext);
				negative.setText(mNegativeText);
				negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mNegativeListener != null) {
							mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
				buttons.addView(negative);
			}
			if (mPositiveText != null) {
				Button positive = new Button(mContext);
				positive.setText(mPositiveText);
				positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The text is written before the listener runs, so the listener already
						// sees the new value in target. It is copied as a plain String.
						target.setText(input.getText().toString());
						if (mPositiveListener != null) {
							mPositiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
				buttons.addView(positive);
			}
			root.addView(buttons);
			dialog.setContentView(root);
			return dialog;
		}

		private int dp(int value) {
			// Rounds to the nearest pixel: dp(5) at density 1.5 is 7.5 + 0.5, so 8.
			return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
		}
	}
}
