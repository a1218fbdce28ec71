package com.sytalor.sytalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.HomeworkAdapter;
import com.sytalor.sytalor.customView.ImageItemGridview;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.videoRecoder.RecorderVideoActivity;
import com.sytalor.sytalor.entity.homework.HomeWorkInfo;
import com.sytalor.sytalor.manager.XsjPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Class notices and homework: read, send, post with pictures or a video, delete. */
@RunWith(RobolectricTestRunner.class)
public class NoticesHomeworkTest {
	private static final String PARENT = "13900000001";
	private static final String TEACHER = "13800000002";

	@After
	public void endProcess() {
		Host.endProcess();
	}

	/** Logs in and taps the tile of the space tab. */
	private static Host open(String phone, String password, String tile) {
		Host host = new Host();
		host.tap(host.logIn(phone, password).findViewById(R.id.tab_main_find));
		return host.click(tile);
	}

	/**
	 * Taps the row of the drop-down list that the shown field opened, once it holds this text. An
	 * answer fills the list without telling the open drop-down: as a user does, one that lacks the
	 * text is closed and the field tapped again.
	 */
	private static void pick(Host host, int field, String text) {
		View shown = host.current().findViewById(field);
		host.tap(shown);
		ListView[] list = new ListView[1];
		int[] at = new int[1];
		host.waitFor("\"" + text + "\" in the drop-down", () -> {
			PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			list[0] = (ListView) dropDown.getContentView();
			if (list[0].isLayoutRequested()) { // not laid out yet: its count is the one it opened with
				return false;
			}
			for (at[0] = 0; at[0] < list[0].getCount(); at[0]++) {
				if (text.equals(list[0].getItemAtPosition(at[0]))) {
					return true;
				}
			}
			dropDown.dismiss();
			if (host.reaches(shown)) {
				shown.performClick();
			}
			return false;
		});
		list[0].performItemClick(null, at[0], at[0]);
	}

	/** Opens the filter tab of HomeworkUI and taps this entry of its list. */
	private static void filter(Host host, String tab, String entry) {
		host.click(tab);
		View[] item = new View[1];
		host.waitFor("the filter " + entry, () -> {
			ArrayList<View> found = new ArrayList<>();
			host.current().findViewById(R.id.dropdown_menu).findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
			for (View v : found) {
				for (item[0] = v; v.isShown() && entry.contentEquals(((TextView) v).getText()) && item[0].getParent() instanceof View; item[0] = (View) item[0].getParent()) {
					if (item[0].getParent() instanceof ListView && !(item[0].getParent() instanceof PullRefreshView)) {
						return true;
					}
				}
			}
			return false;
		});
		ListView list = (ListView) item[0].getParent();
		list.performItemClick(item[0], list.getPositionForView(item[0]), 0);
	}

