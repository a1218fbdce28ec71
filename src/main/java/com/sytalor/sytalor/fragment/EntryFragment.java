/*
 * Builds its whole view in code, without a layout file: a white full-size frame holding one button
 * near the bottom centre. A click asks the hosting activity to enter the app, but only when that
 * host is XueshijiaGuideUI.
 */
package com.sytalor.sytalor.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.sytalor.sytalor.activity.XueshijiaGuideUI;

/**
 * 引导页最后一页: a button that enters the app through XueshijiaGuideUI.entryApp().
 */
public class EntryFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Converts dp to pixels: at density 3 the button is 540 px wide and sits 240 px above the
		// bottom.
		float density = getResources().getDisplayMetrics().density;
		FrameLayout root = new FrameLayout(getContext());
		root.setBackgroundColor(Color.WHITE);

		Button enter = new Button(getContext());
		enter.setText("立即体验");
		enter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int) (180 * density), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		params.bottomMargin = (int) (80 * density);
		root.addView(enter, params);
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is also false when the fragment is detached and getActivity() returns null,
				// so a late click does nothing.
				if (getActivity() instanceof XueshijiaGuideUI) {
					((XueshijiaGuideUI) getActivity()).entryApp();
				}
			}
		});
		return root;
	}
}
