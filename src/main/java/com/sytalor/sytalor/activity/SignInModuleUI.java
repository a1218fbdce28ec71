/*
 * Hosts a two-tab sign-in screen: a check box switches one container between a student sign-in
 * fragment and a personal sign-in fragment, and the action bar can close the screen or open the
 * scan screen. Each fragment is tagged with its tab id as text. changeFragment reuses a fragment
 * found under that tag and only builds one through createTabFragmentById when none exists. The
 * outgoing fragment is detached, not removed.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ImageCheckBox;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.fragment.MeSignInFragment;
import com.sytalor.sytalor.fragment.StudentSignInFragment;
import com.sytalor.sytalor.fragment.TabFragment;

public class SignInModuleUI extends BaseActivity implements View.OnClickListener, ImageCheckBox.OnCheckedChangeListener, XueShiJiaActionBar.OnActionBarClickListerner {
    private ImageCheckBox mImageCheckBox;
    /**
     * True while the student tab is selected; always the inverse of the check box state.
     */
    private boolean isChoice = true;
    private StudentSignInFragment studentSignInFragment = new StudentSignInFragment();
    private MeSignInFragment meSignInFragment = new MeSignInFragment();
    private XueShiJiaActionBar mActionBar;
    /**
     * Tab ids double as fragment tags ("1" and "2") and must match the case values in
     * createTabFragmentById.
     */
    private int Tab_STU = 1;
    private int Tab_TEA = 2;
    private TabFragment mCurrentFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_main);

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
    public void onCheckedChanged(ImageCheckBox imageCheckBox, boolean checked) {
        // An unchecked box selects the student tab and clears the right action bar image; a
        // checked box selects tab 2 and shows the scan icon there.
        isChoice = !checked;
        if(isChoice == true){
            Log.i("xsj", "------------学生签到");
            changeFragment(Tab_STU);
            mActionBar.setRightBackground(null);
        }else{
            mActionBar.setRightBackground(getResources().getDrawable(R.drawable.icon_scan_sign));
            Log.i("xsj", "------------我的签到");
            changeFragment(Tab_TEA);
        }
    }

    private void changeFragment(int tabId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Detaching keeps the fragment in the manager under its tag, so switching back attaches
        // the same instance instead of creating another.
        if (mCurrentFragment != null) {
            fragmentTransaction.detach(mCurrentFragment);
        }

        // A lookup by tag also finds fragments the manager restored when the activity was
        // recreated.
        TabFragment fragment = (TabFragment) getSupportFragmentManager().findFragmentByTag("" + tabId);
        if (fragment == null) {
            fragment = createTabFragmentById(tabId);
            if (fragment != null) {
                fragmentTransaction.add(R.id.sign_in_fragment_container, fragment, "" + tabId);
            }
        } else {
            fragmentTransaction.attach(fragment);
        }

        // When createTabFragmentById returns null nothing is added and mCurrentFragment becomes
        // null, so the next switch detaches nothing.
        mCurrentFragment = fragment;
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, though such a change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Ids other than 1 and 2 give null; a created fragment is told its tab id before being
     * returned.
     */
    private TabFragment createTabFragmentById(int tabId) {
        TabFragment fragment = null;
        switch (tabId) {
            case 1:
                fragment = new StudentSignInFragment();
                break;
            case 2:
                fragment = new MeSignInFragment();
                break;

        }
        if (fragment != null) {
            fragment.setTabId(tabId);
        }
        return fragment;
    }

    @Override
    public boolean onActionBarClickListener (int buttonId) {
        // Button id 8 closes this screen and id 16 opens SweepUI; false is returned for every id.
        switch (buttonId) {
            case 8:
                finish();
                break;
            case 16:
                Intent intent = new Intent(this,SweepUI.class);
                startActivity(intent);
                break;
        }
        return false;
    }
}
