// Stand-in for com.lib.funsdk.support.utils.TalkManager from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support.utils;

import android.os.Handler;
import android.os.Looper;

import com.lib.funsdk.support.FunError;

/**
 * Stand-in for the IP-camera SDK's TalkManager (XM FunSDK demo layer, not served): talk-back with
 * a device. No device can be reached here, so opening a talk link reports
 * FunError.EE_DVR_CONNECT_DEVICE_ERROR to OnCreateLinkResult (on the main thread); as no link is
 * ever open, the stop calls have nothing to close.
 */
public class TalkManager {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final String mDevSn;
	private final OnTalkButtonListener mListener;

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
		reportLinkFailed();
	}

	public void stopTalkByHalfDuplex() {
	}

	/**
	 * Talk both ways at once; arguments as for startTalkByHalfDuplex.
	 */
	public void startTalkByDoubleDirection(boolean ipcIntercom, int channel) {
		reportLinkFailed();
	}

	public void stopTalkByDoubleDirection() {
	}

	public void stopTalkThread() {
	}

	public void sendStopTalkCommand() {
	}

	private void reportLinkFailed() {
		if (mListener != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.OnCreateLinkResult(FunError.EE_DVR_CONNECT_DEVICE_ERROR);
				}
			});
		}
	}
}
