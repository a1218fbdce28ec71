// Stand-in for com.lib.funsdk.support.utils.DeviceWifiManager from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support.utils;

/**
 * Stand-in for the IP-camera SDK's DeviceWifiManager (XM FunSDK demo layer, not served): the Wi-Fi
 * a device is reached through on the local network.
 */
public class DeviceWifiManager {

	/**
	 * IP of the device whose own Wi-Fi network the phone joined (its gateway); null here, where no
	 * device network is joined.
	 */
	public String getGatewayIp() {
		return null;
	}
}
