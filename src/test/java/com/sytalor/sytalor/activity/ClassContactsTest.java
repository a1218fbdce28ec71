/*
 * Runs the contact and class-communication screens end to end as a parent or a teacher account.
 * Each test logs in from a fresh launch through Host, opens a tile of the main screen, and checks
 * either the screen's texts or what it starts next, such as the chat activity's extras or a dial
 * or message intent for another app. Host.endProcess after each test clears the app's singletons
 * before the next test's application.
 */
package com.sytalor.sytalor.activity;

import static com.sytalor.sytalor.Host.find;
import static com.sytalor.sytalor.Host.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.BaseHttpParams;
import com.sytalor.sytalor.manager.DBManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timetable, writing to the child's teachers, the contact directory, class discussion. */
@RunWith(RobolectricTestRunner.class)
public class ClassContactsTest {
	private static final String PARENT = "13900000001";
	private static final String TEACHER = "13800000002";

	@After
	public void endProcess() {
		Host.endProcess();
	}

	/**
	 * Waits until the chat screen is on top and returns the intent it was started with, whose
	 * extras name the chat partner and its type.
	 */
	private static Intent chat(Host host) {
		return host.until(XueshijiaChatActivity.class).getIntent();
	}

	@Test
	public void timetableLoadsTheTeachersClassSchoolAndToken() {
		Host host = tile(TEACHER, "teach123", "课程表");
		WebView web = host.until(WebViewActivity.class).findViewById(R.id.webview_namewv_browser);
		// The expected URL ends with BaseHttpParams.token as it stands after the login, read when
		// the assertion runs.
		assertEquals("https://app.campus.example/restapi/api/coursetable/coursetablelist?classId=11&schoolId=1&token=" + BaseHttpParams.token,
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void parentWritesToTheChildsTeacher() {
		Host host = tile(PARENT, "parent123", "校务通");
		host.until(MessageToTeachers.class);
		// The first two names are awaited, so the list is known to be filled before the third one
		// is clicked.
		host.shows("周校长").shows("王老师").click("李老师");
		Intent chat = chat(host);
		assertEquals(TEACHER, chat.getStringExtra("userId"));
		assertEquals(1, chat.getIntExtra("chattype", 0));
	}

	@Test
	public void teacherDirectoryByPositionAndClassDialsAParent() {
		Host host = tile(TEACHER, "teach123", "班级通讯录");
		host.tap(host.until(MailListUI.class).findViewById(R.id.thread_classify_switch));
		host.click("班主任").shows("王老师");
		host.click("家长").click("一(1)班");
		host.tap(inRow(host, "陈小明", R.id.call));
		assertEquals("tel:" + PARENT, host.deviceIntent(Intent.ACTION_DIAL).getDataString());
	}

	@Test
	public void parentOpensATeachersDetailsAndTextsThem() {
		Host host = tile(PARENT, "parent123", "通讯录");
		host.until(MailListAloneUI.class);
		host.click("班主任");
		host.tap(inRow(host, "李老师", R.id.iv_head));
		host.until(PersonalDetailsUI.class);
		host.shows(TEACHER).shows("一年级(1)班").shows("语").shows("数").click("短信");
		assertEquals("smsto:" + TEACHER, host.deviceIntent(Intent.ACTION_SENDTO).getDataString());
	}

	@Test
	public void searchByNameThenCall() {
		Host host = tile(PARENT, "parent123", "通讯录");
		host.until(MailListAloneUI.class);
		host.click("搜索").until(ContactsSearchUI.class);
		host.type(R.id.search_et, "赵").shows("赵丽").type(R.id.search_et, "王");
		// Typing replaces the list once the search answers; waiting for the old name to go and the
		// new one to show keeps the assertion off the previous result.
		host.waitFor("only 王老师", () -> !host.texts().contains("赵丽") && host.texts().contains("王老师"));
		host.tap(inRow(host, "王老师", R.id.call));
		assertEquals("tel:13800000003", host.deviceIntent(Intent.ACTION_DIAL).getDataString());
	}

	@Test
	public void teacherOpensTheClassGroup() {
		Host host = tile(TEACHER, "teach123", "班级讨论区");
		host.until(ClazzDiscussAreaUI.class);
		host.shows("班主任群").click("一年级(1)班群");
		Intent chat = chat(host);
		assertEquals("101", chat.getStringExtra("userId"));
		assertEquals(2, chat.getIntExtra("chattype", 0));
	}

	@Test
	public void parentChoosesAChildAndGoesToItsClassGroup() {
		Host host = new Host();
		host.tap(host.logIn(PARENT, "parent123").findViewById(R.id.tab_main_more));
		// The Me page is detected by a view id appearing on current rather than by an activity
		// type.
		host.waitFor("用户中心", () -> host.current().findViewById(R.id.identity_layout) != null);
		host.tap(host.current().findViewById(R.id.identity_layout));
		host.until(IdentityChoiceUI.class);
		host.tap(inRow(host, "陈小雨", R.id.item));
		// The class group's members reach the local database after the choice; the test polls for
		// one of them before reading another.
		host.waitFor("the class group's members", () -> DBManager.getInstance().getXueshijiaDBHelper().getDBInteraction().getSmsInfoByAccount("13900000002") != null);
		assertEquals("王老师", DBManager.getInstance().getXueshijiaDBHelper().getDBInteraction().getSmsInfoByAccount("13800000003").userName);
		host.tap(host.until(TabMainUI.class).findViewById(R.id.tab_main_find));
		host.tile("班级讨论区");
		assertEquals("102", chat(host).getStringExtra("userId"));
	}

	@Test
	public void parentWithoutAClassGroupMayNotDiscuss() {
		Host host = tile("13900000012", "parent123", "班级讨论区");
		host.toast("您没有讨论权限");
		// Refused: the main screen stays on top after the toast.
		assertTrue(host.current() instanceof TabMainUI);
	}

	/** The view with this id in the shown row whose text is this (the row's own button or avatar). */
	private static View inRow(Host host, String text, int id) {
		host.shows(text);
		// Searches only the activity's window and takes the first match depth first, then climbs
		// from that text to the nearest ancestor that contains the id, which is the row holding
		// both.
		View found = find(host.current().getWindow().getDecorView(), text);
		while (found.findViewById(id) == null) {
			found = (View) found.getParent();
		}
		return found.findViewById(id);
	}

}
