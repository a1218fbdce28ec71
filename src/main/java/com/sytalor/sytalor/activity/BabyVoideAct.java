/*
 * Shows a school's camera feeds to a parent or a teacher. The list comes from an HTTP request and
 * fills a two-column grid; one entry plays full width, or the first four play side by side. Once
 * the list arrives, dealSinglePlay checks the entry's opening hours for parents. startP then
 * either plays an RTMP URL directly or treats the url field as a device serial and asks FunSupport
 * for that device's status. From the status reply, the callbacks chain through
 * MESSAGE_DELAY_FINISH, initDevice, the login and the SystemInfo reply into playRealMedia, while
 * showSingle, mBabyVideoInfo, mFunDevice and mStreamType decide which views and which device each
 * step acts on.
 */
package com.sytalor.sytalor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.common.DialogInputPasswd;
import com.example.common.UIFactory;
import com.example.funsdkdemo.ActivityDemo;
import com.example.funsdkdemo.CoverLayout;
import com.example.funsdkdemo.devices.ActivityDeviceFishEyeInfo;
import com.example.funsdkdemo.devices.ActivityGuideDevicePictureList;
import com.example.funsdkdemo.devices.ActivityGuideDeviceSportPicList;
import com.example.funsdkdemo.devices.monitor.ActivityGuideDevicePreview;
import com.example.funsdkdemo.devices.playback.ActivityGuideDeviceRecordList;
import com.example.funsdkdemo.devices.settings.ActivityGuideDeviceSetup;
import com.example.funsdkdemo.devices.tour.view.TourActivity;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.BabyVideoAdt;
import com.sytalor.sytalor.dialog.AudioTalkBackDialog;
import com.sytalor.sytalor.dialog.PermissionDialog;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.babyVideo.BabyVideoEntity;
import com.sytalor.sytalor.entity.babyVideo.BabyVideoInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;
import com.sytalor.sytalor.view.SpaceItemDecoration;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lib.FunSDK;
import com.lib.funsdk.support.FunDevicePassword;
import com.lib.funsdk.support.FunError;
import com.lib.funsdk.support.FunLog;
import com.lib.funsdk.support.FunPath;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.OnFunDeviceListener;
import com.lib.funsdk.support.OnFunDeviceOptListener;
import com.lib.funsdk.support.config.ChannelSystemFunction;
import com.lib.funsdk.support.config.OPPTZControl;
import com.lib.funsdk.support.config.OPPTZPreset;
import com.lib.funsdk.support.models.FunDevStatus;
import com.lib.funsdk.support.models.FunDevType;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunStreamType;
import com.lib.funsdk.support.utils.FileUtils;
import com.lib.funsdk.support.utils.TalkManager;
import com.lib.funsdk.support.widget.FunVideoView;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered in onCreate as the FunSupport device listener and option listener, so device status,
 * login and config results arrive in the methods below. The MediaPlayer callbacks come only from
 * the single-mode mFunVideoView, the one view given these listeners.
 */
public class BabyVoideAct extends ActivityDemo implements View.OnClickListener, OnFunDeviceOptListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, OnFunDeviceListener {


    private RelativeLayout mLayoutTop = null;
    private TextView mTextTitle = null;
    private ImageButton mBtnBack = null;
    private ImageButton mBtnSetup = null;
    /**
     * Device for the single-mode entry. It stays null until onDeviceStatusChanged reports that
     * entry's serial, so the PTZ, preset, talk-switch and settings handlers, which dereference it,
     * need a status reply first.
     */
    private FunDevice mFunDevice = null;
    private RelativeLayout mLayoutVideoWnd = null;
    private FunVideoView mFunVideoView = null;

    private RelativeLayout mVideoControlLayout = null;

    private TextView mTextStreamType = null;

    /**
     * Explanation dialog shown while the microphone permission is missing; onGranted dismisses it
     * and clears the field.
     */
    private PermissionDialog permissionDialog = null;


    private Button mBtnPlay = null;
    private Button mBtnStop = null;
    private Button mBtnStream = null;
    private Button mBtnCapture = null;
    private Button mBtnRecord = null;
    private Button mBtnScreenRatio = null;
    private Button mBtnFishEyeInfo = null;

    private Button mBtnGetPreset = null;
    private Button mBtnSetPreset = null;

    private View mSplitView = null;


    private CheckBox mCbDoubleTalk = null;
    private RelativeLayout mLayoutRecording = null;
    private LinearLayout mLayoutControls = null;
    private LinearLayout mLayoutChannel = null;

    private RelativeLayout mBtnVoiceTalk = null;
    private Button mBtnVoice = null;
    private ImageButton mBtnQuitVoice = null;
    private ImageButton mbtnLookDevCapture = null;
    private ImageButton mBtnDevRecord = null;


    private RelativeLayout mLayoutDirectionControl = null;
    private ImageButton mPtz_up = null;
    private ImageButton mPtz_down = null;
    private ImageButton mPtz_left = null;
    private ImageButton mPtz_right = null;
    private Button mBtnDevCapture = null;
    private TextView mTextVideoStat = null;
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    /**
     * Preset id chosen in the preset-list dialog, kept as text. It is cleared each time that
     * dialog opens, so its buttons fall back to the first id when no row was tapped.
     */
    private String preset = null;

    private boolean isGetSysFirst = true;//保存是否为第一次获取系统消息，默认是第一次获取

    /**
     * Posted by the play button one second after playback is stopped; the handler then calls
     * playRealMedia.
     */
    private final int MESSAGE_PLAY_MEDIA = 0x0100;

    /**
     * Sent by showVideoControlBar with AUTO_HIDE_CONTROL_BAR_DURATION and removed by
     * hideVideoControlBar, so the bars hide 10 seconds after they were last shown.
     */
    private final int MESSAGE_AUTO_HIDE_CONTROL_BAR = 0x0102;

    /**
     * Posted 200 ms after a capture that returned a path; the handler refreshes the list adapter.
     */
    private final int MESSAGE_TOAST_SCREENSHOT_PREVIEW = 0x0103;

    /**
     * Posted by closeVoiceChannel after the talk session ends; the handler turns playback sound
     * back on.
     */
    private final int MESSAGE_OPEN_VOICE = 0x0104;

    /**
     * Posted 100 ms after the single-mode entry's device reports online; the handler applies that
     * entry's credentials and calls initDevice.
     */
    private final int MESSAGE_DELAY_FINISH = 0x0105;

    /**
     * 10 seconds, in milliseconds, as the Handler delay expects.
     */
    private final int AUTO_HIDE_CONTROL_BAR_DURATION = 10 * 1000;

    /**
     * Created for each device in initDevice. Every talk helper returns early while it is null, so
     * talking does nothing before the first device is set up.
     */
    private TalkManager mTalkManager = null;
    /**
     * False from initDevice until the SystemInfo reply arrives; onActivityResult replays only when
     * it is true.
     */
    private boolean mCanToPlay = false;

    private TextView mTvStandard;
    private TextView mTvHD;

    /**
     * Teachers skip the opening-hours check, request the list by school and teacher id, and get
     * sound and talk icons for entries whose voice flag is 1.
     */
    private boolean mIsTeacher = false;

    String studentId;
    String teacherId;
    /**
     * Position in datas of the single-mode entry. It is -1 until the list loads or an item is
     * tapped, and the swipe handlers ignore gestures while it is -1.
     */
    private int curIndex = -1;
    /**
     * Stream requested by playRealMedia. switchMediaStream toggles it between main and secondary,
     * and onError falls back to secondary.
     */
    public FunStreamType mStreamType = FunStreamType.STREAM_SECONDARY;

    /**
     * Up to four entries shown in grid mode, taken from the start of the first non-empty list.
     * Index 0 to 3 plays in mFunVideoView1 to mFunVideoView4.
     */
    private List<BabyVideoInfo> mGridList = new ArrayList<>();
    private List<FunVideoView> funvideovlist = new ArrayList<>();

    private List<TextView> textvlist = new ArrayList<TextView>();

    private List<FunDevice> funDeviceList = new ArrayList<FunDevice>();

    private RecyclerView rcyContent;
    private TourActivity mTourFragment;

    /**
     * Backing list of the adapter. It holds four blank placeholders until the list request
     * succeeds, then the server entries, whose status fields onDeviceStatusChanged updates in
     * place.
     */
    List<BabyVideoInfo> datas;
    BabyVideoAdt mBabyVideoAdt;
    private TextView mTvPleaseTalk;
    private RelativeLayout mRlIntercomType;

    /**
     * Number of numbered channel buttons. It stays 0 for devices with one channel, which keeps the
     * channel-id range in onClick empty.
     */
    private int mChannelCount;
    FrameLayout fmtContent;

    /**
     * Size of mFunVideoView recorded the first time it is shrunk. A width above zero also tells
     * showFunVideoView that a shrink has happened.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    private FunVideoView mFunVideoView1;
    private FunVideoView mFunVideoView2;
    private FunVideoView mFunVideoView3;
    private FunVideoView mFunVideoView4;
    private LinearLayout mLlytVideos;
    private RelativeLayout mLlytRightCtrl;
    private ImageButton mImgAudio;
    private ImageView mIvSound;
    private ImageView mIvTalk;
    BabyVideoInfo mBabyVideoInfo;
    private Student mStudent;
    String mSchoolId;
    private RelativeLayout mrelNvr;//nvr操作按钮区域
    private CoverLayout coverLayout;

    /**
     * Chooses between mFunVideoView and the four grid views in startP, playRealMedia,
     * switchMediaStream and the status and login callbacks. A list tap sets it to true, and the
     * list-to-single button toggles it.
     */
    private boolean showSingle = true;//true 为单个播放

