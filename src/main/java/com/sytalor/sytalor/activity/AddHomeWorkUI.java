/*
 * Runs a screen where a teacher posts homework: a class and a course chosen from lists the server
 * returns, a text body, and either up to nine pictures or one video. On creation it reads the
 * teacher, school and token from preferences and fills the two drop-down label lists from the
 * teaching-info reply. The class and subject fields open pop-ups whose picks are routed by the
 * shared mSwitcher flag. The album and video buttons ask for storage and camera permissions, then
 * open a chooser; its results come back through onActivityResult, which sets mFileFrom and mType
 * and fills mImgs or mVideoFiles. sendHomeWork checks the three required inputs and, by mFileFrom,
 * sends a photo upload, a video upload or a text-only request; each path closes the screen on
 * success.
 */
package com.sytalor.sytalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.HomeWorkImgsAdapter;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ContainsEmojiEditText;
import com.sytalor.sytalor.customView.ImageItemGridview;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.CustemSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.customView.videoRecoder.RecorderVideoActivity;
import com.sytalor.sytalor.dialog.DialogItem;
import com.sytalor.sytalor.dialog.PermissionDialog;
import com.sytalor.sytalor.entity.BaseStatu;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachCourseInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.AlbumUtils;
import com.sytalor.sytalor.utils.BitmapUtils;
import com.sytalor.sytalor.utils.CommonUtils;
import com.sytalor.sytalor.utils.DialogFactory;
import com.sytalor.sytalor.utils.StorageUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for pop-up picks, view clicks, upload results and touches on
 * the description field, so each of those handlers below has to tell its sources apart itself.
 */