	/** The homework shown in the list (all rows, also those scrolled out of sight). */
	private static List<String> homework(Host host) {
		List<String> contents = new ArrayList<>();
		PullRefreshView list = host.current().findViewById(R.id.drive_list);
		for (Object info : ((HomeworkAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getItems()) {
			contents.add(((HomeWorkInfo) info).content);
		}
		return contents;
	}

	/** Scrolls the list to the row that shows this text, as a finger would, and returns it. */
	private static View row(Host host, String text) {
		PullRefreshView list = host.current().findViewById(R.id.drive_list);
		View[] row = new View[1];
		host.waitFor("a row " + text, () -> {
			int at = homework(host).indexOf(text);
			if (at >= 0) {
				list.setSelection(at + list.getHeaderViewsCount());
			}
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView content = list.getChildAt(i).findViewById(R.id.content);
				if (content != null && text.contentEquals(content.getText())) {
					row[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return row[0];
	}

	@Test
	public void parentReadsTheNoticesOfThePupilsClass() {
		XsjPreference.setIntPreference(RuntimeEnvironment.getApplication(), "classNum", 2);
		Host host = open(PARENT, "parent123", "班级通知");
		host.until(ClazzNoticeUI.class);
		List<String> texts = host.shows("明天上午第二节课后班级大扫除，请同学们带好抹布。").shows("下周一英语单元测验，请提前复习。").texts();
		assertFalse(texts.contains("本周五下午召开家长会，请家长准时参加。"));
		assertEquals(0, XsjPreference.getIntPreference(host.current(), "classNum"));
		// The parent's 签到提醒 tile opens the same notices.
		host.current().onBackPressed();
		host.click("签到提醒").until(ClazzNoticeUI.class);
		host.shows("下周一英语单元测验，请提前复习。");
	}

	@Test
	public void teacherSendsANoticeThatParentsOfTheClassSee() {
		Host host = open(TEACHER, "teach123", "班级通知");
		host.shows("明天上午第二节课后班级大扫除，请同学们带好抹布。").click("发布通知");
		host.until(SendNoticeUI.class);
		pick(host, R.id.class_value, "一(1)班");
		host.click("发送").toast("请输入通知内容");
		host.type(R.id.description, "   ").click("发送").toast("内容不能为空");
		host.until(SendNoticeUI.class);
		host.type(R.id.description, "周三下午带好美术工具。").click("发送");
		host.until(ClazzNoticeUI.class);
		host.shows("周三下午带好美术工具。");

		// The teacher logs out (the session is dropped), a parent of the class logs in.
		XsjPreference.setStringPreference(RuntimeEnvironment.getApplication(), "login_token", "");
		Host parent = new Host().launch();
		parent.until(LoginUI.class);
		parent.type(R.id.login_phone, PARENT).type(R.id.login_password, "parent123");
		parent.tap(parent.current().findViewById(R.id.login_submit));
		parent.tap(parent.until(TabMainUI.class).findViewById(R.id.tab_main_find));
		parent.click("班级通知").shows("周三下午带好美术工具。");
	}

	@Test
	public void parentReadsTheClassHomeworkAndOpensAPicture() {
		Host host = open(PARENT, "parent123", "家庭作业");
		host.until(HomeworkUI.class);
		assertFalse(Host.textsOf(row(host, "科学：观察豆芽生长并记录。")).contains("播放"));
		assertFalse(homework(host).contains("英语：背诵Unit 5单词。"));
		ImageItemGridview pictures = row(host, "语文：朗读课文《雪孩子》三遍。").findViewById(R.id.imagsGv);
		pictures.performItemClick(pictures.getChildAt(1), 1, 1);
		Intent pager = host.until(ImagePagerActivity.class).getIntent();
		assertEquals(1, pager.getIntExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, -1));
		assertTrue(pager.getStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS).get(1).endsWith("/files/homework-1b.png"));
	}

	@Test
	public void teacherFiltersBySubjectPlaysTheVideoAndDeletesIt() {
		Host host = open(TEACHER, "teach123", "家庭作业");
		host.until(HomeworkUI.class);
		row(host, "语文：朗读课文《雪孩子》三遍。");
		filter(host, "所有科目", "数学");
		host.waitFor("only 数学", () -> !homework(host).contains("语文：朗读课文《雪孩子》三遍。"));
		host.tap(row(host, "数学：看视频学习20以内进位加法。").findViewById(R.id.video_play));
		VideoSurfaceUI player = host.until(VideoSurfaceUI.class);
		assertTrue(player.getIntent().getStringExtra("videoPath").endsWith("/files/audio/homework-2.mp4"));
		host.tap(player.findViewById(R.id.img_f));
		host.until(HomeworkUI.class);
		host.tap(row(host, "数学：看视频学习20以内进位加法。").findViewById(R.id.delete_homework));
		host.waitFor("the row gone", () -> !homework(host).contains("数学：看视频学习20以内进位加法。"));
		host.current().finish();
		host.until(TabMainUI.class);
		host.click("家庭作业").until(HomeworkUI.class);
		row(host, "语文：朗读课文《雪孩子》三遍。");
		assertFalse(homework(host).contains("数学：看视频学习20以内进位加法。"));
	}

	/** From the teacher's homework list to the filled form (class 一(1)班, 语文, this text). */
	private static Host homeworkForm(String text) {
		Host host = open(TEACHER, "teach123", "家庭作业");
		host.until(HomeworkUI.class);
		host.click("添加作业").until(AddHomeWorkUI.class);
		pick(host, R.id.class_value, "一(1)班");
		pick(host, R.id.subject_value, "语文");
		return host.type(R.id.description, text);
	}

	/** Back on the list after sending: the teacher picks 语文, which reloads it. */
	private static View posted(Host host, String text) {
		host.click("发送").until(HomeworkUI.class);
		filter(host, "所有科目", "语文");
		return row(host, text);
	}

	@Test
	public void teacherPostsTextHomeworkButNotAnEmptyOne() {
		Host host = homeworkForm("");
		host.click("发送").toast("请输入发布内容");
		host.type(R.id.description, "语文：抄写生字两遍。");
		posted(host, "语文：抄写生字两遍。");
	}

	@Test
	public void teacherPostsHomeworkWithAPhoto() throws IOException {
		// The device's part: a camera app.
		Host.cameraApp();
		Host host = homeworkForm("   ");
		host.click("相册").click("拍照");
		host.takePhoto(64, 48);
		// the backend refuses a blank text: the form keeps the photo
		host.click("发送").toast("上传失败");
		host.until(AddHomeWorkUI.class);
		host.type(R.id.description, "语文：给课文配一幅画。");
		ImageItemGridview pictures = posted(host, "语文：给课文配一幅画。").findViewById(R.id.imagsGv);
		assertEquals(1, pictures.getCount());
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		String url = host.until(ImagePagerActivity.class).getIntent().getStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS).get(0);
		assertTrue(url, url.startsWith("http://app.campus-service.example:8080/files/upload-") && url.endsWith(".jpg"));
	}

	/** The video's row plays the uploaded file. */
	private static void playsUpload(Host host, String text) {
		// the list may be filled again while a finger reaches for it: tap the 播放 of the row shown then
		host.tap("播放 of " + text, () -> row(host, text).findViewById(R.id.video_play));
		String url = host.until(VideoSurfaceUI.class).getIntent().getStringExtra("videoPath");
		assertTrue(url, url.startsWith("http://app.campus-service.example:8080/files/audio/upload-") && url.endsWith(".mp4"));
	}

	@Test
	public void teacherPostsHomeworkWithAVideoFromThePhone() throws IOException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Host host = homeworkForm("语文：看朗读视频跟读。");
		host.click("视频").click("从手机选择视频");
		Intent picker = host.deviceIntent(Intent.ACTION_GET_CONTENT);
		assertEquals("video/*", picker.getType());
		File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		try (FileOutputStream out = new FileOutputStream(clip)) {
			out.write(new byte[2048]);
		}
		host.answer(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
		posted(host, "语文：看朗读视频跟读。");
		playsUpload(host, "语文：看朗读视频跟读。");
	}

	@Test
	public void teacherPostsHomeworkWithARecordedVideo() throws IOException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The device's part: its back camera and what it can record.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(
				0, CamcorderProfile.QUALITY_LOW, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 15,
				320, 240, MediaRecorder.AudioEncoder.AAC, 64000, 44100, 1));
		Host host = homeworkForm("语文：录一段背诵视频。");
		host.click("视频").click("拍摄视频");
		RecorderVideoActivity recorder = host.until(RecorderVideoActivity.class);
		// The camera's surface comes up; after the recording its frames are in the file.
		SurfaceView surface = recorder.findViewById(R.id.recorder_surface);
		shadowOf(surface).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(surface.getHolder()));
		host.click("开始录制").click("停止录制");
		try (FileOutputStream out = new FileOutputStream(shadowOf(recorder).getResultIntent().getStringExtra("path"))) {
			out.write(new byte[4096]);
		}
		host.until(AddHomeWorkUI.class);
		posted(host, "语文：录一段背诵视频。");
		playsUpload(host, "语文：录一段背诵视频。");
	}
}
