package com.sytalor.sytalor.activity;

import static com.sytalor.sytalor.Host.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.manager.XsjPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Exams and scores (jobs J35 to J38): the parent's results, a teacher's exams, the scores of an
 * exam per subject, recording scores. Seed: 李老师 has exams of 一(1)班 (陈小明's 期中考试 with
 * 语文 92, 数学 88); 王老师's first class is 二(1)班, whose 期中考试 has 英语 and 科学 scores of
 * 陈小雨 and 赵一诺 and whose 十二月月考 has none yet.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue14ExamScoresTest {
	private static final String PARENT = "13900000001";
	private static final String PARENT_ZHAO = "13900000002";
	private static final String TEACHER_LI = "13800000002";
	private static final String TEACHER_WANG = "13800000003";

	@After
	public void endProcess() {
		Host.endProcess();
	}

	@Test
	public void parentReadsThePupilsResults() {
		Host host = new Host();
		scores(host, host.logIn(PARENT, "parent123"));
		tap(host.until(ScoreParentUI.class), "期中考试");
		host.until(ExaminationResultsUI.class);
		host.shows("语文").shows("92").shows("数学").shows("88").shows("180");
		tap(host.current(), "语文");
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
		actionBar(exams, 16);
		View add = popup();
		((EditText) add.findViewById(R.id.score_name_et)).setText("期末考试");
		add.findViewById(R.id.save_btn).performClick();
		host.toast("添加成功").shows("期末考试");
		rowAction(exams, "期末考试", "编辑");
		View rename = popup();
		((EditText) rename.findViewById(R.id.score_name_et_update)).setText("期末统考");
		rename.findViewById(R.id.update_btn).performClick();
		host.toast("修改成功").shows("期末统考");
		rowAction(exams, "期末统考", "删除");
		host.toast("删除成功").waitFor("the exam gone", () -> !host.texts().contains("期末统考"));
		host.shows("期中考试");
	}

	@Test
	public void anExamWithoutANameIsRefused() {
		Host host = new Host();
		scores(host, host.logIn(TEACHER_LI, "teach123"));
		SwipeListScoreUI exams = host.until(SwipeListScoreUI.class);
		host.shows("期中考试");
		actionBar(exams, 16);
		popup().findViewById(R.id.save_btn).performClick();
		assertEquals("添加的考试名字不能为空", Host.latestToast());
	}

	@Test
	public void teacherReviewsEditsDeletesAndComparesScores() {
		Host host = new Host();
		TestScoreUI exam = openExam(host, "期中考试");
		host.shows("英语").shows("科学").shows("总分").shows("95分").shows("89分");
		rowView(exam, "陈小雨").findViewById(R.id.score_vs_imageview1).performClick();
		rowView(exam, "赵一诺").findViewById(R.id.score_vs_imageview1).performClick();
		host.click("对比");
		ContractScoreWebUI contrast = host.until(ContractScoreWebUI.class);
		assertEquals("https://app.school.example/restapi/api/exam/contrastLine?courseId=3&studentId1=3002&studentId2=3003&token="
				+ token() + "&examId=3", loadedUrl(contrast));
		contrast.finish();
		host.until(TestScoreUI.class);
		host.click("赵一诺");
		ScoreDetailForTeacherUI chart = host.until(ScoreDetailForTeacherUI.class);
		assertEquals("https://api.school-app.example/restapi/api/exam/examLine?courseId=3&studentId=3003&token="
				+ token() + "&examId=3", loadedUrl(chart));
		chart.finish();
		host.until(TestScoreUI.class);
		rowAction(exam, "赵一诺", "编辑");
		View edit = popup();
		((EditText) edit.findViewById(R.id.score_name_et_update_score)).setText("91");
		edit.findViewById(R.id.update_btn).performClick();
		host.toast("修改成功").shows("91分");
		rowAction(exam, "陈小雨", "删除");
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
		rowAction(exam, "陈小雨", "编辑");
		View edit = popup();
		((EditText) edit.findViewById(R.id.score_name_et_update_score)).setText(" ");
		edit.findViewById(R.id.update_btn).performClick();
		assertEquals("考试成绩不能的为空", Host.latestToast());
	}

	@Test
	public void teacherRecordsScoresThatTheParentThenSees() {
		Host host = new Host();
		TestScoreUI exam = openExam(host, "十二月月考");
		actionBar(exam, 16);
		AddExamScoresUI3 add = host.until(AddExamScoresUI3.class);
		pickCourse(host, add, 0);
		host.shows("陈小雨").shows("赵一诺");
		((EditText) rowView(add, "陈小雨").findViewById(R.id.addnoschoolgrades_grade_et)).setText("96");
		((EditText) rowView(add, "赵一诺").findViewById(R.id.addnoschoolgrades_grade_et)).setText("87");
		add.findViewById(R.id.type_time).performClick();
		popup().findViewById(R.id.tv_ensure).performClick();
		host.click("提交");
		host.toast("提交成功").until(TestScoreUI.class);
		host.shows("英语").shows("96分").shows("87分");

		TabMainUI main = logOutAndIn(host, exam, PARENT_ZHAO, "parent123");
		scores(host, main);
		tap(host.until(ScoreParentUI.class), "十二月月考");
		host.until(ExaminationResultsUI.class);
		host.shows("英语").shows("87");
	}

	@Test
	public void scoresWithoutAnyScoreTypedAreNotSent() {
		Host host = new Host();
		TestScoreUI exam = openExam(host, "十二月月考");
		actionBar(exam, 16);
		AddExamScoresUI3 add = host.until(AddExamScoresUI3.class);
		pickCourse(host, add, 1);
		host.shows("赵一诺");
		host.click("提交");
		host.toast("数据为空，请添加数据");
		assertEquals(AddExamScoresUI3.class, host.current().getClass());
	}

	/** From the main screen to the space tab's 成绩单 tile (its item_layout takes the tap). */
	private static void scores(Host host, TabMainUI main) {
		main.findViewById(R.id.tab_main_find).performClick();
		View tile = (View) find(host.shows("成绩单").current().getWindow().getDecorView(), "成绩单").getParent();
		tile.findViewById(R.id.item_layout).performClick();
	}

	/** 王老师: 成绩单, his first class 二(1)班, the exam of this name. */
	private static TestScoreUI openExam(Host host, String examName) {
		scores(host, host.logIn(TEACHER_WANG, "teach123"));
		host.until(SwipeListScoreUI.class);
		host.shows("二(1)班").click(examName);
		return host.until(TestScoreUI.class);
	}

	/** Picks a course of the spinner once the teacher's courses have come. */
	private static void pickCourse(Host host, AddExamScoresUI3 add, int position) {
		host.waitFor("the teacher's courses", () -> {
			add.findViewById(R.id.type_course).performClick();
			return ((ListView) popup()).getAdapter().getCount() > position;
		});
		ListView list = (ListView) popup();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Me tab, the header, 退出 in SettingPersonalUI, then a password login with this account. */
	private static TabMainUI logOutAndIn(Host host, Activity shown, String phone, String password) {
		shown.finish();
		host.until(SwipeListScoreUI.class).finish();
		TabMainUI main = host.until(TabMainUI.class);
		main.findViewById(R.id.tab_main_more).performClick();
		host.shows("王老师");
		main.findViewById(R.id.head_userinfo).performClick();
		host.until(SettingPersonalUI.class).findViewById(R.id.lin_exit).performClick();
		LoginUI login = host.until(LoginUI.class);
		host.type(R.id.login_phone, phone).type(R.id.login_password, password);
		login.findViewById(R.id.login_submit).performClick();
		return host.until(TabMainUI.class);
	}

	/** Taps the view with this text as a finger would where the row itself takes the click. */
	private static void tap(Activity activity, String text) {
		View v = find(activity.getWindow().getDecorView(), text);
		while (v != null && !v.hasOnClickListeners()) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		if (v == null) {
			throw new AssertionError("nothing to tap at " + text);
		}
		v.performClick();
	}

	/** The list row that shows this text. */
	private static View rowView(Activity activity, String text) {
		View v = find(activity.getWindow().getDecorView(), text);
		while (v != null && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v == null) {
			throw new AssertionError("no row shows " + text);
		}
		return v;
	}

	/** Taps a swipe row's button (编辑, 删除) in the row that shows this text. */
	private static void rowAction(Activity activity, String rowText, String action) {
		find(rowView(activity, rowText), action).performClick();
	}

	/** Taps the action bar's button of this function id (16: the right image, "+"). */
	private static void actionBar(Activity activity, int function) {
		activity.findViewById(R.id.actionbar).findViewWithTag(function).performClick();
	}

	/** The content of the popup window that opened last. */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String loadedUrl(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview_namewv_browser)).getLastLoadedUrl();
	}

	private static String token() {
		return XsjPreference.getStringPreference(RuntimeEnvironment.getApplication(), "login_token");
	}

}
