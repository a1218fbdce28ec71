// Stand-in for com.lib.funsdk.support.OnFunDeviceListener from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support;

import com.lib.funsdk.support.models.FunDevice;

/**
 * Stand-in for the IP-camera SDK's OnFunDeviceListener (XM FunSDK demo layer, not served): device
 * list and device status events from FunSupport, delivered on the main thread.
 * onDeviceAddedSuccess/onDeviceAddedFailed have empty defaults: BabyVideoGridAdapter implements
 * this interface without them.
 */
public interface OnFunDeviceListener {
	void onDeviceListChanged();

	/** A status request answered; funDevice.devStatus holds the status. */
	void onDeviceStatusChanged(FunDevice funDevice);

	default void onDeviceAddedSuccess() {
	}

	default void onDeviceAddedFailed(Integer errCode) {
	}

	void onDeviceRemovedSuccess();

	void onDeviceRemovedFailed(Integer errCode);

	void onAPDeviceListChanged();

	void onLanDeviceListChanged();
}
