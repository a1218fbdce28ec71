/*
 * Lets the signed-in user view and edit their profile: the name and avatar shown come from
 * preferences and the local master table, gender is picked from an action sheet, email through an
 * edit dialog, and a teacher-only row opens course settings. Changing the avatar goes through a
 * permission request, then a camera-or-gallery dialog, then onActivityResult, which writes the
 * chosen image to mFile and sets haveFile. The action bar's save id then uploads that file in
 * requestData, and a 200 reply in onUploadCallback stores the avatar URL, posts an EventBus event
 * and closes the screen. Logging out wipes the token, image caches, local tables and login
 * preferences before restarting at the login screen.
 */
package com.sytalor.sytalor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.constant.Constants;
import com.sytalor.sytalor.customView.ActionSheet;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.picker.XueshijiaShowPickDialog;
import com.sytalor.sytalor.dialog.AvatarDialog;
import com.sytalor.sytalor.dialog.EditInfoDialog;
import com.sytalor.sytalor.dialog.PermissionDialog;
import com.sytalor.sytalor.entity.User;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.BaseHttpParams;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.AlbumUtils;
import com.sytalor.sytalor.utils.AvatarsUtils;
import com.sytalor.sytalor.utils.BitmapUtils;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 个人设置界面
 *
 */
public class SettingPersonalUI extends BaseActivity implements View.OnClickListener, ActionSheet.MenuItemClickListener, XueShiJiaActionBar.OnActionBarClickListerner, httpRequest.upLoadCallback, XueshijiaShowPickDialog.OnSaveCallback {

    private XueShiJiaActionBar mActionBar;

    private LinearLayout mSettingPersonIicon;
    private LinearLayout mSettingUserName;
    private TextView mUserName;
    private LinearLayout mSettingUserEmal;
    private LinearLayout mSettingUserGender;
    private LinearLayout mSettingUserBirth;
    private LinearLayout mSettingUserDriving;
    private RelativeLayout mLogOutll;
    private RelativeLayout mChagePwd;
    private CircleImageView mUserIcon;
    private TextView mUserSex;
    private RelativeLayout mMotifyClass;

