package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' result callback (the library is not served here). After a request,
 * onGranted gets the permissions granted (all: nothing was refused) and onDenied the refused ones
 * (never: at least one may no longer be asked for, so only the settings page can grant it).
 */
public interface OnPermissionCallback {

	void onGranted(List<String> permissions, boolean all);

	void onDenied(List<String> permissions, boolean never);
}
