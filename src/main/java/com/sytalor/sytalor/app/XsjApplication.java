/*
 * Defers crash reporting, sharing, image-loader and database setup until the user has accepted the
 * privacy agreement, then exposes itself as a static context and offers a blocking wait for that
 * setup. onCreate either calls initSDk directly or registers an agreement listener that calls it
 * later. initSDk stores the static instance, configures the loader and database, and starts a
 * thread whose countdown releases waitToInit in the UI process. logout clears token, caches, role
 * tables and preferences, then reopens the login screen in a fresh task.
 */
package com.sytalor.sytalor.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.example.funsdkdemo.MyApplication;
import com.sytalor.sytalor.IsAgressListener;
import com.sytalor.sytalor.IsAgressListenerManager;
import com.sytalor.sytalor.activity.LoginUI;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.BaseHttpParams;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.CommonUtils;
import com.sytalor.sytalor.utils.MyPreferences;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class XsjApplication extends MyApplication {
    /**
     * Created with a count of one inside initSDk, so it is null until setup has run.
     */
    private CountDownLatch mCountDownLatch;

    /**
     * Assigned in initMainProcess; both static getters return null until then.
     */
    private static XsjApplication mApplictionContext = null;
    /**
     * True only when the current process name equals the package name; stays false until initSDk
     * runs.
     */
    private boolean mIsMainProcess = false;

    private final Runnable mInitRunable = new Runnable() {
        @Override
        public void run() {
            // Runs on the thread started at the end of initSDk, after the database and share setup
            // have finished on the calling thread.
            String currentProcessPackageName = CommonUtils.getUIPName(XsjApplication.this);
            // 仅在UI进程中释放初始化等待
            if (currentProcessPackageName.equals(getPackageName())) {
                mCountDownLatch.countDown();
            }
        }
    };

    public void onCreate() {
        super.onCreate();
        // Without recorded agreement nothing is initialised here; the listener runs the same
        // initSDk once the user agrees, and disagreeing leaves everything uninitialised.
        boolean isAgree = MyPreferences.getInstance(this).hasAgreePrivacyAgreement();
        if (isAgree) {
            initSDk();
        }else{
            IsAgressListenerManager.getInstance(this).setInformUpdateListener(new IsAgressListener() {
                @Override
                public void onAgree() {
                    initSDk();
                }
                @Override
                public void onDisAgree() {
                }
            });
        }
    }

    private void initSDk(){
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        UMShareAPI.get(this);
        initMainProcessField();
        // Must run before initImageLoader, which is passed the static field this call sets; with
        // the order swapped the loader would receive null.
        initMainProcess();
        // 初始化 ImageLoader
        initImageLoader(mApplictionContext);
        // Created before the countdown thread is started at the end of this method, so the
        // runnable never sees it null.
        mCountDownLatch = new CountDownLatch(1);
        DBManager.getInstance().initDataBase(mApplictionContext);
        //友盟初始化
        initShare();//微信授权
        initEm();
        new Thread(mInitRunable).start();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so secondary dex files are loadable before onCreate
        // touches classes in them.
        MultiDex.install(this);
    }

    private void initEm() {
    }

    //友盟
    private void initShare() {
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
    }

    private void initMainProcessField() {
        String currentProcessPackageName = CommonUtils.getUIPName(this);
        if (currentProcessPackageName.equals(getPackageName())) {
            mIsMainProcess = true;
        } else {
            mIsMainProcess = false;
        }
    }

    /**
     * Scans running app processes for the given pid and returns its name, or null when no entry
     * matches.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                Log.i("xjc", "Error>> :" + e.toString());
            }
        }
        return processName;
    }

    public static void initImageLoader(Context context) {
        // Three loader threads at priority NORM_PRIORITY - 2, that is 5 - 2 = 3, keep decoding
        // below normal threads; LIFO serves the newest request first, and disc cache files are
        // named by MD5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                // 使用弱引用内存缓存
                .memoryCache(new WeakMemoryCache())
                // 设置内存缓存的大小
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                // 设置任务处理顺序
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

    private void initMainProcess() {
        mApplictionContext = this;
    }

    /**
     * 等待整个进程初始化完成
     */
    public void waitToInit() {
        try {
            // In the UI process this returns once mInitRunable has counted down; in any other
            // process the count stays at one, so it returns only on interruption, which is printed
            // and then returns without waiting further.
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static Context getAppApplicationContext() {
        return mApplictionContext;
    }

    public static XsjApplication getInstance() {
        return mApplictionContext;
    }

    public boolean isMainProcess() {
        return mIsMainProcess;
    }

    public void logout() {
        BaseHttpParams.token = "";
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
        // 清空角色相关数据库
        DBManager.getInstance().getXueshijiaDBHelper().getDBSkyItem().deleteSkyAll();
        DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().deleteStudentAll();
        DBManager.getInstance().getXueshijiaDBHelper().getDbMaster().delMasterInfo();
        DBManager.getInstance().getXueshijiaDBHelper().getDbTeacher().delTeacherInfo();
        DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().deleteStudentAll();

        XsjPreference.setBooleanPreference(this, "user_islogin", false);
        XsjPreference.setStringPreference(this, "login_token", "");
        XsjPreference.setStringPreference(this, "user_id", "");
        // The baby position resets to -1, while the counters below reset to 0.
        XsjPreference.setIntPreference(this, "currentbaby_position", -1);

        XsjPreference.setStringPreference(this, "class_id", "");
        XsjPreference.setStringPreference(this, "student_id", "");
        XsjPreference.setStringPreference(this, "school_id", "");

        XsjPreference.setIntPreference(this, "attendanceRemindNum_T", 0);
        XsjPreference.setIntPreference(this, "attendanceRemindNum_P", 0);
        XsjPreference.setIntPreference(this, "signNum", 0);
        XsjPreference.setIntPreference(this, "classNum", 0);
        XsjPreference.setIntPreference(this, "homeworkNum", 0);
        XsjPreference.setIntPreference(this, "examNum", 0);

        XsjPreference.setIntPreference(this, "cookbook", 0);
        XsjPreference.setIntPreference(this, "leave", 0);

        logoutEase();
        Intent logoutPage = new Intent(this, LoginUI.class);
        // NEW_TASK is needed because this starts from the application context rather than an
        // activity; CLEAR_TASK drops existing activities so back navigation cannot reach logged-in
        // screens.
        logoutPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        logoutPage.putExtra("OtherLogin", true);
        startActivity(logoutPage);
    }

    private void logoutEase() {
    }

}
