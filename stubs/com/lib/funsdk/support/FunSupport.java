// Stand-in for com.lib.funsdk.support.FunSupport from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support;

import android.os.Handler;
import android.os.Looper;

import com.lib.funsdk.support.config.OPPTZControl;
import com.lib.funsdk.support.models.FunDevStatus;
import com.lib.funsdk.support.models.FunDevType;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.utils.DeviceWifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IP-camera SDK's FunSupport singleton (XM FunSDK demo layer, not served), the
 * app's way to devices. No device can be reached here: a status request reports the device
 * offline, and every operation on a device reports FunError.EE_DVR_CONNECT_DEVICE_ERROR through
 * the registered listeners, on the main thread as the SDK does. The only devices known are those
 * whose status was asked for.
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
	 * onDeviceStatusChanged reports it STATUS_OFFLINE.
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
				device.devStatus = FunDevStatus.STATUS_OFFLINE;
				for (OnFunDeviceListener listener : deviceListeners()) {
					listener.onDeviceStatusChanged(device);
				}
			}
		});
	}

	/** Fails: onDeviceLoginFailed. */
	public void requestDeviceLogin(final FunDevice funDevice) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (OnFunDeviceOptListener listener : optListeners()) {
					listener.onDeviceLoginFailed(funDevice, FunError.EE_DVR_CONNECT_DEVICE_ERROR);
				}
			}
		});
	}

	/** Asks the device for a config ("SystemInfo" ...); fails: onDeviceGetConfigFailed. */
	public void requestDeviceConfig(FunDevice funDevice, String configName) {
		reportGetConfigFailed(funDevice);
	}

	/** Asks the device for its channel names; fails: onDeviceGetConfigFailed. */
	public void requestGetDevChnName(FunDevice funDevice) {
		reportGetConfigFailed(funDevice);
	}

	/** Sends a preset command; fails: onDeviceSetConfigFailed with "OPPTZControl". */
	public void requestDeviceCmdGeneral(final FunDevice funDevice, OPPTZControl cmd) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (OnFunDeviceOptListener listener : optListeners()) {
					listener.onDeviceSetConfigFailed(funDevice, OPPTZControl.CONFIG_NAME, FunError.EE_DVR_CONNECT_DEVICE_ERROR);
				}
			}
		});
	}

	/** Takes a picture on the device; fails: onDeviceOptionFailed with "OPSNAP". */
	public void requestDeviceCapture(FunDevice funDevice) {
		reportOptionFailed(funDevice, "OPSNAP");
	}

	/**
	 * Pan/tilt: direction 0 up, 1 down, 2 left, 3 right; stop ends the move. Fails:
	 * onDeviceOptionFailed with "OPPTZControl".
	 */
	public void requestDevicePTZControl(FunDevice funDevice, int direction, boolean stop, int channel) {
		reportOptionFailed(funDevice, "OPPTZControl");
	}

	private void reportGetConfigFailed(final FunDevice funDevice) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (OnFunDeviceOptListener listener : optListeners()) {
					listener.onDeviceGetConfigFailed(funDevice, FunError.EE_DVR_CONNECT_DEVICE_ERROR);
				}
			}
		});
	}

	private void reportOptionFailed(final FunDevice funDevice, final String option) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (OnFunDeviceOptListener listener : optListeners()) {
					listener.onDeviceOptionFailed(funDevice, option, FunError.EE_DVR_CONNECT_DEVICE_ERROR);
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
