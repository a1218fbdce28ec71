package com.sytalor.sytalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sytalor.sytalor.Host;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.studentRecipes.RecipesImgInfo;
import com.sytalor.sytalor.utils.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/** The day's recipes, adding a recipe, star pupils. */
@RunWith(RobolectricTestRunner.class)
public class RecipesStarsTest {
	private static final String LI = "13800000002";
	private static final String WANG = "13800000003";
	private static final String[] DAYS = {"日", "一", "二", "三", "四", "五", "六"};

	@After
	public void endProcess() {
		Host.endProcess();
	}

	private static Host open(String phone, String tile) {
		Host host = new Host();
		host.tap(host.logIn(phone, "teach123").findViewById(R.id.tab_main_find));
		return tap(host.shows(tile.equals("星宝") ? "班级通知" : tile), tile);
	}

	/** Scrolls the space tab's tiles until this one shows, then taps it. */
	private static Host tap(Host host, String tile) {
		AdapterView<?> grid = host.current().findViewById(R.id.grid);
		host.waitFor(tile, () -> {
			if (row(grid, tile) == null) {
				grid.setSelection(Math.min(grid.getLastVisiblePosition() + 1, grid.getCount() - 1));
			}
			return row(grid, tile) != null;
		});
		host.tap(row(grid, tile).findViewById(R.id.item_layout));
		return host;
	}

	/** Back to the space tab and into the tile again (Host's return to a screen lays out nothing new). */
	private static Host reopen(Host host, String tile) {
		host.current().onBackPressed();
		host.until(TabMainUI.class);
		return tap(host, tile);
	}

