// Stand-in for com.example.funsdkdemo.devices.ActivityGuideDeviceSportPicList from the XM FunSDK demo app, which no registry here serves.
package com.example.funsdkdemo.devices;

import android.os.Bundle;

import com.example.funsdkdemo.ActivityDemo;
import com.lib.funsdk.support.FunError;

/**
 * Stand-in for the IP-camera SDK demo's ActivityGuideDeviceSportPicList (com.example.funsdkdemo.devices, not served): the list of pictures stored on a sport camera. It needs the
 * device, which cannot be reached here, so it says so and closes.
 */
public class ActivityGuideDeviceSportPicList extends ActivityDemo {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showToast(FunError.getErrorStr(FunError.EE_DVR_CONNECT_DEVICE_ERROR));
		finish();
	}
}
