/*
 * Lets a teacher sign in by submitting the current location, a text description and at least one
 * camera photo. On creation the location client starts high-accuracy updates every 2000 ms, and
 * the first successful fix stores the coordinates and address and stops the updates. The camera
 * button writes to a timestamped temp file, and onActivityResult hands that path to an AsyncTask
 * that decodes, compresses and rotates the image before adding a file to mImgs. signRequest checks
 * the description and the photo list, then uploads everything through requestTeacherSign, and
 * onUploadCallback closes the screen on result 0. The temp photo directory is deleted on a
 * background thread in onDestroy.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ContainsEmojiEditText;
import com.sytalor.sytalor.entity.BaseStatu;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.AlbumUtils;
import com.sytalor.sytalor.utils.BitmapUtils;
import com.sytalor.sytalor.utils.DateUtil;
import com.sytalor.sytalor.utils.PhotoCollectUtils;
import com.sytalor.sytalor.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class TeacherSignUI extends BaseActivity implements AMapLocationListener, View.OnClickListener, httpRequest.upLoadCallback {
    private TextView mAddress;
    private Button mSignBtn;
    private ImageView mCamareImg;
    private ContainsEmojiEditText mDescription;
    private TextView mCurrentTime;
    private ImageView mCamareBtn;
    /**
     * Absolute path of the file handed to the camera; it is kept across recreation through
     * onSaveInstanceState so onActivityResult can still find it.
     */
    private String m_strTempImgPath;
    private File m_fPicsDir;
    private int m_iPicViewSize;
    private String mTeacherId;
    private String mToken;
    private RelativeLayout mImageRl;

    public final static String POST_PICTURES_TEMP_DIR = "post_pics";

    public static final String TYPE_IMAGE = ".jpg";
    private static final String TYPE_IMAGE_GIF1 = ".gif";
    private static final String TYPE_IMAGE_GIF2 = ".GIF";
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Fallback address sent if no successful fix arrives before signing; latitude and longitude
     * then keep their default of 0.0.
     */
    private String mSignAddress = "未知地址";
    private double mLatitude;
    private double mLongitude;
    /**
     * One file per photo that finished loading; signRequest copies these into mImgFiles for
     * upload.
     */
    private List<File> mImgs = new ArrayList<>();
    private File[] mImgFiles;
    private Stack<View> m_oViewRecycleStack = new Stack<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera path when the activity was recreated while the camera was
        // open, so the returned photo can still be loaded.
        if (savedInstanceState != null) {
            m_strTempImgPath = savedInstanceState.getString("temp_img_path");
        }
        setContentView(R.layout.ac_teacher_sign_layout);
        // Captured photos are staged in this directory, which onDestroy deletes on a background
        // thread.
        m_fPicsDir = new File(AppHelper.getDirectoryPath() + "/xueshijia/temp" + "/" + POST_PICTURES_TEMP_DIR);
        m_iPicViewSize = getResources().getDimensionPixelSize(R.dimen.post_pictures_ui_pic_size);
        initView();
        initData();
        getAddress();
    }

    private void initView() {
        mAddress = (TextView) findViewById(R.id.address);
        mSignBtn = (Button) findViewById(R.id.sign_button);
        mCamareImg = (ImageView) findViewById(R.id.carema_img);
        mDescription = (ContainsEmojiEditText) findViewById(R.id.description);
        mCurrentTime = (TextView) findViewById(R.id.current_time);
        mCurrentTime.setText("当前时间:  " + DateUtil.getCurHM());
        mCamareBtn = (ImageView) findViewById(R.id.camare_button);
        mImageRl = (RelativeLayout) findViewById(R.id.img_layout);

        mSignBtn.setOnClickListener(this);
        mCamareBtn.setOnClickListener(this);
    }

    private void initData() {
        mTeacherId = getIntent().getStringExtra("teacher_id");
        mToken = XsjPreference.getStringPreference(this, "login_token");
    }

    private void getAddress() {
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Updates keep arriving every 2000 ms until the first successful fix stops them in
        // onLocationChanged.
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 is the success case; other codes are only logged and updates continue,
            // so a later fix can still succeed.
            if (amapLocation.getErrorCode() == 0) {
                dismissProgressDialog();
                mLatitude = amapLocation.getLatitude();
                mLongitude = amapLocation.getLongitude();
                mSignAddress = amapLocation.getAddress();
                mAddress.setText(mSignAddress);
                mlocationClient.stopLocation();
            }else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_button:
                signRequest();
                break;
            case R.id.camare_button:
                gotoCamera();
                break;
        }
    }

    private void gotoCamera() {

        // Without external storage no temp file can be written, so the camera is not opened.
        if (!StorageUtils.checkSdcard()) {
            showToast(R.string.insertsdcard);
            return;
        }
        File fPicPath = m_fPicsDir;
        if (!fPicPath.exists() || !fPicPath.isDirectory()) {
            fPicPath.mkdirs();
        }

        // Naming the file after the current millisecond time keeps successive photos from
        // overwriting each other.
        File picFile = new File(fPicPath, String.valueOf(System.currentTimeMillis()) + ".jpg");
        boolean isTempPicFifleCreated = false;
        // If the file cannot be created, the method returns before recording a path, so there is
        // nothing for onActivityResult to load.
        if (!picFile.exists() || picFile.isDirectory()) {
            try {
                isTempPicFifleCreated = picFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!isTempPicFifleCreated) {
                return;
            }
        }

        m_strTempImgPath = picFile.getAbsolutePath();
        try {
            // Request code 1 is the value onActivityResult matches in order to add the captured
            // picture.
            AlbumUtils.openCamera(this, 1, Uri.fromFile(picFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Clearing the path on cancel keeps a stale path from being loaded by a later result.
        if(resultCode != RESULT_OK){
            m_strTempImgPath = null;
            return;
        }

        switch (requestCode) {

            case 1:
                addPicture(m_strTempImgPath);
                break;
        }

    }


    private void addPicture(String strPicPath) {
        if (TextUtils.isEmpty(strPicPath)) {
            return;
        }
        // GIF paths are rejected by their suffix, in either letter case, before any view or task
        // is created.
        if (strPicPath.endsWith(TYPE_IMAGE_GIF1) || strPicPath.endsWith(TYPE_IMAGE_GIF2)) {
            showToast(R.string.dotseleteflashorvideofile);
            return;
        }
        ImageView imgPicView = onCreatePicView();
        // The path is stored as the view's tag so the task can check in onPostExecute that the
        // view still belongs to this picture.
        imgPicView.setTag(strPicPath);
        PictrueLoadTask task = new PictrueLoadTask(imgPicView, strPicPath);
        task.execute();
    }


    private class PictrueLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private ImageView mPicView;

        private String mPicPath;

        public PictrueLoadTask(ImageView oImgPicView, String strPicPath) {
            mPicView = oImgPicView;
            mPicPath = strPicPath;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The EXIF rotation is read from the original file before decoding and is applied
            // after compression, so the shown bitmap matches the photo's recorded orientation.
            final int rotate = PhotoCollectUtils.getPictureExifDegree(mPicPath);
            Bitmap bm = BitmapUtils.decodeFitScreenFile(mPicPath);
            bm = BitmapUtils.compressImage(bm);
            if (rotate != 0) {
                bm = BitmapUtils.rotate(bm, rotate);
            }
            return bm;
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            // 仅当视图的tag仍是该图片路径时才显示
            if (mPicPath.equals(mPicView.getTag())) {

                // The shared preview shows only the latest photo, while each loaded photo is
                // turned into a file and appended to mImgs for upload.
                mImageRl.setVisibility(View.VISIBLE);
                mCamareImg.setImageBitmap(result);
                mPicView.setImageBitmap(result);

                File f = BitmapUtils.getFileForBm(result);
                mImgs.add(f);
            }
        }
    }

    private ImageView onCreatePicView() {
        ImageView oImgPicView = null;
        // Reuses a pooled view when one is available; otherwise it builds a square view using the
        // size read in onCreate, with a loading background.
        if (!m_oViewRecycleStack.isEmpty()) {
            oImgPicView = (ImageView) m_oViewRecycleStack.pop();
        } else {
            oImgPicView = new ImageView(this);
            final int iPicViewSize = m_iPicViewSize;
            oImgPicView.setLayoutParams(new LinearLayout.LayoutParams(iPicViewSize, iPicViewSize));
            oImgPicView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            oImgPicView.setOnClickListener(this);
            oImgPicView.setBackgroundResource(R.drawable.message_picture_loading);
        }
        LinearLayout.LayoutParams oParams = (LinearLayout.LayoutParams) oImgPicView.getLayoutParams();
        // Set on both paths, so a pooled view also comes back with no left margin.
        oParams.leftMargin = 0;
        return oImgPicView;
    }


    private void signRequest() {
        // A description is checked first, then at least one photo; each failure shows a toast and
        // sends nothing.
        if(TextUtils.isEmpty(mDescription.getText().toString())){
            Toast.makeText(this, "请输入签到描述", Toast.LENGTH_LONG).show();
            return;
        }
        if(mImgs.size() == 0){
            Toast.makeText(this, "请去拍照", Toast.LENGTH_LONG).show();
            return;
        }
        if (mImgs.size() != 0) {
            // The list is copied into an array because the upload call takes File[]; for example,
            // two photos give a two-element array in capture order.
            mImgFiles = new File[mImgs.size()];

            for (int i = 0; i < mImgs.size(); i++) {
                mImgFiles[i] = mImgs.get(i);
            }

            showProgressDialog(R.string.upload_wait, false);
            // The result arrives through onUploadCallback on this activity, and the coordinates
            // are whatever the last successful fix stored.
            httpRequest.requestTeacherSign(this, mToken, mTeacherId, mLatitude, mLongitude, mSignAddress, mDescription.getText().toString(), mImgFiles, this);
        }
    }

    /**
     * 删除文件
     */
    private void deleteTempImgFiles() {
        // Deletion runs off the main thread, so destroying the activity is not held up by file
        // I/O.
        new Thread(new Runnable() {

            @Override
            public void run() {

                StorageUtils.delete(m_fPicsDir);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Stopping and destroying the client ends the location updates that would otherwise keep
        // calling this listener.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        deleteTempImgFiles();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path for the restore step in onCreate.
        outState.putString("temp_img_path", m_strTempImgPath);
    }

    @Override
    public void onUploadCallback(int result) {
        // Only result 0 closes the screen; any other value leaves the form open with its entered
        // data.
        if(result == 0){
            finish();
        }
    }

    HttpRequestProxy.IHttpResponseCallback<BaseStatu> callback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
        @Override
        public void httpResponseSuccess(int requestCode,
                                        BaseStatu t) {

            if (t != null && t.status != null) {
                Toast.makeText(TeacherSignUI.this, t.status.getMessage(), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        @Override
        public void httpResponseEror(int requestCode,
                                     String errorMsg) {
        }
    };
}
