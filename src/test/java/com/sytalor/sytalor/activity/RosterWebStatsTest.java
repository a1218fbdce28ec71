/*
 * Drives the app through Robolectric as a user would: each test logs in through Host, opens a tile
 * of the space tab and checks the pupil roster, the web tiles or the statistics charts by the
 * texts, toasts and intents that result. The private helpers at the end share one flow: addForm
 * reaches the add form, fillPupil fills it, and tapChart and pixels find where a chart is hit and
 * how it is drawn. Host.endProcess runs after every test.
 */
package com.sytalor.sytalor.activity;

import static com.sytalor.sytalor.Host.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.picker.StringPicker;
import com.sytalor.sytalor.utils.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The pupil roster, the server-configured web tiles and a teacher's statistics.
 * Seed: 李老师 (13800000002) teaches 一(1)班 with 陈小明 (parent 陈建国), 王小可 (parent 王老师)
 * and 周小舟 and 周小桐 (parent 周建军), these two for the edits. Today 陈小明 signed
 * in, 李老师 clocked in (07:40); 王老师 clocked in yesterday only.
 */
@RunWith(RobolectricTestRunner.class)
public class RosterWebStatsTest {
	/**
	 * Both accounts log in with teach123; 王老师 teaches two classes, 二(1)班 listed before 一(1)班,
	 * which signsOpenForTheClassPickedInTheFilter relies on.
	 */
	private static final String TEACHER_LI = "13800000002";
	private static final String TEACHER_WANG = "13800000003";
	/** The class chart's colours: pupils not signed in, and signed in. */
	private static final int UNSIGNED = Color.rgb(114, 188, 223);
	/**
	 * pixels() counts only exact ARGB matches, so these must equal the chart's fill colours bit
	 * for bit; Color.rgb gives them full alpha.
	 */
	private static final int SIGNED = Color.rgb(255, 123, 124);

	@After
	public void endProcess() {
		Host.endProcess();
	}

	@Test
	public void teacherAddsAPupilWithAPhotoAndFindsItByName() throws Exception {
		Host host = new Host();
		tile(host, host.logIn(TEACHER_LI, "teach123"), "学生列表");
		host.until(StudentListUI.class);
		host.shows("陈小明").shows("陈建国").shows("13900000001");
		host.click("添加");
		StudentAddUI add = host.until(StudentAddUI.class);
		fillPupil(host, add, "林小雨");
		camera();
		host.click("添加照片").click("拍照");
		host.takePhoto(400, 400);
		// Submitting only once the preview area shows makes the taken photo part of the form that
		// is sent.
		host.waitFor("the photo shown", () -> add.findViewById(R.id.rlyt_img).getVisibility() == View.VISIBLE);
		host.click("提交");
		host.toast("添加成功").until(StudentListUI.class);
		host.shows("林小雨").shows("林建华").shows("13700000009");
		host.type(R.id.edt_username, "小雨").click("搜索");
		// 林小雨 was already on the list before the search, so only the absence of 陈小明 proves the
		// search result has replaced the list.
		host.waitFor("only the pupil searched for", () -> !host.texts().contains("陈小明"));
		host.shows("林小雨");
	}

	@Test
	public void teacherEditsAndDeletesPupils() {
		Host host = new Host();
		tile(host, host.logIn(TEACHER_LI, "teach123"), "学生列表");
		StudentListUI list = host.until(StudentListUI.class);
		host.click("周小舟");
		StudentEditUI edit = host.until(StudentEditUI.class);
		assertEquals("周建军", ((TextView) edit.findViewById(R.id.studentedit_parent_name)).getText().toString());
		host.type(R.id.studentedit_name, "周一舟");
		((Spinner) edit.findViewById(R.id.studentedit_type)).setSelection(1);
		host.click("保存");
		host.toast("修改成功").until(StudentListUI.class);
		host.shows("周一舟");
		assertEquals("住校：是", ((TextView) rowOf(list, "周一舟").findViewById(R.id.tv_student_type)).getText().toString());
		host.tap(rowOf(list, "周小桐").findViewById(R.id.bt_delete));
		// The delete reply arrives on a later turn, so the row is waited for rather than checked
		// at once.
		host.waitFor("the pupil gone", () -> !host.texts().contains("周小桐"));
		host.shows("周一舟");
	}

