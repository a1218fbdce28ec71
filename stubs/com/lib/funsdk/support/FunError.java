// Stand-in for com.lib.funsdk.support.FunError from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support;

/**
 * Stand-in for the IP-camera SDK's FunError (XM FunSDK demo layer, not served): the error codes
 * this stand-in reports and their text.
 */
public class FunError {
	/** The device could not be connected (the SDK's EE_DVR_CONNECT_DEVICE_ERROR). */
	public static final int EE_DVR_CONNECT_DEVICE_ERROR = -11307;
	/** A stream address could not be opened (the SDK's EE_DVR_SDK_NET_ERROR). */
	public static final int EE_DVR_SDK_NET_ERROR = -10007;
	/** The request needs a logged-in device (the SDK's EE_DVR_SDK_NOTVALID). */
	public static final int EE_DVR_SDK_NOTVALID = -10005;

	/**
	 * Text for an error code; codes without a text show as "错误码: code".
	 */
	public static String getErrorStr(Integer errCode) {
		if (errCode == null) {
			return "";
		}
		switch (errCode) {
			case EE_DVR_CONNECT_DEVICE_ERROR:
				return "连接设备失败";
			case EE_DVR_SDK_NET_ERROR:
				return "网络错误";
			case EE_DVR_SDK_NOTVALID:
				return "设备未登录";
			default:
				return "错误码: " + errCode;
		}
	}
}
