// Stand-in for com.lib.funsdk.support.config.OPPTZPreset from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support.config;

/**
 * Stand-in for the IP-camera SDK's OPPTZPreset config "Uart.PTZPreset" (XM FunSDK demo layer, not
 * served): the preset positions stored on a camera.
 */
public class OPPTZPreset {
	public static final String CONFIG_NAME = "Uart.PTZPreset";

	private int[] mIds = new int[0];

	public OPPTZPreset(int[] ids) {
		mIds = ids;
	}

	public int[] getIds() {
		return mIds;
	}
}
