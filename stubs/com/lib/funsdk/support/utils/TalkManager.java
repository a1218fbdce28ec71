// Stand-in for com.lib.funsdk.support.utils.TalkManager from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support.utils;

import android.os.Handler;
import android.os.Looper;

import com.lib.funsdk.support.FunError;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.models.FunDevice;

/**
 * Stand-in for the IP-camera SDK's TalkManager (XM FunSDK demo layer, not served): talk-back with
 * a device. A talk link opens to a device that FunSupport has logged in to (OnCreateLinkResult 0),
 * else OnCreateLinkResult reports FunError.EE_DVR_CONNECT_DEVICE_ERROR; the stop calls close an
 * open link (OnCloseTalkResult 0). Results come on the main thread. No sound is carried.
 */
public class TalkManager {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final String mDevSn;
	private final OnTalkButtonListener mListener;
	private boolean mOpen;

	/**
	 * Results of the talk-back operations; error codes are FunError's, 0 for success.
	 */
	public interface OnTalkButtonListener {
		void OnCreateLinkResult(int errorCode);

		void OnCloseTalkResult(int errorCode);

		void OnVoiceOperateResult(int operateCode, int errorCode);

		/** Whether the talk button is held down. */
		boolean isPressed();

		void onUpdateUI();
	}

	public TalkManager(String devSn, OnTalkButtonListener listener) {
		mDevSn = devSn;
		mListener = listener;
	}

	/**
	 * Talk while the button is held. ipcIntercom talks to the camera on channel (-1 all) rather
	 * than to the recorder.
	 */
	public void startTalkByHalfDuplex(boolean ipcIntercom, int channel) {
		openLink();
	}

	public void stopTalkByHalfDuplex() {
		closeLink();
	}

	/**
	 * Talk both ways at once; arguments as for startTalkByHalfDuplex.
	 */
	public void startTalkByDoubleDirection(boolean ipcIntercom, int channel) {
		openLink();
	}

	public void stopTalkByDoubleDirection() {
		closeLink();
	}

	public void stopTalkThread() {
		closeLink();
	}

	public void sendStopTalkCommand() {
		closeLink();
	}

	private void openLink() {
		FunDevice device = FunSupport.getInstance().findDeviceBySn(mDevSn);
		final int result = device != null && device.hasLogin() ? 0 : FunError.EE_DVR_CONNECT_DEVICE_ERROR;
		mOpen = result == 0;
		post(new Runnable() {
			@Override
			public void run() {
				mListener.OnCreateLinkResult(result);
			}
		});
	}

	private void closeLink() {
		if (mOpen) {
			mOpen = false;
			post(new Runnable() {
				@Override
				public void run() {
					mListener.OnCloseTalkResult(0);
				}
			});
		}
	}

	private void post(Runnable result) {
		if (mListener != null) {
			mHandler.post(result);
		}
	}
}
