// Stand-in for com.example.funsdkdemo.devices.tour.view.TourActivity from the XM FunSDK demo app, which no registry here serves.
package com.example.funsdkdemo.devices.tour.view;

import android.os.Bundle;

import com.example.funsdkdemo.ActivityDemo;
import com.lib.funsdk.support.FunError;

/**
 * Stand-in for the IP-camera SDK demo's TourActivity (com.example.funsdkdemo.devices.tour.view, not served): the PTZ tour (patrol) screen of a camera. It needs the
 * device, which cannot be reached here, so it says so and closes.
 */
public class TourActivity extends ActivityDemo {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showToast(FunError.getErrorStr(FunError.EE_DVR_CONNECT_DEVICE_ERROR));
		finish();
	}
}
