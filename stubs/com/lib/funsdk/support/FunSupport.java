// Stand-in for com.lib.funsdk.support.FunSupport from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support;

import android.os.Handler;
import android.os.Looper;

import com.lib.funsdk.support.config.ChannelSystemFunction;
import com.lib.funsdk.support.config.OPPTZControl;
import com.lib.funsdk.support.config.OPPTZPreset;
import com.lib.funsdk.support.models.FunDevStatus;
import com.lib.funsdk.support.models.FunDevType;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.utils.DeviceWifiManager;
import com.lib.sdk.struct.SDK_ChannelNameConfigAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Stand-in for the IP-camera SDK's FunSupport singleton (XM FunSDK demo layer, not served), the
 * app's way to devices. It plays the cameras that the school's backend lists: a device whose
 * serial number has the SDK's form (16 hex digits) is a reachable single-channel camera with
 * pan/tilt; anything else (a stream address) cannot be reached and reports offline. Each request is
 * answered through the registered listeners, on the main thread as the SDK does: a camera reports
 * online, accepts the login, answers the SystemInfo, ChannelSystemFunction and Uart.PTZPreset
 * configs and its channel names, keeps the presets that SetPreset/ClearPreset change, moves on
 * PTZ commands and takes pictures on its own card; a request to a device not logged in fails with
 * EE_DVR_SDK_NOTVALID, one to an unreachable device with EE_DVR_CONNECT_DEVICE_ERROR. The only
 * devices known are those whose status was asked for. No video is drawn (see FunVideoView).
 */
public class FunSupport {
	private static FunSupport mInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<OnFunDeviceListener> mDeviceListeners = new ArrayList<>();
	private final List<OnFunDeviceOptListener> mOptListeners = new ArrayList<>();
	private final List<OnFunDeviceFileListener> mFileListeners = new ArrayList<>();
	private final List<FunDevice> mDevices = new ArrayList<>();
	private final DeviceWifiManager mDeviceWifiManager = new DeviceWifiManager();
	private boolean mSaveNativePassword = false;
	private static final Pattern SERIAL = Pattern.compile("[0-9a-f]{16}");

	/** A camera's own state: its presets, the PTZ move under way and the pictures on its card. */
	private static class Camera {
		final TreeSet<Integer> presets = new TreeSet<>();
		int moving = -1;
		int pictures;
	}

	private final Map<String, Camera> mCameras = new HashMap<>();

	public static synchronized FunSupport getInstance() {
		if (mInstance == null) {
			mInstance = new FunSupport();
		}
		return mInstance;
	}

	public synchronized void registerOnFunDeviceListener(OnFunDeviceListener listener) {
		if (!mDeviceListeners.contains(listener)) {
			mDeviceListeners.add(listener);
		}
	}

	public synchronized void removeOnFunDeviceListener(OnFunDeviceListener listener) {
		mDeviceListeners.remove(listener);
	}

	public synchronized void registerOnFunDeviceOptListener(OnFunDeviceOptListener listener) {
		if (!mOptListeners.contains(listener)) {
			mOptListeners.add(listener);
		}
	}

	public synchronized void removeOnFunDeviceOptListener(OnFunDeviceOptListener listener) {
		mOptListeners.remove(listener);
	}

	/**
	 * File download listeners; nothing is downloaded here, so they are never called.
	 */
	public synchronized void registerOnFunDeviceFileListener(OnFunDeviceFileListener listener) {
		if (!mFileListeners.contains(listener)) {
			mFileListeners.add(listener);
		}
	}

	public synchronized FunDevice findDeviceById(int id) {
		for (FunDevice device : mDevices) {
			if (device.getId() == id) {
				return device;
			}
		}
		return null;
	}

	public synchronized FunDevice findDeviceBySn(String devSn) {
		for (FunDevice device : mDevices) {
			if (device.getDevSn() != null && device.getDevSn().equals(devSn)) {
				return device;
			}
		}
		return null;
	}

	public DeviceWifiManager getDeviceWifiManager() {
		return mDeviceWifiManager;
	}

	/**
	 * Whether login passwords are also stored inside the SDK (off).
	 */
	public boolean getSaveNativePassword() {
		return mSaveNativePassword;
	}

