package com.sytalor.sytalor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.sytalor.activity.LoginUI;
import com.sytalor.sytalor.activity.TabMainUI;
import com.sytalor.sytalor.entity.Login.ItemEntity;
import com.sytalor.sytalor.manager.XsjPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import standin.backend.BackendServer;

/**
 * Does the part of Android that Robolectric leaves to the test: starts the manifest's launcher
 * activity, runs the main looper in real time (network answers arrive on other threads), starts
 * each activity that the shown one starts and keeps them on a back stack (a finished one hands its
 * result back to the one below). An intent for another app (camera, gallery, dialer…) is kept in
 * deviceIntents for the test to answer as that app would. It clicks only where a test asks it to.
 */
public class Host {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Intent> intents = new ArrayList<>();
	/** The intents started for other apps, oldest first. */
	public final List<Intent> deviceIntents = new ArrayList<>();
	/** How many of deviceIntents there were when deviceIntent last returned. */
	private int returnedDeviceIntents;
	/** How many toasts had been shown when toast last returned. */
	private int returnedToasts;
	private Activity current;
	private Bitmap frame;

	/**
	 * Robolectric keeps static fields from one test to the next in the same class, where Android
	 * starts a new process: after each test (before the next one creates its application) the
	 * app's singletons are cleared as a new process has them.
	 */
	private static final String[][] SINGLETONS = {
			{"com.sytalor.sytalor.utils.MyPreferences", "sInstance"},
			{"com.sytalor.sytalor.IsAgressListenerManager", "manager"},
			{"com.sytalor.sytalor.manager.DBManager", "mDbManager"},
			{"com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestManager", "sRequestQueue"},
			{"com.sytalor.sytalor.httpRequest.xsjhttprequest.BaseHttpParams", "token"},
			{"de.greenrobot.event.EventBus", "defaultInstance"}};

