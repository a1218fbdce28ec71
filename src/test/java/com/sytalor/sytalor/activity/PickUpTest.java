/*
 * Checks pick-ups through the app under Robolectric: the teacher's pending, finished and expired
 * tabs, a parent confirming today's pick-up in the pupil's calendar, and a teacher registering a
 * pick-up person with a photo. list finds a tab's ListView among the fragments of AnswerSureUI,
 * and rows reads it as "pupil/person" strings. Both give nothing until the tab has its view, so
 * tests poll them with waitFor. newPickUpFor walks from the pick-up screen to the form with a
 * pupil chosen, and each test starts from Host.tile.
 */
package com.sytalor.sytalor.activity;

import static com.sytalor.sytalor.Host.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.answerSure.AnswerSureInfo;
import com.sytalor.sytalor.fragment.AnswerSureExpiredFragment;
import com.sytalor.sytalor.fragment.AnswerSureFinishFragment;
import com.sytalor.sytalor.fragment.AnswerSureWaitFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

/** A parent's attendance calendar and proxy pick-ups. */
@RunWith(RobolectricTestRunner.class)
public class PickUpTest {

	@After
	public void endProcess() {
		// Runs after every test, so the next one does not start with this test's process.
		Host.endProcess();
	}


	/** "pupil/pick-up person" of each row that the tab of this kind lists. */
	private static List<String> rows(AnswerSureUI screen, Class<? extends Fragment> tab) {
		List<String> rows = new ArrayList<>();
		ListView list = list(screen, tab);
		// A tab without a view gives a null list and so an empty result; callers wait for the size
		// they expect.
		for (int i = 0; list != null && i < list.getCount(); i++) {
			// Only AnswerSureInfo items are read; items of any other type are skipped.
			if (list.getItemAtPosition(i) instanceof AnswerSureInfo) {
				AnswerSureInfo info = (AnswerSureInfo) list.getItemAtPosition(i);
				// The format the assertions compare against, "pupil/person".
				rows.add(info.student.name + "/" + info.takeUserName);
			}
		}
		return rows;
	}