	@Test
	public void aPupilWithoutAPhotoIsAdded() {
		Host host = new Host();
		fillPupil(host, addForm(host), "林小月");
		host.click("提交");
		host.toast("添加成功").until(StudentListUI.class);
		host.shows("林小月");
	}

	@Test
	public void aPupilWithoutANameIsNotSent() {
		Host host = new Host();
		StudentAddUI add = addForm(host);
		fillPupil(host, add, "");
		host.click("提交");
		// Without a name the form stays open and no dialog comes up.
		assertFalse(add.isFinishing());
		assertTrue(host.dialogs().isEmpty());
	}

	@Test
	public void aParentSeesTheRosterWithoutAdding() {
		Host host = new Host();
		host.tap(host.logIn(TEACHER_WANG, "teach123").findViewById(R.id.tab_main_more));
		host.click("身份切换");
		host.until(IdentityChoiceUI.class);
		// Picking the child switches 王老师 to the parent identity, which sees another class's
		// pupils.
		host.click("王小可");
		tile(host, host.until(TabMainUI.class), "学生列表");
		host.until(StudentListUI.class);
		host.shows("陈小雨").shows("赵一诺");
		assertFalse(host.texts().contains("添加"));
	}

	@Test
	public void webTilesOpenTheirServerChosenPages() {
		Host host = new Host();
		tile(host, host.logIn(TEACHER_WANG, "teach123"), "问卷调查");
		assertEquals("https://app.campus-service.example/restapi/api/questionnaire/list?schoolId=1", loadedUrl(host));
		// Finishing the web screen is what brings TabMainUI back for the identity switch.
		host.current().finish();
		host.tap(host.until(TabMainUI.class).findViewById(R.id.tab_main_more));
		host.click("身份切换");
		host.until(IdentityChoiceUI.class);
		host.click("王小可");
		tile(host, host.until(TabMainUI.class), "消费统计");
		assertEquals("https://app.campus-service.example/restapi/api/consume/parent?schoolId=1", loadedUrl(host));
	}

	@Test
	public void teacherDrillsIntoTheClassAndLoginCharts() {
		Host host = new Host();
		tile(host, host.logIn(TEACHER_LI, "teach123"), "消费统计");
		ConsumptionStatisticsUI stats = host.until(ConsumptionStatisticsUI.class);
		tapChart(host, stats.findViewById(R.id.chart_column));
		host.until(RollCallRecordUI.class);
		host.shows("陈小明").shows("王小可");
		host.current().finish();
		host.until(ConsumptionStatisticsUI.class);
		tapChart(host, stats.findViewById(R.id.chart_pie));
		LoginStatUI logins = host.until(LoginStatUI.class);
		String[] someone = {"陈建国", "陈小明", "李老师"};
		// LoginStatUI's type extra is a number from 1 to 3 that picks the expected name: type "2"
		// gives someone[1], 陈小明; which slice tapChart hits first decides the type.
		host.shows(someone[Integer.parseInt(logins.getIntent().getStringExtra("type")) - 1]);
		logins.finish();
		host.until(ConsumptionStatisticsUI.class);
		host.click("未签到");
		host.until(SignSituationUI.class);
		host.shows("学生今日未签到").shows("未签到");
		// 陈小明 signed in today, so the unsigned list must not hold him.
		assertFalse(host.texts().contains("陈小明"));
		host.current().finish();
		host.until(ConsumptionStatisticsUI.class);
		host.click("已签到");
		host.until(SignSituationUI.class);
		host.shows("陈小明");
	}

