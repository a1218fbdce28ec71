/*
 * Robolectric tests of the video screens, each driven through Host: tile logs in with an account
 * and password and opens the home tile with the given label, until waits for an activity, and
 * shows, tap, click and waitFor wait for or act on what is on screen. A parent sees the gate video
 * disabled and the classroom video enabled, and a teacher can play the gate stream. The camera
 * test checks the online status, the snapshot, a recording, the talk sheet after a screen turn,
 * and the way back to the main tabs.
 */
package com.sytalor.sytalor.activity;

import static com.sytalor.sytalor.Host.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.funsdk.support.FunPath;
import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.dialog.AudioTalkBackDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The class videos and the live IP camera. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	private static final String PARENT = "13900000001";
	private static final String TEACHER = "13800000002";
	private static final String CLASSROOM = "一年级(1)班教室";

	/**
	 * Ends the Host process after each test, so the next test starts a fresh app and login.
	 */
	@After
	public void endProcess() {
		Host.endProcess();
	}


	/** The play button of the list row titled so. */
	private static Button play(Host host, String title) {
		// The title must be on screen first; the loop below has no bound and stops at the first
		// list child whose title view reads the title.
		host.shows(title);
		for (int i = 0; ; i++) {
			TextView row = ((ListView) host.current().findViewById(R.id.listView)).getChildAt(i).findViewById(R.id.title);
			// Rows without a title view give null here and are skipped.
			if (row != null && row.getText().toString().equals(title)) {
				// The play button sits in the same row layout as the title, so it is looked up
				// from the title's parent.
				return ((View) row.getParent()).findViewById(R.id.videocontroller);
			}
		}
	}

	@Test
	public void parentPlaysTheClassVideoInItsHoursAndNotTheGateOutsideThem() {
		Host host = tile(PARENT, "parent123", "宝宝视频");
		host.until(BabyVideoUI.class);
		assertFalse(play(host, "校门口").isEnabled());
		// The parent's list shows the opening-hours text; inside those hours the classroom row is
		// enabled and the gate row is not.
		host.shows("视频开放时间00:00-00:00");
		Button classroom = play(host, CLASSROOM);
		assertTrue(classroom.isEnabled());
		host.tap(classroom);
		// The tapped row's video path is passed to the player screen in the "videoPath" extra.
		assertEquals("5a1c0e7b3d9f2468", host.until(VideoSurfaceUI.class).getIntent().getStringExtra("videoPath"));
		// The player's img_f view leads back to the list screen.
		host.tap(host.current().findViewById(R.id.img_f));
		host.until(BabyVideoUI.class);
	}

	@Test
	public void teacherPlaysAnyVideoOfTheClasses() {
		Host host = tile(TEACHER, "teach123", "班级视频");
		host.until(BabyVideoUI.class);
		Button gate = play(host, "校门口");
		assertTrue(gate.isEnabled());
		host.tap(gate);
		assertEquals("rtsp://video.campus-service.example:554/live/gate", host.until(VideoSurfaceUI.class).getIntent().getStringExtra("videoPath"));
	}

	@Test
	public void cameraShowsOnlineTakesASnapshotAndRecords() {
		// Grants audio and storage permissions up front, so the camera screen's recording,
		// snapshot and talk steps need no permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		Host host = tile(TEACHER, "teach123", "视频监控");
		BabyVoideAct camera = host.until(BabyVoideAct.class);
		ViewGroup list = camera.findViewById(R.id.rcy_content);
		host.waitFor("the classroom camera online", () -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				if (CLASSROOM.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
					return "在线".equals(((TextView) row.findViewById(R.id.tv_status)).getText().toString());
				}
			}
			return false;
		});
		// The snapshot file is named after the camera, here the classroom.
		File snapshot = new File(FunPath.getCapturePathWithName(CLASSROOM));
		host.waitFor("the snapshot", () -> snapshot.length() > 0);
		host.tap(camera.findViewById(R.id.btnRecord));
		host.toast("开始录像");
		host.tap(camera.findViewById(R.id.btnRecord));
		host.shows("录像完成");
		// The prefix "录像已保存到：" is 7 characters long, so substring(7) leaves only the saved file
		// path.
		File record = new File(host.texts().stream().filter(t -> t.startsWith("录像已保存到：")).findFirst().get().substring(7));
		assertTrue(record.getPath(), record.length() > 0);
		// The recording must be written straight into FunPath.PATH_VIDEO.
		assertEquals(new File(FunPath.PATH_VIDEO), record.getParentFile());
		host.click("关闭");
		// the talk sheet, then the phone turns: the screen comes back without it
		camera.findViewById(R.id.btnVoiceTalk).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The talk sheet is the fragment tagged "dialog".
		host.waitFor("the talk sheet", () -> camera.getSupportFragmentManager().findFragmentByTag("dialog") instanceof AudioTalkBackDialog);
		// The turn recreates the activity, so the later checks use the new instance that current
		// returns.
		BabyVoideAct turned = (BabyVoideAct) host.turn().run(500).current();
		assertNull(turned.getSupportFragmentManager().findFragmentByTag("dialog"));
		host.tap(turned.findViewById(R.id.img_audio));
		// Tapping img_audio must leave rel_nvr hidden.
		assertEquals(View.GONE, turned.findViewById(R.id.rel_nvr).getVisibility());
		host.tap(turned.findViewById(R.id.backBtnInTopLayout));
		host.until(TabMainUI.class);
	}
}
