// Stand-in for com.lib.funsdk.support.FunLog from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support;

import android.util.Log;

/**
 * Stand-in for the IP-camera SDK's FunLog (XM FunSDK demo layer, not served): logging over
 * android.util.Log.
 */
public class FunLog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
