/*
 * Builds its tabs and pages only after the list of safety kinds arrives. Each kind becomes one
 * ComPusFragment, given the kind's code under "type", and one tab label at the same index. The
 * pager listener is set up before the reply arrives and keeps label colours in step with swipes;
 * clicking a label moves the pager. Until the reply arrives, or if it is empty or fails, the
 * screen shows no tabs and no pages.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.NewsFragmentPagerAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.schoolSafe.CompusSafeEntity;
import com.sytalor.sytalor.fragment.ComPusFragment;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Campus safety: one ComPusFragment page per safety kind (datadic SCHOOLSECURITY), with a tab strip
 * above the pager. Teachers also get "添 加", which opens SendSchoolNewsUI in its safety mode (no
 * "send_from" extra).
 */
public class CompusSafeUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner {

	private static final String TYPE_CODE = "SCHOOLSECURITY";
	private static final int COLOR_SELECTED = Color.parseColor("#017DE1");
	private static final int COLOR_NORMAL = Color.parseColor("#666666");

	private LinearLayout mTabsLl;
	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compussafeui);
		XueShiJiaActionBar actionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText("校园安全");
		// Only teachers get the add button; the back function is handled for everyone.
		if (XsjPreference.getBooleanPreference(this, "is_teacher")) {
			actionBar.addFunction(XueShiJiaActionBar.FUNCTION_TEXT_RIGHT);
			actionBar.setRightText("添 加");
		}
		actionBar.setOnActionBarClickListerner(this);
		mTabsLl = (LinearLayout) findViewById(R.id.compussafe_tabs);
		mPager = (ViewPager) findViewById(R.id.compussafe_pager);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Sends the token saved by LoginUI together with the dictionary code that names the list
		// of kinds.
		httpRequest.requestDataSafe(this, XsjPreference.getStringPreference(this, "login_token"), TYPE_CODE, callback);
	}

	HttpRequestProxy.IHttpResponseCallback<CompusSafeEntity> callback = new HttpRequestProxy.IHttpResponseCallback<CompusSafeEntity>() {
		@Override
		public void httpResponseSuccess(int code, CompusSafeEntity entity) {
			// With no data, no adapter is set and the tab strip stays empty.
			if (entity == null || entity.getData() == null) {
				return;
			}
			List<CompusSafeEntity.DataBean> types = entity.getData();
			ArrayList<Fragment> fragments = new ArrayList<>();
			// Clears old labels so that a repeated reply does not add a second set.
			mTabsLl.removeAllViews();
			for (int i = 0; i < types.size(); i++) {
				Bundle args = new Bundle();
				// Each page learns its kind only through this argument.
				args.putString("type", types.get(i).getCode());
				ComPusFragment fragment = new ComPusFragment();
				fragment.setArguments(args);
				fragments.add(fragment);
				// Tab and page share index i. For example, the third kind gets label 2, and
				// tapping it selects page 2.
				mTabsLl.addView(createTab(types.get(i).getName(), i));
			}
			mPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
			// The first page gets no onPageSelected call, so it is coloured here; with zero kinds
			// there is nothing to colour.
			selectTab(0);
		}

		@Override
		public void httpResponseEror(int code, String message) {
			Toast.makeText(CompusSafeUI.this, message, Toast.LENGTH_LONG).show();
		}
	};

	private TextView createTab(String name, final int position) {
		TextView tab = new TextView(this);
		tab.setText(name);
		tab.setTextSize(16);
		tab.setGravity(Gravity.CENTER);
		// 12 dp converted to pixels; at a density of 2.0 that gives 24 px on each side.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		tab.setPadding(padding, 0, padding, 0);
		tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(position);
			}
		});
		return tab;
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabsLl.getChildCount(); i++) {
			((TextView) mTabsLl.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	public boolean onActionBarClickListener(int id) {
		switch (id) {
			case XueShiJiaActionBar.FUNCTION_TEXT_RIGHT:
				// Started without a "send_from" extra, so the screen opens in its safety mode.
				startActivity(new Intent(this, SendSchoolNewsUI.class));
				break;
			case XueShiJiaActionBar.FUNCTION_IMAGE_LEFT:
				finish();
				break;
		}
		return false;
	}
}