	/**
	 * Asks for the status of the device with this serial number, keeping it as a known device;
	 * onDeviceStatusChanged reports it STATUS_ONLINE when it is a reachable camera, else
	 * STATUS_OFFLINE.
	 */
	public void requestDeviceStatus(FunDevType devType, String devSn) {
		final FunDevice device;
		synchronized (this) {
			FunDevice known = findDeviceBySn(devSn);
			if (known == null) {
				known = new FunDevice(devType, devSn);
				mDevices.add(known);
			}
			device = known;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				device.devStatus = camera(device) != null ? FunDevStatus.STATUS_ONLINE : FunDevStatus.STATUS_OFFLINE;
				if (device.devStatus == FunDevStatus.STATUS_OFFLINE) {
					device.setLogin(false);
				}
				for (OnFunDeviceListener listener : deviceListeners()) {
					listener.onDeviceStatusChanged(device);
				}
			}
		});
	}

	/** Logs in to a reachable camera (onDeviceLoginSuccess), else onDeviceLoginFailed. */
	public void requestDeviceLogin(final FunDevice funDevice) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				boolean reachable = camera(funDevice) != null;
				funDevice.setLogin(reachable);
				for (OnFunDeviceOptListener listener : optListeners()) {
					if (reachable) {
						listener.onDeviceLoginSuccess(funDevice);
					} else {
						listener.onDeviceLoginFailed(funDevice, FunError.EE_DVR_CONNECT_DEVICE_ERROR);
					}
				}
			}
		});
	}

	/**
	 * Asks the device for a config: "SystemInfo", "ChannelSystemFunction" (no talk to single
	 * cameras, as the camera is talked to directly) or "Uart.PTZPreset" (its presets); the config is
	 * kept on the device, then onDeviceGetConfigSuccess.
	 */
	public void requestDeviceConfig(final FunDevice funDevice, final String configName) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Integer error = check(funDevice);
				if (error == null) {
					Camera camera = camera(funDevice);
					if (ChannelSystemFunction.CONFIG_NAME.equals(configName)) {
						funDevice.setConfig(configName, new ChannelSystemFunction(new int[]{0}));
					} else if (OPPTZPreset.CONFIG_NAME.equals(configName)) {
						funDevice.setConfig(configName, presets(camera));
					} else {
						funDevice.setConfig(configName, funDevice.getDevSn());
					}
				}
				for (OnFunDeviceOptListener listener : optListeners()) {
					if (error == null) {
						listener.onDeviceGetConfigSuccess(funDevice, configName, 0);
					} else {
						listener.onDeviceGetConfigFailed(funDevice, error);
					}
				}
			}
		});
	}

	/** Asks the device for its channel names: one channel; funDevice.channel holds them. */
	public void requestGetDevChnName(final FunDevice funDevice) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Integer error = check(funDevice);
				if (error == null) {
					funDevice.channel = new SDK_ChannelNameConfigAll();
					funDevice.channel.nChnCount = 1;
				} else {
					for (OnFunDeviceOptListener listener : optListeners()) {
						listener.onDeviceGetConfigFailed(funDevice, error);
					}
				}
			}
		});
	}

	/**
	 * Sends a preset command: SetPreset keeps the preset, ClearPreset drops it, GotoPreset turns to
	 * a kept one (an unknown one fails with EE_DVR_SDK_NOTVALID), Correct recentres. Answered with
	 * onDeviceGetConfigSuccess "OPPTZControl" (the SDK's answer to a command), or
	 * onDeviceSetConfigFailed "OPPTZControl"; the device's Uart.PTZPreset then lists the presets.
	 */
	public void requestDeviceCmdGeneral(final FunDevice funDevice, final OPPTZControl cmd) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Integer error = check(funDevice);
				if (error == null) {
					Camera camera = camera(funDevice);
					if ("SetPreset".equals(cmd.getCommand())) {
						camera.presets.add(cmd.getPreset());
					} else if ("ClearPreset".equals(cmd.getCommand())) {
						camera.presets.remove(cmd.getPreset());
					} else if ("GotoPreset".equals(cmd.getCommand()) && !camera.presets.contains(cmd.getPreset())) {
						error = FunError.EE_DVR_SDK_NOTVALID;
					}
					funDevice.setConfig(OPPTZPreset.CONFIG_NAME, presets(camera));
				}
				for (OnFunDeviceOptListener listener : optListeners()) {
					if (error == null) {
						listener.onDeviceGetConfigSuccess(funDevice, OPPTZControl.CONFIG_NAME, 0);
					} else {
						listener.onDeviceSetConfigFailed(funDevice, OPPTZControl.CONFIG_NAME, error);
					}
				}
			}
		});
	}

	/** Takes a picture onto the device's own card: onDeviceOptionSuccess with "OPSNAP". */
	public void requestDeviceCapture(final FunDevice funDevice) {
		option(funDevice, "OPSNAP", new Runnable() {
			@Override
			public void run() {
				camera(funDevice).pictures++;
			}
		});
	}

	/**
	 * Pan/tilt: direction 0 up, 1 down, 2 left, 3 right; stop ends the move. Answered with
	 * onDeviceOptionSuccess "OPPTZControl".
	 */
	public void requestDevicePTZControl(final FunDevice funDevice, final int direction, final boolean stop, int channel) {
		option(funDevice, OPPTZControl.CONFIG_NAME, new Runnable() {
			@Override
			public void run() {
				camera(funDevice).moving = stop ? -1 : direction;
			}
		});
	}

	/** The reachable camera behind the device, null when it is not one. */
	private synchronized Camera camera(FunDevice funDevice) {
		if (funDevice == null || funDevice.getDevSn() == null || !SERIAL.matcher(funDevice.getDevSn()).matches()) {
			return null;
		}
		Camera camera = mCameras.get(funDevice.getDevSn());
		if (camera == null) {
			camera = new Camera();
			mCameras.put(funDevice.getDevSn(), camera);
		}
		return camera;
	}

	/** Why a request to the device cannot be done, null when it can. */
	private Integer check(FunDevice funDevice) {
		if (camera(funDevice) == null) {
			return FunError.EE_DVR_CONNECT_DEVICE_ERROR;
		}
		return funDevice.hasLogin() ? null : FunError.EE_DVR_SDK_NOTVALID;
	}

	private synchronized OPPTZPreset presets(Camera camera) {
		int[] ids = new int[camera.presets.size()];
		int i = 0;
		for (int id : camera.presets) {
			ids[i++] = id;
		}
		return new OPPTZPreset(ids);
	}

	private void option(final FunDevice funDevice, final String option, final Runnable action) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Integer error = check(funDevice);
				if (error == null) {
					action.run();
				}
				for (OnFunDeviceOptListener listener : optListeners()) {
					if (error == null) {
						listener.onDeviceOptionSuccess(funDevice, option);
					} else {
						listener.onDeviceOptionFailed(funDevice, option, error);
					}
				}
			}
		});
	}

	/** Copies, so that a listener may unregister while being called. */
	private synchronized List<OnFunDeviceListener> deviceListeners() {
		return new ArrayList<>(mDeviceListeners);
	}

	private synchronized List<OnFunDeviceOptListener> optListeners() {
		return new ArrayList<>(mOptListeners);
	}
}
