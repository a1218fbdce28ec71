/*
 * Drives the leave screens end to end under Robolectric. Each test logs in through Host, opens a
 * leave tile, and walks the list, form, approver picker and detail screens by tapping views and
 * waiting for the expected activity, text or toast. The helpers keep no state of their own. They
 * act on whatever activity Host reports as current, and on the popup window the application shadow
 * recorded last, so each must run right after the tap that opens its popup. The last test logs a
 * second user in on the same Host so that user can see the first user's decision.
 */
package com.sytalor.sytalor.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.dateTimeView.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Leave requests: a parent's for the pupil, a teacher's own, and the approver's decision. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

	/**
	 * Runs after every test, failing ones included, so the process state Host set up does not
	 * reach the next test.
	 */
	@After
	public void endProcess() {
		Host.endProcess();
	}

	/** The space tab, scrolled down to the tile, and a tap on it. */
	private static void tile(Host host, TabMainUI main, String name) {
		host.tile(name);
	}

	private static PopupWindow popup() {
		// Gives the popup the application shadow recorded most recently. It is the right one only
		// when read straight after the tap that showed it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Depth-first walk that collects every WheelView under the view in layout order. The order
	 * matters because pickTime picks wheels by index.
	 */
	private static void wheels(View view, List<WheelView> out) {
		if (view instanceof WheelView) {
			out.add((WheelView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				wheels(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Opens the time picker of this field, turns its wheels to today at hour:00 and confirms. */
	private static void pickTime(Host host, int field, int hour) {
		host.tap(host.current().findViewById(field));
		View content = popup().getContentView();
		List<WheelView> wheels = new ArrayList<>();
		wheels(content, wheels);
		// Only the fourth and fifth wheels found are turned, to the hour and to item 0. The first
		// three keep their current items. At least five wheels must be found, or get throws
		// IndexOutOfBoundsException.
		wheels.get(3).setCurrentItem(hour);
		wheels.get(4).setCurrentItem(0);
		// The field changes only once the popup's own ensure button is tapped.
		host.tap(content.findViewById(R.id.tv_ensure));
	}

	/** Fills the leave form: the kind from its drop-down, today from `from` to `to` o'clock, the reason. */
	private static void fill(Host host, String kind, int from, int to, String reason) {
		host.tap(host.current().findViewById(R.id.askforleavetype_tv));
		// The type field's popup has the ListView itself as its content view.
		ListView kinds = (ListView) popup().getContentView();
		// The kinds arrive asynchronously, so without this wait the loop below could see an empty
		// adapter and click nothing.
		host.waitFor("the kinds of leave", () -> kinds.getAdapter().getCount() > 0);
		for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
			// Items are compared by their String.valueOf form. Every matching row is clicked, not
			// only the first.
			if (kind.equals(String.valueOf(kinds.getAdapter().getItem(i)))) {
				kinds.performItemClick(null, i, i);
			}
		}
		// The chosen kind showing on the form proves the item click reached the screen.
		host.shows(kind);
		// The start time is confirmed before the end time, so an end hour earlier than the start
		// draws the error toast the validation test expects.
		pickTime(host, R.id.choice_starttime_askforleave_tv, from);
		pickTime(host, R.id.choice_endtime_askforleave_tv, to);
		host.type(R.id.askforleave_content_input, reason);
	}

	private static void approver(Host host, String name) {
		host.tap(host.current().findViewById(R.id.person_approving_tv));
		host.until(PersonAproveUI.class);
		// Clicking a name in PersonAproveUI must return to AskForLeaveUI, where the name then
		// shows.
		host.click(name).until(AskForLeaveUI.class);
		host.shows(name);
	}

	/**
	 * Taps the leave list's row that shows this text. The rows take the tap themselves (their own
	 * click listener, as on a device), where Host.click would hand it to the list's item click.
	 */
	private static void row(Host host, String text) {
		host.shows(text);
		// Only the list's attached children are searched, so the row must be laid out on screen.
		ListView list = host.current().findViewById(R.id.askforleave_listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			// The texts of all views in a row are joined, so the match may fall in any of them.
			if (String.join("\n", Host.textsOf(list.getChildAt(i))).contains(text)) {
				host.tap(list.getChildAt(i));
				return;
			}
		}
		// Reached when the text shows on screen but in no row of this list.
		throw new AssertionError("no row " + text);
	}


	/** The user pulls the list down to reload it. */
	private static void pullDown(Host host) {
		((PullRefreshView) host.current().findViewById(R.id.askforleave_listview)).startPullRefresh();
	}

	@Test
	public void parentAsksLeaveForThePupilAndFollowsIt() {
		Host host = new Host();
		tile(host, host.logIn("13900000001", "parent123"), "我要请假");
		host.until(StuAskForLeaveUI.class);
		// The seeded list must already hold a refused request before the new one is made.
		host.shows("已拒绝").click("请假").until(AskForLeaveUI.class);
		fill(host, "病假", 8, 17, "发烧，去医院看病");
		approver(host, "李老师");
		// Submitting returns to the pupil's list. The pull-down reload after it brings the new
		// request in as pending.
		host.click("提交").toast("提交保存请假数据成功").until(StuAskForLeaveUI.class);
		pullDown(host);
		host.shows("审批中");
		// The row is matched by the pupil-named title, so the detail checked next belongs to the
		// request just made.
		row(host, "陈小明的请假");
		host.until(StuAskForLeaveDetailUI.class);
		host.shows("发烧，去医院看病").shows("病假").shows("等待李老师审批中");
	}

	@Test
	public void leaveFormRefusesAnEndBeforeTheStartAndAMissingApprover() {
		Host host = new Host();
		tile(host, host.logIn("13900000002", "parent123"), "我要请假");
		host.until(StuAskForLeaveUI.class);
		host.click("请假").until(AskForLeaveUI.class);
		// The end hour 8 comes before the start hour 10, so confirming the end time draws the time
		// error toast.
		fill(host, "事假", 10, 8, "家中有事");
		host.toast("开始时间或者结束时间错误");
		// No approver was picked, so submitting is refused with the choose-an-approver toast.
		host.click("提交").toast("请选择审核人");
	}

	@Test
	public void teacherAsksOwnLeaveAndFollowsIt() {
		Host host = new Host();
		tile(host, host.logIn("13800000002", "teach123"), "假条确认");
		host.until(AskForLeaveCheckUI.class);
		host.shows("已通过").click("请假").until(AskForLeaveUI.class);
		fill(host, "事假", 13, 17, "带学生参加区朗诵比赛");
		approver(host, "周校长");
		host.click("提交").toast("提交保存请假数据成功").until(AskForLeaveCheckUI.class);
		pullDown(host);
		host.shows("审批中");
		row(host, "李老师的请假");
		host.until(AskForLeaveDetailUI.class);
		host.shows("带学生参加区朗诵比赛").shows("等待周校长审批中");
		// On the requester's own detail, no shown text is the agree button's label.
		assertFalse(host.texts().contains("同意"));
	}

	@Test
	public void headmasterRefusesATeachersLeaveAndApprovesAPupilsWhichTheParentThenSees() {
		Host host = new Host();
		tile(host, host.logIn("13800000001", "head123"), "假条确认");
		// Toggles the check screen's classify switch before a teacher's request is looked for.
		host.tap(host.until(AskForLeaveCheckUI.class).findViewById(R.id.thread_classify_switch));
		row(host, "王老师的请假");
		host.until(AskForLeaveDetailUI.class);
		host.shows("等待周校长审批中").click("拒绝").until(PassReasonUI.class);
		// The refusal reason is typed and submitted in PassReasonUI, which returns to the detail
		// now showing the refused state, the reason and the approver.
		host.type(R.id.passreason_content, "期末考试周，请调整时间").click("提交").toast("审批成功");
		host.until(AskForLeaveDetailUI.class);
		host.shows("已拒绝").shows("期末考试周，请调整时间").shows("周校长");

		host.current().onBackPressed();
		host.until(AskForLeaveCheckUI.class);
		// Clicking the teacher label makes the pupil label show, so the pupils' requests are
		// listed next.
		host.click("师").shows("生");
		row(host, "赵一诺的请假");
		host.until(StuAskForLeaveDetailUI.class);
		host.click("同意").until(PassReasonUI.class);
		host.type(R.id.passreason_content, "好好休息").click("提交").toast("审批成功");
		host.until(StuAskForLeaveDetailUI.class);
		host.shows("已通过").shows("好好休息");

		// the parent, on this device after the headmaster logs out, sees the decision and the reason
		host.current().onBackPressed();
		// Two backs are needed, one from the detail and one from the check screen, to reach the
		// main tabs.
		host.until(AskForLeaveCheckUI.class).onBackPressed();
		host.tap(host.until(TabMainUI.class).findViewById(R.id.tab_main_more));
		// The Me header is added only after the tab tap, so it is waited for rather than looked up
		// at once.
		host.waitFor("the Me page", () -> host.current().findViewById(R.id.head_userinfo) != null);
		host.tap(host.current().findViewById(R.id.head_userinfo));
		// Exit on the settings screen logs the approver out and returns to LoginUI.
		host.tap(host.until(SettingPersonalUI.class).findViewById(R.id.lin_exit));
		host.until(LoginUI.class);
		// The approved pupil's parent logs in through the form on the same Host, so that parent's
		// list must show the approval made above.
		host.type(R.id.login_phone, "13900000002").type(R.id.login_password, "parent123");
		host.tap(host.current().findViewById(R.id.login_submit));
		tile(host, host.until(TabMainUI.class), "我要请假");
		host.until(StuAskForLeaveUI.class);
		host.shows("已通过");
		row(host, "赵一诺的请假");
		host.until(StuAskForLeaveDetailUI.class);
		host.shows("好好休息").shows("周校长");
	}
}
