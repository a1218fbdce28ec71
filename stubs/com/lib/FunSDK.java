// Stand-in for com.lib.FunSDK from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IP-camera SDK's native entry point FunSDK (XM FunSDK, not served). No device
 * can be reached here; it keeps the result handles and the locally stored device passwords.
 */
public class FunSDK {
	private static final Map<Integer, IFunSDKResult> sResultHandlers = new HashMap<>();
	private static final Map<String, String[]> sLocalPasswords = new HashMap<>();
	private static int sNextId = 1;

	/**
	 * Returns the handle under which results go to the callback: the given one when it is already
	 * a handle, otherwise a new one.
	 */
	public static synchronized int GetId(int id, IFunSDKResult result) {
		if (!sResultHandlers.containsKey(id)) {
			id = sNextId++;
		}
		sResultHandlers.put(id, result);
		return id;
	}

	/**
	 * Stores the user name and password used to log in to the device with this serial number.
	 */
	public static synchronized void DevSetLocalPwd(String devSn, String user, String pwd) {
		sLocalPasswords.put(devSn, new String[]{user, pwd});
	}
}