	/** The list of the screen's tab, once the tab has its view (null before). */
	private static ListView list(AnswerSureUI screen, Class<? extends Fragment> tab) {
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			// The first fragment of the given class that already has a view; before it has one,
			// null is returned.
			if (tab.isInstance(fragment) && fragment.getView() != null) {
				return fragment.getView().findViewById(R.id.mine_info_list);
			}
		}
		return null;
	}

	@Test
	public void teacherSeesPendingFinishedAndExpiredPickUpsOfTheClass() {
		Host host = tile("13800000002", "teach123", "校务通");
		AnswerSureUI screen = host.until(AnswerSureUI.class);
		host.shows("一(1)班");
		// The pending tab holds exactly one pick-up before its row is compared.
		host.waitFor("the pending tab", () -> rows(screen, AnswerSureWaitFragment.class).size() == 1);
		assertEquals("[陈小明/张阿姨]", rows(screen, AnswerSureWaitFragment.class).toString());
		// Each tab loads when it is chosen, so its size is awaited before the comparison.
		host.click("已完成").waitFor("the finished tab", () -> rows(screen, AnswerSureFinishFragment.class).size() == 1);
		assertEquals("[王小可/刘叔叔]", rows(screen, AnswerSureFinishFragment.class).toString());
		host.click("已过期").waitFor("the expired tab", () -> rows(screen, AnswerSureExpiredFragment.class).size() == 1);
		assertEquals("[陈小明/李奶奶]", rows(screen, AnswerSureExpiredFragment.class).toString());
		ListView expired = list(screen, AnswerSureExpiredFragment.class);
		// The first data row comes after the header views; its photo opens the pager.
		host.tap(expired.getChildAt(expired.getHeaderViewsCount()).findViewById(R.id.userphoto_layout));
		assertTrue(host.until(ImagePagerActivity.class).getIntent().getStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS).get(0).endsWith("/files/replacetake-3.png"));
	}

	@Test
	public void parentConfirmsTodaysPickUpInThePupilsCalendar() {
		Host host = tile("13900000002", "parent123", "校园签到");
		MeSignInDeTailUI calendar = host.until(MeSignInDeTailUI.class);
		// The calendar is opened for the pupil with id 3003.
		assertEquals("3003", calendar.getIntent().getStringExtra("studentId"));
		// the day's list lies under the month: a finger drags the month up out of the way
		host.shows("待接人:赵爷爷").swipe(calendar.findViewById(R.id.scrollableLayout), 0, -300);
		// Confirming gives a success toast.
		host.click("确认接送").toast("成功");
		// Confirmed: the pending person's line is no longer shown.
		host.waitFor("the pick-up confirmed", () -> !host.texts().contains("待接人:赵爷爷"));
	}
	/** The teacher's pick-up screen, + (AnswerSettingUI), the pupil picked (ChoiceStudentUI). */
	private static Host newPickUpFor(String pupil) {
		Host host = tile("13800000002", "teach123", "校务通");
		host.until(AnswerSureUI.class);
		// The + exists once the pending tab is laid out, so the test waits before tapping it.
		host.waitFor("the + of the pending tab", () -> host.current().findViewById(R.id.onAddAnswer) != null);
		host.tap(host.current().findViewById(R.id.onAddAnswer));
		host.tap(host.until(AnswerSettingUI.class).findViewById(R.id.answersetting_student));
		host.until(ChoiceStudentUI.class);
		host.shows(pupil);
		GridView grid = host.current().findViewById(R.id.gridview);
		// Taps each laid-out grid cell whose label equals the pupil; shows above made sure that
		// cell is among them.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (pupil.equals(((TextView) grid.getChildAt(i).findViewById(R.id.item_desc)).getText().toString())) {
				host.tap(grid.getChildAt(i).findViewById(R.id.item_layout));
			}
		}
		host.until(AnswerSettingUI.class);
		// Back on the form, the chosen pupil's name is shown.
		return host.shows(pupil);
	}

	@Test
	public void teacherRegistersAPickUpPersonWithAPhotoAndThePendingTabShowsIt() throws IOException {
		// Fills the gallery, which Gallery.pick later answers from, with a picture of this colour.
		MePagesTest.Gallery.holds(Color.rgb(200, 120, 40));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		Host host = newPickUpFor("王小可");
		host.type(R.id.answersetting_name, "周阿姨").type(R.id.answersetting_tel, "13700000009");
		host.tap(host.current().findViewById(R.id.answersetting_photo));
		// Picks that picture in answer to the photo tap.
		MePagesTest.Gallery.pick(host);
		host.until(AnswerSettingUI.class);
		// Submitting uploads the photo and reports success with a toast.
		host.click("提交").toast("上传成功");
		AnswerSureUI screen = host.until(AnswerSureUI.class);
		// The pending tab reloads with the new person; the wait ends when that row is among its
		// items.
		host.waitFor("the new pick-up", () -> rows(screen, AnswerSureWaitFragment.class).contains("王小可/周阿姨"));
		ListView waiting = list(screen, AnswerSureWaitFragment.class);
		for (int i = 0; i < waiting.getCount(); i++) {
			Object item = waiting.getItemAtPosition(i);
			if (item instanceof AnswerSureInfo && "周阿姨".equals(((AnswerSureInfo) item).takeUserName)) {
				// The new person's photo points into the uploaded files.
				assertTrue(((AnswerSureInfo) item).takeUserPhoto.startsWith("http://app.campus-service.example:8080/files/"));
			}
		}
	}

	@Test
	public void aPickUpWithoutThePersonsNameIsRefused() {
		// The phone number is typed but the name is left empty, so the submit is refused with a
		// toast asking for the name.
		newPickUpFor("陈小明").type(R.id.answersetting_tel, "13700000009").click("提交").toast("请输入代接人姓名");
	}
}
