/*
 * Runs the main screen: a bottom bar of four tabs, each of which swaps a fragment into one frame.
 * onCreate reads the teacher flag and the grow-archives flag from preferences, binds the bar's
 * views and posts the role on EventBus. It then selects the tab named by the "tabId" intent extra.
 * changeTab restyles the old and the new tab, and changeFragment detaches the current fragment and
 * attaches a cached one or creates a new one. EventBus string and Student events keep the second
 * tab's label in step with the user's role. A version check can show an update dialog.
 */
package com.sytalor.sytalor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.User;
import com.sytalor.sytalor.entity.appUpdate.UpdateEntity;
import com.sytalor.sytalor.entity.appUpdate.UpdateInfo;
import com.sytalor.sytalor.fragment.GrowUpsFragment;
import com.sytalor.sytalor.fragment.MeFragment;
import com.sytalor.sytalor.fragment.MessageFragment;
import com.sytalor.sytalor.fragment.TabFragment;
import com.sytalor.sytalor.fragment.XueshijiaFragment;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.CommonUtils;
import com.sytalor.sytalor.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * 主界面框架
 */
public class TabMainUI extends BaseActivity implements View.OnClickListener {

	/**
	 * Tab ids used in three places: as the argument to changeTab, as the "tabId" intent extra,
	 * and, turned into a string, as fragment tags (tab 3 is tagged "3").
	 */
	public static final int TAB_MAIN_PAGE = 1;
	public static final int TAB_COPYTIGHT = 2;
	public static final int TAB_VOTEHERE = 3;
	public static final int TAB_MORE = 4;

	/** 当前显示的Tab，-1表示尚未选择 **/
	private int mCurrentTab = -1;

	public static int mCurrentParentPosition;

	/** tab标签容器 **/
	private RelativeLayout mStageTab;
	private ImageView mStageIcon;
	private TextView mStageText;

	private RelativeLayout mFindView;
	private ImageView mFindIcon;
	private TextView mFindText;

	private RelativeLayout mVoteHere;
	private ImageView mVoteHereIcon;
	private TextView mVoteHereText;

	private RelativeLayout mMoreView;
	private ImageView mMoreIcon;
	private TextView mMoreText;

	/**
	 * Starts from the "is_teacher" preference and is overwritten by later EventBus events; it
	 * picks the second tab's label.
	 */
	private boolean isTeacher;
	/**
	 * A value of 1 hides the vote-here tab in initView.
	 */
	private int isGrowArchives;

	/**
	 * The fragment attached now, detached on the next switch; null if createTabFragmentById
	 * returned null for the last id.
	 */
	private TabFragment mCurrentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState means the fragment manager restores no
		// fragments from saved state, so changeFragment finds or creates them itself.
		super.onCreate(null);
		EventBus.getDefault().register(this);
		setContentView(R.layout.tab_main_ui);
		isTeacher = XsjPreference.getBooleanPreference(this, "is_teacher");
		isGrowArchives = XsjPreference.getIntPreference(this, "isGrowArchives");
		System.out.println(isGrowArchives);

		// initView must run before the posts below, because this activity is already registered
		// and its onEventMainThread handler writes to mFindText.
		initView();
		if (isTeacher) {
			EventBus.getDefault().post("is_teacher");
		} else
			EventBus.getDefault().post("is_user");
		// Defaults to the main page when the extra is absent; mCurrentTab is still -1 here, so no
		// earlier tab is restyled.
		changeTab(getIntent().getIntExtra("tabId", TAB_MAIN_PAGE));

		String login_user_id = XsjPreference.getStringPreference(this, "user_id");
		// Looks up the logged-in user's record by the "user_id" preference; its account becomes
		// the only tag passed on.
		User masterInfoByUserUserId = DBManager.getInstance().getXueshijiaDBHelper().getDbMaster().getMasterInfoByUserUserId(login_user_id);
		Set<String> set = new HashSet<>();
		set.add(masterInfoByUserUserId.getAccount());
		setJpushTags(set);

