package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the XXPermissions library, which is not served here: a request builder over
 * Android's own permission calls. Permissions already held are reported at once; otherwise the
 * system prompt is raised from a headless fragment added to the activity, whose result is split
 * into granted and denied for the callback.
 */
public final class XXPermissions {
	private final Context context;
	private final List<String> permissions = new ArrayList<>();

	private XXPermissions(Context context) {
		this.context = context;
	}

	public static XXPermissions with(Context context) {
		return new XXPermissions(context);
	}

	public XXPermissions permission(String... permissions) {
		this.permissions.addAll(Arrays.asList(permissions));
		return this;
	}

	public void request(OnPermissionCallback callback) {
		if (isGranted(context, permissions.toArray(new String[0]))) {
			callback.onGranted(new ArrayList<>(permissions), true);
			return;
		}
		RequestFragment fragment = new RequestFragment();
		fragment.permissions = permissions.toArray(new String[0]);
		fragment.callback = callback;
		FragmentManager manager = findActivity(context).getFragmentManager();
		manager.beginTransaction().add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
	}

	/** Whether every one of the permissions is held. */
	public static boolean isGranted(Context context, String... permissions) {
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** Opens the system settings page of this app, where refused permissions can be granted. */
	public static void startPermissionActivity(Context context, List<String> permissions) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static Activity findActivity(Context context) {
		while (!(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (Activity) context;
	}

	/** Raises the system prompt once attached and removes itself after the answer. */
	public static final class RequestFragment extends Fragment {
		private static final int REQUEST_CODE = 0x5250;
		String[] permissions;
		OnPermissionCallback callback;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (callback == null) {
				// Re-created by the system after the activity was destroyed: the request is gone.
				getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
				return;
			}
			requestPermissions(permissions, REQUEST_CODE);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
			if (requestCode != REQUEST_CODE || callback == null) {
				return;
			}
			List<String> granted = new ArrayList<>();
			List<String> denied = new ArrayList<>();
			boolean never = false;
			for (int i = 0; i < names.length; i++) {
				if (results[i] == PackageManager.PERMISSION_GRANTED) {
					granted.add(names[i]);
				} else {
					denied.add(names[i]);
					// After a refusal the system offers no rationale once "don't ask again" is set.
					never |= !shouldShowRequestPermissionRationale(names[i]);
				}
			}
			OnPermissionCallback result = callback;
			callback = null;
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			if (!granted.isEmpty()) {
				result.onGranted(granted, denied.isEmpty());
			}
			if (!denied.isEmpty()) {
				result.onDenied(denied, never);
			}
		}
	}
}
