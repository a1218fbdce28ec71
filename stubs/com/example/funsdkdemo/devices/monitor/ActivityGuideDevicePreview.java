// Stand-in for com.example.funsdkdemo.devices.monitor.ActivityGuideDevicePreview from the XM FunSDK demo app, which no registry here serves.
package com.example.funsdkdemo.devices.monitor;

import android.os.Bundle;

import com.example.funsdkdemo.ActivityDemo;
import com.lib.funsdk.support.FunError;

/**
 * Stand-in for the IP-camera SDK demo's ActivityGuideDevicePreview (com.example.funsdkdemo.devices.monitor, not served): the preview of all channels of a recorder. It needs the
 * device, which cannot be reached here, so it says so and closes.
 */
public class ActivityGuideDevicePreview extends ActivityDemo {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showToast(FunError.getErrorStr(FunError.EE_DVR_CONNECT_DEVICE_ERROR));
		finish();
	}
}
