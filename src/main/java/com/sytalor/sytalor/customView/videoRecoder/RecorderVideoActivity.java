/*
 * Ties the camera's lifetime to the preview surface: the surface callbacks open the back camera
 * and close it, so mCamera exists only while the surface does. The record button toggles on
 * mRecorder: null starts a recording into a new file, and non-null stops it. A good stop returns
 * the file and finishes the activity. A failed stop, or the surface going away mid-recording,
 * deletes the file and resets the button. releaseRecorder must run before releaseCamera, because
 * it hands the camera back with lock().
 */
package com.sytalor.sytalor.customView.videoRecoder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;

import java.io.File;

/**
 * Records a video with the back camera (platform Camera + MediaRecorder) and returns it with
 * RESULT_OK and the file's absolute path in the "path" extra, as AddHomeWorkUI reads it. Sound is
 * recorded only when RECORD_AUDIO is granted (asked on open).
 */
public class RecorderVideoActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, XueShiJiaActionBar.OnActionBarClickListerner {

	private SurfaceHolder mHolder;
	private Button mRecordBtn;
	private Camera mCamera;
	/**
	 * Non-null exactly while a recording runs. onClick and surfaceDestroyed use it as the
	 * recording flag.
	 */
	private MediaRecorder mRecorder;
	/**
	 * File of the latest recording, named by System.currentTimeMillis() plus ".mp4".
	 */
	private File mVideoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordervideoactivity);
		XueShiJiaActionBar actionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText("录制视频");
		actionBar.setOnActionBarClickListerner(this);
		mRecordBtn = (Button) findViewById(R.id.recorder_button);
		mRecordBtn.setOnClickListener(this);
		mHolder = ((SurfaceView) findViewById(R.id.recorder_surface)).getHolder();
		mHolder.addCallback(this);
		// startRecording checks the grant again at every start instead of keeping this answer.
		isPermissionGranted(Manifest.permission.RECORD_AUDIO, 1);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() with no argument opens the first back-facing camera. On failure the
			// catch leaves mCamera null, which startRecording reports instead of recording.
			mCamera = Camera.open();
			// Rotates the preview for portrait; setOrientationHint(90) does the same for the saved
			// file.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			releaseCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/** Leaving the screen mid-recording discards the recording. */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mRecorder != null) {
			releaseRecorder();
			mVideoFile.delete();
			mRecordBtn.setText("开始录制");
		}
		releaseCamera();
	}

	@Override
	public void onClick(View v) {
		if (mRecorder == null) {
			startRecording();
		} else {
			stopRecording();
		}
	}

	private void startRecording() {
		if (mCamera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
			return;
		}
		// getExternalFilesDir returns null when external storage is unavailable, so internal files
		// are the fallback.
		File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		mVideoFile = new File(dir != null ? dir : getFilesDir(), System.currentTimeMillis() + ".mp4");
		boolean withAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
		// Uses 480p when the camera supports it, otherwise the lowest profile.
		CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)
				? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_LOW);
		mRecorder = new MediaRecorder();
		try {
			// The recorder can use the camera only after unlock(); releaseRecorder locks it again.
			mCamera.unlock();
			mRecorder.setCamera(mCamera);
			// MediaRecorder needs its sources before the output format, which setProfile also
			// sets, so both sources come first.
			if (withAudio) {
				mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			}
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// setProfile also sets an audio encoder, which needs an audio source. Without audio,
			// the profile's video fields are set one by one instead.
			if (withAudio) {
				mRecorder.setProfile(profile);
			} else {
				mRecorder.setOutputFormat(profile.fileFormat);
				mRecorder.setVideoFrameRate(profile.videoFrameRate);
				mRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
				mRecorder.setVideoEncodingBitRate(profile.videoBitRate);
				mRecorder.setVideoEncoder(profile.videoCodec);
			}
			mRecorder.setOrientationHint(90);
			mRecorder.setOutputFile(mVideoFile.getAbsolutePath());
			mRecorder.setPreviewDisplay(mHolder.getSurface());
			mRecorder.prepare();
			mRecorder.start();
			mRecordBtn.setText("停止录制");
		} catch (Exception e) {
			// Releases the recorder and relocks the camera, so mRecorder is null again and the
			// next click retries.
			releaseRecorder();
			Toast.makeText(this, "无法录制视频", Toast.LENGTH_LONG).show();
		}
	}

	private void stopRecording() {
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// stop() throws when nothing was recorded yet.
			releaseRecorder();
			mVideoFile.delete();
			mRecordBtn.setText("开始录制");
			Toast.makeText(this, "录制时间太短", Toast.LENGTH_LONG).show();
			return;
		}
		releaseRecorder();
		// Only this path sets RESULT_OK with the path.
		setResult(RESULT_OK, new Intent().putExtra("path", mVideoFile.getAbsolutePath()));
		finish();
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			// reset() before release(). Nulling mRecorder makes onClick see no recording.
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
			if (mCamera != null) {
				mCamera.lock();
			}
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// mCamera is nulled so startRecording and surfaceDestroyed know the camera is gone.
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public boolean onActionBarClickListener(int id) {
		if (id == XueShiJiaActionBar.FUNCTION_IMAGE_LEFT) {
			finish();
		}
		return false;
	}
}