    /**
     * Request code for the gallery picker started in gotoAlbum; the matching case in
     * onActivityResult reads the picked path list.
     */
    public static  final int REQUEST_CODE_MUTIPLE  =   100;
    /**
     * These two markers are stored in m_iResultCode to remember which source fed the crop step;
     * RESULT_FROM_ALBUM is also passed as a request code to openAlbum.
     */
    private static final int RESULT_FROM_CAMERA = 2;
    private static final int RESULT_FROM_ALBUM = 1;
    private Bitmap m_bmpAvatar;
    /**
     * -1 means no image source is pending; case 3 of onActivityResult resets it to -1 after
     * reopening a source.
     */
    private int m_iResultCode = -1;
    private User mUser;
    private String mUserId;
    private File mFile;
    /**
     * Set only in onActivityResult once an image file exists; requestData uploads only while it is
     * true, and nothing here sets it back to false.
     */
    private boolean haveFile = false;
    /**
     * Holds the explanation dialog only while permissions are missing; both permission callbacks
     * dismiss it and null it.
     */
    private PermissionDialog permissionDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_personal);
        // initView must run first because initData and setRegister read the view fields it fills;
        // reversing the order would dereference null views.
        initView();
        initData();
        setRegister();
    }

    private void initData() {
        // The same stored user id keys the master-table lookup below and forms the last segment of
        // the upload URL in requestData.
        mUserId = XsjPreference.getStringPreference(getActivity(), "user_id");
        mUser = DBManager.getInstance().getXueshijiaDBHelper().getDbMaster().getMasterInfoByUserUserId(mUserId);
        if (mUser != null) {
            // The avatar URL is read from preferences rather than from the User record;
            // onUploadCallback writes this key after a successful upload.
            String userIcon = XsjPreference.getStringPreference(SettingPersonalUI.this, "user_icon");
            ImageLoader.getInstance().displayImage(userIcon, mUserIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
            mUserName.setText(mUser.getUserName());
        }
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mUserIcon = (CircleImageView) findViewById(R.id.iv_head);
        mUserName = (TextView) findViewById(R.id.user_nickname);
        mUserSex = (TextView) findViewById(R.id.user_sex);
        mLogOutll = (RelativeLayout) findViewById(R.id.lin_exit);
        mChagePwd = (RelativeLayout) findViewById(R.id.change_password);
        mSettingPersonIicon = (LinearLayout) findViewById(R.id.setting_person_namelayout_icon);
        mSettingUserName = (LinearLayout) findViewById(R.id.user_name_layout);
        mSettingUserEmal = (LinearLayout) findViewById(R.id.user_email_layout);
        mSettingUserGender = (LinearLayout) findViewById(R.id.user_gender_layout);
        mSettingUserBirth = (LinearLayout) findViewById(R.id.user_birthday_layout);
        mSettingUserDriving = (LinearLayout) findViewById(R.id.user_driving_layout);
        mMotifyClass = (RelativeLayout) findViewById(R.id.motify_class);
    }

    private void setRegister() {
        boolean is_teacher = XsjPreference.getBooleanPreference(SettingPersonalUI.this, "is_teacher");
        // The course-settings row is shown only when the stored is_teacher flag is true; otherwise
        // it is removed from layout with GONE.
        if (is_teacher) {
            mMotifyClass.setVisibility(View.VISIBLE);
        } else {
            mMotifyClass.setVisibility(View.GONE);
        }
        mLogOutll.setOnClickListener(this);
        mChagePwd.setOnClickListener(this);
        mSettingPersonIicon.setOnClickListener(this);
        mSettingUserName.setOnClickListener(this);
        mSettingUserEmal.setOnClickListener(this);
        mSettingUserGender.setOnClickListener(this);
        mSettingUserBirth.setOnClickListener(this);
        mSettingUserDriving.setOnClickListener(this);
        mMotifyClass.setOnClickListener(this);
        mActionBar.setOnActionBarClickListerner(this);
    }

    private void requestPermission() {
        // The explanation dialog appears only if any of the three permissions is still missing,
        // but the request below runs either way.
        if (!XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")) {
            permissionDialog = new PermissionDialog("申请相机读写权限", "相机权限主要用于您通过相机拍摄，读写权限用于您存储拍摄照片和访问您设备照片，进行头像更换");
            permissionDialog.show(getSupportFragmentManager(), "dialog");
        }
        XXPermissions.with(this)
                .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                            permissionDialog = null;
                        }
                        // The avatar dialog opens only when every requested permission was
                        // granted; a partial grant closes the explanation dialog and does nothing
                        // else.
                        if (all) {
                            showAvatarDialog();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                            permissionDialog = null;
                        }
                        // When the denial is permanent, the library's settings page is opened for
                        // the denied permissions; a one-time denial only shows a toast.
                        if (never) {
                            XXPermissions.startPermissionActivity(SettingPersonalUI.this, permissions);
                        } else {
                            Toast.makeText(SettingPersonalUI.this, "用户拒绝权限,部分功能将无法使用", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.motify_class:
                startActivity(new Intent(SettingPersonalUI.this, CouseActivity.class));
                break;

            case R.id.lin_exit:
                LogoutData();
                break;

            case R.id.setting_person_namelayout_icon:
                requestPermission();
                break;

            case R.id.change_password:
                startActivity(new Intent(SettingPersonalUI.this, ModifyPwdUI.class));
                break;


            case R.id.user_email_layout:
                // The row's title view and value view are looked up here and handed to
                // showSetDialog, which uses the title text in the dialog heading.
                TextView valueView = (TextView) findViewById(R.id.user_email_title);
                TextView textView = (TextView) findViewById(R.id.user_email);
                showSetDialog(valueView, textView);
                break;

            case R.id.user_gender_layout:

                showActionSheet();
                break;

            default:
                break;
        }

    }


    private void showSetDialog(TextView textView, TextView textView2) {
        EditInfoDialog.Builder builder = new EditInfoDialog.Builder(this);
        // The heading is the dialog_edit_info_item string resource formatted with the first view's
        // text, so that resource needs a matching format specifier.
        builder.setTitle(String.format(getResources().getString(R.string.dialog_edit_info_item), textView.getText().toString()));
        builder.setPositiveButton(getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create(textView2, textView2).show();
    }

    public void showActionSheet() {
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.setCancelButtonTitle("取消");
        // Item order fixes the positions onItemClick receives: 0 for 男 and 1 for 女.
        actionSheet.addItems("男", "女");

        actionSheet.setItemClickListener(this);
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }

    /**
     * Clears session state in this order: static request token, disk and memory image caches,
     * local tables, then login, id and counter preferences, before starting the login screen.
     */
    private void LogoutData() {
        // The token sits in a static field of BaseHttpParams, so blanking it affects every later
        // request in the process.
        BaseHttpParams.token = "";
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
        DBManager.getInstance().getXueshijiaDBHelper().getDBSkyItem().deleteSkyAll();
        DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().deleteStudentAll();
        DBManager.getInstance().getXueshijiaDBHelper().getDbMaster().delMasterInfo();
        DBManager.getInstance().getXueshijiaDBHelper().getDbTeacher().delTeacherInfo();
        DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().deleteStudentAll();
        XsjPreference.setBooleanPreference(SettingPersonalUI.this, "user_islogin", false);
        XsjPreference.setStringPreference(SettingPersonalUI.this, "login_token", "");
        XsjPreference.setStringPreference(SettingPersonalUI.this, "user_id", "");
        // The selected-child position resets to -1, while the badge counters below reset to 0.
        XsjPreference.setIntPreference(SettingPersonalUI.this, "currentbaby_position", -1);
        XsjPreference.setStringPreference(SettingPersonalUI.this, "class_id", "");
        XsjPreference.setStringPreference(SettingPersonalUI.this, "student_id", "");
        XsjPreference.setStringPreference(SettingPersonalUI.this, "school_id", "");
        XsjPreference.setIntPreference(SettingPersonalUI.this, "attendanceRemindNum_T", 0);
        XsjPreference.setIntPreference(SettingPersonalUI.this, "attendanceRemindNum_P", 0);
        XsjPreference.setIntPreference(SettingPersonalUI.this, "signNum", 0);
        XsjPreference.setIntPreference(SettingPersonalUI.this, "classNum", 0);
        XsjPreference.setIntPreference(SettingPersonalUI.this, "homeworkNum", 0);
        XsjPreference.setIntPreference(SettingPersonalUI.this, "examNum", 0);
        XsjPreference.setIntPreference(SettingPersonalUI.this, "cookbook", 0);
        XsjPreference.setIntPreference(SettingPersonalUI.this, "leave", 0);
        logoutEase();
        Intent i = new Intent(SettingPersonalUI.this, LoginUI.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back from the login
        // screen cannot return to this logged-out screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_anim_remain);
        finish();
    }

    private void logoutEase() {
    }


    public void showAvatarDialog() {
        // The camera item opens the camera with request code 1, which onActivityResult handles in
        // case 1; the photo item opens the single-pick gallery in gotoAlbum.
        AvatarDialog avatarDialog = new AvatarDialog(SettingPersonalUI.this, R.style.avatardialogtheme);
        avatarDialog.setCanceledOnTouchOutside(true);
        avatarDialog.setOnAvatarDialogCameraItemClickListener(new AvatarDialog.OnAvatarDialogCameraItemClickListener() {
            @Override
            public void onAvatarDialogCameraItemClicked() {
                AlbumUtils.openCamera(SettingPersonalUI.this, 1);
            }
        });
        avatarDialog.setPhonePhotoDialogClickListener(new AvatarDialog.OnPhonePhotoDialogClickListener() {
            @Override
            public void OnPhonePhotoDialogClickListener() {
                gotoAlbum();
            }
        });
        avatarDialog.setOnAvatarDialogCancleListener(new AvatarDialog.OnAvatarDialogCancleListener() {
            @Override
            public void onAvatarDialogCancle() {

            }
        });
        avatarDialog.show();
        // After showing, the tip text is cleared, the video item is hidden and the phone-photo
        // item is made visible.
        avatarDialog.setTip("");
        avatarDialog.hideVideoItem();
        avatarDialog.showPhonePhotoItem();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // camera result, started with request code 1
            case 1:
                if (resultCode == RESULT_OK) {
                    m_iResultCode = RESULT_FROM_CAMERA;
                    // The camera case does not read data; it crops a fixed file under the external
                    // storage root, named by Constants.IMAGE_MASTER_CROP.
                    String CropPath = Environment.getExternalStorageDirectory() + "/" + Constants.IMAGE_MASTER_CROP;
                    AlbumUtils.startPhotoZoom(CropPath, this);
                }
                break;
            case 2:
                if (null != data) {
                    if (resultCode == RESULT_OK) {
                        // The picked album Uri is turned into a file path, and that path is handed
                        // to the crop step.
                        Uri uri = data.getData();
                        m_iResultCode = RESULT_FROM_ALBUM;
                        String strDir = AlbumUtils.getDirFromAlbumUri(uri);
                        AlbumUtils.startPhotoZoom(strDir, this);
                    }
                }
                break;
            case 3:
                // A result without data in case 3 reopens whichever source m_iResultCode recorded,
                // camera or album, and then clears the marker so a later empty result reopens
                // nothing.
                if (null == data) {
                    if (m_iResultCode == RESULT_FROM_CAMERA) {
                        AlbumUtils.openCamera(this, 1);
                    } else if (m_iResultCode == RESULT_FROM_ALBUM) {
                        AlbumUtils.openAlbum(this, RESULT_FROM_ALBUM);
                    }

                    m_iResultCode = -1;
                } else {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The image bytes come from the "data" extra; the rounded bitmap is
                            // written to a file for upload and also shown in the head view.
                            byte[] bis = extras.getByteArray("data");
                            m_bmpAvatar = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                            File targetFile = BitmapUtils.getFileForBm(AvatarsUtils.getRoundedCornerBitmap(m_bmpAvatar, false));
                            mFile = targetFile;
                            haveFile = true;
                            if (null != m_bmpAvatar) {
                                mUserIcon.setImageBitmap(AvatarsUtils.getRoundedCornerBitmap(m_bmpAvatar, false));
                            }
                        }
                    }

                }
                break;

            case REQUEST_CODE_MUTIPLE:
                // The gallery picker returns its selection as a string list under
                // EXTRA_KEY_PATH_LIST; gotoAlbum caps the count at 1, so only the first path is
                // read.
                if (data == null )   break;

                Bundle bundle = data.getExtras();
                ArrayList<String> path = bundle.getStringArrayList("EXTRA_KEY_PATH_LIST");
                if (path != null){
                    // The image is decoded scaled to the screen, and the same bitmap is saved for
                    // upload and displayed, without the rounded-corner step used in case 3.
                    Bitmap temp = BitmapUtils.decodeFitScreenFile(path.get(0));
                    File targetFile = BitmapUtils.getFileForBm(temp);
                    mFile = targetFile;
                    haveFile = true;
                    mUserIcon.setImageBitmap(temp);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * dialog中Item点击事件
     */
    @Override
    public void onItemClick(int itemPosition) {
        // Positions 0 and 1 match the order of addItems in showActionSheet; any other position
        // resets the label to the 选择性别 prompt.
        if (itemPosition == 0) {
            mUserSex.setText("男");
        } else if (itemPosition == 1) {
            mUserSex.setText("女");
        } else {
            mUserSex.setText("选择性别");
        }
    }

    @Override
    public boolean onActionBarClickListener(int id) {
        // Id 8 closes the screen and id 2 starts the avatar upload; the method returns false for
        // every id.
        switch (id) {
            case 8:
                finish();
                break;
            case 2:
                requestData();
                break;
            default:
                break;
        }
        return false;

    }

    @Override
    public void onSaveCallback(String text) {

    }

    public void requestData() {
          // The URL is the fixed endpoint plus api/home/photo/ plus mUserId; the file goes up with
          // this activity as callback, so the result arrives in onUploadCallback.
          if (haveFile) {
              StringBuilder sb = new StringBuilder();
              sb.append("https://app.campus-demo.example/restapi/").append("api/home/photo/").append(mUserId);
              httpRequest.requestUploadFile(this, sb.toString(), mFile, this);
          } else {
              // With no new image chosen, nothing is sent and a long toast is shown instead.
              Toast.makeText(this, "未做修改" , Toast.LENGTH_LONG).show();
          }
    }


    private void gotoAlbum(){
        Intent intent = new Intent(this, MutipleChoiceGalleryUI.class);
        intent.putExtra("EXTRA_KEY_MAX_COUNT",1);
        startActivityForResult(intent,REQUEST_CODE_MUTIPLE);
    }


    @Override
    public void onUploadCallback(int statusCode) {
        // Only status 200 is handled; any other status leaves the screen open with no message.
        if (statusCode == 200) {
            //头象上传成功
            Log.i("test", "成功上传并返回----------------------------》》》》》》》》》》》》》》》》》》》" + "https://app.campus-demo.example/restapi/" + "api/home/photo/" + mUserId);

            StringBuilder sb = new StringBuilder();
            sb.append("https://app.campus-demo.example/restapi/").append("api/home/photo/").append(mUserId);
            // The stored avatar URL is the same address the file was uploaded to, so initData
            // loads the new picture from it next time.
            String userIconUri = sb.toString();
            XsjPreference.setStringPreference(this, "user_icon", userIconUri);
            // mUser is only loaded in initData and may be null if no master record matched the
            // user id, in which case there is no database row to update.
            if (mUser != null) {
                DBManager.getInstance().getXueshijiaDBHelper().getDbMaster().updateUserIcon(mUser.getAccount(), userIconUri);
            }
            // Subscribers receive a plain String, so they must subscribe to String events and
            // compare against this exact text.
            EventBus.getDefault().post("upload_avater_success");
            finish();
        }
    }
}
