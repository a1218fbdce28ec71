// Stand-in for com.lib.funsdk.support.FunDevicePassword from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IP-camera SDK's FunDevicePassword (XM FunSDK demo layer, not served): the login
 * passwords used for devices, by serial number, kept for the process.
 */
public class FunDevicePassword {
	private static FunDevicePassword mInstance;
	private final Map<String, String> mPasswords = new HashMap<>();

	public static synchronized FunDevicePassword getInstance() {
		if (mInstance == null) {
			mInstance = new FunDevicePassword();
		}
		return mInstance;
	}

	public synchronized void saveDevicePassword(String devSn, String loginPswd) {
		if (devSn != null && loginPswd != null) {
			mPasswords.put(devSn, loginPswd);
		}
	}
}
