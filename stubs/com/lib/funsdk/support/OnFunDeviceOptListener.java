// Stand-in for com.lib.funsdk.support.OnFunDeviceOptListener from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support;

import com.lib.funsdk.support.models.FunDevice;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;

/**
 * Stand-in for the IP-camera SDK's OnFunDeviceOptListener (XM FunSDK demo layer, not served):
 * results of operations on a device (login, configs, commands, file lists), delivered on the main
 * thread. Error codes are FunError's.
 */
public interface OnFunDeviceOptListener {
	void onDeviceLoginSuccess(FunDevice funDevice);

	void onDeviceLoginFailed(FunDevice funDevice, Integer errCode);

	void onDeviceGetConfigSuccess(FunDevice funDevice, String configName, int nSeq);

	void onDeviceGetConfigFailed(FunDevice funDevice, Integer errCode);

	void onDeviceSetConfigSuccess(FunDevice funDevice, String configName);

	void onDeviceSetConfigFailed(FunDevice funDevice, String configName, Integer errCode);

	void onDeviceChangeInfoSuccess(FunDevice funDevice);

	void onDeviceChangeInfoFailed(FunDevice funDevice, Integer errCode);

	void onDeviceOptionSuccess(FunDevice funDevice, String option);

	void onDeviceOptionFailed(FunDevice funDevice, String option, Integer errCode);

	void onDeviceFileListChanged(FunDevice funDevice);

	void onDeviceFileListChanged(FunDevice funDevice, H264_DVR_FILE_DATA[] datas);

	void onDeviceFileListGetFailed(FunDevice funDevice);
}
