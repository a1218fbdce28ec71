// Stand-in for com.example.funsdkdemo.devices.ActivityDeviceFishEyeInfo from the XM FunSDK demo app, which no registry here serves.
package com.example.funsdkdemo.devices;

import android.os.Bundle;

import com.example.funsdkdemo.ActivityDemo;
import com.lib.funsdk.support.FunError;

/**
 * Stand-in for the IP-camera SDK demo's ActivityDeviceFishEyeInfo (com.example.funsdkdemo.devices, not served): the fish-eye lens information screen. It needs the
 * device, which cannot be reached here, so it says so and closes.
 */
public class ActivityDeviceFishEyeInfo extends ActivityDemo {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showToast(FunError.getErrorStr(FunError.EE_DVR_CONNECT_DEVICE_ERROR));
		finish();
	}
}
