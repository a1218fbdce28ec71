/*
 * Robolectric tests that drive the app from login onto the 成长 timeline and check what each role
 * sees there. They also cover liking, commenting, sharing, playing, deleting and posting.
 * `timeline` logs in, opens the tab and waits for the first page. `posts` reads the adapter's
 * `GrowUpInfo` items in order, and `row` and `info` map a post's text back to its laid-out view or
 * its adapter item. Any test that loads the list again must fetch its rows again through these
 * helpers, because list views get rebound. After each test the Host process is ended, so every
 * test starts from a fresh launch.
 */
package com.sytalor.sytalor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.picker.StringPicker;
import com.sytalor.sytalor.entity.growup.GroupUpImage;
import com.sytalor.sytalor.entity.growup.GrowUpInfo;
import com.sytalor.sytalor.manager.XsjPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The growth archive: the 成长 tab's timeline, like, comment, share, delete, and a new post. */
@RunWith(RobolectricTestRunner.class)
public class GrowthArchiveTest {
	/**
	 * Login phone numbers of the parent and teacher accounts; each test passes the matching
	 * password.
	 */
	private static final String PARENT = "13900000001";
	private static final String TEACHER = "13800000002";

	@After
	public void endProcess() {
		// Runs after every test, so the next test's `new Host()` begins from the launch again.
		Host.endProcess();
	}

	/** From the launch, logged in, to the 成长 tab once its first page has come. */
	private static Host timeline(String phone, String password) {
		Host host = new Host();
		// `logIn` returns the tab screen, and tapping `tab_vote_here` switches it to the 成长 tab.
		host.tap(host.logIn(phone, password).findViewById(R.id.tab_vote_here));
		// The timeline loads in the background, so the helper returns only once `posts` finds at
		// least one post.
		host.waitFor("the timeline", () -> !posts(host).isEmpty());
		return host;
	}

	private static PullRefreshView list(Host host) {
		return host.current().findViewById(R.id.cheduo_list);
	}

	/** The texts of the posts that the timeline holds, top first. */
	private static List<String> posts(Host host) {
		List<String> posts = new ArrayList<>();
		ListView list = list(host);
		// A null list means the current screen has no timeline yet, and the method then returns an
		// empty list; `timeline`'s wait treats that as "not loaded".
		for (int i = 0; list != null && i < list.getCount(); i++) {
			// Header and footer rows are not `GrowUpInfo` items, so they are skipped and the index
			// in the result counts posts only.
			if (list.getItemAtPosition(i) instanceof GrowUpInfo) {
				posts.add(((GrowUpInfo) list.getItemAtPosition(i)).getContent());
			}
		}
		return posts;
	}

	/** The post of the timeline with this text, as the last load brought it. */
	private static GrowUpInfo info(Host host, String content) {
		// Maps the post's index among the posts to an adapter position by adding the header count:
		// with one header and the post third in `posts` (index 2), the position is 3. The text
		// must be on the timeline.
		return (GrowUpInfo) list(host).getItemAtPosition(posts(host).indexOf(content) + list(host).getHeaderViewsCount());
	}

	/** The user pulls the timeline down and it reloads. */
	private static void pullDown(Host host) {
		// Starts the same reload that a pull gesture would; callers then wait for the new page
		// themselves.
		list(host).startPullRefresh();
	}

	/** The timeline's row of this post, scrolled into view. */
	private static View row(Host host, String content) {
		ListView list = list(host);
		// A ListView only lays out the rows it shows, so each retry scrolls the post's position
		// into view and checks again until its row exists.
		host.waitFor("the post " + content, () -> {
			list.setSelection(posts(host).indexOf(content) + list.getHeaderViewsCount());
			return shown(list, content) != null;
		});
		// Looks the row up once more, because the wait only reports success and does not return
		// the view.
		return shown(list, content);
	}

