/*
 * A DialogFragment that builds its content in onCreateView from two strings kept in its arguments,
 * so the same text returns when the fragment is recreated. onStart reshapes the window into a
 * full-width, wrap-height strip pinned to the top. The window background is transparent, which
 * leaves the white root as the visible surface.
 */
package com.sytalor.sytalor.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * 权限说明对话框: shown at the top of the screen while a system permission request is open, to
 * say what the permission is for. The caller dismisses it from the permission callback.
 */
public class PermissionDialog extends DialogFragment {

	private static final String ARG_TITLE = "title";
	private static final String ARG_MESSAGE = "message";

	/** For the fragment manager when it recreates the dialog; the text comes from the arguments. */
	public PermissionDialog() {
	}

	/**
	 * The strings go into arguments rather than fields; fields would be lost when the fragment
	 * manager rebuilds the dialog through the empty constructor.
	 */
	public PermissionDialog(String title, String message) {
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		args.putString(ARG_MESSAGE, message);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must run before the content is attached to the dialog, so it is done while the view is
		// created.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle args = getArguments();
		float density = getResources().getDisplayMetrics().density;
		// Truncated, not rounded: at density 2.625 this is 42 pixels.
		int pad = (int) (16 * density);

		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(getContext());
		// Without arguments, both texts are empty.
		title.setText(args == null ? null : args.getString(ARG_TITLE));
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		root.addView(title);

		TextView message = new TextView(getContext());
		message.setText(args == null ? null : args.getString(ARG_MESSAGE));
		message.setTextColor(Color.DKGRAY);
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		message.setPadding(0, pad / 2, 0, 0);
		root.addView(message);
		return root;
	}

	@Override
	public void onStart() {
		// The dialog's window is available once super.onStart has run. The size set here replaces
		// the default dialog width.
		super.onStart();
		Window window = getDialog().getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.TOP);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}
}
