// Stand-in for com.lib.funsdk.support.OnFunDeviceFileListener from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support;

import com.lib.funsdk.support.models.FunDevice;

/**
 * Stand-in for the IP-camera SDK's OnFunDeviceFileListener (XM FunSDK demo layer, not served):
 * progress of a file download from a device.
 */
public interface OnFunDeviceFileListener {
	void onDeviceFileDownStart(boolean isStartSuccess, int nSeq);

	void onDeviceFileDownProgress(int totalSize, int progress, int nSeq);

	void onDeviceFileDownCompleted(FunDevice funDevice, String path, int nSeq);
}
