// Stand-in for com.lib.IFunSDKResult from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib;

import android.os.Message;

/**
 * Stand-in for the IP-camera SDK's (XM FunSDK, not served) result callback: receives the results
 * of requests made under a handle from {@link FunSDK#GetId}.
 */
public interface IFunSDKResult {
	int OnFunSDKResult(Message msg, MsgContent msgContent);
}