	/**
	 * Searches only the laid-out children, matching the whole `content` text exactly; returns null
	 * when no visible row holds it.
	 */
	private static View shown(ListView list, String content) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(R.id.content);
			if (text != null && content.equals(text.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Drags the wheel of the shown picker up by this many rows, as a finger does. */
	private static void turn(StringPicker picker, int rows) {
		// The gesture starts at y 1000 and moves up by whole rows: with 58 rows and a 40-pixel row
		// height, it ends at 1000 − 2320 = −1320.
		long time = SystemClock.uptimeMillis();
		float y = 1000;
		float to = y - rows * picker.getItemHeight();
		// All four events share the same down time, so the picker reads them as one drag of a
		// single finger.
		picker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
		// the finger rests before it lifts, so the wheel does not fling on
		picker.dispatchTouchEvent(MotionEvent.obtain(time, time + 990, MotionEvent.ACTION_MOVE, 100, to, 0));
		// The finger lifts at the end point, so the wheel settles on the row that was dragged to.
		picker.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 100, to, 0));
	}

	@Test
	public void parentReadsTheClassTimelineLikesOnceCommentsAndOpensAPicture() {
		Host host = timeline(PARENT, "parent123");
		// 陈小明's class, 一(1)班, not 二(1)班
		String content = "小明这学期长高了不少，继续加油！";
		// The parent's class posts are listed, while the other class's painting post is not.
		assertTrue(posts(host).containsAll(List.of(content, "一(1)班冬季运动会开幕式。")));
		assertFalse(posts(host).contains("一诺的第一幅水彩画。"));
		View post = row(host, content);
		assertEquals("身高:126cm", text(post, R.id.student_height));
		assertEquals("1", text(post, R.id.like_view));
		host.tap(post.findViewById(R.id.like_view));
		assertEquals("2", text(post, R.id.like_view));
		host.tap(post.findViewById(R.id.like_view));
		host.toast("您已经赞过了!");
		// After a reload, the server's like list holds two entries, so the refused second tap
		// added nothing.
		pullDown(host);
		host.waitFor("the like kept, once", () -> info(host, content).getUserlike().size() == 2);

		// The row is fetched again because the reload rebinds the list's views.
		host.tap(row(host, content).findViewById(R.id.comment_view));
		GrowUpDetailsUI details = host.until(GrowUpDetailsUI.class);
		// The details screen fills in after its own request, so the wait checks both the text and
		// the like count.
		host.waitFor("the post with its two likes", () -> content.equals(text(details.getWindow().getDecorView(), R.id.content))
				&& "2".equals(text(details.getWindow().getDecorView(), R.id.like_view)));
		host.type(R.id.bottomll_commont_inputet, "小明真棒，继续长高！").click("发送");
		// The new comment appears prefixed with the commenter's name and a colon.
		host.shows("陈建国:小明真棒，继续长高！");

		GridView pictures = host.current().findViewById(R.id.imagsGv);
		// Clicks the first picture in the details grid, which starts the pager with that one image
		// URL.
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		assertEquals(List.of("http://app.campus-service.example:8080/files/growup-2a.png"), host.until(ImagePagerActivity.class).getIntent().getStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS));
	}

	@Test
	public void teacherSeesTheSchoolSharesToWeChatPlaysAVideoAndDeletesOwnPost() {
		// the device has WeChat
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
		// Registers a WeChat activity that accepts ACTION_SEND in the default category, so the
		// share sheet can resolve its 微信 choice.
		shadowOf(packages).addActivityIfNotPresent(weChat);
		IntentFilter sharing = new IntentFilter(Intent.ACTION_SEND);
		sharing.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(packages).addIntentFilterForActivity(weChat, sharing);

		Host host = timeline(TEACHER, "teach123");
		// the whole school: 一(1)班 and 二(1)班
		assertTrue(posts(host).containsAll(List.of("一(1)班冬季运动会开幕式。", "一诺的第一幅水彩画。")));
		View painting = row(host, "一诺的第一幅水彩画。");
		// The delete button is hidden on a post the teacher did not write.
		assertEquals(View.GONE, painting.findViewById(R.id.delete_growups).getVisibility());
		host.tap(painting.findViewById(R.id.share_view));
		host.click("微信");
		Intent shared = host.deviceIntent(Intent.ACTION_SEND);
		assertEquals("com.tencent.mm", shared.getPackage());
		// The shared text ends with the share path, carrying the school id and the post's id.
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/restapi/api/share/growArchivesDetail?schoolId=1&id=4"));
		host.toast("成功了");

		String text = "二(1)班第一次英语课堂小剧场表演，大家都很投入。";
		// A post without a video shows no 播放 on its row, nor on its details screen further on.
		assertFalse(Host.textsOf(row(host, text)).contains("播放"));
		host.tap(row(host, text).findViewById(R.id.comment_view));
		GrowUpDetailsUI details = host.until(GrowUpDetailsUI.class);
		host.waitFor("the post", () -> text.equals(text(details.getWindow().getDecorView(), R.id.content)));
		assertFalse(host.texts().contains("播放"));
		details.onBackPressed();
		host.until(TabMainUI.class);

		// The play button opens the video screen, handing it the post's video URL as the
		// `videoPath` extra.
		host.tap(row(host, "一(1)班冬季运动会开幕式。").findViewById(R.id.video_play));
		assertEquals("http://app.campus-service.example:8080/files/audio-5.mp4", host.until(VideoSurfaceUI.class).getIntent().getStringExtra("videoPath"));
		// `img_f` closes the player and returns to the tab screen.
		host.tap(host.current().findViewById(R.id.img_f));
		host.until(TabMainUI.class);

		String own = "一(1)班今天开展了校园植树活动，孩子们干劲十足！";
		host.tap(row(host, own).findViewById(R.id.delete_growups));
		// The row leaves the list at once, before any reload.
		host.waitFor("the post gone", () -> !posts(host).contains(own));
		pullDown(host);
		// Waiting for a known other post as well ensures the reloaded page has arrived, rather
		// than an empty list passing the check.
		host.waitFor("the timeline reloaded without it", () -> posts(host).contains("一诺的第一幅水彩画。") && !posts(host).contains(own));

		// a timeline loaded before the delete still opens it: the details screen stays empty
		host.current().startActivity(new Intent(host.current(), GrowUpDetailsUI.class).putExtra("itemId", "1").putExtra("schoolid", "1"));
		GrowUpDetailsUI deleted = host.until(GrowUpDetailsUI.class);
		// The details screen's dialogs close once the server's answer has been handled.
		host.waitFor("the answer", () -> host.dialogs().isEmpty());
		assertEquals("", text(deleted.getWindow().getDecorView(), R.id.content));
	}

	@Test
	public void parentPostsTextAPhotoHeightAndWeightThatTheTimelineShows() throws Exception {
		// the device: a camera app, and the permissions the user grants
		Host.cameraApp();

		Host host = timeline("13900000002", "parent123");
		PublishSelectUI publish = publishScreen(host);
		host.type(R.id.post_picturs_et_description, "一诺第一次自己系鞋带");
		host.tap(publish.findViewById(R.id.height_view));
		// Drags the height wheel up 58 rows; the right-hand button then confirms the row it rests
		// on, shown as 118厘米.
		turn((StringPicker) host.dialogView(R.id.string_picker_stringpicker), 58);
		host.tap(host.dialogView(R.id.string_picker_right));
		host.shows("118厘米");
		host.tap(publish.findViewById(R.id.weight_view));
		// The weight picker is confirmed without turning, so its initial row, 30公斤, is kept.
		host.tap(host.dialogView(R.id.string_picker_right));
		host.shows("30公斤");

		// Tapping the view under this id brings up the 拍照 and 从相册选择 choices.
		host.tap(publish.findViewById(0x1F0000));
		host.click("拍照");
		File shot = host.takePhoto(160, 120);
		// The photo's bytes are kept to compare with what the server stores.
		byte[] photo = Files.readAllBytes(shot.toPath());
		View pictureArea = publish.findViewById(R.id.post_picturs_layout);
		// Each thumbnail is tagged with its file path, and its image arrives asynchronously, so
		// the wait checks both the view and its drawable.
		host.waitFor("the photo's thumbnail", () -> pictureArea.findViewWithTag(shot.getPath()) != null
				&& ((ImageView) pictureArea.findViewWithTag(shot.getPath())).getDrawable() != null);

		host.click("发布").until(TabMainUI.class);
		pullDown(host);
		String content = "一诺第一次自己系鞋带";
		// A reload is needed for the new post to appear, and it must be the first post.
		host.waitFor("the new post on top", () -> !posts(host).isEmpty() && content.equals(posts(host).get(0)));
		View post = row(host, content);
		assertEquals("赵一诺", text(post, R.id.student_name));
		assertEquals("身高:118cm", text(post, R.id.student_height));
		assertEquals("体重:30公斤", text(post, R.id.student_weight));
		List<GroupUpImage> pictures = info(host, content).getItems();
		assertEquals(1, pictures.size());
		// The stored picture is fetched from its URL and must equal the photo file exactly.
		try (InputStream in = new URL(pictures.get(0).getImgUrl()).openStream()) {
			assertArrayEquals(photo, in.readAllBytes());
		}
	}

	/** The timeline's + opens the post screen, which waits for the device's position (its GPS gives a fix). */
	private static PublishSelectUI publishScreen(Host host) {
		// The action bar's right image is the + that opens the post screen.
		host.tap(host.current().findViewById(R.id.actionbar).findViewWithTag(XueShiJiaActionBar.FUNCTION_IMAGE_RIGHT));
		PublishSelectUI publish = host.until(PublishSelectUI.class);
		// The screen shows a dialog until it has a position, so each retry sets the device's GPS
		// fix again until no dialog remains.
		host.waitFor("the position", () -> {
			Host.deviceAt(31.2304, 121.4737);
			return host.dialogs().isEmpty();
		});
		return publish;
	}

	@Test
	public void aNarrowScreenTakesWhatTwoRowsHoldAndARefusedPostStays() throws Exception {
		Host.cameraApp();
		MePagesTest.Gallery.holds(Color.rgb(90, 40, 160), 7);
		Host host = timeline("13900000002", "parent123");
		PublishSelectUI publish = publishScreen(host);
		host.tap(publish.findViewById(0x1F0000));
		host.click("从相册选择").until(MutipleChoiceGalleryUI.class);
		host.click("Camera").until(MutipleChoiceGalleryFolderUI.class);
		GridView grid = host.current().findViewById(R.id.multiple_gallery_folder_container);
		// The folder grid fills asynchronously, and its seven cells are the seven pictures that
		// `Gallery.holds` wrote.
		host.waitFor("the pictures", () -> grid.getChildCount() == 7);
		for (int i = 0; i < 7; i++) {
			host.tap(grid.getChildAt(i).findViewById(R.id.mutiple_gallery_folder_item_checkbox));
		}
		// the 360dp screen's rows hold three pictures each: two rows, six
		host.tap(host.current().findViewById(R.id.double_image_preview_button));
		host.until(PublishSelectUI.class);
		View pictureArea = publish.findViewById(R.id.post_picturs_layout);
		// Counts the thumbnails tagged with the gallery's paths: exactly six of the seven chosen
		// made it in.
		host.waitFor("six thumbnails", () -> MePagesTest.Gallery.pictures.stream().filter(path -> pictureArea.findViewWithTag(path) != null).count() == 6);
		// With the rows full, the add view is gone from the screen.
		assertNull(publish.findViewById(0x1F0000));

		host.type(R.id.post_picturs_et_description, "六张照片");
		// A bad login token makes the upload fail, giving the 上传失败 toast.
		XsjPreference.setStringPreference(publish, "login_token", "expired");
		host.click("发布").toast("上传失败");
		// The failure closes any progress dialog and does not leave the post screen.
		assertTrue(host.dialogs().isEmpty());
		host.until(PublishSelectUI.class);
	}

	@Test
	public void anEmptyPostAndAnEmptyCommentAreRefused() {
		Host host = timeline(TEACHER, "teach123");
		publishScreen(host);
		host.click("发布").toast("你要说点什么嘛");
		// The action bar's left image leaves the post screen, returning to the timeline.
		host.tap(host.current().findViewById(R.id.actionbar).findViewWithTag(XueShiJiaActionBar.FUNCTION_IMAGE_LEFT));
		host.until(TabMainUI.class);
		host.tap(row(host, "一诺的第一幅水彩画。").findViewById(R.id.comment_view));
		host.until(GrowUpDetailsUI.class);
		host.shows("一诺的第一幅水彩画。").click("发送").toast("请输入评论内容!");
	}
}