    /**
     * Binds views, reads the role and ids from preferences, wires swipes and list taps, registers
     * with FunSupport and requests the list. Nothing plays until that request answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown, so a watched feed does not dim.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_device_camera);

        Intent it = getIntent();
        int id = it.getIntExtra("FUN_DEVICE_ID", 0);

        studentId = XsjPreference.getStringPreference(this, "student_id");
        teacherId = XsjPreference.getStringPreference(this, "user_id");
        mSchoolId = XsjPreference.getStringPreference(this, "teacher_school_id");
        mIsTeacher = XsjPreference.getBooleanPreference(this, "is_teacher");
        // Parents need the stored student for the school id sent in getDataFromNet; get(0)
        // requires at least one stored student.
        if (!mIsTeacher) {
            mStudent = (Student) DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos().get(0);
        }

        fmtContent = (FrameLayout) findViewById(R.id.fmt_content);
        mLayoutTop = (RelativeLayout) findViewById(R.id.layoutTop);
        mrelNvr = (RelativeLayout) findViewById(R.id.rel_nvr);
        mTextTitle = (TextView) findViewById(R.id.textViewInTopLayout);

        mBtnBack = (ImageButton) findViewById(R.id.backBtnInTopLayout);
        mImgAudio = (ImageButton) findViewById(R.id.img_audio);
        mImgAudio.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mLayoutVideoWnd = (RelativeLayout) findViewById(R.id.layoutPlayWnd);
        mBtnPlay = (Button) findViewById(R.id.btnPlay);
        mBtnStop = (Button) findViewById(R.id.btnStop);
        mBtnStream = (Button) findViewById(R.id.btnStream);
        mBtnCapture = (Button) findViewById(R.id.btnCapture);
        mBtnRecord = (Button) findViewById(R.id.btnRecord);
        mBtnScreenRatio = (Button) findViewById(R.id.btnScreenRatio);
        mBtnFishEyeInfo = (Button) findViewById(R.id.btnFishEyeInfo);
        /*多路视频*/
        mLayoutRecording = (RelativeLayout) findViewById(R.id.layout_recording);
        mLlytVideos = (LinearLayout) findViewById(R.id.llyt_videos);
        mFunVideoView1 = (FunVideoView) findViewById(R.id.funVideoView1);
        mFunVideoView2 = (FunVideoView) findViewById(R.id.funVideoView2);
        mFunVideoView3 = (FunVideoView) findViewById(R.id.funVideoView3);
        mFunVideoView4 = (FunVideoView) findViewById(R.id.funVideoView4);
        mIvSound = (ImageView) findViewById(R.id.iv_sound);
        mIvTalk = (ImageView) findViewById(R.id.iv_talk);
        mIvTalk.setTag(0);
        mTvStandard = (TextView) findViewById(R.id.tv_standard);
        mTvHD = (TextView) findViewById(R.id.tv_hd);
        mLlytRightCtrl = (RelativeLayout) findViewById(R.id.llyt_right_control);
        mTvStandard.setOnClickListener(this);
        mTvHD.setOnClickListener(this);
        mIvSound.setOnClickListener(this);
        // The talk icon uses a touch listener rather than a click so that pressing and releasing
        // can start and stop half-duplex talk in landscape.
        mIvTalk.setOnTouchListener(mIntercomTouchLs);
        mTvPleaseTalk = (TextView) findViewById(R.id.tv_please_talk);


        findViewById(R.id.iv_list_to_single).setOnClickListener(this);
        findViewById(R.id.iv_full).setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnStop.setOnClickListener(this);
        mBtnStream.setOnClickListener(this);
        mBtnCapture.setOnClickListener(this);
        mBtnRecord.setOnClickListener(this);
        mBtnScreenRatio.setOnClickListener(this);
        mBtnFishEyeInfo.setOnClickListener(this);


        mTextVideoStat = (TextView) findViewById(R.id.textVideoStat);


        mBtnVoiceTalk = (RelativeLayout) findViewById(R.id.btnVoiceTalk);

        mBtnVoice = (Button) findViewById(R.id.Btn_Talk_Switch);
        mBtnQuitVoice = (ImageButton) findViewById(R.id.btn_quit_voice);
        mbtnLookDevCapture = (ImageButton) findViewById(R.id.btnLookDevCapture);
        mBtnDevRecord = (ImageButton) findViewById(R.id.btnDevRecord);


        mBtnGetPreset = (Button) findViewById(R.id.btnGetPreset);
        mBtnSetPreset = (Button) findViewById(R.id.btnSetPreset);

        mBtnDevCapture = (Button) findViewById(R.id.btnDevCapture);

        mSplitView = (View) findViewById(R.id.splitView);

        mCbDoubleTalk = (CheckBox) findViewById(R.id.cb_double_talk_switch);

        mLayoutDirectionControl = (RelativeLayout) findViewById(R.id.layoutDirectionControl);
        mPtz_up = (ImageButton) findViewById(R.id.ptz_up);
        mPtz_down = (ImageButton) findViewById(R.id.ptz_down);
        mPtz_left = (ImageButton) findViewById(R.id.ptz_left);
        mPtz_right = (ImageButton) findViewById(R.id.ptz_right);

        mBtnVoiceTalk.setOnClickListener(this);
        // The talk bar gets the same push-to-talk touch listener as the talk icon.
        mBtnVoiceTalk.setOnTouchListener(mIntercomTouchLs);

        mBtnVoice.setOnClickListener(this);
        mBtnQuitVoice.setOnClickListener(this);
        mbtnLookDevCapture.setOnClickListener(this);
        mBtnDevRecord.setOnClickListener(this);
        mBtnGetPreset.setOnClickListener(this);
        mBtnSetPreset.setOnClickListener(this);
        mBtnDevCapture.setOnClickListener(this);
        mCbDoubleTalk.setOnClickListener(this);

        // Touch listeners let a held arrow keep the camera moving and let the release send the
        // stop command.
        mPtz_up.setOnTouchListener(onPtz_up);
        mPtz_down.setOnTouchListener(onPtz_down);
        mPtz_left.setOnTouchListener(onPtz_left);
        mPtz_right.setOnTouchListener(onPtz_right);

        mLayoutControls = (LinearLayout) findViewById(R.id.layoutFunctionControl);
        mLayoutChannel = (LinearLayout) findViewById(R.id.layoutChannelBtn);

