/*
 * Carries two resource ids and a tag for the code that builds the dialog. Its only behaviour is
 * onClick, which is empty unless a subclass overrides it.
 */
package com.sytalor.sytalor.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 底部选项对话框的一项 (see DialogFactory): its text, the layout of its row, an optional tag, and
 * onClick, which subclasses override; the dialog closes after every click.
 */
public class DialogItem {

	private final int mTextId;
	private final int mViewId;
	/**
	 * Free for the caller's data; nothing here reads it, and it starts null.
	 */
	private Object mTag;

	/**
	 * @param textId string resource shown in the row
	 * @param viewId layout resource of the row; its root, or the first TextView inside it, shows the text
	 */
	public DialogItem(int textId, int viewId) {
		mTextId = textId;
		mViewId = viewId;
	}

	public int getTextId() {
		return mTextId;
	}

	public int getViewId() {
		return mViewId;
	}

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	/**
	 * Called when the row is clicked, before the dialog is dismissed. Does nothing here.
	 */
	public void onClick(Dialog dialog, View view) {
	}
}
