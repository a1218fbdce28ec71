// Stand-in for com.lib.funsdk.support.config.OPPTZControl from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support.config;

/**
 * Stand-in for the IP-camera SDK's OPPTZControl command (XM FunSDK demo layer, not served): a
 * preset command ("SetPreset", "GotoPreset", "ClearPreset", "Correct") for a channel (-1 all).
 */
public class OPPTZControl {
	public static final String CONFIG_NAME = "OPPTZControl";

	private final String mCommand;
	private final int mChannel;
	private final int mPreset;

	public OPPTZControl(String command, int channel, int preset) {
		mCommand = command;
		mChannel = channel;
		mPreset = preset;
	}

	public String getCommand() {
		return mCommand;
	}

	public int getChannel() {
		return mChannel;
	}

	public int getPreset() {
		return mPreset;
	}
}
