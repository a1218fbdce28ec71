/*
 * Exercises the exam and score screens through Robolectric as a parent and as two teachers. Each
 * test builds a Host, logs in, reaches the score tile through scores, and then waits for each
 * activity with until before it touches that activity's views. The helpers find a list row by
 * climbing from a shown text up to the child of an AdapterView. They swipe rows open to reach
 * their edit and delete buttons, and they read the latest popup window and the WebView's last URL
 * through Robolectric shadows. Expected URLs embed the token that login stored in preferences, so
 * token() only gives a usable value after a login.
 */
package com.sytalor.sytalor.activity;

import static com.sytalor.sytalor.Host.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.manager.XsjPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Exams and scores: the parent's results, a teacher's exams, the scores of an
 * exam per subject, recording scores. Seed: 李老师 has exams of 一(1)班 (陈小明's 期中考试 with
 * 语文 92, 数学 88); 王老师's first class is 二(1)班, whose 期中考试 has 英语 and 科学 scores of
 * 陈小雨 and 赵一诺 and whose 十二月月考 has none yet.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamScoresTest {
	/**
	 * Seeded accounts: phone numbers, each passed with its password at login.
	 */
	private static final String PARENT = "13900000001";
	private static final String PARENT_ZHAO = "13900000002";
	private static final String TEACHER_LI = "13800000002";
	private static final String TEACHER_WANG = "13800000003";

	/**
	 * JUnit runs this after every test, failed ones included, so Host.endProcess is always
	 * reached.
	 */
	@After
	public void endProcess() {
		Host.endProcess();
	}

	@Test
	public void parentReadsThePupilsResults() {
		Host host = new Host();
		scores(host, host.logIn(PARENT, "parent123"));
		host.until(ScoreParentUI.class);
		host.click("期中考试");
		host.until(ExaminationResultsUI.class);
		// 180 is the total of the two subject scores, 92 + 88, so this also checks the sum shown
		// on the results screen.
		host.shows("语文").shows("92").shows("数学").shows("88").shows("180");
		host.click("语文");
		// The detail screen draws its chart in a WebView. The expected URL gives course, student,
		// token and exam in that fixed order, so any reordering of the query fails the equality.
		ScoreDetailForTeacherUI detail = host.until(ScoreDetailForTeacherUI.class);
		host.shows("字迹工整，继续保持");
		assertEquals("https://api.school-app.example/restapi/api/exam/examLine?courseId=1&studentId=3001&token="
				+ token() + "&examId=1", loadedUrl(detail));
	}

	@Test
	public void teacherCreatesRenamesAndDeletesAnExam() {
		Host host = new Host();
		scores(host, host.logIn(TEACHER_LI, "teach123"));
		SwipeListScoreUI exams = host.until(SwipeListScoreUI.class);
		host.shows("一(1)班").shows("期中考试").shows("第一次月考");
		// The right image of the action bar opens the add popup. popup() reads whichever popup
		// opened last, so it must be called after this tap.
		actionBar(host, exams, XueShiJiaActionBar.FUNCTION_IMAGE_RIGHT);
		View add = popup();
		((EditText) add.findViewById(R.id.score_name_et)).setText("期末考试");
		host.tap(add.findViewById(R.id.save_btn));
		host.toast("添加成功").shows("期末考试");
		// rowAction swipes the row open first, because the edit and delete buttons sit behind the
		// row.
		rowAction(host, exams, "期末考试", "编辑");
		View rename = popup();
		((EditText) rename.findViewById(R.id.score_name_et_update)).setText("期末统考");
		host.tap(rename.findViewById(R.id.update_btn));
		host.toast("修改成功").shows("期末统考");
		rowAction(host, exams, "期末统考", "删除");
		// Removal is a waitFor condition rather than one assertion, so a list that is still
		// reloading does not fail the test early.
		host.toast("删除成功").waitFor("the exam gone", () -> !host.texts().contains("期末统考"));
		host.shows("期中考试");
	}

	@Test
	public void anExamWithoutANameIsRefused() {
		Host host = new Host();
		scores(host, host.logIn(TEACHER_LI, "teach123"));
		SwipeListScoreUI exams = host.until(SwipeListScoreUI.class);
		host.shows("期中考试");
		actionBar(host, exams, XueShiJiaActionBar.FUNCTION_IMAGE_RIGHT);
		// The name field is left untouched, so saving must be refused with the exact empty-name
		// toast.
		host.tap(popup().findViewById(R.id.save_btn));
		assertEquals("添加的考试名字不能为空", Host.latestToast());
	}

	@Test
	public void teacherReviewsEditsDeletesAndComparesScores() {
		Host host = new Host();
		TestScoreUI exam = openExam(host, "期中考试");
		// The first subject's scores show as soon as the exam opens, with the total column beside
		// them.
		host.shows("英语").shows("科学").shows("总分").shows("95分").shows("89分");
		// Ticking the compare image on two rows makes up the pair that 对比 sends. The contrast URL
		// then carries both student ids.
		host.tap(rowView(exam, "陈小雨").findViewById(R.id.score_vs_imageview1));
		host.tap(rowView(exam, "赵一诺").findViewById(R.id.score_vs_imageview1));
		host.click("对比");
		ContractScoreWebUI contrast = host.until(ContractScoreWebUI.class);
		assertEquals("https://app.school.example/restapi/api/exam/contrastLine?courseId=3&studentId1=3002&studentId2=3003&token="
				+ token() + "&examId=3", loadedUrl(contrast));
		// Finishing the web screen returns to TestScoreUI, which is waited for before its rows are
		// read again.
		contrast.finish();
		host.until(TestScoreUI.class);
		host.click("赵一诺");
		ScoreDetailForTeacherUI chart = host.until(ScoreDetailForTeacherUI.class);
		assertEquals("https://api.school-app.example/restapi/api/exam/examLine?courseId=3&studentId=3003&token="
				+ token() + "&examId=3", loadedUrl(chart));
		chart.finish();
		host.until(TestScoreUI.class);
		rowAction(host, exam, "赵一诺", "编辑");
		View edit = popup();
		((EditText) edit.findViewById(R.id.score_name_et_update_score)).setText("91");
		host.tap(edit.findViewById(R.id.update_btn));
		host.toast("修改成功").shows("91分");
		rowAction(host, exam, "陈小雨", "删除");
		host.toast("删除成功").waitFor("the score gone", () -> !host.texts().contains("陈小雨"));
		host.shows("赵一诺");
	}

	@Test
	public void anEmptyScoreIsNotSaved() {
		Host host = new Host();
		TestScoreUI exam = openExam(host, "期中考试");
		// The first subject's scores first, then 科学's.
		host.shows("赵一诺").click("科学");
		host.shows("93分");
		// a pair picked for one subject is not compared in another
		host.tap(rowView(exam, "陈小雨").findViewById(R.id.score_vs_imageview1));
		host.tap(rowView(exam, "赵一诺").findViewById(R.id.score_vs_imageview1));
		// Changing subject must drop the earlier pair. The wait ends once the other subject's 93分
		// is gone from the texts.
		host.click("英语").waitFor("英语's scores", () -> !host.texts().contains("93分"));
		// Only one row is ticked now, so 对比 must answer with the pick-students toast instead of
		// opening a comparison.
		host.tap(rowView(exam, "赵一诺").findViewById(R.id.score_vs_imageview1));
		host.click("对比").toast("请选择要的对比的学生");
		host.click("科学").shows("93分");
		rowAction(host, exam, "陈小雨", "编辑");
		View edit = popup();
		((EditText) edit.findViewById(R.id.score_name_et_update_score)).setText(" ");
		host.tap(edit.findViewById(R.id.update_btn));
		assertEquals("考试成绩不能的为空", Host.latestToast());
	}

	@Test
	public void teacherRecordsScoresThatTheParentThenSees() {
		Host host = new Host();
		// This exam starts with no scores, so everything shown afterwards comes from this test's
		// own entries.
		TestScoreUI exam = openExam(host, "十二月月考");
		actionBar(host, exam, XueShiJiaActionBar.FUNCTION_IMAGE_RIGHT);
		AddExamScoresUI3 add = host.until(AddExamScoresUI3.class);
		// Position 0 is the teacher's first course in the drop-down; the scores shown after
		// submitting are checked under 英语.
		pickCourse(host, add, 0);
		host.shows("陈小雨").shows("赵一诺");
		((EditText) rowView(add, "陈小雨").findViewById(R.id.addnoschoolgrades_grade_et)).setText("96");
		((EditText) rowView(add, "赵一诺").findViewById(R.id.addnoschoolgrades_grade_et)).setText("87");
		// the comment field (评语) opens a dialog whose 确定 puts its text into the field
		host.tap(rowView(add, "赵一诺").findViewById(R.id.addnoschoolgrades_comment_et));
		// The dialog is found by its 修改 title. The input is taken as the title's sibling at index
		// 1, so the test depends on that layout order.
		View title = find(host.shows("修改").dialogs().get(0).getWindow().getDecorView(), "修改");
		((EditText) ((ViewGroup) title.getParent()).getChildAt(1)).setText("听写全对");
		host.click("确定").shows("听写全对");
		// The time field opens a popup, and its ensure button accepts the time it offers.
		host.tap(add.findViewById(R.id.type_time));
		host.tap(popup().findViewById(R.id.tv_ensure));
		host.click("提交");
		host.toast("提交成功").until(TestScoreUI.class);
		host.shows("英语").shows("96分").shows("87分");

		// The second parent's pupil is the one who got 87 and the comment, so that parent must see
		// both.
		scores(host, logOutAndIn(host, exam, PARENT_ZHAO, "parent123"));
		host.until(ScoreParentUI.class);
		host.click("十二月月考");
		host.until(ExaminationResultsUI.class);
		host.shows("英语").shows("87");
		host.click("英语");
		host.until(ScoreDetailForTeacherUI.class);
		host.shows("听写全对");
	}

	@Test
	public void scoresWithoutAnyScoreTypedAreNotSent() {
		Host host = new Host();
		actionBar(host, openExam(host, "十二月月考"), XueShiJiaActionBar.FUNCTION_IMAGE_RIGHT);
		// Position 1 makes pickCourse wait until at least two courses have arrived.
		pickCourse(host, host.until(AddExamScoresUI3.class), 1);
		host.shows("赵一诺");
		host.click("提交");
		host.toast("数据为空，请添加数据");
		// The toast alone would not show that nothing was sent, so the screen must still be the
		// add screen.
		assertEquals(AddExamScoresUI3.class, host.current().getClass());
	}

	/** From the main screen to the space tab's 成绩单 tile (its item_layout takes the tap). */
	private static void scores(Host host, TabMainUI main) {
		host.tap(main.findViewById(R.id.tab_main_find));
		// find returns the text view, and its parent is the tile. Taps on the tile are handled by
		// its item_layout child.
		View tile = (View) find(host.shows("成绩单").current().getWindow().getDecorView(), "成绩单").getParent();
		host.tap(tile.findViewById(R.id.item_layout));
	}

	/** 王老师: 成绩单, his first class 二(1)班, the exam of this name. */
	private static TestScoreUI openExam(Host host, String examName) {
		// Every test that calls this uses the second teacher, whose first class holds the named
		// exam.
		scores(host, host.logIn(TEACHER_WANG, "teach123"));
		host.until(SwipeListScoreUI.class);
		host.shows("二(1)班").click(examName);
		return host.until(TestScoreUI.class);
	}

	/** Picks a course of the spinner once the teacher's courses have come. */
	private static void pickCourse(Host host, AddExamScoresUI3 add, int position) {
		// The spinner popup is reopened on each try until its adapter holds more than position
		// items. For example, position 1 needs two courses.
		host.waitFor("the teacher's courses", () -> {
			host.tap(add.findViewById(R.id.type_course));
			return ((ListView) popup()).getAdapter().getCount() > position;
		});
		ListView list = (ListView) popup();
		// A fresh row view is built from the adapter so that performItemClick reaches the list's
		// item listener as a real tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Me tab, the header, 退出 in SettingPersonalUI, then a password login with this account. */
	private static TabMainUI logOutAndIn(Host host, Activity shown, String phone, String password) {
		// Both score screens are finished so that TabMainUI comes back on top. The Me tab must
		// show the teacher's name before its header is tapped.
		shown.finish();
		host.until(SwipeListScoreUI.class).finish();
		TabMainUI main = host.until(TabMainUI.class);
		host.tap(main.findViewById(R.id.tab_main_more));
		host.shows("王老师");
		host.tap(main.findViewById(R.id.head_userinfo));
		host.tap(host.until(SettingPersonalUI.class).findViewById(R.id.lin_exit));
		LoginUI login = host.until(LoginUI.class);
		host.type(R.id.login_phone, phone).type(R.id.login_password, password);
		host.tap(login.findViewById(R.id.login_submit));
		return host.until(TabMainUI.class);
	}

	/** The list row that shows this text. */
	private static View rowView(Activity activity, String text) {
		View v = find(activity.getWindow().getDecorView(), text);
		// The walk stops at the first ancestor whose parent is an AdapterView, which is the row.
		// If find found nothing, v starts as null and the loop does not run.
		while (v != null && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v == null) {
			// An AssertionError naming the text makes a missing row fail with a readable message
			// instead of a null view.
			throw new AssertionError("no row shows " + text);
		}
		return v;
	}

	/** Swipes the row that shows this text open and taps its button (编辑, 删除). */
	private static void rowAction(Host host, Activity activity, String rowText, String action) {
		// the list may still be reloading (TestScoreUI reloads when it comes back): swipe the row that shows
		View[] row = new View[1];
		host.waitFor("the row of " + rowText + " swiped open", () -> {
			// find is checked first because rowView throws when no row shows the text, which would
			// end the wait instead of retrying.
			row[0] = find(activity.getWindow().getDecorView(), rowText) == null ? null : rowView(activity, rowText);
			// Only a row that is not yet scrolled is swiped, by its whole width to the left, so a
			// retry never swipes an opened row again.
			if (row[0] != null && row[0].getScrollX() == 0) {
				host.swipe(row[0], -row[0].getWidth(), 0);
			}
			// The row must still be attached, because a reload may replace it, and it must be
			// scrolled open so its buttons can be tapped.
			return row[0] != null && row[0].isAttachedToWindow() && row[0].getScrollX() > 0;
		});
		host.tap(find(row[0], action));
	}

	/** Taps the action bar's button of this function id (16: the right image, "+"). */
	private static void actionBar(Host host, Activity activity, int function) {
		// The action bar's buttons carry their function ids as view tags, so findViewWithTag picks
		// the button for the given function.
		host.tap(activity.findViewById(R.id.actionbar).findViewWithTag(function));
	}

	/** The content of the popup window that opened last. */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String loadedUrl(Activity activity) {
		// The URL comes from the last load recorded by the WebView's shadow, read from the
		// activity passed in.
		return shadowOf((WebView) activity.findViewById(R.id.webview_namewv_browser)).getLastLoadedUrl();
	}

	private static String token() {
		// Reads the same preference key that login stored the token under, so expected URLs follow
		// whatever token the login returned.
		return XsjPreference.getStringPreference(RuntimeEnvironment.getApplication(), "login_token");
	}

}
