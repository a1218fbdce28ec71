/*
 * Shows a student's profile passed in the "baby" intent extra and lets the user replace the
 * avatar. Images come from the camera followed by a crop step, or from the multi-choice gallery
 * limited to one picture. onActivityResult turns the result into a bitmap shown in mUserIcon and a
 * file in mFile, and sets haveFile. Saving uploads that file only when haveFile is set. A 200
 * response clears the image caches and writes the photo address into the local student table.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.constant.Constants;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.picker.XueshijiaShowPickDialog;
import com.sytalor.sytalor.dialog.AvatarDialog;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.utils.AlbumUtils;
import com.sytalor.sytalor.utils.AvatarsUtils;
import com.sytalor.sytalor.utils.BitmapUtils;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class BabyInfoUI extends BaseActivity implements View.OnClickListener, XueShiJiaActionBar.OnActionBarClickListerner, httpRequest.upLoadCallback, XueshijiaShowPickDialog.OnSaveCallback {
    
    /**
     * These mark where the image came from during cropping and are separate from the request codes
     * 1 to 3 handled in onActivityResult.
     */
    private static final int RESULT_FROM_ALBUM = 1;// 图片来自相册
    private static final int RESULT_FROM_CAMERA = 2;// 图片来自拍照
    public static final int REQUEST_CODE_MUTIPLE = 100;// 多选模式

    private Student mStudent;
    private XueShiJiaActionBar mActionBar;
    private TextView mName;
    private TextView mSchool;
    private TextView mClazz;
    private CircleImageView mUserIcon;
    private RelativeLayout mIconLll;
    private String mStudentId;
    private Bitmap m_bmpAvatar;

    // 从相册回到裁剪界面时，该变量为RESULT_FROM_ALBUM, 从拍照回来时，为RESULT_FROM_CAMERA
    private int m_iResultCode = -1;

    /**
     * Set only when a new image has been decoded into mFile; requestData refuses to upload without
     * it.
     */
    private boolean haveFile = false;// 头像是否有修改
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_babyinfo_layout);
        // initData must come first because setData and the title rely on mStudent; a missing
        // "baby" extra fails at getStudentId.
        initData();
        initView();
        setData();
        setRegister();
    }

    private void initData() {
        //从上个画面接受baby对象
        mStudent= (Student) getIntent().getSerializableExtra("baby");
        mStudentId = mStudent.getStudentId();//学生Id
        Log.i("xsj",mStudentId+"---mStudentId----");
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mName = (TextView) findViewById(R.id.user_name);
        mSchool= (TextView) findViewById(R.id.user_school);
        mClazz= (TextView) findViewById(R.id.user_clazz);
        mUserIcon = (CircleImageView)findViewById(R.id.user_icon);
        mIconLll = (RelativeLayout)findViewById(R.id.icon_layout);
    }

    private void setData() {
        mName.setText(mStudent.getName());
        mActionBar.setTitleText(mStudent.getName());
        mSchool.setText(mStudent.getSchoolName());
        mClazz.setText(mStudent.getClassName());
        ImageLoader.getInstance().displayImage(mStudent.getIcon(), mUserIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
    }

    private void setRegister() {
        mIconLll.setOnClickListener(this);
        mActionBar.setOnActionBarClickListerner(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icon_layout:// 宝贝头像
                showAvatarDialog();// 头像弹框
                break;
        }
    }


    // 更换头像返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 拍照返回
            case 1:
                if (resultCode == RESULT_OK) {
                    m_iResultCode = RESULT_FROM_CAMERA;
                    String path = Environment.getExternalStorageDirectory()
                    + "/" + Constants.IMAGE_MASTER_CROP;
                    // The camera saves to a fixed file under external storage, and the crop step
                    // is started on that path.
                    AlbumUtils.startPhotoZoom(path, this);
                }
                break;
            // 相册返回
            case 2:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        m_iResultCode = RESULT_FROM_ALBUM;
                        AlbumUtils.startPhotoZoom(AlbumUtils.getDirFromAlbumUri(data
                                .getData()), this);
                    }
                }
                break;
            case 3:
                // 未取得裁剪结果时重新选择图片
                if (data == null) {
                    if (m_iResultCode == RESULT_FROM_CAMERA) {
                        AlbumUtils.openCamera(this, 1);
                    } else if (m_iResultCode == RESULT_FROM_ALBUM) {
                        AlbumUtils.openAlbum(this, 1);
                    }
                    m_iResultCode = -1;
                    break;
                }
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null)
                    {
                        byte[] data2 = extras.getByteArray("data");
                        // 处理成圆角图像
                        m_bmpAvatar =  AvatarsUtils.toRoundBitmap(BitmapFactory.decodeByteArray(data2, 0, data2.length));
                        mFile = BitmapUtils.getFileForBm(AvatarsUtils.getRoundedCornerBitmap(m_bmpAvatar, false));
                        haveFile = true;

                        // 设置圆形头像
                        if(m_bmpAvatar!=null){
                            mUserIcon.setImageBitmap(AvatarsUtils.getRoundedCornerBitmap(m_bmpAvatar, false));
                        }
                    }
                }
                break;
            case REQUEST_CODE_MUTIPLE:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    ArrayList<String> imagePathList = extras
                            .getStringArrayList("EXTRA_KEY_PATH_LIST");
                    if (imagePathList != null) { // 获取图片
                        // Only the first path is used, matching the single-picture limit set in
                        // gotoAlbum.
                        Bitmap bitmap = BitmapUtils.decodeFitScreenFile(imagePathList.get(0));
                        mFile = BitmapUtils.getFileForBm(bitmap);
                        haveFile = true;
                        mUserIcon.setImageBitmap(bitmap);
                    }
                }
                break;
            default:
                break;
        }

    }

    public void showAvatarDialog() {
        AvatarDialog dialog = new AvatarDialog(BabyInfoUI.this,
                R.style.avatardialogtheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnAvatarDialogCameraItemClickListener(new AvatarDialog.OnAvatarDialogCameraItemClickListener() {
            @Override
            public void onAvatarDialogCameraItemClicked() {

                AlbumUtils.openCamera(BabyInfoUI.this, 1);
            }
        });
        dialog.setPhonePhotoDialogClickListener(new AvatarDialog.OnPhonePhotoDialogClickListener() {
            @Override
            public void OnPhonePhotoDialogClickListener() {
                gotoAlbum();
            }
        });
        dialog.setOnAvatarDialogCancleListener(new AvatarDialog.OnAvatarDialogCancleListener() {
            @Override
            public void onAvatarDialogCancle() {

            }
        });
        dialog.show();

        // The dialog is configured after show(), hiding the video option and showing the phone
        // photo option.
        dialog.setTip("");
        dialog.hideVideoItem();
        dialog.showPhonePhotoItem();
    }

    /**
     * 多选 调用相册
     */
    private void gotoAlbum() {
        Intent intent = new Intent(this, MutipleChoiceGalleryUI.class);
        // 最多选择一张
        intent.putExtra("EXTRA_KEY_MAX_COUNT", 1);
        startActivityForResult(intent, REQUEST_CODE_MUTIPLE);
    }


    // 点击保存按钮
    @Override
    public boolean onActionBarClickListener(int position) {

        switch (position) {
            case 2:
                // 保存修改头像数据
               requestData();
                break;

            case 8:
                finish();
                break;
        }
        return false;

    }

    /**
     *  保存修改头像数据
     */
    private void requestData(){
        // Without a new image, saving just shows a toast and sends no request.
        if(!haveFile){
           Toast.makeText(this,"头像未做修改",Toast.LENGTH_LONG).show();
       }else {
           // 添加头像图片上传网络请求
           String uplaodUrl = "https://app.example/restapi/api/user/photo/student/"+mStudentId;
           httpRequest.requestUploadFile(BabyInfoUI.this, uplaodUrl,mFile, this);
       }
    }

    @Override
    public void onSaveCallback(String version) {

    }

    @Override
    public void onUploadCallback(int statusCode) {
        // The photo address is the same for each upload, so both ImageLoader caches are cleared to
        // stop the old image being shown from cache. Status codes other than 200 are ignored.
        if(statusCode ==200){
            //图片上传成功，清除缓存并更新头像地址
            ImageLoader.getInstance().clearDiscCache();
            ImageLoader.getInstance().clearMemoryCache();
            DBManager.getInstance().getXueshijiaDBHelper().getDbStudent()
                    .updateStudentIcon(mStudentId, "https://app.example/restapi/api/user/photo/student/"+mStudentId);

        }

    }
}
