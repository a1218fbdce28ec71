// Stand-in for com.xm.ui.widget.rollerradiogroup.RollerRadioGroup from the XM UI library (xmuilibrary AAR), which no registry here serves.
package com.xm.ui.widget.rollerradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the XM UI library's RollerRadioGroup (xmuilibrary AAR, not served; its API is
 * obfuscated, hence the listener named {@code a}). A view holding the list of values to choose
 * from and the listener told of a choice. Nothing in this app fills the list, so it stays empty.
 */
public class RollerRadioGroup extends LinearLayout {
	private final List<Object> mData = new ArrayList<>();
	private a mOnRollerListener;

	/**
	 * Told which entry was chosen: its index in getData() and its value.
	 */
	public interface a {
		void onItemSelected(RollerRadioGroup rollerRadioGroup, int index, int value);
	}

	public RollerRadioGroup(Context context) {
		super(context);
	}

	public RollerRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Object> getData() {
		return mData;
	}

	public void setOnRollerListener(a listener) {
		mOnRollerListener = listener;
	}
}