		// 删除之前的安装文件
		StorageUtils.deleteFile(AppHelper.ROOTDIRECTRY + "/appxsj.apk");
	}

	/**
	 * 检查版本更新
	 */

	private void getNewVersion() {
		// Sends the update request with the stored login token; the reply arrives in
		// visonCallback.
		httpRequest.requestApplicationUpdate(getActivity(), XsjPreference.getStringPreference(getActivity(), "login_token"), visonCallback);
	}

	HttpRequestProxy.IHttpResponseCallback<UpdateEntity> visonCallback = new HttpRequestProxy.IHttpResponseCallback<UpdateEntity>() {
		@Override
		public void httpResponseSuccess(int serialNo, UpdateEntity entity) {
			// Shows the dialog only when the status code is "0", data and versionsNo are present,
			// and the installed version code is lower than the parsed versionsNo. For example,
			// installed 12 with versionsNo "13" shows it, and "12" does not.
			if ("0".equals(entity.status.getCode())&&(entity.data!=null)&&(entity.data.versionsNo!=null)) {
				if(AppHelper.getApplicationVersionCode(getActivity())<Integer.valueOf(entity.data.versionsNo)){
					showUpdateDialog(entity.data);
				}
			}
		}

		// On a failed request nothing is shown and the screen stays as it is.
		@Override
		public void httpResponseEror(int serialNo, String errorMessage) {

		}
	};

	private void showUpdateDialog(final UpdateInfo updateInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.icon); //小图标
		builder.setTitle("版本更新提示");   //大标题
		builder.setMessage("最新版本："+updateInfo.versionsName+"\n"+"更新日志："+"\n"+updateInfo.updateContent);

		// The upgrade button opens XueShiJiaUpdateUI and passes the whole UpdateInfo as a
		// Serializable under the key "UpdateInfo".
		builder.setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent(getActivity(), XueShiJiaUpdateUI.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("UpdateInfo",updateInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// The cancel button finishes this activity and ends the process.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
				System.exit(0);
			}
		});
		builder.show();
	}

	/**
	 * This receives string events on the main thread. onCreate posts "is_teacher" or "is_user"
	 * once initView has bound mFindText; UserCenterFragment posts the same on an identity switch.
	 */
	public void onEventMainThread(String msg) {
		if ("finish".equals(msg)) {
			finish();
		} else if ("is_teacher".equals(msg)) {
			mFindText.setText("老师空间");
			isTeacher = true;
		} else if ("is_user".equals(msg)) {
			mFindText.setText("家长空间");
			isTeacher = false;
		}
	}

	/**
	 * Rebuilds the tag set from the stored phone, the student's class id and the student's school
	 * id. The role is then read again from the preference rather than from the event.
	 */
	public void onEventMainThread(Student student) {
		String string = XsjPreference.getStringPreference(getActivity(), "user_phone");
		Set<String> set = new HashSet<>();
		set.add(string);
		set.add(student.getClassId());
		set.add(student.getSchoolId());
		setJpushTags(set);
		isTeacher = XsjPreference.getBooleanPreference(getActivity(), "is_teacher");
		if (isTeacher) {
			mFindText.setText("老师空间");
		} else {
			mFindText.setText("家长空间");
		}

	}

	/** 初始化控件 **/
	private void initView() {
		mStageTab = (RelativeLayout) findViewById(R.id.tab_main_stage);
		mStageIcon = (ImageView) findViewById(R.id.tab_main_stage_icon);
		mStageText = (TextView) findViewById(R.id.tab_main_stage_text);

		mFindView = (RelativeLayout) findViewById(R.id.tab_main_find);
		mFindIcon = (ImageView) findViewById(R.id.tab_main_find_icon);
		mFindText = (TextView) findViewById(R.id.tab_main_find_text);

		mVoteHere = (RelativeLayout) findViewById(R.id.tab_vote_here);
		mVoteHereIcon = (ImageView) findViewById(R.id.tab_vote_here_icon);
		mVoteHereText = (TextView) findViewById(R.id.tab_vote_here_text);

		mMoreView = (RelativeLayout) findViewById(R.id.tab_main_more);
		mMoreIcon = (ImageView) findViewById(R.id.tab_main_more_icon);
		mMoreText = (TextView) findViewById(R.id.tab_main_more_text);

		if (isGrowArchives == 1) {// 根据后台返回的 数据 决定 首页是 否显示 成长档案如根据data为1不显示,为0显示
			findViewById(R.id.tab_vote_here).setVisibility(View.GONE);
		}

		if (isTeacher) {
			mFindText.setText("老师空间");
		} else {
			mFindText.setText("家长空间");
		}

		mStageTab.setOnClickListener(this);
		mFindView.setOnClickListener(this);
		mVoteHere.setOnClickListener(this);
		mMoreView.setOnClickListener(this);
	}

	@SuppressWarnings("unused")
	public void setJpushTags(Set<String> tags) {
	}

	/** 切换到当前的tab **/
	private void changeTab(int childId) {
		// Skipped on the first call, when no tab has been selected yet.
		if (mCurrentTab != -1) {
			/** 当前Tab更改为正常 **/
			getTextView(mCurrentTab).setTextColor(Color.parseColor("#8899a6"));
			setIcon(mCurrentTab, true);
		}
		/** 选择Tab的标签的颜色背景更改为按下状态 **/
		getTextView(childId).setTextColor(Color.parseColor("#55acee"));
		// false selects the pressed drawable; true selects the normal one.
		setIcon(childId, false);

		// Stored before the fragment change so that onClick ignores further taps on the tab that
		// is already selected.
		mCurrentTab = childId;
		changeFragment(childId);

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/** 切换到当前Tab的Fragment **/
	private void changeFragment(int tabId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fTransaction = fm.beginTransaction();
		if (mCurrentFragment != null) {
			// Detaching keeps the fragment in the manager, so a later findFragmentByTag for the
			// same tab finds the same instance and only its view is rebuilt.
			fTransaction.detach(mCurrentFragment);
		}
		TabFragment fragment = (TabFragment) getSupportFragmentManager().findFragmentByTag("" + tabId);
		if (fragment == null) {
			fragment = createTabFragmentById(tabId);
			if (fragment != null) {
				// New fragments are tagged with the tab id as a decimal string, which is how the
				// lookup above finds them again.
				fTransaction.add(R.id.tab_main_ui_fragment_frame, fragment, "" + tabId);
			}
		} else {
			fTransaction.attach(fragment);
		}
		mCurrentFragment = fragment;
		// Lets the switch commit even after the activity state has been saved; the cost is that
		// such a change can be lost if the activity is restored.
		fTransaction.commitAllowingStateLoss();
	}

	/** 根据按钮的Id创建Fragment **/
	private TabFragment createTabFragmentById(int childId) {
		// An unknown id leaves this null, so changeFragment adds nothing and clears
		// mCurrentFragment.
		TabFragment fragment = null;
		switch (childId) {
		case TAB_MAIN_PAGE:
			fragment = new XueshijiaFragment();
			break;
		case TAB_COPYTIGHT:
			fragment = new MessageFragment();
			break;
		case TAB_MORE:
			fragment = new MeFragment();
			break;
		case TAB_VOTEHERE:
			fragment = new GrowUpsFragment();
			break;
		default:
			break;
		}
		if (fragment != null) {
			// Gives the fragment its own tab id.
			fragment.setTabId(childId);
		}
		return fragment;
	}

	private TextView getTextView(int childId) {
		TextView textView = null;
		switch (childId) {
		case TAB_MAIN_PAGE:
			textView = mStageText;
			break;
		case TAB_COPYTIGHT:
			textView = mFindText;
			break;
		case TAB_MORE:
			textView = mMoreText;
			break;
		case TAB_VOTEHERE:
			textView = mVoteHereText;
			break;
		default:
			break;
		}
		return textView;
	}

	/**
	 * drawableRes stays 0 only when no view matches, and in that case nothing is set.
	 */
	private void setIcon(int childId, boolean isNormal) {
		ImageView imageView = null;
		int drawableRes = 0;
		switch (childId) {
		case TAB_MAIN_PAGE:
			imageView = mStageIcon;
			drawableRes = isNormal ? R.drawable.tab_cheduo_normal : R.drawable.tab_cheduo_pressed;
			break;
		case TAB_COPYTIGHT:
			imageView = mFindIcon;
			drawableRes = isNormal ? R.drawable.tab_msg_normal : R.drawable.tab_msg_pressed;
			break;
		case TAB_MORE:
			imageView = mMoreIcon;
			drawableRes = isNormal ? R.drawable.tab_my_normal : R.drawable.tab_my_pressed;
			break;
		case TAB_VOTEHERE:
			imageView = mVoteHereIcon;
			drawableRes = isNormal ? R.drawable.tab_disc_normal : R.drawable.tab_disc_pressed;
			break;
		default:
			break;
		}
		if (imageView != null) {
			imageView.setImageResource(drawableRes);
		}
	}

	@Override
	public void onClick(View v) {
		int currentTab = 0;
		switch (v.getId()) {
		case R.id.tab_main_stage:// 助学
			currentTab = TAB_MAIN_PAGE;
			break;
		case R.id.tab_main_find:// 家长空间
			currentTab = TAB_COPYTIGHT;
			break;
		case R.id.tab_vote_here:
			currentTab = TAB_VOTEHERE;
			break;
		case R.id.tab_main_more:// 我的
			currentTab = TAB_MORE;
			break;
		default:
			// Any view id other than the four tab containers throws.
			throw new IllegalArgumentException("不存在的TAB!!!");
		}
		/** 点击不同按钮，fragment相应的切换 **/

		if (currentTab != mCurrentTab) {
			changeTab(currentTab);
		}
	}

	//发布按钮点击事件
	public void onPublishClick(View v) {
		// Drops rapid repeat taps, as judged by CommonUtils.isFastDoubleClick.
		if (CommonUtils.isFastDoubleClick())
			return;
		Intent intent = new Intent(getActivity(), ExamsUI.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key's down action finishes this activity and ends the process, with the key
			// code as the exit status. It returns true to consume the event; all other keys go to
			// the superclass.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				this.finish();
				System.exit(keyCode);
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets the second tab's label directly, without changing isTeacher.
	 */
	public void setIdentityText(String identityText) {
		mFindText.setText(identityText);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