	@Test
	public void teacherDrillsIntoTheTeachersClockIns() {
		Host host = new Host();
		tile(host, host.logIn(TEACHER_LI, "teach123"), "消费统计");
		ConsumptionStatisticsUI stats = host.until(ConsumptionStatisticsUI.class);
		host.tap(stats.findViewById(R.id.thread_classify_switch));
		// The switch is tapped first, so the teacher chart is the one tapChart draws and touches.
		tapChart(host, stats.findViewById(R.id.teacher_chart));
		host.until(TeacherSignStatusUI.class);
		host.click("李老师");
		host.until(SignInForTUI.class);
		// The seed clocks 李老师 in at 07:40 on the current day, so the date comes from DateUtil.
		host.shows("阳光实验小学").shows(DateUtil.getCurYMD() + " 07:40:00");
		host.current().finish();
		host.until(TeacherSignStatusUI.class).finish();
		host.until(ConsumptionStatisticsUI.class);
		host.click("老师已签到");
		host.until(SignSituationForTUI.class);
		host.shows("李老师");
		// 周校长 has no clock-in today and shows only under 老师未签到.
		assertFalse(host.texts().contains("周校长"));
		host.current().finish();
		host.until(ConsumptionStatisticsUI.class);
		host.click("老师未签到");
		host.until(SignSituationForTUI.class);
		host.shows("周校长");
	}

	@Test
	public void classChartsFollowTheDayPickedInTeacherMode() {
		Host host = new Host();
		tile(host, host.logIn(TEACHER_LI, "teach123"), "消费统计");
		ConsumptionStatisticsUI stats = host.until(ConsumptionStatisticsUI.class);
		View classes = stats.findViewById(R.id.chart_column);
		// This baseline shows signed bars today, so a later count of zero signed pixels proves the
		// chart followed the new date.
		host.waitFor("today's signed pupils in the class chart", () -> pixels(classes, SIGNED) > 0);
		host.tap(stats.findViewById(R.id.thread_classify_switch));
		host.tap(stats.findViewById(R.id.date_choice));
		StringPicker years = (StringPicker) host.dialogView(R.id.string_picker_stringpicker_left);
		host.waitFor("the year wheel laid out", () -> years.getHeight() > 0);
		// Dragging by one item height moves the year wheel one entry, to the year before, as the
		// check after the second switch tap expects.
		host.swipe(years, 0, years.getItemHeight());
		host.tap(host.dialogView(R.id.string_picker_right));
		host.tap(stats.findViewById(R.id.thread_classify_switch));
		// a year back no pupil signed in: the bars hold only the unsigned
		host.waitFor("the class chart of that day", () -> pixels(classes, UNSIGNED) > 0 && pixels(classes, SIGNED) == 0);
	}

