/*
 * Base for tab pages: it stores a tab id and by default shows a centred 24sp TextView, left empty
 * for ids 1, 2 and 4. Creating it moves page-path statistics from the host activity to this
 * fragment.
 */
package com.sytalor.sytalor.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytalor.sytalor.activity.TabMainUI;

public class TabFragment extends BaseFragment {

	private int tabId;

	public TabFragment() {
	}

	public void setTabId(int tabId) {
		this.tabId = tabId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passes null, so saved state is not handed to the superclass.
		super.onCreate(null);
		getBaseaActivity().setPagePathStatisticsEnable(false);
		setPagePathStatisticsEnable(true);
	}

	public int getTabId() {
		return tabId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView textView = new TextView(getActivity());
		switch (getTabId()) {
			case 1:
                textView.setText("");
				break;
			case 2:
                textView.setText("");
				break;
			case 4:
				textView.setText("");
				break;
		}
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(24);
		return textView;
	}

	public TabMainUI getTabMainUI() {
		// Throws ClassCastException if the host activity is not a TabMainUI.
		return (TabMainUI) getActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
