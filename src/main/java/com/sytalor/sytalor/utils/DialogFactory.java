/*
 * Builds option dialogs pinned to the bottom of the screen, where each DialogItem supplies a row
 * layout, a text resource and a click action. Rows are inflated into a vertical LinearLayout in
 * list order. The first TextView of each row, found depth-first, gets the text and an optional
 * colour. The dialog window is then given a transparent background and full width.
 */
package com.sytalor.sytalor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.dialog.DialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框工厂: bottom option sheets built from DialogItem rows.
 */
public class DialogFactory {

	/**
	 * A dialog at the bottom of the screen with one row per item, in order. Each row is inflated
	 * from the item's layout; its text is the item's string, coloured with the color resource at
	 * the same index of textColors (when there is one). Clicking a row calls the item's onClick
	 * and then dismisses the dialog.
	 */
	public static Dialog createCustomDialog(Activity activity, ArrayList<DialogItem> items, List<Integer> textColors) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (int i = 0; i < items.size(); i++) {
			final DialogItem item = items.get(i);
			// Passing content as the parent with attachToRoot false applies the row's XML layout
			// params; the row is added explicitly further down.
			View row = inflater.inflate(item.getViewId(), content, false);
			// A row need not be a bare TextView. The first TextView in depth-first order is used,
			// and a row without one keeps its layout's text.
			TextView text = findTextView(row);
			if (text != null) {
				text.setText(item.getTextId());
				// textColors may be null or shorter than items, and rows past its end keep the
				// layout's colour. Its entries are colour resource ids, not ARGB values.
				if (textColors != null && i < textColors.size()) {
					text.setTextColor(activity.getResources().getColor(textColors.get(i)));
				}
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item acts first, while the dialog is still showing, and the dialog is
					// dismissed after it returns; dialog is final so the listener can capture it.
					item.onClick(dialog, v);
					dialog.dismiss();
				}
			});
			content.addView(row);
		}
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		// Width and height are set on the window attributes after setContentView, so the sheet
		// spans the full screen width and is only as tall as its rows.
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		return dialog;
	}

	/**
	 * Returns the view itself when it is a TextView, otherwise the first match among its children
	 * in order, or null when there is none.
	 */
	private static TextView findTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findTextView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