	public static void endProcess() {
		for (String[] singleton : SINGLETONS) {
			try {
				Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
				field.setAccessible(true);
				field.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
	}

	public Host() {
		BackendServer.ensureRunning();
		// A device has an id of its own; Robolectric's has none.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// and its external storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// and a status bar, which Robolectric's display lacks: the app's translucent status bar is
		// tinted by a view of the bar's height, and fitsSystemWindows keeps the content below it.
		try {
			Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
			Class<?> behavior = Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior");
			Method forDefaultDisplay = systemUi.getMethod("systemUiForDefaultDisplay");
			forDefaultDisplay.setAccessible(true);
			Method setBehavior = systemUi.getMethod("setStatusBarBehavior", behavior);
			setBehavior.setAccessible(true);
			Field standard = systemUi.getField("STANDARD_STATUS_BAR");
			standard.setAccessible(true);
			setBehavior.invoke(forDefaultDisplay.invoke(null), standard.get(null));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Launches the activity that the manifest names as the launcher. */
	public Host launch() {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	private Host start(Intent intent) {
		if (intent.getComponent() == null) {
			deviceIntents.add(intent);
			return this;
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!stack.isEmpty()) {
				pop().destroy();
			}
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause().stop();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			stack.add(controller);
			intents.add(intent);
			current = controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		return this;
	}

	private ActivityController<? extends Activity> pop() {
		intents.remove(intents.size() - 1);
		return stack.remove(stack.size() - 1);
	}

	/** The phone turns: the shown activity is made again from its saved state, as Android does. */
	public Host turn() {
		current = stack.get(stack.size() - 1).recreate().get();
		return this;
	}

	/** Closes the shown activity once it has finished; the one below gets its result and resumes. */
	private void back() {
		ShadowActivity finished = shadowOf(current);
		Intent intent = intents.get(intents.size() - 1);
		ActivityController<? extends Activity> top = pop();
		if (top.get().isFinishing() && !top.get().isDestroyed()) {
			top.pause().stop().destroy();
		}
		if (stack.isEmpty()) {
			return;
		}
		current = stack.get(stack.size() - 1).get();
		try {
			shadowOf(current).receiveResult(intent, finished.getResultCode(), finished.getResultIntent());
		} catch (RuntimeException notForResult) {
			// it was not started for a result; a fault of onActivityResult goes on
			if (notForResult.getMessage() == null || !notForResult.getMessage().startsWith("No intent matches")) {
				throw notForResult;
			}
		}
		stack.get(stack.size() - 1).restart().resume();
	}

	/**
	 * Runs the looper for about this long, starting what the shown activity starts. Each step
	 * draws a frame of the shown window, as a display does: Robolectric's windows have no surface,
	 * and a view's scroll animation (a ViewPager turning a page) only moves when it is drawn.
	 */
	public Host run(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (current != null) {
				drawFrame(current.getWindow().getDecorView());
			}
			while (current != null && current.isFinishing() && stack.size() > 1) {
				back();
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				start(next);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return this;
	}

	private void drawFrame(View window) {
		if (window.getWidth() == 0 || window.getHeight() == 0) {
			return;
		}
		if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight()) {
			frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		}
		window.draw(new Canvas(frame));
	}

	/**
	 * Runs the looper until the condition holds (or fails after 15 s, saying what was awaited). The
	 * 15 s are the machine's own: Robolectric's clock, which System.currentTimeMillis gives here,
	 * only moves with the looper, while the stand-in answers in real time. The condition is asked
	 * once a turn, so one that acts (taps once it reaches) acts once.
	 */
	public Host waitFor(String what, BooleanSupplier condition) {
		Instant end = Instant.now().plusSeconds(15);
		boolean met;
		while (!(met = condition.getAsBoolean()) && Instant.now().isBefore(end)) {
			run(50);
		}
		if (!met) {
			throw new AssertionError(what + " did not come; " + current.getClass().getSimpleName() + " shows " + texts());
		}
		return this;
	}

	/** Runs the looper until the shown activity is of this type (or fails after 15 s). */
	public <T extends Activity> T until(Class<T> type) {
		waitFor(type.getSimpleName(), () -> type.isInstance(current));
		return type.cast(current);
	}

	/** Runs the looper until this text shows (or fails after 15 s). */
	public Host shows(String text) {
		return waitFor("\"" + text + "\"", () -> texts().contains(text));
	}

	/** Runs the looper until the latest toast, shown since the last call returned, says this (or fails after 15 s). */
	public Host toast(String text) {
		int before = returnedToasts;
		waitFor("toast \"" + text + "\"", () -> ShadowToast.shownToastCount() > before && text.equals(latestToast()));
		returnedToasts = ShadowToast.shownToastCount();
		return this;
	}

	/** Runs the looper until an open dialog holds a view with this id (or fails after 15 s); returns it. */
	public View dialogView(int id) {
		View[] found = new View[1];
		waitFor("a dialog with view " + id, () -> {
			for (Dialog dialog : dialogs()) {
				found[0] = dialog.findViewById(id);
				if (found[0] != null) {
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * Runs the looper until the shown activity has started an intent for another app with this
	 * action since the last call returned (it reaches deviceIntents a turn after it is started).
	 */
	public Intent deviceIntent(String action) {
		int before = returnedDeviceIntents;
		waitFor("an intent " + action, () -> deviceIntents.size() > before && action.equals(deviceIntents.get(deviceIntents.size() - 1).getAction()));
		returnedDeviceIntents = deviceIntents.size();
		return deviceIntents.get(deviceIntents.size() - 1);
	}

	/** Answers an intent for another app as that app would: the result goes to the activity that asked. */
	public Host answer(Intent request, int resultCode, Intent data) {
		shadowOf(current).receiveResult(request, resultCode, data);
		return this;
	}

	/**
	 * Clicks the shown view (activity or dialog) with this text, as a finger would: it or its
	 * nearest ancestor with a click listener, else the item of the list or grid that holds it.
	 * Waits up to 15 s for it to show where a finger reaches it.
	 */
	public Host click(String text) {
		shows(text);
		View[] reached = new View[1];
		waitFor("\"" + text + "\" where a finger reaches it", () -> (reached[0] = reachable(text)) != null);
		for (View v = reached[0]; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				return this;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return this;
			}
		}
		throw new AssertionError("nothing to click at \"" + text + "\"");
	}

	/** Taps this view as a finger would (see reaches: it must show something), waiting up to 15 s for that. */
	public Host tap(View view) {
		return tap(String.valueOf(view), () -> view);
	}

	/**
	 * Taps the view that find gives, found again each turn and tapped in the turn a finger reaches
	 * it: for a view of a list row that an answer may replace meanwhile.
	 */
	public Host tap(String what, Supplier<View> find) {
		return waitFor(what + " where a finger reaches it", () -> {
			View view = find.get();
			if (!reaches(view)) {
				return false;
			}
			view.performClick();
			return true;
		});
	}

	/** Drags a finger from the middle of this view by (dx, dy) px and lifts it, as a swipe does. */
	public Host swipe(View view, int dx, int dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		View window = view.getRootView();
		long down = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 10f, y + dy * step / 10f, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		return run(500);
	}

	/**
	 * Whether a finger reaches the view: it shows something, is not behind an open dialog, and lies
	 * inside its window once scrolled to.
	 */
	public boolean reaches(View view) {
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		if (!showsSomething(view)) {
			return false;
		}
		List<Dialog> open = dialogs();
		if (!open.isEmpty() && view.getRootView() != open.get(open.size() - 1).getWindow().getDecorView()) {
			return false;
		}
		Rect shown = new Rect();
		return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(shown) && !shown.isEmpty();
	}

	/**
	 * Whether the view or a view inside it has a text or hint, an image or a background, or, for a
	 * view that paints itself (a switch drawn in onDraw), paints something.
	 */
	private static boolean showsSomething(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view.getBackground() != null || view instanceof ImageView && ((ImageView) view).getDrawable() != null
				|| view instanceof CompoundButton && ((CompoundButton) view).getButtonDrawable() != null) {
			return true;
		}
		if (!(view instanceof ViewGroup || view instanceof TextView || view instanceof ImageView) && view.getWidth() > 0 && view.getHeight() > 0) {
			Bitmap painted = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(painted));
			int[] pixels = new int[view.getWidth() * view.getHeight()];
			painted.getPixels(pixels, 0, view.getWidth(), 0, 0, view.getWidth(), view.getHeight());
			for (int pixel : pixels) {
				if (Color.alpha(pixel) != 0) {
					return true;
				}
			}
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0) {
				return true;
			}
			for (Drawable drawable : text.getCompoundDrawables()) {
				if (drawable != null) {
					return true;
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (showsSomething(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The shown TextView with this text (activity, then dialogs) that a finger reaches once the
	 * scrolling views that hold it are scrolled to it: it has a size and lies inside its window.
	 */
	private View reachable(String text) {
		List<View> roots = new ArrayList<>();
		roots.add(current.getWindow().getDecorView());
		for (Dialog dialog : dialogs()) {
			roots.add(dialog.getWindow().getDecorView());
		}
		List<View> matches = new ArrayList<>();
		for (View root : roots) {
			findAll(root, text, matches);
		}
		for (View view : matches) {
			if (reaches(view)) {
				return view;
			}
		}
		return null;
	}

	private static void findAll(View view, String text, List<View> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				findAll(group.getChildAt(i), text, found);
			}
		}
	}

	/** The visible TextView with exactly this text under the view, or null. */
	public static View find(View view, String text) {
		List<View> found = new ArrayList<>();
		findAll(view, text, found);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * On the main screen: the space tab, then the tile with this name, scrolled into view as a
	 * finger would, tapped.
	 */
	public Host tile(String name) {
		tap(current.findViewById(R.id.tab_main_find));
		waitFor("the tile " + name, () -> tilePosition(name) >= 0);
		((GridView) current.findViewById(R.id.grid)).setSelection(tilePosition(name));
		return click(name);
	}

	/** A new start: logged in with this account, then the space tab's tile of this name. */
	public static Host tile(String phone, String password, String name) {
		Host host = new Host();
		host.logIn(phone, password);
		return host.tile(name);
	}

	private int tilePosition(String name) {
		GridView grid = current.findViewById(R.id.grid);
		for (int i = 0; grid != null && i < grid.getCount(); i++) {
			if (name.equals(((ItemEntity) grid.getItemAtPosition(i)).nameCn)) {
				return i;
			}
		}
		return -1;
	}

	/** The device's GPS gives a fix at this place. */
	public static void deviceAt(double latitude, double longitude) {
		LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locations).simulateLocation(fix);
	}

	/** The device: a camera app, and the camera and storage permissions (and these) granted. */
	public static void cameraApp(String... alsoGranted) {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
		IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		capturing.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf(app).grantPermissions(alsoGranted);
	}

	/**
	 * The device's camera app takes a photo: a JPEG of this size, written where the shown screen
	 * asked for it, then answered OK. Returns that file.
	 */
	public File takePhoto(int width, int height) throws IOException {
		Intent capture = deviceIntent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		answer(capture, Activity.RESULT_OK, null);
		return photo;
	}

	/** Types into the shown activity's EditText with this id. */
	public Host type(int id, String text) {
		((EditText) current.findViewById(id)).setText(text);
		return this;
	}

	/** From the launch: the privacy consent (guide already seen), then LoginUI. */
	public LoginUI upToLogin() {
		XsjPreference.setBooleanPreference(app, "first_install_app", true);
		launch();
		tap(dialogView(R.id.tv_right_operation));
		return until(LoginUI.class);
	}

	/** From the launch to the main screen: consent, then a password login with this account. */
	public TabMainUI logIn(String phone, String password) {
		upToLogin();
		type(R.id.login_phone, phone).type(R.id.login_password, password);
		tap(current.findViewById(R.id.login_submit));
		return until(TabMainUI.class);
	}

	public Activity current() {
		return current;
	}

	/** The open dialogs; one of an activity that has been destroyed went with its window, as on a device. */
	public List<Dialog> dialogs() {
		List<Dialog> shown = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Context owner = dialog.getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (dialog.isShowing() && !(owner instanceof Activity && ((Activity) owner).isDestroyed())) {
				shown.add(dialog);
			}
		}
		return shown;
	}

	public static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts that show: of the activity, then of each open dialog. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		collect(current.getWindow().getDecorView(), texts);
		for (Dialog dialog : dialogs()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	/** The texts that show under this view. */
	public static List<String> textsOf(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Draws the activity and, dimmed behind them, its open dialogs into a PNG. */
	public void screenshot(String path) throws IOException {
		View decor = current.getWindow().getDecorView();
		int width = Math.max(decor.getWidth(), 1);
		int height = Math.max(decor.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		for (Dialog dialog : dialogs()) {
			canvas.drawColor(Color.argb(128, 0, 0, 0));
			View view = dialog.getWindow().getDecorView();
			int wanted = dialog.getWindow().getAttributes().width;
			view.measure(View.MeasureSpec.makeMeasureSpec(wanted > 0 ? wanted : width * 9 / 10, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height * 9 / 10, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			canvas.save();
			canvas.translate((width - view.getMeasuredWidth()) / 2f, (height - view.getMeasuredHeight()) / 2f);
			view.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