	@Test
	public void signsOpenForTheClassPickedInTheFilter() {
		Host host = new Host();
		// 王老师's classes: 二(1)班 first, then 一(1)班
		tile(host, host.logIn(TEACHER_WANG, "teach123"), "消费统计");
		ConsumptionStatisticsUI stats = host.until(ConsumptionStatisticsUI.class);
		host.tap(stats.findViewById(R.id.class_choice));
		ListView classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.loginui_selectuserlist_list);
		// The class list fills from a reply, so its count is awaited before the item at index 1 is
		// read.
		host.waitFor("the two classes", () -> classes.getCount() == 2);
		assertEquals("一(1)班", classes.getItemAtPosition(1));
		classes.performItemClick(null, 1, 1);
		host.click("已签到");
		// The picked class travels to SignSituationUI in the classId extra; 陈小明 showing confirms
		// it is 一(1)班.
		assertEquals("11", host.until(SignSituationUI.class).getIntent().getStringExtra("classId"));
		host.shows("陈小明");
	}

	/** 李老师's 学生列表 → 添加. */
	private static StudentAddUI addForm(Host host) {
		tile(host, host.logIn(TEACHER_LI, "teach123"), "学生列表");
		host.until(StudentListUI.class);
		host.click("添加");
		return host.until(StudentAddUI.class);
	}

	/** StudentAddUI's form: the first class, 男, 走读, 爸爸, a birthday, this name and a parent. */
	private static void fillPupil(Host host, StudentAddUI add, String name) {
		// The class spinner gets its adapter only when the teacher's classes arrive; the other
		// choices are set after that.
		host.waitFor("the teacher's classes", () -> ((Spinner) add.findViewById(R.id.spinner_class)).getAdapter() != null);
		((Spinner) add.findViewById(R.id.spinner_sex)).setSelection(1);
		((Spinner) add.findViewById(R.id.spinner_type)).setSelection(1);
		((Spinner) add.findViewById(R.id.spinner_relationship)).setSelection(1);
		host.click("选择生日");
		DatePickerDialog picker = (DatePickerDialog) host.dialogs().get(0);
		// DatePickerDialog months are zero-based: 2 is March, hence the shown text 2019年3月5日.
		picker.updateDate(2019, 2, 5);
		host.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		host.shows("2019年3月5日");
		host.type(R.id.edt_username, name).type(R.id.edt_parent_name, "林建华").type(R.id.edt_phone, "13700000009");
	}

	/**
	 * Taps the chart as a finger would, once its data has come: draws it, then taps point after
	 * point until an entry's listener starts a screen.
	 */
	private static void tapChart(Host host, View chart) {
		host.waitFor("a chart entry that opens a screen", () -> {
			// A chart not yet laid out has zero width and can't be drawn into a bitmap, so the
			// wait polls again.
			if (chart.getWidth() == 0) {
				return false;
			}
			chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
			// Scans from 4 px above the bottom upward and from x=4 rightward in 8 px steps: a
			// 100×40 chart gets rows 36, 28, 20, 12, 4 and 13 columns, 65 taps at most.
			for (int y = chart.getHeight() - 4; y > 0; y -= 8) {
				for (int x = 4; x < chart.getWidth(); x += 8) {
					long now = SystemClock.uptimeMillis();
					// A DOWN and an UP at the same point and time make one tap for the chart's
					// touch handling.
					chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
					chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
					// peekNextStartedActivity leaves the started activity queued, so host.until
					// can still reach it after the scan stops.
					if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
						return true;
					}
				}
			}
			return false;
		});
	}

	/** The pixels of this colour in the chart as drawn now. */
	private static int pixels(View chart, int color) {
		if (chart.getWidth() == 0) {
			// Returning 0 before layout keeps the callers' waits polling instead of failing on a
			// zero-sized bitmap.
			return 0;
		}
		Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(drawn));
		int count = 0;
		for (int y = 0; y < drawn.getHeight(); y++) {
			for (int x = 0; x < drawn.getWidth(); x++) {
				count += drawn.getPixel(x, y) == color ? 1 : 0;
			}
		}
		return count;
	}

	/** The device's camera app and the permissions the user grants. */
	private static void camera() {
		Host.cameraApp();
	}

	/** From the main screen to the space tab's tile of this name (its item_layout takes the tap). */
	private static void tile(Host host, TabMainUI main, String name) {
		// The tap goes through host.tile by the tile's name alone.
		host.tile(name);
	}

	/** The roster's row that shows this text. */
	private static View rowOf(StudentListUI list, String text) {
		// Only the rows the RecyclerView has attached are searched; a row scrolled out of sight
		// ends in the AssertionError.
		RecyclerView rows = list.findViewById(R.id.recyclerView);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (find(rows.getChildAt(i), text) != null) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	private static String loadedUrl(Host host) {
		WebView web = host.until(WebViewActivity.class).findViewById(R.id.webview_namewv_browser);
		// The ShadowWebView keeps the last URL passed to the web view, so this is the page the
		// server chose, compared without loading it.
		return shadowOf(web).getLastLoadedUrl();
	}

}
