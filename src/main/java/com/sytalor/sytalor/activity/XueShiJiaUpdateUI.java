/*
 * Shows the available and installed version names and, when the update button is tapped, downloads
 * the new APK on a background thread and installs it only if its package name and signatures match
 * this app's. The worker thread streams the file to AppHelper.ROOTDIRECTRY. It posts progress
 * Messages to mHandler, which updates the progress text on the UI thread. The activity needs a
 * serialized UpdateInfo in its launch intent, because initData must run before initView reads
 * mUpdateInfo.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.entity.appUpdate.UpdateInfo;
import com.sytalor.sytalor.utils.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 版本更新 Activity
 */
public class XueShiJiaUpdateUI extends BaseActivity implements View.OnClickListener {
    private TextView mNewEditionTv, mCruEditionTv;
    private Button mSureUpdateBtn;
    private UpdateInfo mUpdateInfo;
    private String VersionUrl;//下载地址；
    private ProgressBar progressBar;
    private RelativeLayout mUpdateLayout;
    /**
     * Static, so the reference set by the latest initView is the one the handler writes to.
     */
    static TextView downloadingInfo;

    /**
     * Created on the thread that builds the activity, so handleMessage runs there and can touch
     * views the download thread must not.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the rate in KB/s, arg1 the downloaded percentage and arg2 the elapsed
            // seconds, as packed by downLoadFile.
            downloadingInfo.setText(msg.obj + "KB/S" + "  " + msg.arg1 + "% " + DateUtil.formatTime(msg.arg2));
            // The progress layout is hidden only when the percentage reaches exactly 100; a file
            // whose reported length is off never triggers this.
            if (msg.arg1 == 100) {
                mUpdateLayout.setVisibility(View.GONE);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xueshijia_for_upd);
        initData();
        initView();
    }

    private void initData() {
        // The key "UpdateInfo" must match the extra set by whoever starts this activity;
        // versionsUrl becomes the download source.
        mUpdateInfo = (UpdateInfo) getIntent().getSerializableExtra("UpdateInfo");
        VersionUrl = mUpdateInfo.versionsUrl;
    }

    private void initView() {
        mSureUpdateBtn = (Button) findViewById(R.id.update_btn);
        mNewEditionTv = (TextView) findViewById(R.id.new_edition);
        mCruEditionTv = (TextView) findViewById(R.id.cru_edition);
        progressBar = (ProgressBar) findViewById(R.id.download_progressbar);
        downloadingInfo = (TextView) findViewById(R.id.progress_text);
        mUpdateLayout = (RelativeLayout)findViewById(R.id.update_layout);

        mNewEditionTv.setText(mUpdateInfo.versionsName);
        mCruEditionTv.setText(AppHelper.getApplicationVersionName(this));
        mSureUpdateBtn.setOnClickListener(this);
    }

    private void downLoadApk() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Download, check and install all run on this one worker thread, in that order, so
                // the check only ever sees a finished or abandoned file.
                File file = downLoadFile();
                if (isSignedAsThisApp(file)) {
                    InstallApk(file);
                } else if (file != null) {
                    file.delete();
                }
            }
        }).start();
    }

    /**
     * 校验下载的 apk 完整且与当前应用包名、签名一致
     */
    private boolean isSignedAsThisApp(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        // getPackageArchiveInfo returns null for a file it cannot parse, which covers a truncated
        // download.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects archives with no signatures or with a different package name before any
        // comparison with the installed app.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Signatures are compared as sets, so order does not matter but every signer must
            // match on both sides.
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /***
     * 调用系统安装程序安装apk
     */
    public void InstallApk(File file) {
        Intent intent = new Intent();
        // NEW_TASK lets the installer start from this worker thread's call outside the normal
        // activity flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 下载APK
     */
    public File downLoadFile() {
        File file = new File(AppHelper.ROOTDIRECTRY);
        if (!file.exists()) {
            file.mkdir();
        }
        String path = AppHelper.ROOTDIRECTRY;
        // Every download overwrites the same fixed file name, so only one pending APK is kept.
        File tmpFile = new File(path + "/" + "appxsj.apk");
        try {
            Log.i("xsj", VersionUrl + "----VersionUrl-----");
            URL url = new URL(VersionUrl);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream is = conn.getInputStream();
            // Total size from the response header; it is both the progress bar maximum and the
            // divisor for the percentage.
            int pro = conn.getContentLength();
            progressBar.setMax(pro);

            FileOutputStream fos = new FileOutputStream(tmpFile);
            byte[] buf = new byte[1024];
            int length = 0;

            conn.connect();
            // Start time for both the rate and the elapsed time sent to the handler.
            Long first = System.currentTimeMillis();// 开始下载时获取开始时间

            while (true) {
                if (is == null) {
                    continue;
                }
                length = is.read(buf);
                if (length <= 0) {
                    conn.disconnect();
                    fos.close();
                    is.close();

                    break;
                }
                fos.write(buf, 0, length);
                // Progress is the file's size on disk after each 1024-byte chunk, not a running
                // byte count.
                progressBar.setProgress((int) tmpFile.length());

                Long second = System.currentTimeMillis(); // 下载中获取当前时间
                // Whole seconds since the start; during the first second this is 0, so no message
                // is sent and the rate division below never divides by zero.
                Long lc = (second - first) / 1000;
                if (lc == 0) {
                    continue;
                }
                Message msg = new Message();
                // Percentage: 512000 bytes written of 1024000 gives 512000*100/1024000 = 50.
                int speed = (int) (tmpFile.length() * 100 / pro);// 计算已下载百分比
                // Average rate in KB/s: 512000 bytes after 5 s gives 512000/1024/5 = 100.
                int downedSize = (int) (tmpFile.length() / 1024 / lc);// 计算下载速度
                // Despite the name this is the elapsed time in seconds, the same value as lc.
                int leftTime = (int) (second - first) / 1000; // 已用时间（秒）
                msg.obj = downedSize;
                msg.arg1 = speed;
                msg.arg2 = leftTime;
                mHandler.sendMessage(msg);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even after a caught exception, leaving the signature check to
        // accept or reject whatever was written.
        return tmpFile;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_btn:
                downLoadApk();
                // The progress layout is shown right after the thread starts; the handler hides it
                // again at 100%.
                mUpdateLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

}
