/*
 * Robolectric tests of the Me tab's family and teacher pages: children's photos, family members, a
 * teacher's classes and courses, feedback, and the about, policy and privacy web pages. `Gallery`
 * stands in for the device media store. `holds` writes PNG files and records their paths in a
 * static list, which `query` then serves, so the app's gallery screens list exactly those files;
 * `GrowthArchiveTest` reuses it. Helpers find a list row by its text, work the most recent popup's
 * list, and call teacher/infos directly, to compare the server's view with the screen.
 */
package com.sytalor.sytalor.activity;

import static com.sytalor.sytalor.Host.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The Me tab's family and teacher pages: children, family, classes, feedback, web pages. */
@RunWith(RobolectricTestRunner.class)
public class MePagesTest {
	private static final String PARENT = "13900000001";

	@After
	public void endProcess() {
		Host.endProcess();
	}

	/** The device's media store as the gallery reads it: one picture that the test made. */
	public static class Gallery extends ContentProvider {
		/**
		 * Paths of the pictures that `holds` wrote, in order; `query` lists them and
		 * `GrowthArchiveTest` checks thumbnails against them.
		 */
		static final List<String> pictures = new ArrayList<>();

		/** The device's camera folder holds one picture of this colour. */
		static void holds(int color) throws IOException {
			holds(color, 1);
		}

		/** The device's camera folder holds this many pictures of this colour. */
		static void holds(int color, int count) throws IOException {
			// Each call replaces the previous set, so pictures from an earlier call are not
			// listed.
			pictures.clear();
			for (int i = 0; i < count; i++) {
				// Files are named photo0.png, photo1.png and so on under the external storage's
				// DCIM folder, and are 120×90 pixels of one colour.
				File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + i + ".png");
				file.getParentFile().mkdirs();
				Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(color);
				try (FileOutputStream out = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				pictures.add(file.getPath());
			}
			// Registers this provider under the `media` authority, so the app's media-store
			// queries reach `query`.
			Robolectric.setupContentProvider(Gallery.class, "media");
		}

		/** In the app's gallery (MutipleChoiceGalleryUI): the Camera folder, its picture, 完成(1). */
		static void pick(Host host) {
			host.until(MutipleChoiceGalleryUI.class);
			host.click("Camera").until(MutipleChoiceGalleryFolderUI.class);
			// The folder grid loads asynchronously; the first checkbox marks the first picture.
			host.waitFor("the picture", () -> host.current().findViewById(R.id.mutiple_gallery_folder_item_checkbox) != null);
			host.tap(host.current().findViewById(R.id.mutiple_gallery_folder_item_checkbox));
			// The button's label counts the chosen pictures, here one.
			host.click("完成(1)");
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Ignores the selection, arguments and order, and returns every picture. Ids are
			// 1-based strings, all in bucket "7", named "Camera"; two pictures give ids "1" and
			// "2".
			MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "bucket_id", "bucket_display_name", "_display_name", "_data"});
			for (int i = 0; i < pictures.size(); i++) {
				cursor.addRow(new Object[]{String.valueOf(i + 1), "7", "Camera", "photo" + i + ".png", pictures.get(i)});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Only reads are served: an insert returns no URI, and a delete or update reports zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** From the launch, logged in, to the Me tab. */
	private static Host meTab(String phone, String password) {
		Host host = new Host();
		host.tap(host.logIn(phone, password).findViewById(R.id.tab_main_more));
		// `close_layout` appears once the Me page is built; `waitFor` returns the Host.
		return host.waitFor("the Me tab", () -> host.current().findViewById(R.id.close_layout) != null);
	}

	/** The row of the shown list that holds this text. */
	private static View row(Host host, String text) {
		host.shows(text);
		// Climbs from the view holding the text up to the child of the AdapterView, which is the
		// row itself. The text must sit inside a list row, or the climb fails.
		View view = find(host.current().getWindow().getDecorView(), text);
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		return view;
	}


	/** The content of the popup window shown last. */
	private static View popup() {
		// Robolectric records each popup window shown, and this reads the newest one's content.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the row with this text in the shown popup's list; false when the list has no such row. */
	private static boolean pick(String text) {
		View content = popup();
		// The popup's content is either the list itself or a group whose second child is the list.
		ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				// Builds the row's view through the adapter and clicks it, passing the row index
				// as both position and id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return true;
			}
		}
		return false;
	}

