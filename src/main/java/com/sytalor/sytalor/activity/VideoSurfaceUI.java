/*
 * Plays the video whose path arrives in the "videoPath" intent extra, showing a loading view until
 * the player is prepared. Once prepared, playback starts and ShowProgress starts a background
 * thread that reads the position once a second. That thread posts the position to a Handler, which
 * updates the progress bar on the thread that created the activity. The volatile flag is the state
 * these threads share; onDestroy clears it and drops queued messages. Turning to landscape hides
 * every child of the parent layout, and turning back to portrait shows them again.
 */
package com.sytalor.sytalor.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.sytalor.sytalor.R;

public class VideoSurfaceUI extends Activity {
    LinearLayout parent;
    private Button btn_play;
    private Button btn_pause;
    private ImageView img_f;
    private ProgressBar sb_progress;
    private VideoView vv_player;
    /**
     * volatile so the polling threads see the false written by onDestroy on the main thread and
     * leave their loops.
     */
    private volatile boolean flag = true;
    private String mVideoPath;
    private RelativeLayout mLoading;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            int current = msg.getData().getInt(
                    "current", 0); // 当前播放的进度

            // Positions arrive in milliseconds and the bar works in whole seconds; for example,
            // 65400 ms sets progress 65.
            sb_progress.setProgress(current / 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_video_surface);


        mVideoPath = getIntent().getStringExtra("videoPath");
        mLoading=(RelativeLayout) findViewById(R.id.loading_view);

        img_f = (ImageView) findViewById(R.id.img_f);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // loadView must run before addListener and setUri, since both use the views it looks up.
        loadView();
        addListener();
        setUri();
    }

    @Override
    protected void onDestroy() {
        flag = false;
        // Clearing queued messages stops progress updates posted just before the flag was cleared
        // from reaching the finished activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setUri(){
        Uri uri = Uri.parse(mVideoPath);
        vv_player.setVideoURI(uri);
        vv_player.requestFocus();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the current resources rather than newConfig; landscape hides
        // every child of parent.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) // 横屏
        {

            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setVisibility(View.GONE);
            }
        }

        // Portrait makes all of parent's children visible again; other orientations leave them
        // unchanged.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) // 竖屏
        {
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    public void loadView() {
        parent = (LinearLayout) this.findViewById(R.id.parent);

        btn_play = (Button) this.findViewById(R.id.btn_play);

        btn_pause = (Button) this.findViewById(R.id.btn_pause);

        sb_progress = (ProgressBar) this.findViewById(R.id.sb_progress);

        vv_player = (VideoView) this.findViewById(R.id.vv_player);

    }

    public void addListener() {
        img_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image acts as a back control and closes the activity.
                finish();
            }
        });
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playing resumes playback and also starts another polling thread through
                // ShowProgress.
                ShowProgress();
            }
        });
        vv_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The loading view stays up until the player is prepared, and playback then starts
                // on its own.
                mLoading.setVisibility(View.GONE);
                ShowProgress();
            }
        });
        btn_pause.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             // Pausing does not stop the polling threads, which
                                             // keep posting the same paused position.
                                             vv_player.pause();
                                         }
                                     }
        );
    }

    private void ShowProgress() {

        vv_player.start();

        // The maximum is set in whole seconds so it matches the handler's units; a 183000 ms video
        // gives a maximum of 183.
        sb_progress.setMax(vv_player.getDuration() / 1000);// 设置进度总时长

        // Each call starts a new polling thread; all of them post the position once a second
        // until onDestroy clears flag.
        new Thread() {
            @Override
            public void run() {
                super.run();

                while (flag) {

                    Message msg = handler.obtainMessage();
                    msg.getData().putInt("current",
                            vv_player.getCurrentPosition());
                    handler.sendMessage(msg);
                    try {
                        // Any exception during the sleep is swallowed, so the loop ends only when
                        // flag turns false.
                        sleep(1000);
                    } catch (Exception e) {
                    }
                }
            }
        }.start();

    }
}
