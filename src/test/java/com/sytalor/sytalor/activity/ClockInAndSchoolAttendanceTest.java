/*
 * Robolectric tests that drive the app through Host: each test builds a new Host, logs in with an
 * account, opens a tile of the space tab and then walks sign-in and attendance screens to check
 * what they show and pass on. The QR-scanning and photo steps go to other apps: scannerApp and
 * Host.cameraApp register those apps, the app's implicit intents land in Host.deviceIntents, and
 * scan or takePhoto answers them. The endProcess hook clears the app's static singletons after
 * each test, so the next test starts as a new process would.
 */
package com.sytalor.sytalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.XueshijiaGridView;
import com.sytalor.sytalor.entity.sign.SignClassDetaiEntity;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Teachers' clock-in, QR sign-in, the headmaster's pupils and teachers. */
@RunWith(RobolectricTestRunner.class)
public class ClockInAndSchoolAttendanceTest {
	/**
	 * The action of the scanner's intent; an intent with this action and no component is kept in
	 * Host.deviceIntents rather than started.
	 */
	private static final String SCAN = "com.google.zxing.client.android.SCAN";

	@After
	public void endProcess() {
		Host.endProcess();
	}

	/** The space tab, scrolled down to the tile, and a tap on it. */
	private static void tile(Host host, TabMainUI main, String name) {
		// Host.tile taps the space tab, waits until the grid lists this name, selects that
		// position so it scrolls into view, then clicks the text.
		host.tile(name);
	}

