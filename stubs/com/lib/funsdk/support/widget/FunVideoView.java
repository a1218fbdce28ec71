// Stand-in for com.lib.funsdk.support.widget.FunVideoView from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lib.funsdk.support.FunError;
import com.lib.funsdk.support.FunPath;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunStreamType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the IP-camera SDK's video view FunVideoView (XM FunSDK demo layer, not served). It
 * draws no video. The live video of a camera that FunSupport has logged in to "plays": the
 * OnPreparedListener and then the OnInfoListener (buffering end) are called on the main thread, and
 * while it plays a capture writes a plain grey JPEG picture (the frame's place) and a recording
 * writes a file from start to stop that notes the device, channel and times (no frames). Anything
 * else (a device not logged in, a stream address, which cannot be opened here) is answered through
 * the OnErrorListener (MediaPlayer argument null, extra = FunError code).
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
	private boolean mPlaying;
	private boolean mPaused;
	private boolean mSound = true;
	private String mRecordPath;
	private long mRecordStart;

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
	 * Plays the live video of a device (serial number, or IP on the local network) on a channel:
	 * it plays when FunSupport has logged in to that device, else FunError.EE_DVR_CONNECT_DEVICE_ERROR.
	 */
	public void setRealDevice(String device, int channel) {
		stopPlayback();
		mDevice = device;
		mChannel = channel;
		FunDevice funDevice = device == null ? null : FunSupport.getInstance().findDeviceBySn(device);
		if (funDevice == null || !funDevice.hasLogin()) {
			reportError(FunError.EE_DVR_CONNECT_DEVICE_ERROR);
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mPlaying = true;
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(null);
				}
				if (mOnInfoListener != null) {
					mOnInfoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
				}
			}
		});
	}

	/**
	 * Stops what is playing (and a recording) and drops a result not yet delivered.
	 */
	public void stopPlayback() {
		mHandler.removeCallbacksAndMessages(null);
		stopRecordVideo();
		mVideoPath = null;
		mDevice = null;
		mPlaying = false;
		mPaused = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public boolean isPaused() {
		return mPaused;
	}

	/**
	 * Only the flag changes in this stub: no callback fires and recording or capture still work
	 * while paused. The FunSDK view pauses the stream itself.
	 */
	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
	}

	/**
	 * The value is stored but nothing in this stub reads it, since no sound is played. In FunSDK
	 * it turns the stream's sound on or off.
	 */
	public void setMediaSound(boolean sound) {
		mSound = sound;
	}

	/**
	 * Starts recording the playing video to path (null for FunPath.getRecordPath()); false when
	 * nothing plays or the file cannot be made.
	 */
	public boolean startRecordVideo(String path) {
		if (!mPlaying || bRecord) {
			return false;
		}
		String file = path != null ? path : FunPath.getRecordPath();
		if (!write(file, ("stand-in recording of " + mDevice + " channel " + mChannel + ", " + mStreamType + "\n").getBytes(StandardCharsets.UTF_8), false)) {
			return false;
		}
		mRecordPath = file;
		mRecordStart = System.currentTimeMillis();
		bRecord = true;
		return true;
	}

	/** Ends the recording; its file then holds its length. */
	public void stopRecordVideo() {
		if (bRecord) {
			write(mRecordPath, ("recorded " + (System.currentTimeMillis() - mRecordStart) + " ms\n").getBytes(StandardCharsets.UTF_8), true);
		}
		bRecord = false;
	}

	/**
	 * File of the last recording, null when there was none.
	 */
	public String getFilePath() {
		return mRecordPath;
	}

	/**
	 * Saves the current frame (to path, or FunPath's capture file of that name when path is null)
	 * and returns the file; null when nothing plays.
	 */
	public String captureImage(String path, String name) {
		if (!mPlaying) {
			return null;
		}
		String file = path != null ? path : FunPath.getCapturePathWithName(name);
		Bitmap frame = Bitmap.createBitmap(352, 288, Bitmap.Config.RGB_565);
		frame.eraseColor(Color.GRAY);
		new File(file).getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			return null;
		}
		return file;
	}

	/**
	 * Fish-eye lens data of the current frame as JSON; null: the cameras here have no fish-eye lens.
	 */
	public String getFishEyeFrameJSONString() {
		return null;
	}

	private static boolean write(String path, byte[] data, boolean append) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file, append)) {
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		}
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
