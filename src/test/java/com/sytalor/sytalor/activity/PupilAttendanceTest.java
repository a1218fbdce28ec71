/*
 * Checks a teacher's attendance screens under Robolectric: quick roll call and its record, the
 * reminders of who has not signed, and the class's day counts and monthly history. Tests reach
 * each screen through tile, which hands the name to Host.tile. startingWith polls a depth-first
 * search of the current window for a shown text with a given prefix. monthBefore, which other
 * tests may call too, taps a month arrow and waits until the month label changes.
 */
package com.sytalor.sytalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.PullRefreshView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Teachers' attendance of pupils: quick roll call, reminders, the class's day and month. */
@RunWith(RobolectricTestRunner.class)
public class PupilAttendanceTest {

	@After
	public void endProcess() {
		// Runs after every test, so the next test does not begin in this process.
		Host.endProcess();
	}

	/** The space tab, scrolled down to the tile, and a tap on it. */
	private static void tile(Host host, TabMainUI main, String name) {
		host.tile(name);
	}

	/** The shown view whose text starts with this prefix, waiting for it. */
	private static TextView startingWith(Host host, String prefix) {
		TextView[] found = new TextView[1];
		// Searches from the current window's decor view, the root of everything it shows, on every
		// poll.
		host.waitFor("a text starting with " + prefix, () -> (found[0] = find(host.current().getWindow().getDecorView(), prefix)) != null);
		return found[0];
	}

	private static TextView find(View view, String prefix) {
		// A view that is not VISIBLE hides its whole subtree, so nothing under it is searched.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
			return (TextView) view;
		}
		// Children are searched depth first, in order, and the first match is returned.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), prefix);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void quickRollCallSignsAPupilInAndTheRecordShowsIt() {
		Host host = new Host();
		TabMainUI main = host.logIn("13800000002", "teach123");
		tile(host, main, "快速点名");
		host.until(BabyRollCallUI.class);
		host.shows("一(1)班").shows("陈小明").shows("签到(0)人");
		// With no pupil picked, signing is refused with a toast.
		host.click("签到(0)人").toast("请选择学生");
		// Picking one pupil raises the count to 1, and signing returns to TabMainUI.
		host.click("王小可").shows("签到(1)人").click("签到(1)人").toast("点名成功").until(TabMainUI.class);

		tile(host, main, "快速点名");
		host.until(BabyRollCallUI.class);
		host.click("点名记录").until(RollCallRecordUI.class);
		host.shows("王小可");
		host.click("王小可").until(SignInForPUI.class);
		// Only the prefix is matched, because the rest of the sign-in line varies.
		startingWith(host, "李老师签到 ");
		host.shows("王小可").shows("签到");
		// A roll-call record offers no pick-up confirmation.
		assertFalse(host.texts().contains("确认接送"));
		monthBefore(host, R.id.last_month, R.id.title_text);
	}

	/** Taps the shown screen's month arrow (the previous month) and waits for its month text to change. */
	static void monthBefore(Host host, int arrow, int month) {
		TextView text = host.current().findViewById(month);
		// The month text is read before the tap; the wait compares the label against it until it
		// differs.
		String shown = text.getText().toString();
		host.tap(host.current().findViewById(arrow));
		host.waitFor("the month before " + shown, () -> !shown.contentEquals(text.getText()));
	}

	@Test
	public void remindersListThePupilsNotSignedToday() {
		Host host = new Host();
		tile(host, host.logIn("13800000002", "teach123"), "签到提醒");
		host.until(SignRemindUI.class);
		host.shows("王小可").shows("未签到");
		// The pupil who has signed is not listed among the reminders.
		assertFalse(host.texts().contains("陈小明"));
		// The pupil's row is the parent of the name text; its icon opens details for the user with
		// id 3004.
		View row = (View) startingWith(host, "王小可").getParent();
		host.tap(row.findViewById(R.id.stucent_icon));
		assertEquals("3004", host.until(PersonalDetailsUI.class).getIntent().getStringExtra("userId"));
	}

	@Test
	public void classDayCountsChangeAfterTheRollCallAndTheMonthShowsEachPupil() {
		Host host = new Host();
		tile(host, host.logIn("13800000003", "teach123"), "校园签到");
		host.until(SignInModuleUI.class);
		// One of the class's two pupils has signed so far.
		host.shows("二(1)班").shows("应到:2人/实到:1人");
		host.tap(host.current().findViewById(R.id.sign_student_callname));
		host.until(StudentNamedUI.class);
		host.shows("已签:1/未签:1");
		host.click("签到(0)人").toast("请选择学生");
		// a pick before a reload is not signed with it
		host.click("陈小雨").shows("签到(1)人");
		((PullRefreshView) host.current().findViewById(R.id.listView)).startPullRefresh();
		// After the refresh the count is back to 0, and signing is refused again.
		host.shows("签到(0)人").click("签到(0)人").toast("请选择学生");
		host.click("陈小雨").shows("签到(1)人").click("签到(1)人").toast("点名成功").until(SignInModuleUI.class);
		// With the second pupil signed, the day shows 2 of 2.
		host.shows("应到:2人/实到:2人");

		host.tap(host.current().findViewById(R.id.sign_history));
		host.until(TeaSignHistory.class);
		host.shows("陈小雨").shows("缺勤");
		// SignTypeUI is finished at once; the step only checks that 迟到 opens it.
		host.click("迟到").until(SignTypeUI.class).finish();
		host.until(TeaSignHistory.class);
		host.click("陈小雨").until(MeSignInDeTailUI.class);
		host.shows("陈小雨");
		monthBefore(host, R.id.btn_prev_month, R.id.tv_month);
	}
}
