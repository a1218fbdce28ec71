package com.sytalor.sytalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/**
 * Does the part of Android that Robolectric leaves to the test: starts the manifest's launcher
 * activity, runs the main looper in real time (network answers arrive on other threads), and
 * starts each activity that the shown one starts. It clicks nothing.
 */
public class Host {
	private final Application app = RuntimeEnvironment.getApplication();
	private Activity current;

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
	}

	/** Launches the activity that the manifest names as the launcher. */
	public Host launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	private Host start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			current = Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		return this;
	}

	/** Runs the looper for about this long, starting what the shown activity starts. */
	public Host run(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

	/** Runs the looper until the shown activity is of this type (or fails after 15 s). */
	public <T extends Activity> T until(Class<T> type) {
		long end = System.currentTimeMillis() + 15000;
		while (!type.isInstance(current) && System.currentTimeMillis() < end) {
			run(50);
		}
		if (!type.isInstance(current)) {
			throw new AssertionError("expected " + type.getSimpleName() + " but " + current.getClass().getSimpleName() + " is shown: " + texts());
		}
		return type.cast(current);
	}

	/** Runs the looper until this text shows (or fails after 15 s). */
	public Host shows(String text) {
		long end = System.currentTimeMillis() + 15000;
		while (!texts().contains(text) && System.currentTimeMillis() < end) {
			run(50);
		}
		if (!texts().contains(text)) {
			throw new AssertionError("\"" + text + "\" does not show: " + texts());
		}
		return this;
	}

	public Activity current() {
		return current;
	}

	public List<Dialog> dialogs() {
		List<Dialog> shown = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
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
