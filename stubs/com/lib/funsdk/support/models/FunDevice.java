// Stand-in for com.lib.funsdk.support.models.FunDevice from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support.models;

import com.lib.sdk.struct.SDK_ChannelNameConfigAll;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IP-camera SDK's FunDevice (XM FunSDK demo layer, not served): a device known to
 * FunSupport, with what was set on it, whether FunSupport logged in to it (then it counts as
 * connected P2P) and the configs the device sent.
 */
public class FunDevice {
	private static int sNextId = 1;

	private final int mId;
	private final String mDevSn;
	private final Map<String, Object> mConfigs = new HashMap<>();
	private boolean mLogin;

	public FunDevType devType;
	public FunDevStatus devStatus = FunDevStatus.STATUS_UNKNOWN;
	public String loginName;
	public String loginPsw;
	/** Reached through the cloud by serial number (true) or on the local network by IP. */
	public boolean isRemote = true;
	/** Channel played, 0 for the first. */
	public int CurrChannel = 0;
	/** Channels of the device, null until the device reported them. */
	public SDK_ChannelNameConfigAll channel;

	public FunDevice(FunDevType devType, String devSn) {
		synchronized (FunDevice.class) {
			mId = sNextId++;
		}
		this.devType = devType;
		mDevSn = devSn;
	}

	public int getId() {
		return mId;
	}

	public String getDevSn() {
		return mDevSn;
	}

	public boolean hasLogin() {
		return mLogin;
	}

	public boolean hasConnected() {
		return mLogin;
	}

	/** Set by FunSupport when a login succeeds (true) or the device goes offline (false). */
	public void setLogin(boolean login) {
		mLogin = login;
	}

	/**
	 * How the device is connected: 0 P2P, 1 forwarded, 2 IP, 5 RPS; -1 while not connected. Devices
	 * are reached by serial number through the cloud here: P2P.
	 */
	public int getNetConnectType() {
		return mLogin ? 0 : -1;
	}

	/**
	 * Cameras (normal monitors) carry pan/tilt controls.
	 */
	public boolean isSupportPTZ() {
		return devType == FunDevType.EE_DEV_NORMAL_MONITOR;
	}

	/**
	 * The config of that name the device sent (ChannelSystemFunction, Uart.PTZPreset ...), or null.
	 */
	public Object getConfig(String configName) {
		return mConfigs.get(configName);
	}

	/** Keeps a config the device sent. */
	public void setConfig(String configName, Object config) {
		mConfigs.put(configName, config);
	}

	/**
	 * Drops the config of that name so that it is asked for again.
	 */
	public void invalidConfig(String configName) {
		mConfigs.remove(configName);
	}
}