public class AddHomeWorkUI extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener, View.OnClickListener, httpRequest.upLoadCallback, View.OnTouchListener {
    private static final int MAX_PICTURE_COUNT = 9;// 最多九张图片
    private XueShiJiaActionBar mActionBar;
    private LinearLayout mClazzLl;
    private TextView mClazzView, mSubjectView, mAlbumIcon, mVideoIcon;
    private ImageView mAblums;
    private Button mSendBtn;
    private String mSchoolId, mToken, mTeacherId;
    /**
     * Array copy of mImgs, rebuilt by sendHomeWork just before each photo upload.
     */
    private File[] mImgFiles;
    /**
     * The video chosen last, either recorded or picked from the phone; it is sent only while
     * mFileFrom is 1.
     */
    private File mVideoFiles;
    private HomeWorkImgsAdapter mAdapter;
    private ImageItemGridview mImgsGv;
    private EditText m_etGetFocus;
    private int mType; // 作业类型 1.图片 2.视频
    /**
     * Request codes matched in onActivityResult; camera shots come back there under case 1
     * instead.
     */
    public static final int REQUEST_CODE_MUTIPLE = 100;
    public static final int REQUEST_VIDEO_FROMPHONE = 101;
    public static final int REQUEST_VIDEO_FROMFILE = 102;
    private String m_strFilePath;
    /**
     * 调用摄像头拍摄的图片
     */
    private String m_strTempImgPath;
    private ContainsEmojiEditText mContent;
    private String mClassId, mCourseId;
    public static final String POST_PICTURES_TEMP_DIR = "post_pics";
    private Dialog m_oSelectPictureDialog;
    /**
     * 拍照产生的图片文件
     */
    private File picFile;
    /**
     * Temp folder for camera shots; gotoCamera creates it on demand and deleteTempImgFiles removes
     * it whole after a successful upload.
     */
    private File m_fPicsDir;
    public static final String TYPE_IMAGE = ".jpg";
    /**
     * Status code that marks success in both the teaching-info reply and the text-only send reply.
     */
    private static final String RETURNCODE = "0";
    /**
     * Rationale dialog shown while the permission request is pending; both permission callbacks
     * dismiss it and reset it to null.
     */
    private PermissionDialog permissionDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_addhomework_layout);
        // Restores the camera output path saved by onSaveInstanceState, so a shot taken while the
        // activity was recreated can still be read in onActivityResult.
        if (savedInstanceState != null) {
            m_strTempImgPath = savedInstanceState.getString("temp_img_path");
        }
        // initView runs first because initData binds adapters to the views it looks up, and
        // requestTeachInfo needs mTeacherId, which initData reads from preferences.
        initView();
        initData();
        requestTeachInfo();
        // 注册监听
        setRegister();
        CommonUtils.hideSoftPad(this);
    }

    private void initView() {
        mClazzLl = (LinearLayout) findViewById(R.id.class_layout);
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitleText("发布家庭作业");
        mClazzView = (TextView) findViewById(R.id.class_value);
        mSubjectView = (TextView) findViewById(R.id.subject_value);
        mAlbumIcon = (TextView) findViewById(R.id.album_icon);
        mVideoIcon = (TextView) findViewById(R.id.video_icon);
        mAblums = (ImageView) findViewById(R.id.albums);
        mSendBtn = (Button) findViewById(R.id.send_button);
        mContent = (ContainsEmojiEditText) findViewById(R.id.description);
        mClazzLl.setVisibility(View.VISIBLE);
        mImgsGv = (ImageItemGridview) findViewById(R.id.imagsGv);
        m_etGetFocus = (EditText) findViewById(R.id.message_detailui_getfocuset);
        // Both text fields drop focus and their keyboards are hidden so the screen opens without
        // the soft keyboard showing.
        m_etGetFocus.clearFocus();
        mContent.clearFocus();
        hideSoft(m_etGetFocus);
        hideSoft(mContent);
    }

    private void hideSoft(View v) {
        // Shows the keyboard for the view and then hides it by the view's window token; the net
        // effect is a hidden keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘

    }

    private AbstractSpinerAdapter<String> mClazzAdapter, mSubjectAdapter;
    private SpinerPopWindow mClazzPopWindow, mSubjectPopWindow;
    private List<String> mClazzList = new ArrayList<String>();
    private List<String> mSubjectList = new ArrayList<String>();
    /**
     * 0 routes the next pop-up pick to the class list and 1 to the subject list; onClick sets it
     * just before opening the matching pop-up.
     */
    private int mSwitcher = 0;

    private void initData() {
        // Camera shots are written here by gotoCamera and deleted together after upload.
        m_fPicsDir = new File(AppHelper.getDirectoryPath() + "/xueshijia/temp/"
                + POST_PICTURES_TEMP_DIR);

        mClazzAdapter = new CustemSpinerAdapter(this);
        // Both adapters start from the empty label lists; teachInfoCallback later appends to these
        // same list fields.
        mClazzAdapter.refreshData(mClazzList, 0);
        mClazzPopWindow = new SpinerPopWindow(this);
        mClazzPopWindow.setAdatper(mClazzAdapter);
        mClazzPopWindow.setItemListener(this);

        mSubjectAdapter = new CustemSpinerAdapter(this);
        mSubjectAdapter.refreshData(mSubjectList, 0);
        mSubjectPopWindow = new SpinerPopWindow(this);
        mSubjectPopWindow.setAdatper(mSubjectAdapter);
        mSubjectPopWindow.setItemListener(this);

        // These ids and the token are passed unchanged to every request this screen sends.
        mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        mToken = XsjPreference.getStringPreference(this, "login_token");

        // A null or empty school_id falls back to the teacher_school_id preference.
        if (mSchoolId == null || "".equals(mSchoolId)) {
            mSchoolId = XsjPreference.getStringPreference(getActivity(), "teacher_school_id");
        }
        // The grid adapter is given mImgs itself; onActivityResult calls setList after each change
        // to it.
        mAdapter = new HomeWorkImgsAdapter(this, mImgs);
        mImgsGv.setAdapter(mAdapter);
    }

    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
        @Override
        public void httpResponseSuccess(int requestId, TeachInfoEntity response) {
            // The lists are filled only when the reply status equals RETURNCODE; otherwise both
            // pop-ups stay empty, no pick can set mClassId, and sendHomeWork stops at its first
            // check.
            if (response != null && response.getStatus() != null && RETURNCODE.equals(response.getStatus().getCode())) {
                // A null list in the reply keeps the current one, which starts out empty.
                if (response.getClassList() != null) {
                    mClassList = response.getClassList();
                }
                if (response.getCourseList() != null) {
                    mCourseList = response.getCourseList();
                }
                // These loops read mClassList and mCourseList as set above. The labels are appended
                // in server order, so index pos in mClazzList matches index pos in mClassList, and
                // onItemClick relies on that.
                for (int i = 0; i < mClassList.size(); i++) {
                    mClazzList.add(mClassList.get(i).alias);
                }
                for (int i = 0; i < mCourseList.size(); i++) {
                    mSubjectList.add(mCourseList.get(i).getCourseName());
                }
            }
        }

        @Override
        public void httpResponseEror(int requestId, String msg) {
            // A failed teaching-info request only shows the message; the lists stay as they were.
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };

    private void requestTeachInfo() {
        // The reply is handled by teachInfoCallback.
        httpRequest.requestTeachInfo(this, mTeacherId, teachInfoCallback);
    }

    private void setRegister() {
        mClazzView.setOnClickListener(this);
        mSubjectView.setOnClickListener(this);
        mAlbumIcon.setOnClickListener(this);
        mVideoIcon.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        mContent.setOnTouchListener(this);
    }

    private void showClassWindow() {
        // The pop-up takes the field's current width and opens directly below it.
        mClazzPopWindow.setWidth(mClazzView.getWidth());
        mClazzPopWindow.showAsDropDown(mClazzView);
    }

    private void showSubjectWindow() {
        mSubjectPopWindow.setWidth(mSubjectView.getWidth());
        mSubjectPopWindow.showAsDropDown(mSubjectView);
    }

    @Override
    public void onItemClick(int pos) {
        // Both pop-ups call this one listener, so mSwitcher tells which fired; pos indexes the
        // label list and the entity list alike.
        if (mSwitcher == 0) {
            mClazzView.setText(mClazzList.get(pos));
            // The stored id, not the label, is what sendHomeWork checks and sends.
            mClassId = mClassList.get(pos).classId;
        } else {
            mSubjectView.setText(mSubjectList.get(pos));
            mCourseId = mCourseList.get(pos).getCourseId();
        }
    }

    public void showAlbumDialog() {
        // 先创建一个选择拍摄或者相册的dialog对话框
        if (m_oSelectPictureDialog == null) {
            ArrayList<DialogItem> localArrayList = new ArrayList<DialogItem>(3);
            localArrayList
                    .add(new DialogItem(R.string.camera, R.layout.custom_dialog_normal) {
                        @Override
                        public void onClick(Dialog paramAnonymousDialog, View paramAnonymousView) {
                            // The limit is checked again here because the dialog can be opened
                            // again after pictures were added.
                            if (mImgs.size() < 9) {
                                gotoCamera();
                            } else {
                                Toast.makeText(AddHomeWorkUI.this, "你最多能上传9张图片哦！", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

            localArrayList
                    .add(new DialogItem(R.string.from_album, R.layout.custom_dialog_normal) {
                        public void onClick(Dialog paramAnonymousDialog, View paramAnonymousView) {
                            // No limit check here; gotoAlbum passes the remaining count to the
                            // gallery instead.
                            gotoAlbum();
                        }
                    });


            // The cancel item overrides no onClick.
            localArrayList
                    .add(new DialogItem(R.string.cancel, R.layout.custom_dialog_cancel));

            // One color id per item, three in all, in the same order as the items.
            List<Integer> idsList = new ArrayList<Integer>();
            for (int i = 0; i < localArrayList.size(); i++) {
                idsList.add(R.color.custormdialog_fontcolor_blue);
            }

            m_oSelectPictureDialog = DialogFactory
                    .createCustomDialog(this, localArrayList, idsList);
            m_oSelectPictureDialog.setCanceledOnTouchOutside(true);
        }
        if (!m_oSelectPictureDialog.isShowing()) {
            m_oSelectPictureDialog.show();
        }
    }

    private void showVideoDialog() {
        // 先创建一个选择拍摄或者相册的dialog对话框
        if (m_oSelectPictureDialog == null) {
            ArrayList<DialogItem> localArrayList = new ArrayList<DialogItem>(3);
            localArrayList
                    .add(new DialogItem(R.string.shoot_video, R.layout.custom_dialog_normal) {
                        @Override
                        public void onClick(Dialog paramAnonymousDialog, View paramAnonymousView) {
                            // Pictures are cleared as soon as this item is tapped, before the
                            // recorder returns.
                            mImgs.clear();
                            Intent i = new Intent(AddHomeWorkUI.this, RecorderVideoActivity.class);
                            startActivityForResult(i, REQUEST_VIDEO_FROMPHONE);
                        }
                    });

            localArrayList
                    .add(new DialogItem(R.string.from_phone, R.layout.custom_dialog_normal) {
                        public void onClick(Dialog paramAnonymousDialog, View paramAnonymousView) {
                            // The picked video comes back under REQUEST_VIDEO_FROMFILE.
                            chooseVideo();
                        }
                    });


            localArrayList
                    .add(new DialogItem(R.string.cancel, R.layout.custom_dialog_cancel));

            List<Integer> idsList = new ArrayList<Integer>();
            for (int i = 0; i < localArrayList.size(); i++) {
                idsList.add(R.color.custormdialog_fontcolor_blue);
            }

            m_oSelectPictureDialog = DialogFactory
                    .createCustomDialog(this, localArrayList, idsList);
            m_oSelectPictureDialog.setCanceledOnTouchOutside(true);
        }
        if (!m_oSelectPictureDialog.isShowing()) {
            m_oSelectPictureDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_value:
                // Set before the pop-up opens so onItemClick writes to the class fields.
                mSwitcher = 0;
                showClassWindow();
                break;
            case R.id.subject_value:
                mSwitcher = 1;
                showSubjectWindow();
                break;
            case R.id.album_icon:
                // Forces showAlbumDialog to rebuild the shared dialog, which may still hold the
                // video items.
                m_oSelectPictureDialog = null;
                // With nine pictures already held no permission is asked and only the limit toast
                // shows.
                if (mImgs.size() < 9) {
                    // The rationale dialog appears only when any of the three permissions is
                    // missing; the request below runs either way.
                    if (!XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE, Permission.CAMERA)) {
                        permissionDialog = new PermissionDialog("申请相机读写权限", "相机权限主要用于您通过相机拍摄，读写权限用于您存储拍摄照片和访问您设备照片，进行动态发布");
                        permissionDialog.show(getSupportFragmentManager(), "dialog");
                    }
                    XXPermissions.with(this)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE, Permission.CAMERA)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (permissionDialog != null) {
                                        permissionDialog.dismiss();
                                        permissionDialog = null;
                                    }
                                    // all is true only when every requested permission was
                                    // granted; a partial grant opens nothing and only shows a
                                    // toast.
                                    if (all) {
                                        showAlbumDialog();
                                    } else {
                                        Toast.makeText(AddHomeWorkUI.this, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (permissionDialog != null) {
                                        permissionDialog.dismiss();
                                        permissionDialog = null;
                                    }
                                    // never means the user chose not to be asked again, so the
                                    // app's permission settings page is opened rather than asking
                                    // again.
                                    if (never) {
                                        XXPermissions.startPermissionActivity(AddHomeWorkUI.this, permissions);
                                    } else {
                                        Toast.makeText(AddHomeWorkUI.this, "用户拒绝权限,部分功能将无法使用", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    Toast.makeText(this, "你最多能上传9张图片哦！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.video_icon:
                // No picture-count check here, since a chosen video replaces the pictures.
                m_oSelectPictureDialog = null;
                // Same permission flow as the album button, ending in showVideoDialog.
                if (!XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE, Permission.CAMERA)) {
                    permissionDialog = new PermissionDialog("申请相机读写权限", "相机权限主要用于您通过相机拍摄，读写权限用于您存储拍摄照片和访问您设备照片，进行动态发布");
                    permissionDialog.show(getSupportFragmentManager(), "dialog");
                }
                XXPermissions.with(this)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE, Permission.CAMERA)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (permissionDialog != null) {
                                    permissionDialog.dismiss();
                                    permissionDialog = null;
                                }
                                if (all) {
                                    showVideoDialog();
                                } else {
                                    Toast.makeText(AddHomeWorkUI.this, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (permissionDialog != null) {
                                    permissionDialog.dismiss();
                                    permissionDialog = null;
                                }
                                if (never) {
                                    XXPermissions.startPermissionActivity(AddHomeWorkUI.this, permissions);
                                } else {
                                    Toast.makeText(AddHomeWorkUI.this, "用户拒绝权限,部分功能将无法使用", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            case R.id.send_button:
                sendHomeWork();
                break;
        }
    }

    /**
     * 点击了拍照
     */
    private void gotoCamera() {
        // Without available storage no file is made and the camera is not opened.
        if (!AppHelper.available()) {
            showToast(R.string.insertsdcard);
            return;
        }
        if (!m_fPicsDir.exists() || !m_fPicsDir.isDirectory()) {
            m_fPicsDir.mkdirs();
        }
        // new一个文件对象用来保存拍摄的图片，保存在临时图片目录
        picFile = new File(m_fPicsDir, String.valueOf(System.currentTimeMillis()) + TYPE_IMAGE);
        // 创建新的File
        if (!picFile.exists() || picFile.isDirectory()) {
            boolean m_bIsCreatedOrExist = false;
            try {
                m_bIsCreatedOrExist = picFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!m_bIsCreatedOrExist) {
                return;
            }
        }

        // Saved before the camera opens so case 1 of onActivityResult and onSaveInstanceState can
        // reach the shot.
        m_strTempImgPath = picFile.getAbsolutePath();

        try {
            AlbumUtils.openCamera(this, 1, Uri.fromFile(picFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从手机中选择视频
     */
    private void chooseVideo() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_VIDEO_FROMFILE);
    }

    /**
     * 删除临时图片文件夹
     */
    private void deleteTempImgFiles() {
        // The folder is deleted on a separate thread so the UI thread is not held up.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StorageUtils.delete(m_fPicsDir);
            }
        });
        thread.start();
    }

    private void gotoAlbum() {
        Intent intentg = new Intent(this, MutipleChoiceGalleryUI.class);
        // 获取该相册还可以选择照片数
        int photoCount =9 - mImgs.size();
        // 添加照片选择的最大个数
        intentg.putExtra("EXTRA_KEY_MAX_COUNT", photoCount);
        startActivityForResult(intentg, REQUEST_CODE_MUTIPLE);
    }

    /**
     * Picture files to upload; the checks in onClick, the camera item and onActivityResult keep it
     * at nine or fewer.
     */
    private List<File> mImgs = new ArrayList<File>();
    /**
     * Filled from the teaching-info reply in server order and indexed by onItemClick with the
     * pop-up position.
     */
    private List<TeachClassInfo> mClassList = new ArrayList<TeachClassInfo>();
    private List<TeachCourseInfo> mCourseList = new ArrayList<TeachCourseInfo>();

    private void sendHomeWork() {
        // Checks run in order class, course, text; the first missing one shows its toast and
        // nothing is sent.
        if (TextUtils.isEmpty(mClassId)) {
            Toast.makeText(this, "请选择班级", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(mCourseId)) {
            Toast.makeText(this, "请选择科目", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(mContent.getText().toString())) {
            Toast.makeText(this, "请输入发布内容", Toast.LENGTH_LONG).show();
            return;
        }

        // mFileFrom holds the kind of attachment picked last, so only that kind is sent even if
        // the other was chosen earlier.
        if (mFileFrom == 0) {
            // The list is copied into an array for the upload call; an empty list gives a
            // zero-length array.
            mImgFiles = new File[mImgs.size()];
            for (int i = 0; i < mImgs.size(); i++) {
                mImgFiles[i] = mImgs.get(i);
            }
            showProgressDialog(R.string.upload_wait, false);
            // Both upload paths report back to onUploadCallback, which finishes the screen on
            // success.
            httpRequest.requestSendHomeWork(this, mToken, mCourseId, mTeacherId, mType, mContent.getText().toString(), mSchoolId, mClassId, mImgFiles, this);
        } else if (mFileFrom == 1) {
            showProgressDialog(R.string.upload_wait, false);
            httpRequest.requestUploadHomeWork(this, mToken, mCourseId, mTeacherId, mType, mContent.getText().toString(), mSchoolId, mClassId, mVideoFiles, this);
        } else {
            showProgressDialog(R.string.upload_wait, false);
            // With no attachment the text-only request reports to callback rather than
            // onUploadCallback, and mType is not passed.
            httpRequest.requestSendHomeWork(this, mToken, mCourseId, mTeacherId, mContent.getText().toString(), mSchoolId, mClassId, callback);
        }
    }

    private int mFileFrom = -1; // 附件类型 0.图片 1.视频 其他.没有资源

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i("xjc", "requestCode--->" + requestCode + "     resultCode--->" + resultCode);
        // Any non-OK result, including a cancelled camera shot, forgets the pending camera path
        // and changes nothing else.
        if (resultCode != RESULT_OK) {
            m_strTempImgPath = null;
            return;
        }

        switch (requestCode) {
            // Camera shot: the file at m_strTempImgPath is decoded to fit the screen, and the File
            // BitmapUtils returns for that bitmap is what gets added and uploaded.
            case 1:
                // Switching to pictures sets mFileFrom to 0, so a video chosen earlier is no
                // longer sent; the grid replaces the video preview.
                mFileFrom = 0;
                mType = 1;
                mImgsGv.setVisibility(View.VISIBLE);
                mAblums.setVisibility(View.GONE);
                File data = BitmapUtils.getFileForBm(BitmapUtils.decodeFitScreenFile(m_strTempImgPath));
                mImgs.add(data);
                mAdapter.setList(mImgs);
                m_strTempImgPath = null;
                break;

            case REQUEST_CODE_MUTIPLE:
                mFileFrom = 0;
                mType = 1;
                mImgsGv.setVisibility(View.VISIBLE);
                mAblums.setVisibility(View.GONE);
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    ArrayList<String> mSelectPath = bundle.getStringArrayList("EXTRA_KEY_PATH_LIST");
                    // The cap is the remaining room: with 3 held and 8 selected, photoCount is 6
                    // and only the first 6 paths are used; with 4 selected, all 4 are used.
                    int photoCount =9 - mImgs.size();
                    if (mSelectPath != null) {
                        if (mSelectPath.size() < photoCount) {
                            photoCount = mSelectPath.size();
                        }
                        for (int i = 0; i < photoCount; i++) {
                            // Each selected path is decoded to fit the screen and added as the
                            // File BitmapUtils returns for it.
                            Bitmap bitmap = BitmapUtils.decodeFitScreenFile(mSelectPath.get(i));
                            File data1 = BitmapUtils.getFileForBm(bitmap);
                            mImgs.add(data1);
                        }
                        mAdapter.setList(mImgs);
                    }
                }
                break;
            case REQUEST_VIDEO_FROMPHONE:
                if (intent != null) {
                    mFileFrom = 1;
                    mType = 2;
                    // A recording replaces any pictures; the grid is hidden and the video's
                    // thumbnail is shown in its place.
                    mImgs.clear();
                    mFileFrom = 1;
                    mType = 2;
                    // The recorder returns the file path in the "path" extra.
                    String path = intent.getStringExtra("path");
                    mVideoFiles = new File(path);
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
                    mAblums.setVisibility(View.VISIBLE);
                    mImgsGv.setVisibility(View.GONE);
                    mAblums.setImageBitmap(bitmap);
                }
                break;
            case REQUEST_VIDEO_FROMFILE:
                if (intent != null) {
                    // The content Uri is resolved to a file path; a null path leaves every field
                    // as it was.
                    String path = BitmapUtils.getPath(AddHomeWorkUI.this, intent.getData());
                    if (path == null) {
                        break;
                    }
                    File video = new File(path);
                    // Only videos under 10 MB (10 * 1024 * 1024 = 10485760 bytes) are accepted. A
                    // larger one is dropped and the attachment picked before stays as it was.
                    if (video.length() < 10 * 1024 * 1024) {
                        mVideoFiles = video;
                        mFileFrom = 1;
                        mType = 2;
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
                        mAblums.setVisibility(View.VISIBLE);
                        mImgsGv.setVisibility(View.GONE);
                        mAblums.setImageBitmap(bitmap);
                    } else {
                        Toast.makeText(this, "所选视频不能超过10M", Toast.LENGTH_LONG).show();
                        deleteFile(video.getName());
                    }
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera path across recreation; onCreate reads it back under the same
        // key.
        outState.putString("temp_img_path", m_strTempImgPath);
    }

    HttpRequestProxy.IHttpResponseCallback<BaseStatu> callback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
        @Override
        public void httpResponseSuccess(int requestId, BaseStatu response) {
            dismissProgressDialog();
            // Only a success status closes the screen; any other reply just dismisses the progress
            // dialog and leaves the form filled in.
            if (response != null && response.status != null && RETURNCODE.equals(response.status.getCode())) {
                finish();
            }
        }

        @Override
        public void httpResponseEror(int requestId, String msg) {
            dismissProgressDialog();
            Toast.makeText(AddHomeWorkUI.this.getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onUploadCallback(int code) {
        // Success is 0 from the photo upload (the reply's status) and 200 from the video upload
        // (the HTTP status); then the temp photos go first, since their paths are no longer
        // needed. Any other code keeps the homework for another try.
        dismissProgressDialog();
        // Success is 0 or 200; any other code shows a failure toast and keeps the form and temp
        // files for another try.
        if (code != 0 && code != 200) {
            // The toast is posted to the UI thread so it shows whichever thread delivers this
            // callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AddHomeWorkUI.this, "上传失败", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        deleteTempImgFiles();
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The description takes the gesture only when its text can scroll, so dragging inside it
        // scrolls the text instead of the parent.
        if (v.getId() == R.id.description && canVerticalScroll(mContent)) {
            /*禁止父控件拦截触摸事件。*/
            mContent.getParent().requestDisallowInterceptTouchEvent(true);
            //触发了UP事件，恢复父控件拦截触摸事件
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mContent.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false lets the EditText still handle the touch itself.
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param mContent：需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText mContent) {
        // Example: a layout 500 tall in a view of 220 with 10 of padding at top and bottom gives
        // an extent of 200 and a difference of 299, so scrollY 0 returns true; a layout 100 tall
        // gives a difference of -101, so scrollY 0 returns false.
        int scrollY = mContent.getScrollY();
        int scrollRange = mContent.getLayout().getHeight();
        int scrollExtent = mContent.getHeight() - mContent.getCompoundPaddingTop() - mContent.getCompoundPaddingBottom();
        // Text that exactly fills the visible area cannot scroll.
        if (scrollRange - scrollExtent == 0) return false;
        int scrollDifference = scrollRange - scrollExtent - 1;
        if ((scrollY > 0) || (scrollY < scrollDifference)) {
            return true;
        } else {
            return false;
        }
    }
}
