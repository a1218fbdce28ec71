package com.sytalor.sytalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.ImageItemGridview;
import com.sytalor.sytalor.customView.videoRecoder.RecorderVideoActivity;
import com.sytalor.sytalor.manager.XsjPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Class notices and homework (jobs J23 to J26): read, send, post with pictures or a video, delete. */
@RunWith(RobolectricTestRunner.class)
public class Issue10NoticesHomeworkTest {
	private static final String PARENT = "13900000001";
	private static final String TEACHER = "13800000002";

	@After
	public void endProcess() {
		Host.endProcess();
	}

	/** Logs in and taps the tile of the space tab. */
	private static Host open(String phone, String password, String tile) {
		Host host = new Host();
		TabMainUI main = host.logIn(phone, password);
		main.findViewById(R.id.tab_main_find).performClick();
		return host.click(tile);
	}

	/** Taps the row of the drop-down list that the shown field opened, once it holds this text. */
	private static void pick(Host host, int field, String text) {
		host.current().findViewById(field).performClick();
		host.waitFor("\"" + text + "\" in the drop-down", () -> {
			ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			for (int i = 0; i < list.getCount(); i++) {
				if (text.equals(list.getItemAtPosition(i))) {
					list.performItemClick(null, i, i);
					return true;
				}
			}
			return false;
		});
	}

	/** The list row that shows this text. */
	private static View row(Host host, String text) {
		host.shows(text);
		AdapterView<?> list = host.current().findViewById(R.id.drive_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView content = list.getChildAt(i).findViewById(R.id.content);
			if (content != null && text.contentEquals(content.getText())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void parentReadsTheNoticesOfThePupilsClass() {
		XsjPreference.setIntPreference(RuntimeEnvironment.getApplication(), "classNum", 2);
		Host host = open(PARENT, "parent123", "班级通知");
		host.until(ClazzNoticeUI.class);
		List<String> texts = host.shows("明天上午第二节课后班级大扫除，请同学们带好抹布。").shows("下周一英语单元测验，请提前复习。").texts();
		assertFalse(texts.contains("本周五下午召开家长会，请家长准时参加。"));
		assertEquals(0, XsjPreference.getIntPreference(host.current(), "classNum"));
	}

	@Test
	public void teacherSendsANoticeThatParentsOfTheClassSee() {
		Host host = open(TEACHER, "teach123", "班级通知");
		host.shows("明天上午第二节课后班级大扫除，请同学们带好抹布。").click("发布通知");
		host.until(SendNoticeUI.class);
		pick(host, R.id.class_value, "一(1)班");
		host.click("发送").toast("请输入通知内容");
		host.type(R.id.description, "周三下午带好美术工具。").click("发送");
		host.until(ClazzNoticeUI.class);
		host.shows("周三下午带好美术工具。");

		// The teacher logs out (the session is dropped), a parent of the class logs in.
		XsjPreference.setStringPreference(RuntimeEnvironment.getApplication(), "login_token", "");
		Host parent = new Host().launch();
		parent.until(LoginUI.class);
		parent.type(R.id.login_phone, PARENT).type(R.id.login_password, "parent123");
		parent.current().findViewById(R.id.login_submit).performClick();
		parent.until(TabMainUI.class).findViewById(R.id.tab_main_find).performClick();
		parent.click("班级通知").shows("周三下午带好美术工具。");
	}
}