	/** The view of the recipes page that shows (the pager keeps its neighbours laid out too). */
	private static View page(Host host) {
		for (Fragment fragment : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
			if (fragment.isMenuVisible() && fragment.getView() != null) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no recipes page shows");
	}


	/** The list row under root that shows this text, or null. */
	private static View row(View root, String text) {
		if (root instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) root;
			for (int i = 0; i < list.getChildCount(); i++) {
				if (Host.textsOf(list.getChildAt(i)).contains(text)) {
					return list.getChildAt(i);
				}
			}
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = row(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the item of this list or grid that shows this text. */
	private static void pick(Host host, AdapterView<?> list, String text) {
		host.waitFor(text, () -> row(list, text) != null);
		View item = row(list, text);
		int position = list.getPositionForView(item);
		list.performItemClick(item, position, list.getItemIdAtPosition(position));
	}

	private static View recipe(Host host, String description) {
		host.waitFor("recipe " + description, () -> {
			if (row(page(host), description) == null) { // scrolls down the day's list, then from its top again
				AdapterView<?> list = page(host).findViewById(R.id.mine_info_list);
				list.setSelection(list.getLastVisiblePosition() >= list.getCount() - 1 ? 0 : list.getLastVisiblePosition() + 1);
			}
			return row(page(host), description) != null;
		});
		return row(page(host), description);
	}

	/**
	 * Taps the view with this id in the recipe's row, found in the turn of the tap: a reload may
	 * replace the rows while a finger reaches for it.
	 */
	private static void tapInRecipe(Host host, String description, int id) {
		host.tap(id + " of recipe " + description, () -> recipe(host, description).findViewById(id));
	}

	/**
	 * Taps another day's tab and today's again, which reloads today's page, and waits until that
	 * reload has landed: the list's header (its first row) no longer says it refreshes, and its
	 * rows are laid out again.
	 */
	private static void reloadToday(Host host) {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		host.click(DAYS[(today + 1) % 7]).click(DAYS[today]);
		host.waitFor("today's reload", () -> {
			ListView list = page(host).findViewById(R.id.mine_info_list);
			return !Host.textsOf(list.getAdapter().getView(0, null, list)).contains("正在刷新...") && !list.isLayoutRequested();
		});
	}

	/** The row of the drop-down (a PopupWindow) that shows this text. */
	private static void pickFromPopup(String text) {
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(list.getAdapter().getItem(i).toString())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + text + " in the drop-down");
	}

	private static void install(String packageName) {
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
	}

	@Test
	public void todaysRecipesAreLikedOnceDeletedByTheirAuthorAndShared() {
		Host host = open(LI, "我的食谱");
		host.until(StudentRecipesUI.class);
		recipe(host, "小米粥、鸡蛋、素菜包");
		assertTrue(Host.textsOf(page(host)).contains("番茄炒蛋、清蒸鱼、米饭"));
		assertFalse(Host.textsOf(page(host)).contains("红烧肉、炒青菜、紫菜汤"));
		tapInRecipe(host, "小米粥、鸡蛋、素菜包", R.id.like_view);
		host.toast("成功").waitFor("one like", () -> "1".equals(((TextView) recipe(host, "小米粥、鸡蛋、素菜包").findViewById(R.id.like_view)).getText().toString()));
		tapInRecipe(host, "小米粥、鸡蛋、素菜包", R.id.like_view);
		host.toast("成功");
		reloadToday(host);
		assertEquals("1", ((TextView) recipe(host, "小米粥、鸡蛋、素菜包").findViewById(R.id.like_view)).getText().toString());
		// 王老师's recipe offers no delete to 李老师; her own one does, and it is gone
		assertEquals(View.GONE, recipe(host, "番茄炒蛋、清蒸鱼、米饭").findViewById(R.id.delete_recipes).getVisibility());
		tapInRecipe(host, "小米粥、鸡蛋、素菜包", R.id.delete_recipes);
		host.waitFor("the recipe gone", () -> row(page(host), "小米粥、鸡蛋、素菜包") == null);
		reloadToday(host);
		recipe(host, "番茄炒蛋、清蒸鱼、米饭");
		assertFalse(Host.textsOf(page(host)).contains("小米粥、鸡蛋、素菜包"));

		// share: Weibo is not on this device, WeChat is
		tapInRecipe(host, "番茄炒蛋、清蒸鱼、米饭", R.id.share_view);
		host.click("新浪微博").toast("该手机未安装此应用");
		install("com.tencent.mm");
		tapInRecipe(host, "番茄炒蛋、清蒸鱼、米饭", R.id.share_view);
		host.click("微信");
		Intent send = host.deviceIntent(Intent.ACTION_SEND);
		assertEquals("com.tencent.mm", send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://app.schoolmenu.example/restapi/api/share/cookBookDetail?schoolId=1&id=2"));
		host.toast("成功了");
	}

	@Test
	public void teacherAddsARecipeWithAPhotoForToday() throws IOException {
		Host host = open(LI, "我的食谱");
		host.until(StudentRecipesUI.class);
		recipe(host, "番茄炒蛋、清蒸鱼、米饭");
		host.click("添 加");
		AddRecipesUI add = host.until(AddRecipesUI.class);
		host.tap(add.findViewById(R.id.choice_time));
		pickFromPopup("午餐");
		host.type(R.id.recipes_name, "  ");
		// the device's camera takes the photo into the file the app names
		Host.cameraApp();
		host.tap(add.findViewById(R.id.add_photp));
		host.click("拍照");
		host.takePhoto(64, 48);
		AdapterView<?> grid = add.findViewById(R.id.imagsGv);
		host.waitFor("the photo", () -> grid.getCount() == 1);
		// the backend refuses a blank name: the form keeps the photo
		host.click("提交").toast("上传失败");
		host.until(AddRecipesUI.class);
		assertEquals(1, grid.getCount());
		host.type(R.id.recipes_name, "香菇鸡块、西兰花");
		host.click("提交").until(StudentRecipesUI.class);
		reopen(host, "我的食谱").until(StudentRecipesUI.class);
		AdapterView<?> pictures = recipe(host, "香菇鸡块、西兰花").findViewById(R.id.imagsGv);
		assertTrue(Host.textsOf(recipe(host, "香菇鸡块、西兰花")).contains("午餐"));
		assertEquals(1, pictures.getCount());
		assertTrue(((RecipesImgInfo) pictures.getItemAtPosition(0)).foodUrl.startsWith("http://app.campus-service.example:8080/files/upload-"));
	}

	@Test
	public void addRecipeWantsMealAndNameSavesWithoutPhotosAndNotForAPastDay() {
		Host host = open(WANG, "我的食谱");
		host.until(StudentRecipesUI.class);
		host.click("添 加");
		AddRecipesUI add = host.until(AddRecipesUI.class);
		host.click("提交").toast("请选择食谱时间");
		host.tap(add.findViewById(R.id.choice_time));
		pickFromPopup("晚餐");
		host.type(R.id.recipes_name, "饺子");
		host.click("重置").click("提交").toast("请选择食谱时间");
		host.tap(add.findViewById(R.id.choice_time));
		pickFromPopup("晚餐");
		host.click("提交").toast("请输入菜品名称");
		host.type(R.id.recipes_name, "饺子、小米粥");
		host.click("提交").until(StudentRecipesUI.class);
		reopen(host, "我的食谱").until(StudentRecipesUI.class);
		assertTrue(Host.textsOf(recipe(host, "饺子、小米粥")).contains("晚餐"));
		// last week: no adding
		host.tap(host.current().findViewById(R.id.last_week));
		host.click("添 加").toast("你选择的日期不能添加食谱");
		assertTrue(host.current() instanceof StudentRecipesUI);
	}

	@Test
	public void starPupilsFilterByClassKindMonthAndPupilThenShowAPupilsAwards() {
		Host host = open(WANG, "星宝");
		host.until(StarBabyUI.class);
		host.shows("赵一诺");
		// Each pick reloads the list once; waiting for what it shows keeps the next pick after it.
		host.click("班级").click("一(1)班").shows("陈小明");
		host.click("一(1)班").click("二(1)班").waitFor("only class 二(1)班", () -> !host.texts().contains("陈小明"));
		host.shows("赵一诺");
		host.click("明星类型").click("学习之星").waitFor("no 运动之星 now", () -> !host.texts().contains("赵一诺"));
		host.click(DateUtil.getCurYM()).click(DateUtil.getLastYM(1)).shows("陈小雨");
		host.click("学生");
		pick(host, host.current().findViewById(R.id.constellation), "赵一诺");
		host.click("确定").waitFor("only 赵一诺's", () -> !host.texts().contains("陈小雨"));
		host.click("赵一诺");
		pick(host, host.current().findViewById(R.id.constellation), "陈小雨");
		host.click("确定").waitFor("陈小雨's row", () -> row(host.current().findViewById(R.id.drive_list), "陈小雨") != null);
		host.tap(row(host.current().findViewById(R.id.drive_list), "陈小雨").findViewById(R.id.item_layout));
		host.until(StarBabyDetailsUI.class);
		host.shows("数学竞赛获奖。").shows("学习之星");
	}

	@Test
	public void aPupilPickedInALargerClassLeavesAllPupilsOfASmallerOne() {
		Host host = open(WANG, "星宝");
		host.until(StarBabyUI.class);
		host.click("班级").click("一(1)班").shows("陈小明");
		host.click("学生");
		AdapterView<?> pupils = host.current().findViewById(R.id.constellation);
		host.waitFor("more pupils than 二(1)班 has", () -> pupils.getChildCount() > 3);
		View last = pupils.getChildAt(pupils.getChildCount() - 1);
		pupils.performItemClick(last, pupils.getPositionForView(last), 0);
		host.click("一(1)班").click("二(1)班").waitFor("only class 二(1)班", () -> !host.texts().contains("陈小明"));
		host.click("学生").click("确定").shows("所有学生");
	}

	@Test
	public void teacherAwardsAStarWhichThisMonthsListShows() {
		Host host = open(LI, "星宝");
		host.until(StarBabyUI.class);
		host.shows("陈小明").click("添加");
		AddStartBaby add = host.until(AddStartBaby.class);
		host.waitFor("the pupils", () -> ((AdapterView<?>) add.findViewById(R.id.addstarbaby_student)).getCount() > 0);
		host.waitFor("the kinds", () -> ((AdapterView<?>) add.findViewById(R.id.addstarbaby_type)).getCount() > 0);
		host.click("提交").toast("请输入内容");
		host.type(R.id.addstarbaby_content, "帮助同学整理图书角。");
		host.click("提交").toast("添加成功");
		host.until(StarBabyUI.class);
		reopen(host, "星宝").until(StarBabyUI.class);
		host.shows("陈小明");
		host.tap(row(host.current().findViewById(R.id.drive_list), "陈小明").findViewById(R.id.item_layout));
		host.until(StarBabyDetailsUI.class);
		host.shows("帮助同学整理图书角。").shows("上课认真听讲，作业工整。");
	}
}
