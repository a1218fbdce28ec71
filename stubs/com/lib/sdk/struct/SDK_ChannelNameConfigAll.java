// Stand-in for com.lib.sdk.struct.SDK_ChannelNameConfigAll from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.sdk.struct;

/**
 * Stand-in for the IP-camera SDK's SDK_ChannelNameConfigAll (XM FunSDK, not served): the channels
 * of a device, as FunDevice.channel.
 */
public class SDK_ChannelNameConfigAll {
	/** Number of video channels of the device. */
	public int nChnCount;
}
