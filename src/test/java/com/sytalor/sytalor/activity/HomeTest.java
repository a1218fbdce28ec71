/*
 * Covers the home tab and the screens it opens, namely feed rows, banners, the school profile,
 * news, notices and campus safety, for parent, teacher and headmaster accounts. Most checks end on
 * a web screen and compare the WebView's last loaded URL. That URL is built from PAGES, a page
 * path, the login token read back from preferences and the school id. The publishing tests fill in
 * a send screen, may attach a camera photo, and then look for the new item in the list or feed
 * after a reload. They use pull for a real drag gesture and pick to choose from a drop-down popup.
 * safetyRow searches the fragments recursively to find the campus-safety row on the Me page.
 */
package com.sytalor.sytalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.entity.schoolnew.SchoolNewsInfo;
import com.sytalor.sytalor.entity.schoolYardNotice.SchoolNoticeInfo;
import com.sytalor.sytalor.fragment.SafeCenterFragment;
import com.sytalor.sytalor.manager.XsjPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** The home tab: feed and banners, school profile, news, notices, campus safety. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private static final String PARENT = "13900000001";
	private static final String TEACHER = "13800000002";
	private static final String HEADMASTER = "13800000001";
	/**
	 * Base of the detail page URLs. Each test appends a page path, then the token and school id.
	 */
	private static final String PAGES = "https://app.campus.example/restapi/api/";

	@After
	public void endProcess() {
		Host.endProcess();
	}

	/** The URL that the shown web screen loaded. */
	private static String loaded(Host host) {
		return shadowOf((WebView) host.current().findViewById(R.id.webview_namewv_browser)).getLastLoadedUrl();
	}

	private static String token(Host host) {
		// Reads the token through the current activity, so a screen must be showing when this is
		// called.
		return XsjPreference.getStringPreference(host.current(), "login_token");
	}

	/** Closes the shown screen as its back arrow does and waits for the one below. */
	private static void back(Host host, Class<? extends Activity> below) {
		// Finishing the activity is what the back arrow does, and until makes sure the screen
		// below is on top before the next step.
		host.current().finish();
		host.until(below);
	}

	/** A finger drawn down over the list from its top, as far as the screen goes. */
	private static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		// The finger moves down from y = 10 to y = 1500, 1490 pixels in all, through moves 20 ms
		// apart, and lifts at 200 ms. That is far enough for the list to pull and refresh.
		float[] ys = {10, 40, 80, 400, 1500};
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
	}

	/** Taps the row of the drop-down list that the field opened. */
	private static void pick(Host host, int field, String text) {
		host.tap(host.current().findViewById(field));
		host.waitFor("\"" + text + "\" in the drop-down", () -> {
			ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			for (int i = 0; i < list.getCount(); i++) {
				// Items are matched by equality with the text. A false result makes waitFor reopen
				// nothing and simply look again, because the items may still be arriving.
				if (text.equals(list.getItemAtPosition(i))) {
					// The null view is passed with position i as both position and id.
					list.performItemClick(null, i, i);
					return true;
				}
			}
			return false;
		});
	}



	@Test
	public void feedRowsAndBannerOpenTheirPages() {
		Host host = new Host();
		TabMainUI main = host.logIn(PARENT, "parent123");
		String[][] rows = {{"【 校园新闻】我校隆重举行2026年秋季开学典礼", "appschool/newsdetailnew?id=1"},
				{"【 校园通知】关于国庆节放假安排的通知", "notify/schoolnotify/detailnew?id=1"},
				{"【 校园安全】冬季上下学交通安全提醒", "schoolsecurity/detailnew?id=2"}};
		for (String[] row : rows) {
			host.click(row[0]).until(DetailWebUI.class);
			// For the first row this builds PAGES + "appschool/newsdetailnew?id=1" + "&token=" +
			// the token + "&schoolId=1".
			assertEquals(PAGES + row[1] + "&token=" + token(host) + "&schoolId=1", loaded(host));
			back(host, TabMainUI.class);
		}
		// The banner ViewPager sits two levels down inside ad_view.
		ViewPager banners = (ViewPager) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.ad_view)).getChildAt(0)).getChildAt(0);
		host.waitFor("the banners", () -> banners.getAdapter() != null && banners.getChildCount() > 0);
		int shown = banners.getCurrentItem();
		View page = null;
		for (int i = 0; i < banners.getChildCount(); i++) {
			// The child whose left edge equals the pager's scroll offset is the banner on screen,
			// and that is the one tapped.
			if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
				page = banners.getChildAt(i);
			}
		}
		host.tap(page);
		host.until(WebViewActivity.class);
		// The id counts down from the shown item. Item 0 gives id 3 and item 2 gives id 1.
		assertEquals("https://app.school-portal.example/restapi/api/homeadvertisement/detail?id=" + (3 - shown), loaded(host));
	}

	@Test
	public void schoolProfileCarriesTheSchoolAndToken() {
		Host host = new Host();
		host.logIn(TEACHER, "teach123");
		host.click("校园简介").until(WebViewActivity.class);
		// Unlike the detail pages, the profile URL puts schoolId before the token.
		assertEquals("https://app.school-portal.example/restapi/api//appschool/profile?schoolId=1&token=" + token(host), loaded(host));
	}

	@Test
	public void parentPagesThroughTheNewsAndOpensOne() {
		Host host = new Host();
		host.logIn(PARENT, "parent123");
		host.click("校园新闻").until(SchoolNewsUI.class);
		host.shows("二年级(1)班在区朗诵比赛中荣获一等奖");
		// A parent gets no 添 加 button, so only staff can publish news.
		assertFalse(host.texts().contains("添 加"));
		PullRefreshView list = host.current().findViewById(R.id.listView);
		// The first page is waited for with at least ten items, and the list is then scrolled near
		// its end so the 加载更多 footer shows.
		host.waitFor("the first page", () -> list.getAdapter().getCount() >= 10);
		list.setSelection(list.getCount() - 2);
		host.shows("加载更多");
		int firstPage = list.getCount();
		// The last visible child is the footer, and tapping it must load more items than the first
		// page held.
		host.tap(list.getChildAt(list.getChildCount() - 1));
		host.waitFor("the next page", () -> list.getCount() > firstPage);
		list.setSelection(list.getCount() - 2);
		host.shows("我校隆重举行2026年秋季开学典礼").click("我校隆重举行2026年秋季开学典礼").until(DetailWebUI.class);
		assertEquals(PAGES + "appschool/newsdetailnew?id=1&token=" + token(host) + "&schoolId=1", loaded(host));
	}

	@Test
	public void teacherPublishesNewsWithAPhotoThatTheListAndFeedShow() throws IOException {
		Host.cameraApp();
		Host host = new Host();
		TabMainUI main = host.logIn(TEACHER, "teach123");
		host.click("校园新闻").until(SchoolNewsUI.class);
		host.click("添 加").until(SendSchoolNewsUI.class);
		// Publishing with no title is refused before anything is filled in.
		host.click("发布").toast("请输入新闻标题");
		host.type(R.id.post_picturs_et_title, "一(1)班植物角开张").type(R.id.post_picturs_et_description, "同学们带来了绿萝和多肉。");
		// The view with this numeric id is tapped to bring up the photo choices, 拍照 among them.
		host.tap(host.current().findViewById(2031616));
		host.click("拍照");
		host.takePhoto(64, 48);
		ViewGroup pictures = host.current().findViewById(R.id.post_pictures_container);
		// The first thumbnail's image view sits three levels down in the container, and the wait
		// lasts until it has a drawable.
		host.waitFor("the photo", () -> ((ImageView) ((ViewGroup) ((ViewGroup) pictures.getChildAt(0)).getChildAt(0)).getChildAt(0)).getDrawable() != null);
		host.click("发布").until(SchoolNewsUI.class);
		PullRefreshView list = host.current().findViewById(R.id.listView);
		pull(list);
		host.shows("一(1)班植物角开张");
		// After the pull the newest item is the first one after the headers, and its icon must
		// point at an uploaded file.
		String icon = ((SchoolNewsInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).getIcon();
		assertTrue(icon, icon.startsWith("http://app.campus-service.example:8080/files/upload-"));
		back(host, TabMainUI.class);
		// The home feed grid is pulled as well, so the new news title must also reach the feed.
		pull(main.findViewById(R.id.first_page_gridview));
		host.shows("【 校园新闻】一(1)班植物角开张");
	}

	@Test
	public void parentSeesTheNoticesForParentsAndOpensOne() {
		Host host = new Host();
		host.logIn(PARENT, "parent123");
		host.click("校园通知").until(SchoolSafeUI.class);
		host.shows("寒假安全告家长书").shows("关于国庆节放假安排的通知");
		// A staff meeting notice must not appear for a parent.
		assertFalse(host.texts().contains("十二月教职工例会安排"));
		host.click("寒假安全告家长书").until(DetailWebUI.class);
		assertEquals(PAGES + "notify/schoolnotify/detailnew?id=4&token=" + token(host) + "&schoolId=1", loaded(host));
	}

	@Test
	public void teacherSendsANoticeToAPosition() {
		Host host = new Host();
		host.logIn(TEACHER, "teach123");
		host.click("校园通知").until(SchoolSafeUI.class);
		host.shows("期末家长会筹备会议").click("添 加").until(SendSchoolNoticeUI.class);
		host.click("发布").toast("请输入通知标题");
		// The notice target starts at 校长, and pick then switches it to another position.
		host.shows("校长");
		pick(host, R.id.notice_value, "班主任");
		host.type(R.id.post_picturs_et_title, "班主任周五交期末评语").type(R.id.post_picturs_et_description, "请于周五前提交。");
		host.click("发布").until(SchoolSafeUI.class);
		host.shows("班主任周五交期末评语");
	}

	@Test
	public void headmasterSendsANoticeWithAPhoto() throws IOException {
		Host.cameraApp();
		Host host = new Host();
		host.logIn(HEADMASTER, "head123");
		host.click("校园通知").until(SchoolSafeUI.class);
		host.click("添 加").until(SendSchoolNoticeUI.class);
		host.shows("校长");
		host.type(R.id.post_picturs_et_title, "校领导值周表").type(R.id.post_picturs_et_description, "见附图。");
		host.tap(host.current().findViewById(R.id.add_pic));
		// The add-picture dialog's camera entry starts the capture that takePhoto completes.
		host.tap(host.dialogView(R.id.avatardialog_camera));
		host.takePhoto(64, 48);
		host.click("发布").toast("上传成功").until(SchoolSafeUI.class);
		host.shows("校领导值周表");
		ListView list = host.current().findViewById(R.id.listView);
		// The newest notice is first after the headers, and its picUrl must point at an uploaded
		// file.
		String picUrl = ((SchoolNoticeInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).picUrl;
		assertTrue(picUrl, picUrl.startsWith("http://app.campus-service.example:8080/files/upload-"));
	}

	@Test
	public void campusSafetyFromTheMePageListsEachKind() {
		Host host = new Host();
		TabMainUI main = host.logIn(PARENT, "parent123");
		host.tap(main.findViewById(R.id.tab_main_more));
		host.click("安全中心");
		// The Me page builds its safety fragment later, so the row is waited for before it is
		// tapped.
		host.waitFor("the safety page", () -> safetyRow(main.getSupportFragmentManager()) != null);
		host.tap(safetyRow(main.getSupportFragmentManager()));
		host.until(CompusSafeUI.class);
		host.shows("冬季上下学交通安全提醒").shows("校门口接送车辆停放须知");
		assertFalse(host.texts().contains("添 加"));
		// Picking another kind must list that kind's articles.
		host.click("消防安全").shows("消防演练：教学楼疏散路线图");
		host.click("消防演练：教学楼疏散路线图").until(DetailWebUI.class);
		assertEquals(PAGES + "schoolsecurity/detailnew?id=3&token=" + token(host) + "&schoolId=1", loaded(host));
	}

	@Test
	public void teacherPublishesASafetyArticleUnderItsKind() {
		Host host = new Host();
		host.logIn(TEACHER, "teach123");
		host.click("校园安全").until(CompusSafeUI.class);
		host.shows("冬季上下学交通安全提醒").click("添 加").until(SendSchoolNewsUI.class);
		// The kind starts at 交通安全 and is switched to another kind before publishing.
		host.shows("交通安全");
		pick(host, R.id.notice_value, "卫生防疫");
		host.type(R.id.post_picturs_et_title, "流感季请佩戴口罩").type(R.id.post_picturs_et_description, "咳嗽发热请居家休息。");
		host.click("发布").until(CompusSafeUI.class);
		// The new article must be listed under the kind chosen, next to that kind's seeded
		// article.
		host.click("卫生防疫").shows("秋冬季传染病预防小贴士").shows("流感季请佩戴口罩");
	}

	/** The 安全中心 page's row that leads to campus safety, once the Me page has made it. */
	private static View safetyRow(FragmentManager fragments) {
		for (Fragment fragment : fragments.getFragments()) {
			// A fragment other than SafeCenterFragment, or one without a view yet, is searched
			// through its child fragments, so nested pages are covered at any depth.
			View row = fragment instanceof SafeCenterFragment && fragment.getView() != null
					? fragment.getView().findViewById(R.id.identity_layout) : safetyRow(fragment.getChildFragmentManager());
			if (row != null) {
				return row;
			}
		}
		return null;
	}
}