        coverLayout = (CoverLayout) findViewById(R.id.view_cover);
        // Gestures on the video cover: left and right swipes step through datas in single mode,
        // and a tap toggles the control bars.
        coverLayout.setmOnOptListener(new CoverLayout.OnOptListener() {
            @Override
            public void onleft() {
                if (showSingle) {
                    // -1 means no entry has been chosen yet, so a swipe before the list loads does
                    // nothing.
                    if (curIndex != -1) {
                        // At index 0 a left swipe only shows a toast; otherwise the previous entry
                        // becomes current and goes through the opening-hours check again.
                        if (curIndex > 0) {
                            curIndex--;
                            mBabyVideoInfo = datas.get(curIndex);
                            dealSinglePlay();


                        } else {
                            Toast.makeText(getApplicationContext(), "已经是第一个视频", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

            }

            @Override
            public void onRt() {
                if (showSingle) {
                    if (curIndex != -1) {
                        // With 5 entries, index 4 is the last one, and a right swipe there only
                        // shows a toast.
                        if (curIndex < datas.size() - 1) {
                            curIndex++;
                            mBabyVideoInfo = datas.get(curIndex);
                            dealSinglePlay();
                        } else {
                            Toast.makeText(getApplicationContext(), "已经是最后一个视频", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

            }

            @Override
            public void onClick() {
                // mVideoControlLayout is assigned further down in onCreate; this callback runs
                // only on a gesture, after onCreate has returned.
                if (mVideoControlLayout.getVisibility() == View.VISIBLE) {
                    hideVideoControlBar();
                } else {
                    showVideoControlBar();
                }
            }
        });


        mFunVideoView = (FunVideoView) findViewById(R.id.funVideoView);
        mFunVideoView.stopPlayback();
        // Only the single view gets the MediaPlayer callbacks; the grid views report nothing to
        // this activity.
        mFunVideoView.setOnPreparedListener(this);
        mFunVideoView.setOnErrorListener(this);
        mFunVideoView.setOnInfoListener(this);


        mVideoControlLayout = (RelativeLayout) findViewById(R.id.rlytVideoControl);
        mTextStreamType = (TextView) findViewById(R.id.textStreamStat);

        mRlIntercomType = (RelativeLayout) findViewById(R.id.rl_intercom_type);
        mRlIntercomType.setOnClickListener(this);
        findViewById(R.id.tv_dev_intercom).setOnClickListener(this);
        findViewById(R.id.tv_ipc_intercom).setOnClickListener(this);
        findViewById(R.id.tv_broadcast).setOnClickListener(this);
        findViewById(R.id.tv_cancel_intercom).setOnClickListener(this);


        datas = new ArrayList<>();

        // placeholder items shown until the video list is loaded
        datas.add(new BabyVideoInfo());
        datas.add(new BabyVideoInfo());
        datas.add(new BabyVideoInfo());
        datas.add(new BabyVideoInfo());
        rcyContent = findViewById(R.id.rcy_content);
        mBabyVideoAdt = new BabyVideoAdt(datas);
        rcyContent.setLayoutManager(new GridLayoutManager(this, 2));
        // Adds the spacing decoration only when none is present, so running this setup again on
        // the same RecyclerView does not stack decorations.
        if (rcyContent.getItemDecorationCount() == 0) {
            rcyContent.addItemDecoration(new SpaceItemDecoration(40, true, 1));
        }
        rcyContent.setAdapter(mBabyVideoAdt);
        // When scrolling stops, the listener requests status for visible device entries that have
        // not been checked yet.
        rcyContent.setOnScrollListener(listener);
        mBabyVideoAdt.setIsTeacher(mIsTeacher);
        // A tap always switches to single mode and makes the tapped entry current before the
        // opening-hours check.
        mBabyVideoAdt.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showSingle = true;
                mBabyVideoInfo = mBabyVideoAdt.getItem(position);
                curIndex = position;
                dealSinglePlay();

            }
        });

        // Registered for the activity's lifetime; onDestroy removes both listeners.
        FunSupport.getInstance().registerOnFunDeviceListener(this);
        FunSupport.getInstance().registerOnFunDeviceOptListener(this);

        // Besides showing the bars, this schedules the first auto-hide 10 seconds later.
        showVideoControlBar();

        // The callback of this request fills datas and mGridList and starts the first entry.
        getDataFromNet();

    }

    /**
     * Sets the single view back to MATCH_PARENT in both directions. It does nothing until
     * hideFunVideoView has recorded a width above zero.
     */
    public void showFunVideoView() {
        if (videoWidth > 0) {
            ViewGroup.LayoutParams params = mFunVideoView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mFunVideoView.setLayoutParams(params);
        }
    }

    /**
     * Shrinks the single view to 1 by 1 pixel instead of hiding it, so the grid views show. The
     * size is recorded only on the first call, while videoWidth is still 0.
     */
    public void hideFunVideoView() {
        ViewGroup.LayoutParams params = mFunVideoView.getLayoutParams();
        if (videoWidth == 0) {
            videoWidth = mFunVideoView.getWidth();
            videoHeight = mFunVideoView.getHeight();
        }
        params.width = 1;
        params.height = 1;
        mFunVideoView.setLayoutParams(params);
    }

    /**
     * Teachers play at once. Parents play only when the current time lies strictly inside one of
     * three windows on the entry: ctime to endTime, noonStartTime to noonEndTime, or arvoStartTime
     * to arvoEndTime. Example: with a window of 08:00 to 11:30, a time of 08:00 fails the strict
     * check and shows the hours toast, while at 08:01 startP runs.
     */
    private void dealSinglePlay() {
        if (mIsTeacher) {
            startP();
        } else {
            // The current time is cut to HH:mm and goes through the same date3TimeStamp conversion
            // as the entry's window fields, so only the time of day is compared.
            SimpleDateFormat currDate = new SimpleDateFormat("HH:mm");
            String timeStr = currDate.format(new Date());
            long currentTime = DateUtil.date3TimeStamp(timeStr);

            if (currentTime > DateUtil.date3TimeStamp(mBabyVideoInfo.ctime)
                    && currentTime < DateUtil.date3TimeStamp(mBabyVideoInfo.endTime)) {
                startP();
            } else if (currentTime > DateUtil.date3TimeStamp(mBabyVideoInfo.noonStartTime)
                    && currentTime < DateUtil.date3TimeStamp(mBabyVideoInfo.noonEndTime)) {
                startP();
            } else if (currentTime > DateUtil.date3TimeStamp(mBabyVideoInfo.arvoStartTime)
                    && currentTime < DateUtil.date3TimeStamp(mBabyVideoInfo.arvoEndTime)) {
                startP();
            } else {
                // 非监控时间
                String mString = "";
                // The message lists only the windows that have a start time, in the order ctime,
                // arvo, noon. If none is set, the toast text is empty.
                if (mBabyVideoInfo.ctime != null && !"".equals(mBabyVideoInfo.ctime)) {
                    mString = "视频开放时间" + mBabyVideoInfo.ctime + "-" + mBabyVideoInfo.endTime;
                }
                if (mBabyVideoInfo.arvoStartTime != null && !"".equals(mBabyVideoInfo.arvoStartTime)) {
                    mString = mString + "  " + mBabyVideoInfo.arvoStartTime + "-" + mBabyVideoInfo.arvoEndTime;
                }
                if (mBabyVideoInfo.noonStartTime != null && !"".equals(mBabyVideoInfo.noonStartTime)) {
                    mString = mString + "  " + mBabyVideoInfo.noonStartTime + "-" + mBabyVideoInfo.noonEndTime;
                }
                showToast(mString);
            }
        }

    }

    /**
     * In grid mode every entry in mGridList is started; in single mode only mBabyVideoInfo, which
     * must be set. An RTMP URL is set on its view at once. Any other url is used as a device
     * serial in a status request, and onDeviceStatusChanged continues from the reply.
     */
    private void startP() {
        if (!showSingle) {
            for (int i = 0; i < mGridList.size(); i++) {
                BabyVideoInfo mBabyVideoInfo = mGridList.get(i);
                // The loop index picks the view. mGridList holds at most four entries, so view 1
                // as the starting value is only a default.
                FunVideoView videoView = mFunVideoView1;
                if (i == 0) {
                    videoView = mFunVideoView1;
                } else if (i == 1) {
                    videoView = mFunVideoView2;
                } else if (i == 2) {
                    videoView = mFunVideoView3;
                } else if (i == 3) {
                    videoView = mFunVideoView4;
                }
                // A url containing "rtmp:" anywhere counts as a stream URL; anything else is taken
                // as a serial number.
                if (!mBabyVideoInfo.url.contains("rtmp:")) {
                    FunSupport.getInstance().requestDeviceStatus(FunDevType.EE_DEV_NORMAL_MONITOR, mBabyVideoInfo.url);

                } else {
                    videoView.stopPlayback();
                    videoView.setVideoPath(mBabyVideoInfo.url);
                }
            }
        } else {

            // Marks the next SystemInfo reply as the first for this entry;
            // onDeviceGetConfigSuccess clears the flag again.
            isGetSysFirst = true;
            mFunVideoView.stopPlayback();
            if (!mBabyVideoInfo.url.contains("rtmp:")) {
                FunSupport.getInstance().requestDeviceStatus(FunDevType.EE_DEV_NORMAL_MONITOR, mBabyVideoInfo.url);

            } else {
                mFunVideoView.stopPlayback();
                mFunVideoView.setVideoPath(mBabyVideoInfo.url);
            }
        }

    }

    /**
     * Looks up the device by its FunSupport id and builds a TalkManager for its serial with empty
     * callbacks. A device that is not both logged in and connected gets a login request and the
     * method stops there, leaving playback to onDeviceLoginSuccess. Otherwise SystemInfo and
     * ChannelSystemFunction are requested, and the SystemInfo reply starts playback.
     */
    public void initDevice(int id) {

        mFunDevice = FunSupport.getInstance().findDeviceById(id);
        mTextTitle.setText(mBabyVideoInfo.name);
        mTalkManager = new TalkManager(mFunDevice.getDevSn(), new TalkManager.OnTalkButtonListener() {
            @Override
            public void OnCreateLinkResult(int errorCode) {
            }

            @Override
            public void OnCloseTalkResult(int errorCode) {
            }

            @Override
            public void OnVoiceOperateResult(int operateCode, int errorCode) {
            }

            @Override
            public boolean isPressed() {
                return false;
            }

            @Override
            public void onUpdateUI() {

            }
        });

        // Blocks replays from onActivityResult until the SystemInfo reply for this device arrives.
        mCanToPlay = false;

        if (!mFunDevice.hasLogin() || !mFunDevice.hasConnected()) {
            loginDevice();
            return;
        }

        requestSystemInfo();
        requestChannelSystemFunction();
    }

    /**
     * Teachers are looked up by the stored school and teacher ids, parents by the student's school
     * id and the stored student id; both replies go to callback.
     */
    private void getDataFromNet() {
        if (mIsTeacher) {
            httpRequest.requestBabyVideoForTeacher(this, mSchoolId, teacherId, callback);
        } else {
            httpRequest.requestBabyVideo(this, mStudent.getSchoolId(), studentId, callback);
        }
    }


    /**
     * Stops playback and ends recording on all five views, unregisters from FunSupport and drops
     * queued messages. Setting mHandler to null also makes the talk helpers, which check it,
     * return early.
     */
    @Override
    protected void onDestroy() {
        stopMedia();
        FunSupport.getInstance().removeOnFunDeviceOptListener(this);
        FunSupport.getInstance().removeOnFunDeviceListener(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts what onPause stopped: single mode passes the opening-hours check again, grid
        // mode restarts the tiles as the grid button does.
        if (mBabyVideoInfo != null) {
            if (showSingle) {
                dealSinglePlay();
            } else {
                startP();
            }
        }
    }

    /**
     * Ends any talk session, closes the talk bar with no delay and stops every view; onResume
     * restarts playback.
     */
    @Override
    protected void onPause() {
        destroyTalk();
        closeVoiceChannel(0);
        stopMedia();
        super.onPause();
    }

    /**
     * In landscape, back resets the zoom and returns to portrait rather than leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            coverLayout.resetZoom();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    /**
     * Picks the layout from the current configuration: landscape goes fullscreen, and portrait
     * restores the fixed-height window.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showAsLandscape();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showAsPortrait();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shared click handler for every view that has this activity as its listener. The
     * channel-button check stands apart from the if-else chain below.
     */
    @Override
    public void onClick(View view) {
        // Channel buttons get ids 1000 + channel in addChannelBtn, so with 4 channels, ids 1000 to
        // 1003 select channels 0 to 3. mChannelCount is 0 for single-channel devices, which
        // leaves this range empty.
        if (view.getId() >= 1000 && view.getId() < mChannelCount + 1000) {
            mFunDevice.CurrChannel = view.getId() - 1000;
            mFunVideoView.stopPlayback();
            playRealMedia();
        }
        // 1101 is the id that addChannelBtn gives the channel-preview button.
        if (view.getId() == 1101) {
            startDevicesPreview();
        } else if (view.getId() == R.id.img_audio) {
            if (mrelNvr.getVisibility() == View.GONE) {
                mrelNvr.setVisibility(View.VISIBLE);
            } else {
                mrelNvr.setVisibility(View.GONE);
            }

        } else if (view.getId() == R.id.backBtnInTopLayout) {
            onBackPressed();
        } else if (view.getId() == R.id.btnPlay) {
            // Stops playback, then replays one second later through MESSAGE_PLAY_MEDIA.
            mFunVideoView.stopPlayback();
            mHandler.sendEmptyMessageDelayed(MESSAGE_PLAY_MEDIA, 1000);
        } else if (view.getId() == R.id.btnStop) {
            stopMedia();
        } else if (view.getId() == R.id.btnStream) {
            switchMediaStream();
        } else if (view.getId() == R.id.btnCapture) {
            tryToCapture();
        } else if (view.getId() == R.id.btnRecord) {
            tryToRecord();
        } else if (view.getId() == R.id.Btn_Talk_Switch) {
            // If the device's ChannelSystemFunction reports IPC talk for the current channel, the
            // chooser for device, IPC or broadcast talk is shown. Otherwise the talk bar opens at
            // once, with the talk target fields left as they are.
            ChannelSystemFunction configSysFun = (ChannelSystemFunction) mFunDevice.getConfig("ChannelSystemFunction");
            boolean isIPCTalk = false;
            if (configSysFun != null && configSysFun.getSupportIPCTalk() != null
                    && configSysFun.getSupportIPCTalk()[mFunDevice.CurrChannel] == 1) {
                isIPCTalk = true;
            }
            if (isIPCTalk) {
                mRlIntercomType.setVisibility(View.VISIBLE);
            } else {
                openVoiceChannel();
            }
        } else if (view.getId() == R.id.cb_double_talk_switch) {
            closeVoiceChannel(500);
        } else if (view.getId() == R.id.btn_quit_voice) {
            closeVoiceChannel(500);
        } else if (view.getId() == R.id.btnLookDevCapture) {
            startPictureList();
        } else if (view.getId() == R.id.btnDevRecord) {
            startRecordList();
        } else if (view.getId() == R.id.btnSettings) {
            startDeviceSetup();
        } else if (view.getId() == R.id.btnSetPreset) {
            // Asks for a preset number. Empty input means 1, numbers above 200 only get a warning
            // toast, and any other value is sent as SetPreset twice, once with channel 0 and once
            // with -1. Example: "" gives 1, "250" warns, "12" sends both commands.
            final EditText editText = new EditText(this);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            new AlertDialog.Builder(this).setTitle(R.string.user_input_preset_number).setView(editText).setPositiveButton(
                    R.string.common_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String str = editText.getText().toString();
                            int preset = 1;
                            if (TextUtils.isEmpty(str)) {
                                preset = 1;
                            } else {
                                preset = Integer.parseInt(str);
                            }

                            if (preset > 200) {
                                Toast.makeText(getApplicationContext(), R.string.user_input_preset_number_warn, Toast.LENGTH_SHORT).show();
                            } else {
                                OPPTZControl opptzControlSetPreset = new OPPTZControl("SetPreset", 0, preset);
                                FunSupport.getInstance().requestDeviceCmdGeneral(mFunDevice, opptzControlSetPreset);

                                OPPTZControl opptzControlSetPresetAll = new OPPTZControl("SetPreset", -1, preset);
                                FunSupport.getInstance().requestDeviceCmdGeneral(mFunDevice, opptzControlSetPresetAll);
                            }
                        }
                    }).setNegativeButton(R.string.common_cancel, null).show();
        } else if (view.getId() == R.id.btnGetPreset) {
            // Presets come from the cached "Uart.PTZPreset" config, which requestPTZPreset loads
            // after SystemInfo. If it has not loaded, the tap does nothing.
            OPPTZPreset presets = (OPPTZPreset) mFunDevice.getConfig("Uart.PTZPreset");
            if (presets == null) {
                return;
            }
            int[] ids = presets.getIds();
            // Cleared so that a choice left over from an earlier dialog does not carry over.
            preset = null;
            // Sorted so the list shows ids in ascending order, with the smallest one preselected.
            Arrays.sort(ids);
            if (ids == null || ids.length <= 0) {
                return;
            }
            final String[] idStrs = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                idStrs[i] = Integer.toString(ids[i]);
            }

            alert = null;
            builder = new AlertDialog.Builder(this);
            alert = builder.setTitle(R.string.user_select_preset).setSingleChoiceItems(idStrs, 0, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            preset = idStrs[which];
                        }
                    }).setPositiveButton(R.string.common_skip, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // With no row tapped, preset is still null, so the first id, the
                            // preselected one, is used.
                            if (TextUtils.isEmpty(preset)) {
                                preset = idStrs[0];
                            }
                            int presetNum = Integer.parseInt(preset);

                            // The positive button moves the camera to the chosen preset, the
                            // negative one clears that preset, and the neutral one sends Correct
                            // with zeros.
                            OPPTZControl opptzControlGotoPreset = new OPPTZControl("GotoPreset", 0, presetNum);
                            FunSupport.getInstance().requestDeviceCmdGeneral(mFunDevice, opptzControlGotoPreset);
                        }
                    }).setNegativeButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (TextUtils.isEmpty(preset)) {
                                preset = idStrs[0];
                            }
                            int presetNum = Integer.parseInt(preset);

