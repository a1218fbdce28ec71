package com.sytalor.sytalor.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;

/**
 * Plays the video or stream in the "videoPath" extra with the platform VideoView, titled with the
 * "title" extra. The NetEase player's other extras (datas, index, mediaCodec, cache, loop...) are
 * not used.
 */
public class NEVideoPlayerActivityEx extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner {

	private VideoView mVideoView;
	private ProgressBar mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nevideoplayeractivityex);
		XueShiJiaActionBar actionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		String title = getIntent().getStringExtra("title");
		actionBar.setTitleText(title == null ? "" : title);
		actionBar.setOnActionBarClickListerner(this);
		mLoading = (ProgressBar) findViewById(R.id.nevideo_loading);
		mVideoView = (VideoView) findViewById(R.id.nevideo_view);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mLoading.setVisibility(View.GONE);
				mVideoView.start();
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mLoading.setVisibility(View.GONE);
				Toast.makeText(NEVideoPlayerActivityEx.this, "视频播放失败", Toast.LENGTH_LONG).show();
				return true;
			}
		});
		String path = getIntent().getStringExtra("videoPath");
		if (path != null) {
			mVideoView.setVideoURI(Uri.parse(path));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoView.pause();
	}

	@Override
	protected void onDestroy() {
		mVideoView.stopPlayback();
		super.onDestroy();
	}

	@Override
	public boolean onActionBarClickListener(int id) {
		if (id == 8) {
			finish();
		}
		return false;
	}
}
