/*
 * Hosts the head master's sign-in screen, switching one fragment container between student and
 * teacher attendance. initView shows the student tab first; the ImageCheckBox then toggles tabs
 * through changeFragment, which detaches the current fragment and attaches or creates the other by
 * its tag.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ImageCheckBox;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.fragment.StuSignForHeadMasterFragment;
import com.sytalor.sytalor.fragment.TabFragment;
import com.sytalor.sytalor.fragment.TeaSignForHeadMasterFragment;

public class HeadMasterUI extends BaseActivity implements
		View.OnClickListener, ImageCheckBox.OnCheckedChangeListener, XueShiJiaActionBar.OnActionBarClickListerner {

	private boolean isChoice = true;

	private ImageCheckBox mImageCheckBox;
	private XueShiJiaActionBar mActionBar;
	private TabFragment mCurrentFragment;

	//学生签到
	private StuSignForHeadMasterFragment mStuSignFragment = new StuSignForHeadMasterFragment();
	//教师签到
	private TeaSignForHeadMasterFragment mTeaSignFragment = new TeaSignForHeadMasterFragment();

	/**
	 * Tab ids, also used as fragment tags ('1', '2') and matched by createTabFragmentById.
	 */
	private int Tab_STU = 1;
	private int Tab_TEA = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_head_master_ui);

		initView();
		setRegister();
	}

	private void initView() {
		mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);

		mImageCheckBox = (ImageCheckBox) findViewById(R.id.thread_classify_switch);

		changeFragment(Tab_STU);

	}

	private void setRegister() {
		mImageCheckBox.setOnCheckedChangeListener(this);
		mActionBar.setOnActionBarClickListerner(this);
	}

	@Override
	public void onClick(View v) {

	}




	@Override
	public void onCheckedChanged(ImageCheckBox checkBox, boolean isChecked) {
		// Unchecked means the student tab, checked means the teacher tab.
		isChoice = !isChecked;
		if (isChoice){
			//样式为学生考勤
			Log.i("xsj","------------校长查看学生签到");
			changeFragment(Tab_STU);
		}else {
			Log.i("xsj","------------校长查看教师签到");
			changeFragment(Tab_TEA);
		}
	}


	/**
	 * Detaching rather than removing keeps each fragment in the manager, so switching back
	 * reattaches the instance found by its tag; an unknown id leaves mCurrentFragment null.
	 * commitAllowingStateLoss lets the switch commit even after state is saved.
	 */
	private void changeFragment(int tabId) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrentFragment != null) {
			ft.detach(mCurrentFragment);
		}

		TabFragment fragment = (TabFragment) getSupportFragmentManager().findFragmentByTag("" + tabId);
		if (fragment == null) {
			fragment = createTabFragmentById(tabId);
			if (fragment != null) {
				ft.add(R.id.sign_in_fragment_container, fragment, "" + tabId);
			}
		} else {
			ft.attach(fragment);
		}
		mCurrentFragment = fragment;
		ft.commitAllowingStateLoss();
	}

	/**
	 * Returns null for ids other than 1 and 2; a new fragment is given its tab id.
	 */
	private TabFragment createTabFragmentById(int tabId) {
		TabFragment fragment = null;
		switch (tabId) {
			case 1:
				fragment = new StuSignForHeadMasterFragment();
				break;
			case 2:
				fragment = new TeaSignForHeadMasterFragment();
				break;

			default:
				break;
		}

		if (fragment != null) {
			fragment.setTabId(tabId);
		}
		return fragment;
	}

	@Override
	public boolean onActionBarClickListener(int whichActionBarClicked) {
		// Code 8 finishes the activity; the method returns false for every code.
		switch (whichActionBarClicked) {


			case 8:
				finish();
				break;

			default:
				break;
		}

		return false;
	}
}
