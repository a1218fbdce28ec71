// Stand-in for com.example.funsdkdemo.devices.playback.ActivityGuideDeviceRecordList from the XM FunSDK demo app, which no registry here serves.
package com.example.funsdkdemo.devices.playback;

import android.os.Bundle;

import com.example.funsdkdemo.ActivityDemo;
import com.lib.funsdk.support.FunError;

/**
 * Stand-in for the IP-camera SDK demo's ActivityGuideDeviceRecordList (com.example.funsdkdemo.devices.playback, not served): the list of recordings stored on a device. It needs the
 * device, which cannot be reached here, so it says so and closes.
 */
public class ActivityGuideDeviceRecordList extends ActivityDemo {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showToast(FunError.getErrorStr(FunError.EE_DVR_CONNECT_DEVICE_ERROR));
		finish();
	}
}
