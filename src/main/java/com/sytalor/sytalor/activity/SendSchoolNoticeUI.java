/*
 * Lets a user write a school notice with a title, a body, a chosen position and at most one
 * picture, then send it. On create it reads the user, school and teacher ids and the login token
 * from preferences. It then asks the server for the position list, whose names fill a drop-down
 * pop-up. A picture comes either from the camera, saved to a temp file under the app's SD card
 * folder, or from a gallery screen; either way it is decoded and converted to a file. Sending uses
 * an upload request when a picture is set and a plain request otherwise, and the temp folder is
 * deleted on a background thread when the activity is destroyed.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ContainsEmojiEditText;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.CustemSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.dialog.AvatarDialog;
import com.sytalor.sytalor.entity.BaseStatu;
import com.sytalor.sytalor.entity.schoolYardNotice.SchoolPositionEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.AlbumUtils;
import com.sytalor.sytalor.utils.BitmapUtils;
import com.sytalor.sytalor.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for picture clicks, action bar buttons, upload results,
 * edit-text touches and pop-up item choices; the two HTTP callbacks are anonymous fields.
 */
public class SendSchoolNoticeUI extends BaseActivity implements View.OnClickListener, XueShiJiaActionBar.OnActionBarClickListerner, httpRequest.upLoadCallback, View.OnTouchListener, AbstractSpinerAdapter.IOnItemSelectListener {
    private String mUserId;
    private String mSchoolId;
    private String mUserName;
    private String mTeacherId;

    /**
     * Passed to the gallery screen as its limit; onActivityResult reads only the first returned
     * path in any case.
     */
    private static final int MAX_PICTURE_COUNT = 1;    /* 最多选取几张图 */
    private ImageView mPicView;
    private XueShiJiaActionBar mActionBar;
    private ContainsEmojiEditText mNoticeTitle, mNoticeContent;
    private File mFile;
    /**
     * Set only after a picture has been decoded into mFile; sendNotice uses it to choose between
     * the upload request and the plain request.
     */
    private boolean haveFile = false;
    public static final String POST_PICTURES_TEMP_DIR = "post_pics";

    /**
     * The camera writes to this path; it is saved in onSaveInstanceState and restored in onCreate
     * so case 1 of onActivityResult can still find the file if the activity was recreated while
     * the camera ran.
     */
    private String m_strTempImgPath;
    private File m_fPicsDir;
    public final static int REQUEST_CODE_MUTIPLE = 100;
    private TextView mPosition;
    private String mToken;
    private String mPositionId;

    public final static String TYPE_IMAGE = ".jpg";
    /**
     * Position names in the same order as mschollPositionInfos, so a pop-up index also picks the
     * matching id there.
     */
    private List<String> mClazzList = new ArrayList<>();

    private AbstractSpinerAdapter<String> mTypeAdapter ;
    private SpinerPopWindow mLeaveTypePopWindow;