	/** Taps the field (again, while its choices are still on their way) until its popup offers this choice. */
	private static void choose(Host host, int field, String text) {
		// Each retry taps the field again, opening a fresh popup, until its list holds the wanted
		// choice.
		host.waitFor(text, () -> {
			host.tap(host.current().findViewById(field));
			return pick(text);
		});
	}

	private static String loadedUrl(Host host) {
		WebView web = host.until(WebViewActivity.class).findViewById(R.id.webview_namewv_browser);
		return shadowOf(web).getLastLoadedUrl();
	}

	private static void back(Host host) {
		host.tap(host.current().findViewById(R.id.actionbar).findViewWithTag(XueShiJiaActionBar.FUNCTION_IMAGE_LEFT));
	}

	@Test
	public void parentGivesAChildANewPhotoFromTheGallery() throws IOException {
		// One picture of a single colour is in the camera folder, so the gallery's 完成(1) picks it.
		Gallery.holds(Color.rgb(30, 160, 90));

		Host host = meTab(PARENT, "parent123");
		host.tap(host.current().findViewById(R.id.baby_manager_layout));
		host.until(BabyManagerUI.class);
		host.tap(row(host, "陈小明").findViewById(R.id.item));
		host.tap(host.until(BabyInfoUI.class).findViewById(R.id.icon_layout));
		host.tap(host.dialogView(R.id.avatardialog_phone_photo));
		Gallery.pick(host);
		host.until(BabyInfoUI.class);
		host.click("保存").toast("上传成功");
		String photo = "https://app.example/restapi/api/user/photo/student/3001";
		// The stored record of pupil 3001 must now carry the photo URL the server returned.
		for (Student pupil : DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos()) {
			if ("3001".equals(pupil.getStudentId())) {
				assertEquals(photo, pupil.getIcon());
			}
		}
		back(host);
		host.until(BabyManagerUI.class);
		// The row's icon becomes a rounded drawable once the new photo has loaded into it.
		host.waitFor("the new photo in the row", () ->
				((ImageView) row(host, "陈小明").findViewById(R.id.user_icon)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void savingAChildWithoutANewPhotoIsRefused() {
		Host host = meTab(PARENT, "parent123");
		host.tap(host.current().findViewById(R.id.baby_manager_layout));
		host.until(BabyManagerUI.class);
		host.tap(row(host, "陈小雨").findViewById(R.id.item));
		host.until(BabyInfoUI.class);
		host.click("保存").toast("头像未做修改");
	}

	@Test
	public void parentListsAddsCallsAndRemovesFamilyMembers() {
		Host host = meTab(PARENT, "parent123");
		// UserCenterFragment hides the row from the user; its click handler is the only way in
		host.current().findViewById(R.id.homer_layout).performClick();
		FamilyMemberUI family = host.until(FamilyMemberUI.class);
		host.shows("宝宝的父亲").shows(PARENT).shows("王秀英(宝贝的奶奶)");
		invite(host, "13700000009", "李四", "舅舅");
		invite(host, "13700000010", "张三", "姑父");
		// each through its own row's panel: the second row is bound anew once the first is gone
		removeMember(host, family, "李四(宝贝的舅舅)", "tel:13700000009");
		removeMember(host, family, "张三(宝贝的姑父)", "tel:13700000010");
		assertTrue(host.texts().contains("王秀英(宝贝的奶奶)"));
	}

	private static void invite(Host host, String phone, String name, String relation) {
		host.click("邀请");
		View form = popup();
		((EditText) form.findViewById(R.id.intivted_phone)).setText(phone);
		((EditText) form.findViewById(R.id.intivted_name)).setText(name);
		((EditText) form.findViewById(R.id.intivted_relation)).setText(relation);
		host.tap(form.findViewById(R.id.coommit_btn));
		// An added member's row reads name(宝贝的relation).
		host.shows(name + "(宝贝的" + relation + ")");
	}

	/** A tap on the member's row opens its panel: 拨打 calls that member, 解除关系 removes it. */
	private static void removeMember(Host host, FamilyMemberUI family, String text, String tel) {
		View member = row(host, text);
		host.tap(member);
		host.tap(member.findViewById(R.id.dial));
		// The 拨打 button sends ACTION_CALL with a tel: URI for the member's phone.
		assertEquals(tel, host.deviceIntent(Intent.ACTION_CALL).getDataString());
		host.tap(member.findViewById(R.id.terminate_relationship_id));
		host.toast("解除关系成功");
		host.waitFor("the row gone before a reload", () -> !host.texts().contains(text));
		((PullRefreshView) family.findViewById(R.id.first_page_gridview)).startPullRefresh();
		// After the pull-refresh, the header shows 下拉刷新 again and the removed member is still
		// absent.
		host.waitFor("the reload without the member", () -> host.texts().contains("下拉刷新") && !host.texts().contains(text));
	}

	@Test
	public void invitingWithoutAPhoneIsRefused() {
		Host host = meTab(PARENT, "parent123");
		host.current().findViewById(R.id.homer_layout).performClick();
		host.until(FamilyMemberUI.class);
		host.shows("王秀英(宝贝的奶奶)").click("邀请");
		((EditText) popup().findViewById(R.id.intivted_name)).setText("李四");
		host.tap(popup().findViewById(R.id.coommit_btn));
		host.toast("手机号码不能为空");
	}

	/** teacher/infos, as the screens that pick a class ask it: the teacher's class names and course names. */
	private static List<String> teachInfo(Host host) {
		List<String> names = new ArrayList<>();
		// A one-element array holds the answer, because the callback cannot assign a local
		// variable.
		TeachInfoEntity[] answer = new TeachInfoEntity[1];
		httpRequest.requestTeachInfo(host.current(), XsjPreference.getStringPreference(host.current(), "teacher_id"),
				new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
					@Override
					public void httpResponseSuccess(int what, TeachInfoEntity entity) {
						answer[0] = entity;
					}

					@Override
					public void httpResponseEror(int what, String error) {
					}
				});
		host.waitFor("teacher/infos", () -> answer[0] != null);
		// Class names come first, then course names, which is the order the asserted lists use.
		answer[0].getClassList().forEach(c -> names.add(c.name));
		answer[0].getCourseList().forEach(c -> names.add(c.getCourseName()));
		return names;
	}

	@Test
	public void teacherDeletesAndAddsAClassCourse() {
		Host host = meTab("13800000003", "teach123");
		host.tap(host.current().findViewById(R.id.head_userinfo));
		host.tap(host.until(SettingPersonalUI.class).findViewById(R.id.motify_class));
		CouseActivity courses = host.until(CouseActivity.class);
		host.shows("二年级(1)班").shows("英语");
		host.tap(row(host, "科学").findViewById(R.id.delete_btn));
		host.waitFor("科学 gone", () -> !host.texts().contains("科学"));
		assertFalse(host.texts().contains("一年级(1)班"));
		assertEquals("[二年级(1)班, 英语]", teachInfo(host).toString());

		host.tap(host.current().findViewById(R.id.actionbar).findViewWithTag(XueShiJiaActionBar.FUNCTION_IMAGE_RIGHT));
		host.until(MotifyClassUI.class);
		choose(host, R.id.askforleavetype_tv, "二年级");
		choose(host, R.id.choice_starttime_askforleave_tv, "二年级(1)班");
		// another grade drops the class picked for the first
		choose(host, R.id.askforleavetype_tv, "一年级");
		assertEquals("", ((TextView) host.current().findViewById(R.id.choice_starttime_askforleave_tv)).getText().toString());
		choose(host, R.id.choice_starttime_askforleave_tv, "一年级(1)班");
		choose(host, R.id.choice_endtime_askforleave_tv, "科学");
		// Tapping the third view in the popup's first row gives the 选中了1科 toast: one course
		// chosen.
		host.tap(((ViewGroup) ((ViewGroup) popup()).getChildAt(0)).getChildAt(2));
		host.toast("选中了1科").click("添加").toast("增加课程成功");
		// Adding closes the add screen and returns to the same course screen instance.
		assertEquals(courses, host.until(CouseActivity.class));
		host.shows("一年级(1)班").shows("科学");
		assertEquals("[二年级(1)班, 一年级(1)班, 英语, 科学]", teachInfo(host).toString());
	}

	@Test
	public void choosingAClassBeforeAGradeIsRefused() {
		Host host = meTab("13800000002", "teach123");
		host.tap(host.current().findViewById(R.id.head_userinfo));
		host.tap(host.until(SettingPersonalUI.class).findViewById(R.id.motify_class));
		host.tap(host.until(CouseActivity.class).findViewById(R.id.actionbar).findViewWithTag(XueShiJiaActionBar.FUNCTION_IMAGE_RIGHT));
		host.tap(host.until(MotifyClassUI.class).findViewById(R.id.choice_starttime_askforleave_tv));
		// A class is picked before any grade, so the screen has no classes to offer.
		host.toast("该年级下暂无班级");
	}

	/** The 服务中心 page of the Me tab: its row with this id. */
	private static View serviceRow(Host host, int id) {
		host.click("服务中心");
		// Rows are looked up within the 服务中心 page, because `homer_layout` also exists on the Me
		// page, where it opens the family screen.
		View page = (View) host.current().findViewById(R.id.integral_layout1).getParent();
		return page.findViewById(id);
	}

	@Test
	public void feedbackIsSentAndEmptyFeedbackRefused() {
		Host host = meTab("13900000002", "parent123");
		host.tap(serviceRow(host, R.id.homer_layout));
		FeedBackUI feedback = host.until(FeedBackUI.class);
		host.click("提交").toast("请输入反馈内容");
		// The text has spaces around it and is still sent; the screen then finishes.
		host.type(R.id.description, "  希望增加作业提醒  ").click("提交");
		host.waitFor("the screen closed", feedback::isFinishing);
	}

	@Test
	public void aboutUsAndPolicyPagesOpenTheirUrls() {
		Host host = meTab(PARENT, "parent123");
		String token = XsjPreference.getStringPreference(host.current(), "login_token");
		host.tap(serviceRow(host, R.id.integral_layout));
		// The about page's URL carries the login token, while the policy page's URL has none.
		assertEquals("https://app.school-service.example/restapi/api/my/about/list?token=" + token, loadedUrl(host));
		host.tap(host.current().findViewById(R.id.IpActionBar).findViewWithTag(XueShiJiaActionBar.FUNCTION_IMAGE_LEFT));
		host.until(TabMainUI.class);
		host.tap(serviceRow(host, R.id.integral_layout1));
		assertEquals("https://app.school-service.example/restapi/api/xsjpolicy/userapolicy", loadedUrl(host));
	}

	@Test
	public void privacyDialogLinksOpenTheAgreements() {
		// A launch without login shows the privacy dialog, whose message holds the two links.
		Host host = new Host().launch();
		TextView message = (TextView) host.dialogView(R.id.tv_tip_message);
		ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
		links[0].onClick(message);
		assertEquals("https://app.school.example/restapi/api/policy/useragreement", loadedUrl(host));
		host.tap(host.current().findViewById(R.id.IpActionBar).findViewWithTag(XueShiJiaActionBar.FUNCTION_IMAGE_LEFT));
		host.until(AppStartUI.class);
		// Back on the start screen, the dialog's message view is reused for the second link.
		links[1].onClick(message);
		assertEquals("https://app.school.example/restapi/api/policy/userapolicy", loadedUrl(host));
	}
}
