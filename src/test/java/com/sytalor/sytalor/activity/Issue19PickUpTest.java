package com.sytalor.sytalor.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.Login.ItemEntity;
import com.sytalor.sytalor.entity.answerSure.AnswerSureInfo;
import com.sytalor.sytalor.fragment.AnswerSureExpiredFragment;
import com.sytalor.sytalor.fragment.AnswerSureFinishFragment;
import com.sytalor.sytalor.fragment.AnswerSureWaitFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A parent's attendance calendar (J53) and proxy pick-ups (J54). */
@RunWith(RobolectricTestRunner.class)
public class Issue19PickUpTest {

	@After
	public void endProcess() {
		Host.endProcess();
	}

	/** Logged in, the space tab, scrolled to the tile, a tap on it. */
	private static Host tile(String phone, String password, String name) {
		Host host = new Host();
		TabMainUI main = host.logIn(phone, password);
		main.findViewById(R.id.tab_main_find).performClick();
		host.waitFor("the tiles", () -> main.findViewById(R.id.grid) != null && ((GridView) main.findViewById(R.id.grid)).getCount() > 0);
		GridView grid = main.findViewById(R.id.grid);
		for (int i = 0; i < grid.getCount(); i++) {
			if (name.equals(((ItemEntity) grid.getItemAtPosition(i)).nameCn)) {
				grid.setSelection(i);
			}
		}
		return host.click(name);
	}

	/** "pupil/pick-up person" of each row that the tab of this kind lists. */
	private static List<String> rows(AnswerSureUI screen, Class<? extends Fragment> tab) {
		List<String> rows = new ArrayList<>();
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(fragment) && fragment.getView() != null) {
				ListView list = fragment.getView().findViewById(R.id.mine_info_list);
				for (int i = 0; i < list.getCount(); i++) {
					if (list.getItemAtPosition(i) instanceof AnswerSureInfo) {
						AnswerSureInfo info = (AnswerSureInfo) list.getItemAtPosition(i);
						rows.add(info.student.name + "/" + info.takeUserName);
					}
				}
			}
		}
		return rows;
	}

	@Test
	public void teacherSeesPendingFinishedAndExpiredPickUpsOfTheClass() {
		Host host = tile("13800000002", "teach123", "校务通");
		AnswerSureUI screen = host.until(AnswerSureUI.class);
		host.shows("一(1)班");
		host.waitFor("the pending tab", () -> rows(screen, AnswerSureWaitFragment.class).size() == 1);
		assertEquals("[陈小明/张阿姨]", rows(screen, AnswerSureWaitFragment.class).toString());
		host.click("已完成").waitFor("the finished tab", () -> rows(screen, AnswerSureFinishFragment.class).size() == 1);
		assertEquals("[王小可/刘叔叔]", rows(screen, AnswerSureFinishFragment.class).toString());
		host.click("已过期").waitFor("the expired tab", () -> rows(screen, AnswerSureExpiredFragment.class).size() == 1);
		assertEquals("[陈小明/李奶奶]", rows(screen, AnswerSureExpiredFragment.class).toString());
	}

	@Test
	public void parentsSchoolSignInTileOpensTheChildsCalendar() {
		Host host = tile("13900000001", "parent123", "校园签到");
		Intent opened = host.until(MeSignInDeTailUI.class).getIntent();
		assertEquals("3001", opened.getStringExtra("studentId"));
	}
}