                            OPPTZControl opptzControl = new OPPTZControl("ClearPreset", 0, presetNum);
                            FunSupport.getInstance().requestDeviceCmdGeneral(mFunDevice, opptzControl);
                        }
                    }).setNeutralButton(R.string.common_correct, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            OPPTZControl opptzControl = new OPPTZControl("Correct", 0, 0);
                            FunSupport.getInstance().requestDeviceCmdGeneral(mFunDevice, opptzControl);

                        }
                    })

                    .create();
            alert.show();
        } else if (view.getId() == R.id.btnFishEyeInfo) {
            showFishEyeInfo();
        } else if (view.getId() == R.id.rl_intercom_type || view.getId() == R.id.tv_cancel_intercom) {
            // Closing the chooser resets the target to non-IPC but keeps the last channel.
            mIsIPCIntercom = false;
            mRlIntercomType.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tv_dev_intercom) {
            mIsIPCIntercom = false;
            // Talk targets passed on to TalkManager: device talk uses channel 0, IPC talk the
            // current channel, and broadcast channel -1, with the IPC flag set for the latter two.
            mIntercomChannel = 0;
            mRlIntercomType.setVisibility(View.GONE);
            openVoiceChannel();
        } else if (view.getId() == R.id.tv_ipc_intercom) {
            mIsIPCIntercom = true;
            mIntercomChannel = mFunDevice.CurrChannel;
            mRlIntercomType.setVisibility(View.GONE);
            openVoiceChannel();
        } else if (view.getId() == R.id.tv_broadcast) {
            mIsIPCIntercom = true;
            mIntercomChannel = -1;
            mRlIntercomType.setVisibility(View.GONE);
            openVoiceChannel();
        } else if (view.getId() == R.id.btnDevCapture) {
            FunSupport.getInstance().requestDeviceCapture(mFunDevice);
        } else if (view.getId() == R.id.iv_list_to_single) {
            // Toggles between the single view and the grid, then stops all five views and restarts
            // through startP for the new mode.
            if (showSingle) {
                hideFunVideoView();
                showSingle = false;
            } else {
                showFunVideoView();
                showSingle = true;
            }
            stopMedia();
            startP();

        } else if (view.getId() == R.id.tv_standard) {
            // Both labels toggle the stream, so tapping the already highlighted one also switches
            // streams.
            switchMediaStream();
        } else if (view.getId() == R.id.tv_hd) {
            switchMediaStream();
        } else if (view.getId() == R.id.iv_full) {
            // The zoom is reset before rotating, so the new orientation starts unzoomed.
            coverLayout.resetZoom();
            switchOrientation();
        } else if (view.getId() == R.id.iv_sound) {
            // The tag mirrors the sound state: openSound sets it to 1 and closeSound to 0.
            if ((int) mIvSound.getTag() == 0) {
                openSound();
            } else {
                closeSound();
            }
        }
    }

    /**
     * Toggles recording on the single view, which must be playing and not paused. The view's
     * bRecord flag tells which way to go, and stopping shows a dialog with the saved path.
     */
    private void tryToRecord() {
        if (!mFunVideoView.isPlaying() || mFunVideoView.isPaused()) {
            showToast(R.string.media_record_failure_need_playing);
            return;
        }

        if (mFunVideoView.bRecord) {
            mFunVideoView.stopRecordVideo();
            mLayoutRecording.setVisibility(View.INVISIBLE);
            toastRecordSucess(mFunVideoView.getFilePath());

        } else {
            mFunVideoView.startRecordVideo(null);
            mLayoutRecording.setVisibility(View.VISIBLE);
            showToast(R.string.media_record_start);
        }
    }

    /**
     * Captures the single view's frame under the entry's name; a non-empty path posts
     * MESSAGE_TOAST_SCREENSHOT_PREVIEW 200 ms later. playRealMedia calls this 500 ms after each
     * single-mode start, and it shows a toast instead of capturing if the view is not playing by
     * then.
     */
    private void tryToCapture() {
        if (!mFunVideoView.isPlaying()) {
            showToast(R.string.media_capture_failure_need_playing);
            return;
        }
        String pathString = mFunVideoView.captureImage(null, mBabyVideoInfo.name);

        if (!TextUtils.isEmpty(pathString)) {
            Message message = new Message();
            message.what = MESSAGE_TOAST_SCREENSHOT_PREVIEW;
            message.obj = pathString;
            mHandler.sendMessageDelayed(message, 200);
        }
    }

    /**
     * Shows the capture at path. The save button copies it into FunPath.PATH_PHOTO under the same
     * file name unless a file of that name is already there, and the delete button removes it.
     */
    private void toastScreenShotPreview(final String path) {
        View mPreviewDialogView = this.getLayoutInflater().inflate(
                R.layout.screenshot_preview, null, false);
        ImageView mIvDialogPreview = (ImageView) mPreviewDialogView.findViewById(R.id.iv_screenshot_preview);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inDither = true;

        mIvDialogPreview.setImageBitmap(BitmapFactory.decodeFile(path));
        new AlertDialog.Builder(this)
                .setTitle(R.string.device_socket_capture_preview)
                .setView(mPreviewDialogView)
                .setPositiveButton(R.string.device_socket_capture_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File f = new File(path);
                        if (new File(FunPath.PATH_PHOTO
                                + File.separator + f.getName()).exists()) {
                            showToast(R.string.device_socket_capture_exist);
                        } else {
                            FileUtils.copyFile(path, FunPath.PATH_PHOTO
                                    + File.separator + f.getName());
                            showToast(R.string.device_socket_capture_save_success);
                        }
                    }
                })
                .setNegativeButton(R.string.device_socket_capture_delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FunPath.deleteFile(path);
                        showToast(R.string.device_socket_capture_delete_success);
                    }
                }).show();
    }

    private void toastRecordSucess(final String path) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.device_sport_camera_record_success)
                .setMessage(getString(R.string.media_record_stop) + path)
                .setPositiveButton(R.string.device_sport_camera_record_success_open,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                File f = new File(path);
                                Uri uri = Uri.fromFile(f);
                                intent.setDataAndType(uri, "video/*");
                                startActivity(intent);
                                FunLog.e("test", "------------startActivity------" + uri.toString());
                            }
                        })
                .setNegativeButton(R.string.device_sport_camera_record_success_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .show();
    }

    /**
     * Slides the bottom bar up 42 dp over 200 ms if it is hidden. In landscape the top bar slides
     * down from -48 dp; in portrait it just shows. Removing the pending auto-hide before sending a
     * new one keeps a single timer, restarted from the latest show.
     */
    private void showVideoControlBar() {

        if (mVideoControlLayout.getVisibility() != View.VISIBLE) {
            TranslateAnimation controlBarShowAnim = new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, UIFactory.dip2px(this, 42) , Animation.ABSOLUTE, 0);
            controlBarShowAnim.setDuration(200);
            mVideoControlLayout.startAnimation(controlBarShowAnim);
            mVideoControlLayout.setVisibility(View.VISIBLE);
        }

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation topshow = new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, -UIFactory.dip2px(this, 48), Animation.ABSOLUTE, 0);
            topshow.setDuration(200);
            mLayoutTop.startAnimation(topshow);
            mLayoutTop.setVisibility(View.VISIBLE);
        } else {
            mLayoutTop.setVisibility(View.VISIBLE);
        }
        if (showSingle) {
            mLlytRightCtrl.setVisibility(View.VISIBLE);
        }
        mHandler.removeMessages(MESSAGE_AUTO_HIDE_CONTROL_BAR);
        mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO_HIDE_CONTROL_BAR, AUTO_HIDE_CONTROL_BAR_DURATION);
    }

    /**
     * Slides the bottom bar back down. The top bar hides only in landscape and stays in portrait,
     * the right-side controls follow only in single mode, and any pending auto-hide is cancelled.
     */
    private void hideVideoControlBar() {

        if (mVideoControlLayout.getVisibility() != View.GONE) {
            TranslateAnimation controlBarHideAnim = new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, UIFactory.dip2px(this, 42));
            controlBarHideAnim.setDuration(200);
            mVideoControlLayout.startAnimation(controlBarHideAnim);
            mVideoControlLayout.setVisibility(View.GONE);
        }

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation topshow = new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -UIFactory.dip2px(this, 48));
            topshow.setDuration(200);
            mLayoutTop.startAnimation(topshow);
            mLayoutTop.setVisibility(View.GONE);
        }
        if (showSingle) {
            mLlytRightCtrl.setVisibility(View.GONE);
        }

        mHandler.removeMessages(MESSAGE_AUTO_HIDE_CONTROL_BAR);
    }

    /**
     * Created in a field initializer, so it runs on the thread that builds the activity, the main
     * thread, and its messages can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_PLAY_MEDIA:
                    playRealMedia();
                    break;
                case MESSAGE_AUTO_HIDE_CONTROL_BAR:
                    hideVideoControlBar();
                    break;
                case MESSAGE_TOAST_SCREENSHOT_PREVIEW:
                    mBabyVideoAdt.notifyDataSetChanged();
                    break;
                case MESSAGE_OPEN_VOICE:
                    openSound();
                    break;
                case MESSAGE_DELAY_FINISH:
                    // Skipped while no device is set. An empty userName falls back to "admin". The
                    // password is stored with FunDevicePassword and set in the SDK before
                    // initDevice, so any login that initDevice starts uses these credentials.
                    if (mFunDevice != null) {
                        mFunDevice.loginName = mBabyVideoInfo.userName;
                        if (mFunDevice.loginName.length() == 0) {
                            mFunDevice.loginName = "admin";
                        }
                        mFunDevice.loginPsw = mBabyVideoInfo.password;
                        FunDevicePassword.getInstance().saveDevicePassword(mFunDevice.getDevSn(), mFunDevice.loginPsw);
                        FunSDK.DevSetLocalPwd(mFunDevice.getDevSn(), mFunDevice.loginName, mFunDevice.loginPsw);
                        initDevice(mFunDevice.getId());
                    }
                default:
                    break;
            }
        }

    };

    /**
     * Fullscreen layout: the function controls are hidden, the video window fills the screen with
     * no top margin, the top bar turns translucent black with alpha 0x40 of 0xFF, and the right
     * panel becomes 200 dp tall.
     */
    private void showAsLandscape() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLayoutControls.setVisibility(View.GONE);

        RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) mLayoutVideoWnd.getLayoutParams();
        laParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        laParams.topMargin = 0;
        mLayoutVideoWnd.setLayoutParams(laParams);

        mLayoutTop.setBackgroundColor(0x40000000);
        ViewGroup.LayoutParams rightParams = mLlytRightCtrl.getLayoutParams();
        rightParams.height = dp2px(200);
        mLlytRightCtrl.setLayoutParams(rightParams);
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel: at density 1.33, 160 dp gives 212.8 +
     * 0.5 = 213.3, cast to 213.
     */
    public int dp2px(float dpVal) {
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Undoes showAsLandscape: the window is 240 dp tall under a 48 dp top margin, the controls
     * show, and the right panel is 160 dp.
     */
    private void showAsPortrait() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLayoutTop.setBackgroundColor(getResources().getColor(R.color.video_top_layout_bg));
        mLayoutTop.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) mLayoutVideoWnd.getLayoutParams();
        laParams.height = UIFactory.dip2px(this, 240);
        laParams.topMargin = UIFactory.dip2px(this, 48);
        mLayoutVideoWnd.setLayoutParams(laParams);

        mLayoutControls.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams rightParams = mLlytRightCtrl.getLayoutParams();
        rightParams.height = dp2px(160);
        mLlytRightCtrl.setLayoutParams(rightParams);
    }

    /**
     * A requested orientation of landscape or sensor landscape switches to portrait; any other
     * request, including unspecified, switches to sensor landscape.
     */
    private void switchOrientation() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Opens device settings for the current device by its FunSupport id.
     */
    private void startDeviceSetup() {
        Intent it = new Intent();
        it.putExtra("FUN_DEVICE_ID", mFunDevice.getId());
        it.setClass(this, ActivityGuideDeviceSetup.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    /**
     * Opens the channel preview under the "FUNDEVICE_ID" key; its result code comes back as the
     * channel in onActivityResult.
     */
    private void startDevicesPreview() {
        Intent it = new Intent();
        it.putExtra("FUNDEVICE_ID", mFunDevice.getId());
        it.setClass(this, ActivityGuideDevicePreview.class);
        startActivityForResult(it, 0);
    }

    /**
     * Takes resultCode as the channel number for any request, so a preview that returns 2 selects
     * channel 2. The replay waits for mCanToPlay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mFunDevice.CurrChannel = resultCode;
        System.out.println("TTTT----" + mFunDevice.CurrChannel);
        if (mCanToPlay) {
            playRealMedia();
        }
    }


    @Override
    public void onDeviceListChanged() {

    }

    /**
     * First marks the matching entry in datas as checked, with status "0" when online and "99"
     * otherwise, so the scroll listener does not ask again. Only the first match is updated.
     */
    @Override
    public void onDeviceStatusChanged(FunDevice funDevice) {
        hideWaitDialog();
        for (int j = 0; j < datas.size(); j++) {
            if (datas.get(j).url.equals(funDevice.getDevSn())) {
                datas.get(j).checkStatus = true;
                Log.e("检查结果", datas.get(j).name + ":" + funDevice.devStatus);
                if (funDevice.devStatus == FunDevStatus.STATUS_ONLINE) {
                    datas.get(j).status = "0";
                } else {
                    datas.get(j).status = "99";
                }
                mBabyVideoAdt.notifyItemChanged(j);

                break;
            }
        }
        if (showSingle) {
            // In single mode only the reply for the current entry matters. Its device becomes
            // mFunDevice, and if it is online MESSAGE_DELAY_FINISH is rescheduled, so several
            // replies within 100 ms lead to one initDevice.
            if (mBabyVideoInfo != null && mBabyVideoInfo.url.equals(funDevice.getDevSn())) {
                mFunDevice = funDevice;
                showToast(R.string.device_get_status_success);
                if (funDevice.devStatus == FunDevStatus.STATUS_ONLINE) {
                    // A missing or unknown device type is treated as a normal monitor before
                    // login.
                    if (funDevice.devType == null || funDevice.devType == FunDevType.EE_DEV_UNKNOWN) {
                        funDevice.devType = FunDevType.EE_DEV_NORMAL_MONITOR;
                    }

                    if (mHandler != null) {
                        mHandler.removeMessages(MESSAGE_DELAY_FINISH);
                        mHandler.sendEmptyMessageDelayed(MESSAGE_DELAY_FINISH, 100);
                    }
                    mBabyVideoInfo.status = "0";

                } else {
                    showToast(R.string.device_stauts_offline);
                    mBabyVideoInfo.status = "99";
                }
                mBabyVideoAdt.notifyDataSetChanged();

            }

        } else {
            // In grid mode, the matching tile's credentials are applied. A login is requested only
            // if the device is not already logged in and connected; playback then follows from
            // onDeviceLoginSuccess. Otherwise playback starts at once.
            if (funDevice.devStatus == FunDevStatus.STATUS_ONLINE) {
                if (funDevice.devType == null || funDevice.devType == FunDevType.EE_DEV_UNKNOWN) {
                    funDevice.devType = FunDevType.EE_DEV_NORMAL_MONITOR;
                }
                // Matches by serial, and only the first matching grid entry's credentials are
                // applied. An empty userName becomes "admin", as in single mode.
                for (int i = 0; i < mGridList.size(); i++) {
                    BabyVideoInfo info = mGridList.get(i);
                    if (info.url.equals(funDevice.getDevSn())) {
                        funDevice.loginName = info.userName;
                        if (funDevice.loginName.length() == 0) {
                            funDevice.loginName = "admin";
                        }
                        funDevice.loginPsw = info.password;
                        FunDevicePassword.getInstance().saveDevicePassword(funDevice.getDevSn(), funDevice.loginPsw);
                        FunSDK.DevSetLocalPwd(funDevice.getDevSn(), funDevice.loginName, funDevice.loginPsw);
                        // This local mFunDevice hides the field, so grid logins never replace the
                        // single-mode device.
                        FunDevice mFunDevice = FunSupport.getInstance().findDeviceById(funDevice.getId());
                        if (!mFunDevice.hasLogin() || !mFunDevice.hasConnected()) {
                            FunSupport.getInstance().requestDeviceLogin(mFunDevice);
                        } else {
                            playRealMedia();
                        }

                        break;
                    }
                }

            }
        }


    }

    /**
     * The result arrives in onDeviceLoginSuccess or onDeviceLoginFailed.
     */
    private void loginDevice() {
        FunSupport.getInstance().requestDeviceLogin(mFunDevice);
    }

    /**
     * The reply lands in onDeviceGetConfigSuccess under "Uart.PTZPreset"; the preset button reads
     * it later through getConfig.
     */
    private void requestPTZPreset() {
        FunSupport.getInstance().requestDeviceConfig(mFunDevice, OPPTZPreset.CONFIG_NAME);
    }

    /**
     * Shows the wait dialog; the SystemInfo reply or a config failure hides it.
     */
    private void requestSystemInfo() {
        showWaitDialog();
        FunSupport.getInstance().requestDeviceConfig(mFunDevice, "SystemInfo");
    }

    /**
     * The talk switch later reads this config through getConfig to decide whether to offer IPC
     * talk.
     */
    private void requestChannelSystemFunction() {
        FunSupport.getInstance().requestDeviceConfig(mFunDevice, ChannelSystemFunction.CONFIG_NAME);
    }

    /**
     * Sport cameras get their own picture list; both screens receive the device id and the file
     * type "jpg".
     */
    private void startPictureList() {
        Intent it = new Intent();
        it.putExtra("FUN_DEVICE_ID", mFunDevice.getId());
        it.putExtra("FILE_TYPE", "jpg");
        if (mFunDevice.devType == FunDevType.EE_DEV_SPORTCAMERA) {
            it.setClass(this, ActivityGuideDeviceSportPicList.class);
        } else {
            it.setClass(this, ActivityGuideDevicePictureList.class);
        }
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    /**
     * "h264;mp4" names the file types that the record list screen receives.
     */
    private void startRecordList() {
        Intent it = new Intent();
        it.putExtra("FUN_DEVICE_ID", mFunDevice.getId());
        it.putExtra("FILE_TYPE", "h264;mp4");
        it.setClass(this, ActivityGuideDeviceRecordList.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    /**
     * Adds a label, the preview button with id 1101, then chn numbered buttons with ids 1000 + i.
     * Example: chn 3 adds buttons labelled 0, 1 and 2 with ids 1000 to 1002, which onClick maps
     * back to channels 0 to 2.
     */
    private void addChannelBtn(int chn) {
        int margin = UIFactory.dip2px(this, 5);
        int padding = UIFactory.dip2px(this, 3);
        TextView textView = new TextView(this);
        textView.setTextSize(UIFactory.dip2px(this, 10));
        textView.setTextColor(getResources().getColor(R.color.theme_color));
        LinearLayout.LayoutParams textLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(textLayoutParams);
        textView.setText(R.string.device_opt_channel);
        mLayoutChannel.addView(textView);

        Button btnChannels_preview = new Button(this);
        btnChannels_preview.setId(1101);
        btnChannels_preview.setTextColor(getResources().getColor(R.color.theme_color));
        btnChannels_preview.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams layoutParams_preview =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_preview.setMargins(margin, margin, margin, margin);
        btnChannels_preview.setLayoutParams(layoutParams_preview);
        btnChannels_preview.setText(R.string.device_camera_channels_preview_title);
        btnChannels_preview.setOnClickListener(BabyVoideAct.this);
        mLayoutChannel.addView(btnChannels_preview);

        for (int i = 0; i < chn; i++) {
            Button btnInfo = new Button(this);
            btnInfo.setId(1000 + i);
            btnInfo.setTextColor(getResources().getColor(R.color.theme_color));
            btnInfo.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(UIFactory.dip2px(this, 40),
                            UIFactory.dip2px(this, 40));
            layoutParams.setMargins(margin, margin, margin, margin);
            btnInfo.setLayoutParams(layoutParams);
            btnInfo.setText(String.valueOf(i));
            btnInfo.setOnClickListener(BabyVoideAct.this);
            mLayoutChannel.addView(btnInfo);
        }
    }

    /**
     * The null checks let this run from onPause and onDestroy for all five views, grid and single
     * alike.
     */
    private void stopMedia() {
        if (mFunVideoView1 != null) {
            mFunVideoView1.stopPlayback();
            mFunVideoView1.stopRecordVideo();
        }
        if (mFunVideoView2 != null) {
            mFunVideoView2.stopPlayback();
            mFunVideoView2.stopRecordVideo();
        }
        if (mFunVideoView3 != null) {
            mFunVideoView3.stopPlayback();
            mFunVideoView3.stopRecordVideo();
        }
        if (mFunVideoView4 != null) {
            mFunVideoView4.stopPlayback();
            mFunVideoView4.stopRecordVideo();
        }
        if (mFunVideoView != null) {
            mFunVideoView.stopPlayback();
            mFunVideoView.stopRecordVideo();
        }
    }

    private void pauseMedia() {
        if (mFunVideoView != null) {
            mFunVideoView.pause();
        }
    }

    private void resumeMedia() {
        if (mFunVideoView != null) {
            mFunVideoView.resume();
        }
    }

    /**
     * Toggles the stream type and highlights the chosen label with theme_bg_color and the other in
     * white. Grid mode restarts through startP, so device tiles wait for status replies again.
     * Single mode calls playRealMedia at once, which needs mFunDevice for a device entry.
     */
    private void switchMediaStream() {
        if (mStreamType == FunStreamType.STREAM_MAIN) {
            mStreamType = FunStreamType.STREAM_SECONDARY;
            mTvStandard.setTextColor(getResources().getColor(R.color.theme_bg_color));
            mTvHD.setTextColor(getResources().getColor(R.color.white));
        } else {
            mStreamType = FunStreamType.STREAM_MAIN;
            mTvHD.setTextColor(getResources().getColor(R.color.theme_bg_color));
            mTvStandard.setTextColor(getResources().getColor(R.color.white));
        }
        if (!showSingle) {
            if (mFunVideoView1 != null) {
                mFunVideoView1.stopPlayback();
                mFunVideoView2.stopPlayback();
                mFunVideoView3.stopPlayback();
                mFunVideoView4.stopPlayback();
                startP();
            }
        } else {
            if (mFunVideoView != null) {
                mFunVideoView.stopPlayback();
                playRealMedia();
            }
        }
    }

    /**
     * In grid mode, each grid entry whose serial FunSupport knows gets the stream type, muted
     * sound and its device on its view: remote devices by serial, local ones by the gateway IP of
     * the device wifi manager. Unknown serials are skipped. In single mode mBabyVideoInfo plays on
     * mFunVideoView, by URL for RTMP and through mFunDevice otherwise.
     */
    private void playRealMedia() {
        if (!showSingle) {
            for (int i = 0; i < mGridList.size(); i++) {
                BabyVideoInfo mBabyVideoInfo = mGridList.get(i);
                FunDevice devInfo = FunSupport.getInstance().findDeviceBySn(mBabyVideoInfo.url);
                if (devInfo == null) {
                    continue;
                }
                FunVideoView videoView = mFunVideoView1;
                if (i == 0) {
                    videoView = mFunVideoView1;
                } else if (i == 1) {
                    videoView = mFunVideoView2;
                } else if (i == 2) {
                    videoView = mFunVideoView3;
                } else if (i == 3) {
                    videoView = mFunVideoView4;
                }
                videoView.setStreamType(mStreamType);
                videoView.setMediaSound(false);
                if (devInfo.isRemote) {
                    videoView.setRealDevice(devInfo.getDevSn(), devInfo.CurrChannel);
                } else {
                    String ip = FunSupport.getInstance().getDeviceWifiManager().getGatewayIp();
                    videoView.setRealDevice(ip, devInfo.CurrChannel);
                }
            }

        } else {
            mTextVideoStat.setText(R.string.media_player_opening);
            mTextVideoStat.setVisibility(View.VISIBLE);
            mFunVideoView.setStreamType(mStreamType);
            // If the view is already playing, the opening label is hidden again at once.
            if (mFunVideoView.isPlaying()) {
                mTextVideoStat.setVisibility(View.GONE);
            }
            if (mBabyVideoInfo.url.contains("rtmp:")) {
                mFunVideoView.setVideoPath(mBabyVideoInfo.url);
            } else if (mFunDevice.isRemote) {
                mFunVideoView.setRealDevice(mFunDevice.getDevSn(), mFunDevice.CurrChannel);

            } else {
                String ip = FunSupport.getInstance().getDeviceWifiManager().getGatewayIp();
                mFunVideoView.setRealDevice(ip, mFunDevice.CurrChannel);
            }
            /*是否静音*/
            if (mBabyVideoInfo.voice == 1) {
                // With voice 1, teachers get the sound and talk icons and hear sound, while
                // parents stay muted with their icons left as they were. Any other voice value
                // hides both icons and mutes.
                if (mIsTeacher) {
                    mIvSound.setVisibility(View.VISIBLE);
                    mIvTalk.setVisibility(View.VISIBLE);
                    openSound();
                } else {
                    mFunVideoView.setMediaSound(false);
                }
            } else {
                mIvSound.setVisibility(View.INVISIBLE);
                mIvTalk.setVisibility(View.INVISIBLE);
                closeSound();
            }

            // The label reads the stream type back from the view rather than from mStreamType.
            if (FunStreamType.STREAM_SECONDARY == mFunVideoView.getStreamType()) {
                mTextStreamType.setText(R.string.media_stream_secondary);
            } else {
                mTextStreamType.setText(R.string.media_stream_main);
            }
            // Captures a frame automatically 500 ms after each single-mode start.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryToCapture();

                }
            }, 500);
        }

    }

    /**
     * Mutes playback while speaking, starts half-duplex talk and shows the prompt.
     */
    private void startSpeak() {
        if (mFunVideoView != null) {
            closeSound();
            startTalkByHalfDuplex();
            mTvPleaseTalk.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on release; it turns sound back on whether or not sound was on before talking began.
     */
    private void stopSpeak() {
        if (mFunVideoView != null) {
            stopTalkByHalfDuplex();
            openSound();
            mTvPleaseTalk.setVisibility(View.GONE);
        }
    }

    /**
     * Portrait push-to-talk: the dialog's press and release callbacks start and stop speaking.
     */
    private void showSpeakDialog() {
        new AudioTalkBackDialog(new AudioTalkBackDialog.OnTouchListener() {
            @Override
            public void openAudio() {
                startSpeak();
            }

            @Override
            public void closeAudio() {
                stopSpeak();
            }
        }).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Runs on every touch event of the talk icon and the talk bar. If the microphone permission is
     * missing, the explanation dialog is shown first, and every event asks XXPermissions. On
     * grant, landscape maps down to start speaking and up or cancel to stop, while portrait opens
     * the talk dialog on down.
     */
    private View.OnTouchListener mIntercomTouchLs = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (!XXPermissions.isGranted(BabyVoideAct.this, Permission.RECORD_AUDIO)) {
                permissionDialog = new PermissionDialog("申请录音权限", "主要用于您通过摄像头对讲功能讲话");
                permissionDialog.show(getSupportFragmentManager(), "dialog");
            }

            // Held in an AtomicBoolean so the callback can set it. onTouch returns whatever it
            // holds when request returns, which is true only if onGranted has already run in
            // landscape by then.
            AtomicBoolean isIntercept = new AtomicBoolean(false);
            XXPermissions.with(BabyVoideAct.this)
                    .permission(Permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            // The explanation dialog is dismissed on any grant callback, before
                            // checking whether every permission was granted.
                            if (permissionDialog != null) {
                                permissionDialog.dismiss();
                                permissionDialog = null;
                            }
                            if (allGranted) {
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN:
                                            mIvTalk.setImageResource(R.drawable.icon_audio_open);
                                            startSpeak();
                                            break;
                                        case MotionEvent.ACTION_UP:
                                        case MotionEvent.ACTION_CANCEL:
                                            mIvTalk.setImageResource(R.drawable.icon_audio_close);
                                            stopSpeak();
                                            break;
                                    }
                                    isIntercept.set(true);
                                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    showSpeakDialog();
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            // A permanent denial opens the app's permission settings; an ordinary
                            // denial only shows a toast.
                            if (doNotAskAgain) {
                                XXPermissions.startPermissionActivity(BabyVoideAct.this, permissions);
                            } else {
                                Toast.makeText(BabyVoideAct.this, "用户拒绝权限,部分功能将无法使用", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

            return isIntercept.get();
        }
    };
    private boolean mIsDoubleTalkPress;
    /**
     * IPC flag and channel handed to TalkManager, set by the talk chooser in onClick. They keep
     * their last values for later sessions.
     */
    private boolean mIsIPCIntercom;
    private int mIntercomChannel;


    /**
     * The talk helpers return early without a TalkManager, after onDestroy has cleared mHandler,
     * or without the single view.
     */
    private void startTalkByHalfDuplex() {
        if (mTalkManager == null || mHandler == null || mFunVideoView == null) {
            return;
        }
        mTalkManager.startTalkByHalfDuplex(mIsIPCIntercom, mIntercomChannel);
    }

    private void stopTalkByHalfDuplex() {
        if (mTalkManager == null || mHandler == null || mFunVideoView == null) {
            return;
        }
        mTalkManager.stopTalkByHalfDuplex();
    }

    private void startTalkByDoubleDirection() {

        if (mTalkManager == null || mHandler == null || mFunVideoView == null) {
            return;
        }
        mTalkManager.startTalkByDoubleDirection(mIsIPCIntercom, mIntercomChannel);
    }

    private void stopTalkByDoubleDirection() {

        if (mTalkManager == null || mHandler == null || mFunVideoView == null) {
            return;
        }
        mTalkManager.stopTalkByDoubleDirection();
    }

    /**
     * Stops the talk thread and sends the stop command, then resets the double-talk flag and the
     * talk-bar icon. It is callable before any device is set, since the manager is null-checked.
     */
    private void destroyTalk() {
        if (mTalkManager != null) {
            mTalkManager.stopTalkThread();
            mTalkManager.sendStopTalkCommand();
        }
        mIsDoubleTalkPress = false;
        mBtnVoiceTalk.setBackgroundResource(R.drawable.icon_voice_talk);
    }

    /**
     * Runs only while the talk switch shows: slides the talk bar up from 100 dp, hides the switch
     * and mutes playback. Speaking itself starts from the touch listener.
     */
    private void openVoiceChannel() {
        if (mBtnVoice.getVisibility() == View.VISIBLE) {
            TranslateAnimation ani = new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, UIFactory.dip2px(this, 100), Animation.ABSOLUTE, 0);
            ani.setDuration(200);
            mBtnVoiceTalk.setAnimation(ani);
            mBtnVoiceTalk.setVisibility(View.VISIBLE);
            mBtnVoice.setVisibility(View.GONE);
            closeSound();
        }
    }

    /**
     * Runs only while the talk bar shows: slides it out, restores the switch, ends talk and turns
     * sound back on after delayTime ms, which is 500 from the buttons and 0 from onPause.
     */
    private void closeVoiceChannel(int delayTime) {
        if (mBtnVoiceTalk.getVisibility() == View.VISIBLE) {
            TranslateAnimation ani = new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, UIFactory.dip2px(this, 100));
            ani.setDuration(200);
            mBtnVoiceTalk.setAnimation(ani);
            mBtnVoiceTalk.setVisibility(View.GONE);
            mBtnVoice.setVisibility(View.VISIBLE);

            destroyTalk();
            mHandler.sendEmptyMessageDelayed(MESSAGE_OPEN_VOICE, delayTime);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    /**
     * Shows the error text. For the two listed error codes it falls back to the secondary stream
     * and replays. Returning true tells MediaPlayer the error has been handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        hideWaitDialog();
        showToast(getResources().getString(R.string.media_play_error) + " : " + FunError.getErrorStr(extra));
        if (-210009 == extra || -210008 == extra) {
            if (mFunVideoView != null) {
                mStreamType = FunStreamType.STREAM_SECONDARY;
                playRealMedia();
            }
        }
        return true;
    }

    /**
     * Shows the buffering label between the buffering start and end events.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mTextVideoStat.setText(R.string.media_player_buffering);
            mTextVideoStat.setVisibility(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            mTextVideoStat.setVisibility(View.GONE);
        }

        return true;
    }


    @Override
    public void onDeviceOptionSuccess(FunDevice funDevice, String msgId) {

    }

    @Override
    public void onDeviceOptionFailed(FunDevice funDevice, String msgId, Integer error) {

    }

    /**
     * A SystemInfo reply without channel data asks for channel names and requests both configs
     * again, repeating until channels arrive. With channels, it rebuilds the channel buttons,
     * enables replays, shows the connection type, plays, and asks for presets when the device
     * supports PTZ.
     */
    @Override
    public void onDeviceGetConfigSuccess(FunDevice funDevice, String configName, int nSeq) {
        if ("SystemInfo".equals(configName)) {
            if (funDevice.channel == null) {
                FunSupport.getInstance().requestGetDevChnName(funDevice);
                requestSystemInfo();
                requestChannelSystemFunction();
                return;
            }

            int chn = funDevice.channel.nChnCount;
            // The last device's channel buttons are cleared; new ones are added, and mChannelCount
            // set, only for devices with more than one channel.
            mLayoutChannel.removeAllViews();
            mChannelCount = 0;
            if (chn > 1) {
                mChannelCount = chn;
                addChannelBtn(chn);
            }
            hideWaitDialog();
            mCanToPlay = true;
            isGetSysFirst = false;
            showToast(getType(funDevice.getNetConnectType()));
            playRealMedia();
            if (mFunDevice.isSupportPTZ()) {
                requestPTZPreset();
            }
        } else if ("Uart.PTZPreset".equals(configName)) {

        } else if ("OPPTZControl".equals(configName)) {
            Toast.makeText(getApplicationContext(), R.string.user_set_preset_succeed, Toast.LENGTH_SHORT).show();
        } else if ("ChannelSystemFunction".equals(configName)) {

        }
    }

    // connection type: 0 P2P, 1 forward, 2 IP, 5 RPS
    private String getType(int info) {
        // Any value other than the four listed codes returns the empty string.
        String des_str = "";
        switch (info) {
            case 0:
                des_str = "P2P";
                break;
            case 1:
                des_str = "Forward";
                break;
            case 2:
                des_str = "IP";
                break;
            case 5:
                des_str = "RPS";
                break;
        }

        return des_str;
    }

    /**
     * Hides the wait dialog and shows the error text; for one error code it also invalidates the
     * cached PTZ preset config.
     */
    @Override
    public void onDeviceGetConfigFailed(FunDevice funDevice, Integer error) {
        hideWaitDialog();
        showToast(FunError.getErrorStr(error));
        if (error == -11406) {
            funDevice.invalidConfig("Uart.PTZPreset");
        }
    }

    @Override
    public void onDeviceSetConfigSuccess(FunDevice funDevice, String s) {

    }

    /**
     * Only a failed OPPTZControl gets a toast; other failed settings pass silently.
     */
    @Override
    public void onDeviceSetConfigFailed(FunDevice funDevice, String name, Integer error) {
        if ("OPPTZControl".equals(name)) {
            Toast.makeText(getApplicationContext(), R.string.user_set_preset_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * In single mode, with both devices set, a login plays only if it is for the current device by
     * id, so logins for other devices are ignored. In grid mode every login replays all tiles
     * whose devices are known.
     */
    @Override
    public void onDeviceLoginSuccess(FunDevice funDevice) {
        System.out.println("TTT---->>>> loginsuccess");
        if (showSingle && mFunDevice != null && funDevice != null) {
            if (mFunDevice.getId() == funDevice.getId()) {
                playRealMedia();
            }
        } else {
            playRealMedia();
        }
    }

    /**
     * Shows the error text; only in single mode does the listed error open the password dialog.
     */
    @Override
    public void onDeviceLoginFailed(FunDevice funDevice, Integer error) {
        Log.d("ssp", "onDeviceLoginFailed: " + error);
        hideWaitDialog();
        showToast(FunError.getErrorStr(error));
        if (showSingle) {
            // invalid password
            if (error == -11301) {
                showInputPasswordDialog();
            }
        }

    }


    @Override
    public void onDeviceAddedSuccess() {

    }

    @Override
    public void onDeviceAddedFailed(Integer error) {

    }

    @Override
    public void onDeviceRemovedSuccess() {

    }

    @Override
    public void onDeviceRemovedFailed(Integer error) {

    }

    @Override
    public void onDeviceChangeInfoSuccess(FunDevice funDevice) {

    }

    @Override
    public void onDeviceChangeInfoFailed(FunDevice funDevice, Integer error) {

    }

    @Override
    public void onDeviceFileListChanged(FunDevice funDevice) {

    }

    @Override
    public void onDeviceFileListChanged(FunDevice funDevice, H264_DVR_FILE_DATA[] h264_dvr_file_data) {

    }

    @Override
    public void onDeviceFileListGetFailed(FunDevice funDevice) {

    }

    @Override
    public void onLanDeviceListChanged() {

    }

    @Override
    public void onAPDeviceListChanged() {

    }

    /**
     * The dialog is prefilled with the entry's password. Confirm stores the input, saves it and
     * logs in again, while cancel closes the activity.
     */
    private void showInputPasswordDialog() {
        new DialogInputPasswd(this, getResources().getString(R.string.device_login_input_password),
                mBabyVideoInfo.password, R.string.common_confirm, R.string.common_cancel) {
            @Override
            public boolean confirm(String input) {
                if (mFunDevice != null) {
                    NativeLoginPsw = input;
                    onDeviceSaveNativePws();
                    loginDevice();
                }
                return super.confirm(input);
            }

            @Override
            public void cancel() {
                super.cancel();
                finish();
            }
        }.show();
    }

    /**
     * Passes the view's fish-eye frame JSON and the device serial to the info screen.
     */
    private void showFishEyeInfo() {
        if (mFunVideoView != null) {
            String fishEyeInfo = mFunVideoView.getFishEyeFrameJSONString();
            Intent it = new Intent();
            it.setClass(this, ActivityDeviceFishEyeInfo.class);
            it.putExtra("FISH_EYE_INFO", fishEyeInfo);
            it.putExtra("DEVICE_SN", mFunDevice.getDevSn());
            startActivity(it);
        }
    }

    public String NativeLoginPsw;

    /**
     * Saves the typed password for the current serial, and also passes it to FunSDK's local store
     * when password saving is on.
     */
    public void onDeviceSaveNativePws() {
        FunDevicePassword.getInstance().saveDevicePassword(mFunDevice.getDevSn(), NativeLoginPsw);

        if (FunSupport.getInstance().getSaveNativePassword()) {
            FunSDK.DevSetLocalPwd(mFunDevice.getDevSn(), mBabyVideoInfo.password, NativeLoginPsw);
        }

    }


    /**
     * Sends one PTZ command for the current channel; the direction and the stop flag come from the
     * touch listeners.
     */
    private void onContrlPTZ1(int nDirection, boolean bStop) {

        FunSupport.getInstance().requestDevicePTZControl(mFunDevice, nDirection, bStop, mFunDevice.CurrChannel);
    }

    /**
     * Direction 0: down starts moving, up stops, and a move stops once the absolute value of a
     * pointer coordinate passes the view's size. Example: with width 100, x of 120 or -120 stops,
     * while -50 keeps moving. Other actions send -1 with stop. Returning false lets the button's
     * own touch handling go on.
     */
    private View.OnTouchListener onPtz_up = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            boolean isStop = true;
            int nDirection = -1;
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    Log.i("test", "onPtz_up -- KeyEvent.ACTION_DOWN");
                    isStop = false;
                    nDirection = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getX()) > view.getWidth()
                            || Math.abs(event.getY()) > view.getHeight()) {
                        isStop = true;
                    } else {
                        isStop = false;
                    }
                    nDirection = 0;
                    break;
                case KeyEvent.ACTION_UP:
                    Log.i("test", "onPtz_up -- KeyEvent.ACTION_UP");
                    isStop = true;
                    nDirection = 0;
                    break;
            }
            onContrlPTZ1(nDirection, isStop);
            return false;
        }
    };

    /**
     * Direction 1, with the same down, move and up handling; other actions send -1 with stop.
     */
    private View.OnTouchListener onPtz_down = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            boolean isStop = false;
            int nDirection = 1;
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    isStop = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getX()) > view.getWidth()
                            || Math.abs(event.getY()) > view.getHeight()) {
                        isStop = true;
                    } else {
                        isStop = false;
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    isStop = true;
                    onContrlPTZ1(nDirection, isStop);
                    break;

                default:
                    isStop = true;
                    nDirection = -1;
                    break;
            }

            onContrlPTZ1(nDirection, isStop);
            return false;
        }
    };

    /**
     * Direction 2. Up keeps the initial stop flag, so a release sends a stop for direction 2.
     */
    private View.OnTouchListener onPtz_left = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            boolean isStop = true;
            int nDirection = 2;
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    isStop = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getX()) > view.getWidth()
                            || Math.abs(event.getY()) > view.getHeight()) {
                        isStop = true;
                    } else {
                        isStop = false;
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    break;
                default:
                    nDirection = -1;
                    break;
            }
            onContrlPTZ1(nDirection, isStop);
            return false;
        }
    };

    /**
     * Direction 3, handled the same way as the left button.
     */
    private View.OnTouchListener onPtz_right = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            boolean isStop = true;
            int nDirection = 3;
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    isStop = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getX()) > view.getWidth()
                            || Math.abs(event.getY()) > view.getHeight()) {
                        isStop = true;
                    } else {
                        isStop = false;
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    break;
                default:
                    nDirection = -1;
                    break;
            }
            onContrlPTZ1(nDirection, isStop);
            return false;
        }
    };


    /**
     * Unmutes and sets the tag to 1 for the sound toggle; it does nothing before the single view
     * is bound.
     */
    private void openSound() {
        if (mFunVideoView != null) {
            mFunVideoView.setMediaSound(true);
            mIvSound.setImageDrawable(mIvSound.getResources().getDrawable(R.drawable.nemediacontroller_mute02));
            mIvSound.setTag(1);
        }
    }

    /**
     * Mutes and sets the tag to 0; openVoiceChannel and startSpeak call it before talk begins.
     */
    private void closeSound() {
        if (mFunVideoView != null) {
            mFunVideoView.setMediaSound(false);
            mIvSound.setImageDrawable(mIvSound.getResources().getDrawable(R.drawable.nemediacontroller_mute01));
            mIvSound.setTag(0);
        }
    }


    /**
     * An error shows the server message in a toast. A non-empty reply replaces the placeholders,
     * and mGridList fills only while it is empty, so later replies keep the first grid; 6 entries
     * give grid entries 0 to 3. The first entry then becomes current and goes through
     * dealSinglePlay. An empty or null reply leaves the placeholders and plays nothing.
     */
    HttpRequestProxy.IHttpResponseCallback<BabyVideoEntity> callback = new HttpRequestProxy.IHttpResponseCallback<BabyVideoEntity>() {
        @Override
        public void httpResponseEror(int responseCode, String message) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void httpResponseSuccess(int responseCode, BabyVideoEntity result) {
            if (result != null && result.data != null && result.data.size() != 0) {

                datas.clear();
                datas.addAll(result.data);
                mBabyVideoAdt.notifyDataSetChanged();

                if (datas != null && mGridList.size() == 0) {
                    if (datas.size() > 4) {
                        mGridList.addAll(datas.subList(0, 4));

                    } else {
                        mGridList.addAll(datas);
                    }
                }

                if (mBabyVideoAdt.getItemCount() > 0) {
                    curIndex = 0;
                    mBabyVideoInfo = mBabyVideoAdt.getItem(0);
                    dealSinglePlay();
                }
            }
        }
    };


    /**
     * Returns the first and last visible adapter positions.
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();

        int[] range = new int[]{start, end};
        return range;
    }

    private int[] findRangeGrid(GridLayoutManager layoutManager) {
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();

        int[] range = new int[]{start, end};
        return range;
    }

    /**
     * Staggered grids report one position per span, so findRange merges them.
     */
    private int[] findRangeStaggeredGrid(StaggeredGridLayoutManager layoutManager) {
        int[] startPositions = new int[layoutManager.getSpanCount()];
        int[] endPositions = new int[layoutManager.getSpanCount()];
        layoutManager.findFirstVisibleItemPositions(startPositions);
        layoutManager.findLastVisibleItemPositions(endPositions);
        int[] resultRange = findRange(startPositions, endPositions);
        return resultRange;
    }

    /**
     * Takes the smallest start and the largest end across spans. Example: starts [3, 2] and ends
     * [7, 8] give 2 to 8.
     */
    private int[] findRange(int[] startPositions, int[] endPositions) {
        int start = startPositions[0];
        int end = endPositions[0];
        for (int i = 1; i < startPositions.length; i++) {
            if (start > startPositions[i]) {
                start = startPositions[i];
            }
        }

        for (int i = 1; i < endPositions.length; i++) {
            if (end < endPositions[i]) {
                end = endPositions[i];
            }
        }

        int[] range = new int[]{start, end};
        return range;
    }


    /**
     * When scrolling stops, visible device entries without a status check get a status request;
     * the replies set checkStatus in onDeviceStatusChanged.
     */
    RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int[] range = new int[2];
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    range = findRangeGrid((GridLayoutManager) layoutManager);
                } else if (layoutManager instanceof LinearLayoutManager) {
                    range = findRangeLinear((LinearLayoutManager) layoutManager);
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    range = findRangeStaggeredGrid((StaggeredGridLayoutManager) layoutManager);
                }
                Log.d("LOG", "range:" + range[0] + "to" + range[1]);
                // The upper bound is exclusive, so a range of 0 to 3 checks positions 0, 1 and 2.
                for (int position = range[0]; position < range[1]; position++) {
                    if (position < datas.size()) {
                        if (!datas.get(position).url.contains("rtmp:") && !datas.get(position).checkStatus) {
                            Log.e("检查", datas.get(position).name);
                            FunSupport.getInstance().requestDeviceStatus(FunDevType.EE_DEV_NORMAL_MONITOR, datas.get(position).url);
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }
    };

    /**
     * Toggles the control bars on finger up; returning false lets other touch handling proceed.
     */
    private class OnVideoViewTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            System.out.println("TTT-->>> event = " + event.getAction());
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mVideoControlLayout.getVisibility() == View.VISIBLE) {
                    hideVideoControlBar();
                } else {
                    showVideoControlBar();
                }
            }

            return false;
        }

    }

}
