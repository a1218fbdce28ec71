// Stand-in for com.lib.funsdk.support.config.ChannelSystemFunction from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support.config;

/**
 * Stand-in for the IP-camera SDK's ChannelSystemFunction config (XM FunSDK demo layer, not
 * served): what each channel of a recorder supports.
 */
public class ChannelSystemFunction {
	public static final String CONFIG_NAME = "ChannelSystemFunction";

	private int[] mSupportIPCTalk;

	public ChannelSystemFunction(int[] supportIPCTalk) {
		mSupportIPCTalk = supportIPCTalk;
	}

	/**
	 * Per channel, 1 when the camera on it supports talk-back; null when unknown.
	 */
	public int[] getSupportIPCTalk() {
		return mSupportIPCTalk;
	}
}
