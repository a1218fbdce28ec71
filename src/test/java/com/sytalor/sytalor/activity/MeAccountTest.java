/*
 * Robolectric tests of the Me tab's account tasks: app update, identity switching, profile and
 * avatar, password change, logout, closing the account and clearing the cache. Each test instance
 * owns one Host. `meTab` logs in and opens the Me tab, `settings` then opens the personal settings
 * screen from its header, and `pref` reads the stored strings that the tests check. After each
 * test the version-code system property is cleared and the process is ended.
 */
package com.sytalor.sytalor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.entity.askforleave.PersonApproveEntity;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.StorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The Me tab's account jobs: update, identity, avatar, password, logout, closing the account, clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class MeAccountTest {
	private final Host host = new Host();

	@After
	public void endProcess() {
		// The update test sets this JVM-wide property; clearing it keeps it from reaching later
		// tests.
		System.clearProperty("standin.version.code");
		Host.endProcess();
	}

	/**
	 * Returns the tab screen, so tests can check later that logout destroys it.
	 */
	private TabMainUI meTab(String phone, String password) {
		TabMainUI main = host.logIn(phone, password);
		host.tap(main.findViewById(R.id.tab_main_more));
		return main;
	}

	/** The Me header opens the settings screen. */
	private Host settings() {
		// The header is part of the Me page, which appears only after the tab's content loads.
		host.waitFor("the Me header", () -> host.current().findViewById(R.id.head_userinfo) != null);
		host.tap(host.current().findViewById(R.id.head_userinfo));
		host.until(SettingPersonalUI.class);
		return host;
	}

	private String pref(String key) {
		return XsjPreference.getStringPreference(RuntimeEnvironment.getApplication(), key);
	}

	/**
	 * With a higher version code set, the 版本更新 row opens the update screen and the download
	 * starts. The package is then deleted, and no install intent reaches the device.
	 */
	@Test
	public void newVersionRowDownloadsThePackageAndItsSignatureCheckRefusesIt() {
		meTab("13900000002", "parent123");
		System.setProperty("standin.version.code", "145");
		// Switching to another tab and back shows the Me tab again after the property has been
		// set.
		host.tap(host.current().findViewById(R.id.tab_main_stage));
		host.tap(host.current().findViewById(R.id.tab_main_more));
		// Each retry clicks 版本更新 only while the update screen is not yet the current one.
		host.waitFor("the update screen", () -> {
			if (!(host.current() instanceof XueShiJiaUpdateUI)) {
				host.click("版本更新");
			}
			return host.current() instanceof XueShiJiaUpdateUI;
		});
		host.click("立即更新");
		ProgressBar progress = host.current().findViewById(R.id.download_progressbar);
		File apk = new File(AppHelper.ROOTDIRECTRY, "appxsj.apk");
		// A positive maximum on the progress bar shows that the download has begun with a known
		// size.
		host.waitFor("the download", () -> progress.getMax() > 0);
		host.waitFor("the refused package deleted", () -> !apk.exists());
		// No intent went out to the device, so no installer was launched.
		assertTrue(host.deviceIntents.isEmpty());
	}

	@Test
	public void teacherWhoIsAParentSwitchesToThePupilAndBack() {
		meTab("13800000003", "teach123");
		host.shows("教师身份").click("身份切换");
		host.until(IdentityChoiceUI.class);
		host.click("王小可");
		TabMainUI main = host.until(TabMainUI.class);
		assertEquals("家长空间", ((TextView) main.findViewById(R.id.tab_main_find_text)).getText().toString());
		// The chosen pupil's id is stored under `student_id`.
		assertEquals("3004", pref("student_id"));
		host.tap(main.findViewById(R.id.tab_main_find));
		host.shows("校务通");
		host.tap(main.findViewById(R.id.tab_main_more));
		host.shows("家长身份").shows("当前管理:王小可").click("身份切换");
		host.until(IdentityChoiceUI.class);
		// The teacher identity's row text is the teacher's name followed by 老师.
		host.click("王老师老师");
		main = host.until(TabMainUI.class);
		host.tap(main.findViewById(R.id.tab_main_find));
		host.shows("签到提醒").shows("老师空间");
	}

	@Test
	public void parentSwitchesToTheOtherPupil() {
		// Choosing the parent's other child changes the 当前管理 line and the stored `class_id`.
		meTab("13900000001", "parent123");
		host.shows("当前管理:陈小明").click("身份切换");
		host.until(IdentityChoiceUI.class);
		host.click("陈小雨");
		host.tap(host.until(TabMainUI.class).findViewById(R.id.tab_main_more));
		host.shows("当前管理:陈小雨");
		assertEquals("12", pref("class_id"));
	}

	@Test
	public void newAvatarFromTheCameraIsCroppedAndUploaded() throws Exception {
		meTab("13900000002", "parent123");
		settings();
		// Nothing picked yet: the screen's own check.
		host.click("保存").toast("未做修改");
		// the e-mail row's dialog is titled after the row; the sex row offers its choice
		host.click("邮箱").shows("修改邮箱").click("取消");
		host.click("选择性别").click("男");
		assertEquals("男", ((TextView) host.current().findViewById(R.id.user_sex)).getText().toString());
		// The device: a camera app, and the permissions the user grants.
		Host.cameraApp();
		host.click("更换头像");
		// The camera choice in the avatar dialog launches the camera app, which `takePhoto`
		// answers with a 200×200 picture.
		host.tap(host.dialogView(R.id.avatardialog_camera));
		host.takePhoto(200, 200);
		PictureCutUI crop = host.until(PictureCutUI.class);
		// The crop screen loads its picture asynchronously, so 确定 is clicked only once it is
		// shown.
		host.waitFor("the picture to crop", () -> ((ImageView) crop.findViewById(R.id.share_two)).getDrawable() != null);
		host.click("确定");
		host.until(SettingPersonalUI.class);
		host.click("保存").until(TabMainUI.class);
		String url = "https://app.campus-demo.example/restapi/api/home/photo/2002";
		assertEquals(url, pref("user_icon"));
		// The same URL must also be in the stored user record of the logged-in account (user id
		// 2002).
		assertEquals(url, DBManager.getInstance().getXueshijiaDBHelper().getDbMaster().getMasterInfoByUserUserId("2002").getIcon());
		// The newest file in the temp folder is taken as the cropped picture that was uploaded.
		byte[] uploaded = Files.readAllBytes(newest(new File(StorageUtils.getSdCardDir(), "xueshijia/temp")).toPath());
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(uploaded, in.readAllBytes());
		}
	}

	/**
	 * The directory must exist, since `listFiles` gives null otherwise; an empty directory yields
	 * null. Because of `>=`, a later-listed file wins when two times are equal.
	 */
	private static File newest(File dir) {
		File newest = null;
		for (File file : dir.listFiles()) {
			if (newest == null || file.lastModified() >= newest.lastModified()) {
				newest = file;
			}
		}
		return newest;
	}

	@Test
	public void passwordChangeNeedsTheOldPasswordThenOnlyTheNewOneLogsIn() {
		meTab("13800000006", "teach123");
		settings().click("修改密码");
		host.until(ModifyPwdUI.class);
		// With all fields empty, the first check is the missing old password.
		host.click("确定").toast("请输入原密码");
		host.type(R.id.et_old_pwd, "wrong").type(R.id.et_new_pwd, "new456").type(R.id.et_renew_pwd, "new456");
		host.click("确定").toast("原密码输入错误");
		host.type(R.id.et_old_pwd, "teach123").click("确定").toast("密码修改成功，请牢记哦!");
		assertEquals("", XsjPreference.getStringPreference(RuntimeEnvironment.getApplication(), "user_password"));
		host.until(SettingPersonalUI.class);
		host.click("退出登录").until(LoginUI.class);
		host.type(R.id.login_phone, "13800000006").type(R.id.login_password, "teach123");
		host.tap(host.current().findViewById(R.id.login_submit));
		host.toast("手机号或密码错误");
		host.type(R.id.login_password, "new456");
		host.tap(host.current().findViewById(R.id.login_submit));
		host.until(TabMainUI.class);
	}

	@Test
	public void logoutClearsTheSessionAndTheBackStack() {
		TabMainUI main = meTab("13900000002", "parent123");
		settings().click("退出登录");
		host.until(LoginUI.class);
		assertTrue(main.isDestroyed());
		assertEquals("", pref("login_token"));
		assertEquals("", pref("user_id"));
		assertNull(DBManager.getInstance().getXueshijiaDBHelper().getDbMaster().getMasterInfoByUserUserId("2002"));
		assertTrue(DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos().isEmpty());
	}

	@Test
	public void closedAccountCannotLogInAgain() {
		TabMainUI main = meTab("13800000005", "teach123");
		host.click("注销账号").until(CloseAccountUI.class);
		host.click("确认注销").until(LoginUI.class);
		assertTrue(main.isDestroyed());
		assertEquals("", pref("login_token"));
		host.type(R.id.login_phone, "13800000005").type(R.id.login_password, "teach123");
		host.tap(host.current().findViewById(R.id.login_submit));
		host.toast("手机号或密码错误");
		// nor is the closed account another teacher's approver: each approver listed has a name
		host.type(R.id.login_phone, "13800000002").type(R.id.login_password, "teach123");
		host.tap(host.current().findViewById(R.id.login_submit));
		host.until(TabMainUI.class);
		host.tile("假条确认").until(AskForLeaveCheckUI.class);
		host.click("请假").until(AskForLeaveUI.class);
		host.tap(host.current().findViewById(R.id.person_approving_tv));
		ListView approvers = host.until(PersonAproveUI.class).findViewById(R.id.personaprove_list);
		host.shows("周校长");
		// Every approver entry must have a non-empty name; an entry left from the closed account
		// would have none.
		for (int i = 0; i < approvers.getCount(); i++) {
			assertNotEquals("", ((PersonApproveEntity.TeacherListBean) approvers.getItemAtPosition(i)).userName);
		}
	}

	@Test
	public void clearingTheCacheEmptiesItAndTheSizeDrops() throws Exception {
		Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.cache").toPath(), new byte[20 * 1024]);
		meTab("13900000002", "parent123");
		host.shows("20KB").click("清除缓存").shows("0kb");
		assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().listFiles().length);
		assertFalse(host.texts().contains("20KB"));
	}
}
