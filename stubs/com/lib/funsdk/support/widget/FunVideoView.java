// Stand-in for com.lib.funsdk.support.widget.FunVideoView from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lib.funsdk.support.FunError;
import com.lib.funsdk.support.models.FunStreamType;

/**
 * Stand-in for the IP-camera SDK's video view FunVideoView (XM FunSDK demo layer, not served). It
 * holds what is set on it and shows nothing: with no device or stream reachable here, every
 * attempt to play is answered on the main thread through the OnErrorListener (MediaPlayer argument
 * null, extra = FunError code), and so nothing is ever playing, recorded or captured.
 */
public class FunVideoView extends LinearLayout {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private FunStreamType mStreamType = FunStreamType.STREAM_SECONDARY;
	private String mVideoPath;
	private String mDevice;
	private int mChannel;
	private boolean mPaused;
	private boolean mSound = true;

	/** True while a recording runs. */
	public boolean bRecord = false;

	public FunVideoView(Context context) {
		super(context);
	}

	public FunVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FunVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public void setStreamType(FunStreamType streamType) {
		mStreamType = streamType;
	}

	public FunStreamType getStreamType() {
		return mStreamType;
	}

	/**
	 * Plays a stream address (rtmp:...); it cannot be opened here: FunError.EE_DVR_SDK_NET_ERROR.
	 */
	public void setVideoPath(String path) {
		stopPlayback();
		mVideoPath = path;
		reportError(FunError.EE_DVR_SDK_NET_ERROR);
	}

	/**
	 * Plays the live video of a device (serial number, or IP on the local network) on a channel;
	 * the device cannot be reached here: FunError.EE_DVR_CONNECT_DEVICE_ERROR.
	 */
	public void setRealDevice(String device, int channel) {
		stopPlayback();
		mDevice = device;
		mChannel = channel;
		reportError(FunError.EE_DVR_CONNECT_DEVICE_ERROR);
	}

	/**
	 * Stops what is playing and drops a result not yet delivered.
	 */
	public void stopPlayback() {
		mHandler.removeCallbacksAndMessages(null);
		mVideoPath = null;
		mDevice = null;
		mPaused = false;
	}

	public boolean isPlaying() {
		return false;
	}

	public boolean isPaused() {
		return mPaused;
	}

	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
	}

	public void setMediaSound(boolean sound) {
		mSound = sound;
	}

	/**
	 * Starts recording the playing video to path (null for a file of the SDK's choosing); false
	 * when nothing plays, which is always the case here.
	 */
	public boolean startRecordVideo(String path) {
		return false;
	}

	public void stopRecordVideo() {
		bRecord = false;
	}

	/**
	 * File of the last recording, null when there was none.
	 */
	public String getFilePath() {
		return null;
	}

	/**
	 * Saves the current frame (to path, or FunPath's capture file of that name when path is null)
	 * and returns the file; null when nothing plays, which is always the case here.
	 */
	public String captureImage(String path, String name) {
		return null;
	}

	/**
	 * Fish-eye lens data of the current frame as JSON; null when no frame was received.
	 */
	public String getFishEyeFrameJSONString() {
		return null;
	}

	private void reportError(final int errCode) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mOnErrorListener != null) {
					mOnErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, errCode);
				}
			}
		});
	}
}
