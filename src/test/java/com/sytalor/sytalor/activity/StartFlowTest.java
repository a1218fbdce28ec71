/*
 * Tests the launch path: the privacy consent dialog, the first-install guide, the update offer,
 * password and SMS-code login, and a launch with a saved token. Each test drives a new Host and
 * reads the screens back by their texts. Tests that watch System.exit or the console swap in a
 * replacement and restore the old one in a finally block, so later tests are not affected.
 */
package com.sytalor.sytalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.utils.MyPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The start: consent, guide, login as each role, the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
	private static final String PARENT = "13900000001";
	private static final String TEACHER = "13800000002";

	@After
	public void endProcess() {
		Host.endProcess();
	}

	/** The second tab: the role's tiles, once this one shows. */
	private static List<String> spaceTab(Host host, TabMainUI main, String tile) {
		// The 发现 tab holds the role's tiles. Waiting for one known tile makes sure the list has
		// loaded before all texts are taken.
		host.tap(main.findViewById(R.id.tab_main_find));
		return host.shows(tile).texts();
	}

	@Test
	public void consentRefusedEndsTheApp() {
		// A first launch opens on the consent dialog, whose buttons are looked up by id.
		Host host = new Host().launch();
		View refuse = host.dialogView(R.id.tv_left_operation);
		// The current manager, which is often null, is kept so the finally block can put it back.
		SecurityManager none = System.getSecurityManager();
		// Only exit is blocked: checkPermission allows everything else. This way, the app's
		// System.exit turns into a SecurityException and does not stop the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			host.tap(refuse);
			// This is reached only if tapping refuse did not call exit.
			throw new AssertionError("the app went on");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(none);
		}
		// Refusing consent must leave the agreement flag unset.
		assertFalse(MyPreferences.getInstance(host.current()).hasAgreePrivacyAgreement());
	}

	@Test
	public void consentGivenShowsTheGuideOnFirstInstallThenLogin() {
		Host host = new Host().launch();
		host.tap(host.dialogView(R.id.tv_right_operation));
		XueshijiaGuideUI guide = host.until(XueshijiaGuideUI.class);
		assertTrue(MyPreferences.getInstance(guide).hasAgreePrivacyAgreement());
		host.tap(guide.findViewById(R.id.bt_skip));
		host.until(LoginUI.class);
	}

	@Test
	public void newerVersionOffersTheUpdateScreen() {
		// The system property is set before launch so the app reads it, and the finally block
		// clears it for the other tests.
		System.setProperty("standin.version.code", "145");
		try {
			Host host = new Host().launch();
			host.tap(host.dialogView(R.id.tv_right_operation));
			host.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(update.isShowing());
			// The negative button of this dialog is the one that opens the update screen.
			host.tap(update.getButton(DialogInterface.BUTTON_NEGATIVE));
			host.until(XueShiJiaUpdateUI.class);
		} finally {
			System.clearProperty("standin.version.code");
		}
	}

	@Test
	public void parentLogsInWithPasswordAndSeesTheParentTiles() {
		Host host = new Host();
		List<String> tiles = spaceTab(host, host.logIn(PARENT, "parent123"), "校务通");
		// The tile list is the failure message, so a failure shows which tiles were there.
		assertTrue(tiles.toString(), tiles.contains("家长空间"));
		assertFalse(tiles.contains("班级通讯录"));
	}

	@Test
	public void teacherLogsInWithPasswordAndSeesTheTeacherTiles() {
		Host host = new Host();
		List<String> tiles = spaceTab(host, host.logIn(TEACHER, "teach123"), "签到提醒");
		assertTrue(tiles.toString(), tiles.contains("老师空间"));
		assertFalse(tiles.contains("我要请假"));
	}

	@Test
	public void theFourTabsShowTheParentsData() {
		Host host = new Host();
		TabMainUI main = host.logIn(PARENT, "parent123");
		host.shows("冬季运动会报名开始").shows("【 校园新闻】我校隆重举行2026年秋季开学典礼");
		host.tap(main.findViewById(R.id.tab_vote_here));
		host.shows("小明这学期长高了不少，继续加油！");
		host.tap(main.findViewById(R.id.tab_main_more));
		host.shows("陈建国").shows("当前管理:陈小明");
	}

	@Test
	public void emptyPhoneAndWrongPasswordAreRefused() {
		Host host = new Host();
		LoginUI login = host.upToLogin();
		host.type(R.id.login_password, "parent123");
		host.tap(login.findViewById(R.id.login_submit));
		// An empty phone number is rejected on the device, so the toast is read at once without
		// waiting for the server.
		assertEquals("请输入手机号", Host.latestToast());
		host.type(R.id.login_phone, PARENT).type(R.id.login_password, "wrong");
		host.tap(login.findViewById(R.id.login_submit));
		// A wrong password is refused by the server, and the app stays on the login screen.
		host.toast("手机号或密码错误");
		assertTrue(host.current() instanceof LoginUI);
	}

	@Test
	public void smsCodeLogsIn() {
		Host host = new Host();
		LoginUI login = host.upToLogin();
		// login_switch turns the form to SMS-code login and shows the code field.
		host.tap(login.findViewById(R.id.login_switch));
		host.type(R.id.login_phone, PARENT);
		PrintStream console = System.out;
		ByteArrayOutputStream sms = new ByteArrayOutputStream();
		// The code arrives on standard output, so the output is captured while it is sent and put
		// back in finally.
		System.setOut(new PrintStream(sms, true));
		try {
			host.tap(login.findViewById(R.id.login_get_code));
			host.toast("验证码已发送");
		} finally {
			System.setOut(console);
		}
		// The line printed is matched as "code for <phone>: " followed by six digits.
		Matcher code = Pattern.compile("code for " + PARENT + ": (\\d{6})").matcher(sms.toString());
		assertTrue(code.find());
		host.type(R.id.login_code, code.group(1));
		host.tap(login.findViewById(R.id.login_submit));
		host.until(TabMainUI.class);
	}

	@Test
	public void savedTokenSkipsLogin() {
		Host host = new Host();
		host.logIn(PARENT, "parent123");
		// A second launch after login goes straight to the main tabs.
		host.launch().until(TabMainUI.class);
		// No open dialog may be the consent dialog, because consent was already given.
		for (android.app.Dialog dialog : host.dialogs()) {
			assertNull(dialog.findViewById(R.id.tv_right_operation));
		}
	}
}
