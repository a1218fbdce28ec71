/*
 * Hosts three fragment tabs in a ViewPager and keeps the tab labels in step with the pager both
 * ways: clicking a label moves the pager, and a page change recolours the labels. The activity
 * stays registered with EventBus for its whole life, so it can refresh the class name in the title
 * bar when the class is changed on another screen. When no class has been saved yet, a single
 * teacher-info request stores the first class and posts it.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.NewsFragmentPagerAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.fragment.AnswerSureExpiredFragment;
import com.sytalor.sytalor.fragment.AnswerSureFinishFragment;
import com.sytalor.sytalor.fragment.AnswerSureWaitFragment;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Teacher's pick-up (代接) confirmations for one class in three tabs: pending, finished and
 * expired. The class is the one saved by TeacherChoiceClassUI (opened from the right of the title
 * bar); with none saved yet the teacher's first class is saved and announced to the tabs.
 */
public class AnswerSureUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, View.OnClickListener {

	/**
	 * Text colours for the selected tab label and for the other labels.
	 */
	private static final int COLOR_SELECTED = Color.parseColor("#017DE1");
	private static final int COLOR_NORMAL = Color.parseColor("#666666");

	private XueShiJiaActionBar mActionBar;
	private ViewPager mPager;
	private TextView[] mTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answersureui);
		// Registered before any request starts, and unregistered in onDestroy, so events stop
		// reaching a destroyed screen.
		EventBus.getDefault().register(this);
		mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		mActionBar.setTitleText("代接确认");
		mActionBar.addFunction(XueShiJiaActionBar.FUNCTION_TEXT_RIGHT);
		mActionBar.setOnActionBarClickListerner(this);
		// The order here matches the fragment order below, so tab index i is page i.
		mTabs = new TextView[]{(TextView) findViewById(R.id.answersure_tab_wait),
				(TextView) findViewById(R.id.answersure_tab_finish), (TextView) findViewById(R.id.answersure_tab_expired)};
		for (TextView tab : mTabs) {
			tab.setOnClickListener(this);
		}
		// Shows the saved class name, or the "选择班级" placeholder while none is saved.
		showClassName();

		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(new AnswerSureWaitFragment());
		fragments.add(new AnswerSureFinishFragment());
		fragments.add(new AnswerSureExpiredFragment());
		mPager = (ViewPager) findViewById(R.id.answersure_pager);
		mPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// ViewPager does not call onPageSelected for the page it shows first, so the first label
		// is coloured by hand.
		selectTab(0);

		// Only when no class is saved; otherwise the saved choice is kept and no request is made.
		if (TextUtils.isEmpty(XsjPreference.getStringPreference(this, "teacher_choice_class_id"))) {
			httpRequest.requestTeachInfo(this, XsjPreference.getStringPreference(this, "teacher_id"), teachInfoCallback);
		}
	}

	private void showClassName() {
		String name = XsjPreference.getStringPreference(this, "teacher_choice_class_name");
		mActionBar.setRightText(TextUtils.isEmpty(name) ? "选择班级" : name);
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mTabs.length; i++) {
			// The label's index in mTabs is also its page index.
			if (v == mTabs[i]) {
				mPager.setCurrentItem(i);
			}
		}
	}

	/** TeacherChoiceClassUI posts this after saving a new class. */
	public void onEventMainThread(String event) {
		// Other strings, such as the "0" posted by AnswerSettingUI, are ignored here.
		if ("teacher_choice_class".equals(event)) {
			showClassName();
		}
	}

	HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
		@Override
		public void httpResponseSuccess(int code, TeachInfoEntity entity) {
			// With no classes nothing is saved and the title bar keeps the placeholder.
			if (entity == null || entity.getClassList() == null || entity.getClassList().size() == 0) {
				return;
			}
			TeachClassInfo first = entity.getClassList().get(0);
			// The same keys that AnswerSettingUI and showClassName read.
			XsjPreference.setStringPreference(AnswerSureUI.this, "teacher_choice_class_id", first.classId);
			XsjPreference.setStringPreference(AnswerSureUI.this, "teacher_choice_class_name", first.alias);
			showClassName();
			// The tabs reload for this class.
			EventBus.getDefault().post(first);
		}

		@Override
		public void httpResponseEror(int code, String message) {
			Toast.makeText(AnswerSureUI.this, message, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public boolean onActionBarClickListener(int id) {
		switch (id) {
			case XueShiJiaActionBar.FUNCTION_TEXT_RIGHT:
				// After a class is picked, that screen posts "teacher_choice_class", which
				// onEventMainThread uses to update the name shown here.
				startActivity(new Intent(this, TeacherChoiceClassUI.class));
				break;
			case XueShiJiaActionBar.FUNCTION_IMAGE_LEFT:
				finish();
				break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