	private static String text(Activity activity, int id) {
		// Callers pass the id of a TextView; an id absent from the screen gives a
		// NullPointerException here.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}


	/** Scrolls the list (of this id on the shown screen) to the row that shows this text; returns that row. */
	private static View row(Host host, int list, String text) {
		// The list and its adapter may only come after the server answers, so this wait comes
		// first; without it the next condition would call getAdapter on null.
		host.waitFor("the list", () -> host.current().findViewById(list) != null
				&& ((ListView) host.current().findViewById(list)).getAdapter() != null);
		ListView view = host.current().findViewById(list);
		View[] row = new View[1];
		// Each turn builds every adapter row afresh to read its texts without the list having laid
		// it out, and selects the matching position so the list scrolls there. Once the looper has
		// laid the row out, the second loop finds it among the list's children, so the wait can
		// take more than one turn.
		host.waitFor("a row " + text, () -> {
			for (int i = 0; i < view.getAdapter().getCount(); i++) {
				if (String.join("\n", Host.textsOf(view.getAdapter().getView(i, null, view))).contains(text)) {
					view.setSelection(i);
				}
			}
			for (int i = 0; i < view.getChildCount(); i++) {
				// A child that does not match leaves row[0] as it was, so the last matching child
				// wins.
				row[0] = String.join("\n", Host.textsOf(view.getChildAt(i))).contains(text) ? view.getChildAt(i) : row[0];
			}
			return row[0] != null;
		});
		return row[0];
	}

	/** The device's QR scanner app. */
	private static void scannerApp() {
		// With this activity and a filter holding the default category, the package manager
		// resolves the SCAN intent to an app of another package.
		ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(scanner);
		IntentFilter scanning = new IntentFilter(SCAN);
		scanning.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(scanner, scanning);
	}

	/** The scanner answers SweepUI's scan with this text. */
	private static void scan(Host host, String code) {
		// Waits until the shown screen has started a new SCAN intent, then answers it with
		// RESULT_OK and the code in SCAN_RESULT, as the scanner would.
		host.answer(host.deviceIntent(SCAN), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
	}

	@Test
	public void parentSignsThePupilByQrAndTheHeadmasterSeesItInTheClass() {
		Host host = new Host();
		scannerApp();
		tile(host, host.logIn("13900000002", "parent123"), "扫码签到");
		host.until(SweepUI.class);
		scan(host, "1");
		host.toast("签到成功").until(TabMainUI.class);

		// Logs the parent out through the Me page and the settings screen's exit, then logs in as
		// the headmaster.
		host.tap(host.current().findViewById(R.id.tab_main_more));
		host.waitFor("the Me page", () -> host.current().findViewById(R.id.head_userinfo) != null);
		host.tap(host.current().findViewById(R.id.head_userinfo));
		host.tap(host.until(SettingPersonalUI.class).findViewById(R.id.lin_exit));
		host.until(LoginUI.class);
		host.type(R.id.login_phone, "13800000001").type(R.id.login_password, "head123");
		host.tap(host.current().findViewById(R.id.login_submit));
		tile(host, host.until(TabMainUI.class), "校园签到");
		host.until(HeadMasterUI.class);
		row(host, R.id.stuforhedmaster_listview, "二年级(1)班");
		host.click("二年级(1)班");
		ClassSignDetailsUI clazz = host.until(ClassSignDetailsUI.class);
		host.shows("陈小雨").shows("赵一诺");
		XueshijiaGridView grid = clazz.findViewById(R.id.gridview);
		// The type string "0" counts as not signed in; only the row of this pupil is checked.
		for (int i = 0; i < grid.getCount(); i++) {
			SignClassDetaiEntity.DataBean pupil = (SignClassDetaiEntity.DataBean) grid.getItemAtPosition(i);
			if ("赵一诺".equals(pupil.getStudentName())) {
				assertNotEquals("signed in", "0", pupil.getType());
			}
		}
		host.click("赵一诺");
		MeSignInDeTailUI pupil = host.until(MeSignInDeTailUI.class);
		// The detail screen receives the pupil's id and name as extras.
		assertEquals("3003", pupil.getIntent().getStringExtra("stuId"));
		assertEquals("赵一诺", pupil.getIntent().getStringExtra("stuName"));
	}

	@Test
	public void aCodeOfAnotherSchoolIsRefused() {
		Host host = new Host();
		scannerApp();
		tile(host, host.logIn("13800000004", "teach123"), "扫码签到");
		host.until(SweepUI.class);
		scan(host, "2");
		host.shows("不是本校的签到二维码");
	}

	@Test
	public void headmasterFollowsTheTeachersOfTheDayAndMonth() {
		Host host = new Host();
		tile(host, host.logIn("13800000001", "head123"), "校园签到");
		HeadMasterUI master = host.until(HeadMasterUI.class);
		host.tap(master.findViewById(R.id.thread_classify_switch));
		// Both the web view and the late count come with the server's answer, so the wait holds
		// until the count reads 1.
		host.waitFor("today's counts", () -> master.findViewById(R.id.webview_namewv_browser) != null && "1".equals(text(master, R.id.count_late)));
		assertEquals("迟到", text(master, R.id.late_name));
		WebView web = master.findViewById(R.id.webview_namewv_browser);
		// The expected address carries today's date and the token stored at login, so it is built
		// when the test runs.
		assertEquals("https://app.campus-service.example/restapi/api/newSignTea/statisticsBySchool?schoolId=1&operDate="
				+ DateUtil.getCurYMD() + "&token=" + XsjPreference.getStringPreference(master, "login_token"),
				shadowOf(web).getLastLoadedUrl());

		host.tap(master.findViewById(R.id.item_2));
		host.until(OnTimeWorkUI.class);
		host.shows("王老师");
		host.current().onBackPressed();
		host.tap(host.until(HeadMasterUI.class).findViewById(R.id.today_sign));
		host.until(TodaySignDetailUI.class);
		// waitFor returns the Host, so the click on the teacher follows once the absent count
		// shows.
		host.waitFor("the absent count", () -> host.texts().stream().anyMatch(t -> t.startsWith("未签到"))).click("王老师");
		host.until(MasterSeeTeaSignDayTetailUI.class);
		host.shows("08:20迟到").shows("路上堵车");
		PupilAttendanceTest.monthBefore(host, R.id.btn_prev_month, R.id.tv_month);
		host.current().onBackPressed();
		host.until(TodaySignDetailUI.class).onBackPressed();

		host.tap(host.until(HeadMasterUI.class).findViewById(R.id.month_attendance_data));
		host.until(SignTeaSticitsMonthUI.class);
		host.tap(row(host, R.id.sign_history_listview, "王老师").findViewById(R.id.item2));
		host.until(TeaSignTypeMonthUI.class);
		// On the first of a month the expected late count is 1, on any other day 2: for a run on
		// the 15th, "迟到:2".
		host.shows("迟到:" + (DateUtil.getCurYMD().endsWith("-01") ? 1 : 2)).shows(DateUtil.getCurYMD());
		host.current().onBackPressed();
		host.until(SignTeaSticitsMonthUI.class);
		host.tap(row(host, R.id.sign_history_listview, "王老师").findViewById(R.id.item_left));
		assertEquals("503", host.until(MasterSeeTeaSignDayTetailUI.class).getIntent().getStringExtra("teacherId"));
	}

	/** The device: a camera app that writes a photo where it is asked to, and the permissions granted. */
	private static void camera(Host host) throws Exception {
		// Location permissions are granted alongside the camera and storage ones.
		Host.cameraApp(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@Test
	public void teacherClocksInWithAPhotoAndSeesItInTheDay() throws Exception {
		Host host = new Host();
		camera(host);
		tile(host, host.logIn("13800000002", "teach123"), "校园签到");
		SignInModuleUI module = host.until(SignInModuleUI.class);
		host.tap(module.findViewById(R.id.thread_classify_switch));
		host.waitFor("the own tab", () -> module.findViewById(R.id.sign_button) != null);
		host.tap(module.findViewById(R.id.sign_button));
		host.takePhoto(200, 200);
		MeSignInUI sign = host.until(MeSignInUI.class);
		// The device's GPS gives a fix; AMap's location client reports it and the map moves there.
		AMap map = ((MapView) sign.findViewById(R.id.mapview)).getMap();
		// The fix is sent again each turn until the map's centre lies within 0.01 degrees of 31.23
		// latitude.
		host.waitFor("the map at the device's position", () -> {
			Host.deviceAt(31.2304, 121.4737);
			return Math.abs(map.getCameraPosition().target.latitude - 31.23) < 0.01;
		});
		// With no description the first tap only raises a toast; the second, after typing,
		// submits.
		host.tap(sign.findViewById(R.id.sign));
		host.toast("请输入签到描述");
		host.type(R.id.description, "早读课前到校");
		host.tap(sign.findViewById(R.id.sign));
		host.until(SignInModuleUI.class);
		// The new record's description must show in the day's list.
		row(host, R.id.main_lv, "早读课前到校");
		PupilAttendanceTest.monthBefore(host, R.id.btn_prev_month, R.id.tv_month);
		host.click("扫码签到").until(SweepUI.class);
	}
}