    private List<SchoolPositionEntity.DataBean> mschollPositionInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path before anything else runs, so a pending camera result is not
        // lost.
        if (savedInstanceState != null) {
            m_strTempImgPath = savedInstanceState.getString("temp_img_path");
        }
        this.setContentView(R.layout.ac_send_school_notice);
        m_fPicsDir = new File(StorageUtils.getSdCardDir() + "/xueshijia/" + POST_PICTURES_TEMP_DIR);
        initView();
        initData();
        // Must follow initView and initData, because the request reads mToken from the former and
        // mSchoolId and mTeacherId from the latter.
        requestSchoolPosition();
        setRegister();
        initWindowData();

    }

    private void initWindowData() {
        mTypeAdapter = new CustemSpinerAdapter(this);
        // The list is normally still empty here; showTypeWindow refreshes the adapter with the
        // current names each time the pop-up opens.
        mTypeAdapter.refreshData(mClazzList, 0);

        mLeaveTypePopWindow = new SpinerPopWindow(this);
        mLeaveTypePopWindow.setAdatper(mTypeAdapter);
        mLeaveTypePopWindow.setItemListener(this);
    }

    private void requestSchoolPosition() {
        httpRequest.requestPositionData(this, mToken, mSchoolId, mTeacherId, positionCallback);
    }

    HttpRequestProxy.IHttpResponseCallback<SchoolPositionEntity> positionCallback = new HttpRequestProxy.IHttpResponseCallback<SchoolPositionEntity>() {
        @Override
        public void httpResponseSuccess(int requestId, SchoolPositionEntity entity) {
            dismissProgressDialog();
            // The status code is turned into a string and compared with "0"; a missing entity or
            // status, or any other code, leaves the position list untouched.
            if (entity==null ||entity.getStatus() == null || !"0".equals("" +entity.getStatus().getCode())) {
                return;
            }
            if (entity.getData() == null || entity.getData().size() == 0) {
                return;
            }

            mschollPositionInfos.clear();
            mschollPositionInfos.addAll(entity.getData());

            for(int i = 0;i<mschollPositionInfos.size();i++){
                mClazzList.add(mschollPositionInfos.get(i).getPositionName());
            }

            // Preselects the first position, so a notice sent without opening the pop-up still
            // carries an id.
            mPositionId = "" + mschollPositionInfos.get(0).getId();
            mPosition.setText(mschollPositionInfos.get(0).getPositionName());

        }

        @Override
        public void httpResponseEror(int requestId, String errorMessage) {
            dismissProgressDialog();
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    };


    private void showTypeWindow(List<String> list, TextView v){
        mTypeAdapter.refreshData(list, 0);
        // The pop-up is stretched to the full display width before being dropped below the tapped
        // view.
        mLeaveTypePopWindow.setWidth(AppHelper.getDisplayWidthPixels(this));
        mLeaveTypePopWindow.showAsDropDown(v);
    }

    private void initData() {
        mUserId = XsjPreference.getStringPreference(this, "user_id");
        mUserName = XsjPreference.getStringPreference(this, "user_name");
        mSchoolId = XsjPreference.getStringPreference(getActivity(), "teacher_school_id");
        mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");
        // Falls back to the general school id when no teacher school id is stored, whether it is
        // null or empty.
        if (mSchoolId == null || "".equals(mSchoolId)) {
            mSchoolId = XsjPreference.getStringPreference(getActivity(), "school_id");
        }
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mNoticeTitle = (ContainsEmojiEditText) findViewById(R.id.post_picturs_et_title);
        mNoticeContent = (ContainsEmojiEditText) findViewById(R.id.post_picturs_et_description);
        mPicView = (ImageView) findViewById(R.id.add_pic);
        mPosition = (TextView) findViewById(R.id.notice_value);
        mToken = XsjPreference.getStringPreference(this, "login_token");

        mPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeWindow(mClazzList, mPosition);
            }
        });
    }

    private void setRegister() {
        mPicView.setOnClickListener(this);
        mActionBar.setOnActionBarClickListerner(this);
        mNoticeContent.setOnTouchListener(this);
        mNoticeTitle.setOnTouchListener(this);
    }

    /**
     * Only mPicView is registered with this listener, so every call opens the picture source
     * dialog; the position view has its own anonymous listener.
     */
    @Override
    public void onClick(View v) {
        showAvatarDialog();
    }

    public void showAvatarDialog() {
        AvatarDialog avatarDialog = new AvatarDialog(this, R.style.avatardialogtheme);
        avatarDialog.setCanceledOnTouchOutside(true);
        avatarDialog
                .setOnAvatarDialogCameraItemClickListener(new AvatarDialog.OnAvatarDialogCameraItemClickListener() {

                    @Override
                    public void onAvatarDialogCameraItemClicked() {
                        gotoCamera();
                    }
                });
        avatarDialog.setPhonePhotoDialogClickListener(new AvatarDialog.OnPhonePhotoDialogClickListener() {
            @Override
            public void OnPhonePhotoDialogClickListener() {
                gotoAlbum();
            }
        });
        avatarDialog
                .setOnAvatarDialogCancleListener(new AvatarDialog.OnAvatarDialogCancleListener() {

                    @Override
                    public void onAvatarDialogCancle() {

                    }
                });
        avatarDialog.show();
        // These settings are applied after show(): the tip text is cleared, the video item is
        // hidden and the phone album item is shown.
        avatarDialog.setTip("");
        avatarDialog.hideVideoItem();
        avatarDialog.showPhonePhotoItem();
    }

    private void gotoCamera() {
        if (!StorageUtils.checkSdcard()) {
            showToast(R.string.insertsdcard);
            return;
        }
        // Creates the temp folder on first use, including any missing parent folders.
        if (!m_fPicsDir.exists() || !m_fPicsDir.isDirectory()) {
            m_fPicsDir.mkdirs();
        }
        // Names the file after the current time in milliseconds, for example 123456789.jpg.
        File fPic = new File(m_fPicsDir, String.valueOf(System
                .currentTimeMillis()) + TYPE_IMAGE);
        // Creates an empty file first; if creation fails or throws, the method returns without
        // opening the camera.
        if (!fPic.exists() || fPic.isDirectory()) {
            boolean bool = false;
            try {
                bool = fPic.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!bool) {
                return;
            }
        }
        // The path is recorded before launch; request code 1 is the code that case 1 in
        // onActivityResult handles.
        m_strTempImgPath = fPic.getAbsolutePath();
        try {
            AlbumUtils.openCamera(this, 1,
                    Uri.fromFile(fPic));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoAlbum() {
        Intent intent = new Intent(this, MutipleChoiceGalleryUI.class);
        intent.putExtra("EXTRA_KEY_MAX_COUNT", MAX_PICTURE_COUNT);
        startActivityForResult(intent, REQUEST_CODE_MUTIPLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result clears the camera path but keeps a picture chosen earlier
        // in mFile.
        if (resultCode != RESULT_OK) {
            m_strTempImgPath = null;
            return;
        }

        switch (requestCode) {
            case 1:
                // Camera result: decodes the temp file scaled to the screen, then turns the bitmap
                // into the file that will be uploaded.
                Bitmap bmCamera = BitmapUtils.decodeFitScreenFile(m_strTempImgPath);
                mFile = BitmapUtils.getFileForBm(bmCamera);
                haveFile = true;
                mPicView.setImageBitmap(bmCamera);
                break;
            case REQUEST_CODE_MUTIPLE:
                if (data != null) {
                    ArrayList<String> pathlist = data.getExtras()
                            .getStringArrayList("EXTRA_KEY_PATH_LIST");
                    if (pathlist != null) {
                        // Uses only the first path, in line with the one-picture limit sent to the
                        // gallery.
                        String strOutPath = pathlist.get(0);
                        Bitmap bPhoto = BitmapUtils.decodeFitScreenFile(strOutPath);
                        mFile = BitmapUtils.getFileForBm(bPhoto);
                        haveFile = true;
                        mPicView.setImageBitmap(bPhoto);
                    }

                }
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onActionBarClickListener(int id) {
        // Button id 8 closes the screen and id 2 sends the notice; every id returns false.
        switch (id) {
            case 8:
                finish();
                break;
            case 2:
                sendNotice();
                break;
            default:
                break;
        }
        return false;
    }

    private void sendNotice() {

        // Title and body are both required; the first empty one shows a toast and stops the send.
        if (TextUtils.isEmpty(mNoticeTitle.getText().toString())) {

            Toast.makeText(this, "请输入通知标题", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(mNoticeContent.getText().toString())) {

            Toast.makeText(this, "请输入通知内容", Toast.LENGTH_LONG).show();
            return;
        }
        // With a picture, the upload reports to onUploadCallback through this activity; without
        // one, the plain request reports to the callback field below.
        if (haveFile) {
            showProgressDialog(R.string.upload_wait, false);
            httpRequest.requestUploadNotice(this, mSchoolId, mNoticeTitle.getText()
                    .toString(), mNoticeContent.getText().toString(), mUserId,
                    mUserName, mFile,mPositionId,mTeacherId, this);
        } else {
            showProgressDialog(R.string.upload_wait, false);
            httpRequest.requestSendNotice(this, mSchoolId, mNoticeTitle.getText()
                    .toString(), mNoticeContent.getText().toString(), mUserId,
                    mUserName, mFile,mPositionId,mTeacherId, callback);
        }

    }

    HttpRequestProxy.IHttpResponseCallback<BaseStatu> callback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
        @Override
        public void httpResponseSuccess(int requestId, BaseStatu result) {
            dismissProgressDialog();
            // Only status code "0" closes the screen; any other code just removes the dialog and
            // keeps the typed text.
            if ("0".equals(result.status.getCode())) {
                finish();
            }
        }

        @Override
        public void httpResponseEror(int requestId, String errorMessage) {
            dismissProgressDialog();
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Deletes the whole temp picture folder off the main thread, so onDestroy does not wait on
     * file I/O.
     */
    private void deleteTempImgFiles() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                StorageUtils.delete(m_fPicsDir);
            }
        })).start();
    }

    @Override
    protected void onDestroy() {
        deleteTempImgFiles();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp_img_path", m_strTempImgPath);
    }

    @Override
    public void onUploadCallback(int statusCode) {
        dismissProgressDialog();
        // HTTP 200 closes the screen; any other status only removes the progress dialog, with no
        // message.
        if (200 == statusCode) {
            finish();
        }
    }

    @Override
    public void onItemClick(int pos) {
            // pos indexes both mClazzList and mschollPositionInfos, so the shown name and the
            // stored id come from the same entry.
            mPosition.setText(mClazzList.get(pos));
            mPositionId = "" + mschollPositionInfos.get(pos).getId();
        Log.i("xsj",mPositionId+"------mPositionId");

    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // While either edit text has scrollable text, the parents are asked not to intercept
        // touches so the text scrolls rather than the surrounding view. This is released on
        // ACTION_UP, and returning false lets the edit text still handle the event.
        if (v.getId() == R.id.post_picturs_et_title || v.getId() == R.id.post_picturs_et_description  ) {
            if (canVerticalScroll(mNoticeContent)||canVerticalScroll(mNoticeTitle)) {
                mNoticeContent.getParent().requestDisallowInterceptTouchEvent(true);
                mNoticeTitle.getParent().requestDisallowInterceptTouchEvent(true);
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    mNoticeContent.getParent().requestDisallowInterceptTouchEvent(false);
                    mNoticeTitle.getParent().requestDisallowInterceptTouchEvent(false);

                }

            }
        }

        return false;
    }

    /**
     * Range is the text layout height minus the visible inner height. For example, a layout of 500
     * in a 300 view with paddings of 10 and 10 gives 500 - 280 = 220, which is scrollable. A
     * layout of 100 in the same view gives -180; at offset 0 both tests fail, so the result is
     * false.
     */
    private boolean canVerticalScroll(EditText content) {
        int offset = content.getScrollY();
        int range = content.getLayout().getHeight()
                - (content.getHeight() - content.getCompoundPaddingTop() - content
                .getCompoundPaddingBottom());
        if (range == 0)
            return false;
        if (offset > 0 || offset < range - 1)
            return true;
        return false;
    }
}
