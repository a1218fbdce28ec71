/*
 * Shows a list of camera entries, each with a name, a status badge and a thumbnail read from a
 * saved capture file. Thumbnails go through a byte-sized LruCache that loadBitmap fills. When no
 * file can be read yet, the default image is shown and a delayed picture message is queued on
 * mHandler. The constructor registers the adapter as a device-file listener, so each completed
 * download posts MESSAGE_SEARCH_FILE_SUCCESS. Its handler redraws every row, and convert then
 * picks up files that now exist.
 */
package com.sytalor.sytalor.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.babyVideo.BabyVideoInfo;
import com.sytalor.sytalor.utils.DateUtil;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.funsdk.support.FunPath;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.OnFunDeviceFileListener;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunFileData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BabyVideoAdt extends BaseQuickAdapter<BabyVideoInfo, BaseViewHolder> implements OnFunDeviceFileListener, IFunSDKResult {
    private LruCache<String, Bitmap> mLruCache;
    private boolean mIsTeacher = false;

    /**
     * initDtata runs first because the cache must exist before any row is bound. Field
     * initializers run before the constructor body, so the list created here replaces the null
     * given to mDatas.
     */
    public BabyVideoAdt(List<BabyVideoInfo> data) {
        super(R.layout.item_babyvideo_layout_new, data);

        initDtata();
        mDatas = new ArrayList<>();

        // FunSupport keeps this adapter and calls onDeviceFileDownCompleted for each finished
        // download.
        FunSupport.getInstance().registerOnFunDeviceFileListener(this);
        mUserId = FunSDK.GetId(mUserId, this);
    }

    public void setIsTeacher(boolean isTeacher) {
        mIsTeacher = isTeacher;
    }

    /**
     * Status "0" shows online and "99" shows offline. Any other value, null included, shows not
     * enabled, also on the offline background. Integer.parseInt throws NumberFormatException when
     * an online item's id is not numeric.
     */
    @Override
    protected void convert(BaseViewHolder helper, BabyVideoInfo item) {
        TextView tv = (TextView) helper.getView(R.id.tv_status);

        helper.setText(R.id.tv_name, item.name + "");
        if ("0".equals(item.status)) {
            tv.setText("在线");
            tv.setBackground(tv.getResources().getDrawable(R.drawable.bg_video_status_on_line));
            FunDevice mFunDevice = FunSupport.getInstance().findDeviceById(Integer.parseInt(item.id));
        } else if ("99".equals(item.status)) {
            tv.setText("离线");
            tv.setBackground(tv.getResources().getDrawable(R.drawable.bg_video_status_off_line));
        } else {
            tv.setText("未开启");
            tv.setBackground(tv.getResources().getDrawable(R.drawable.bg_video_status_off_line));
        }
        ImageView imageView  =  (ImageView) helper.getView(R.id.iv_thumb);
        Bitmap bitmap = loadBitmap(item, true);
        setImageForImageView(bitmap, imageView);
    }

    /**
     * Enables the control only while the current HH:mm lies strictly inside one window, checking
     * the day, noon and afternoon windows in that order. With ctime 08:00 and endTime 11:00, 09:30
     * enables it, while 11:00 disables it unless a later window covers it. Teachers skip the
     * check.
     */
    private void  setShowPlayTimes(BaseViewHolder helper ,BabyVideoInfo item) {
        if (mIsTeacher) {
            helper.getView(R.id.videocontroller).setEnabled(true);
            return;
        }

        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String times = format.format(new Date());
        long nowtime  = DateUtil.date3TimeStamp(times);
        String videPlayTimeStr = "";
        if (item.ctime != null && !"".equals(item.ctime)) {
            videPlayTimeStr += "视频开放时间" + item.ctime + "-" + item.endTime;
        }
        if (item.arvoStartTime != null && !"".equals(item.arvoStartTime)) {
            videPlayTimeStr += "  " + item.arvoStartTime + "-" + item.arvoEndTime;
        }
        if (item.noonStartTime != null && !"".equals(item.noonStartTime)) {
            videPlayTimeStr += "  " + item.noonStartTime + "-" + item.noonStartTime;
        }

        if (nowtime > DateUtil.date3TimeStamp(item.ctime) && nowtime < DateUtil.date3TimeStamp(item.endTime)) {
            helper.getView(R.id.videocontroller).setEnabled(true);
        } else if (nowtime > DateUtil.date3TimeStamp(item.noonStartTime) && nowtime < DateUtil.date3TimeStamp(item.noonEndTime)) {
            helper.getView(R.id.videocontroller).setEnabled(true);
        } else if (nowtime > DateUtil.date3TimeStamp(item.arvoStartTime) && nowtime < DateUtil.date3TimeStamp(item.arvoEndTime)) {
            helper.getView(R.id.videocontroller).setEnabled(true);
        } else {
            helper.getView(R.id.videocontroller).setEnabled(false);
        }
    }


    // 获取当前应用程序的可用内存
    private void initDtata() {
        // The cast comes before the division, so the budget is a third of the heap limit in bytes.
        // sizeOf charges row bytes times height, so a 640x360 ARGB_8888 bitmap costs 2560 × 360 =
        // 921,600. Least recently used thumbnails are evicted once the total passes the budget.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory()) / 3;
        // maxMemory/3
        mLruCache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }


    private void setImageForImageView(Bitmap bitmap, ImageView imageView) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.icon_default_image);
            // 当默认头像显示时，仍然需要保持—ms后再次加载数据，因为当时有可能数据还没下载下来
            resetSearchFileBmp();
        }
    }

    /**
     * Removing any pending picture message before queueing one 220 ms out means many rows missing
     * a thumbnail in one pass leave a single queued message.
     */
    private void resetSearchFileBmp() {
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_SEARCH_FILE_PICTURE);
            mHandler.sendEmptyMessageDelayed(MESSAGE_SEARCH_FILE_PICTURE, 220);
        }
    }

    /**
     * Both the capture path and the cache key come from the item name. A cached bitmap is used
     * only while the file still exists; otherwise the file is decoded. On success the bitmap is
     * also stored on the item, and any failure returns null.
     */
    private Bitmap loadBitmap(BabyVideoInfo info, boolean imgFromLocalDisk) {
        String imagePathString = FunPath.getCapturePathWithName(info.name);
        Bitmap bitmap;
        if (FunPath.isFileExists(imagePathString) > 0) {
            bitmap = getBitmapFromLruCache(info.name);
            if (null == bitmap) {
                bitmap = dealBitmap(imagePathString);
            }
            if (bitmap != null) {
                addBitmapToLruCache(info.name, bitmap);
                info.bitmap = bitmap;
                return bitmap;
            }
        }

        return null;
    }

    /**
     * 增加到缓存
     *
     * @param key
     * @param bitmap
     */
    public void addBitmapToLruCache(String key, Bitmap bitmap) {
        // The check and the put run under one lock. An entry already under the key is kept, not
        // replaced, and a null bitmap is ignored.
        synchronized (mLruCache) {
            if (getBitmapFromLruCache(key) == null && bitmap != null)
                mLruCache.put(key, bitmap);
        }

    }

    /**
     * Decodes at full resolution, since no sample size is set. BitmapFactory returns null for an
     * unreadable file.
     */
    private Bitmap dealBitmap(String imagePathString) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePathString, options);
        if (bitmap == null) {
            return null;
        } else {
            return bitmap;
        }
    }

    /**
     * 从缓存中取出图片
     *
     * @param key
     * @return
     */
    public Bitmap getBitmapFromLruCache(String key) {
        if (null == mLruCache) {
            return null;
        }
        return mLruCache.get(key);
    }

    private void setItemBitmap(int position) {

    }

    /**
     * Only MESSAGE_SEARCH_FILE_SUCCESS has a case. It rebinds all rows so thumbnails downloaded
     * since the last pass are read from disk.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SEARCH_FILE_SUCCESS:
                    if (null != mHandler) {
                        notifyDataSetChanged();
                    }
            }
        }
    };

    private int retryCounter = 0;
    private final int RETRY_MAX_NUM = 10; // 最大重试刷新次数

    private final int MESSAGE_SEARCH_FILE_INFO = 0x100;
    private final int MESSAGE_SEARCH_FILE_PICTURE = 0x101;
    private final int MESSAGE_SEARCH_FILE_SUCCESS = 0x102;
    private int mMediaType = 0;

    private List<FunFileData> mDatas = null;
    private List<Integer> mResultIdList = new ArrayList<Integer>();
    private int mUserId;

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onDeviceFileDownStart(boolean success, int fileId) {

    }

    @Override
    public void onDeviceFileDownProgress(int totalLength, int offset, int fileId) {

    }

    /**
     * fileId travels in arg1. Posting moves the refresh onto the looper of the thread that created
     * the adapter.
     */
    @Override
    public void onDeviceFileDownCompleted(FunDevice funDevice, String fileName, int fileId) {

        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MESSAGE_SEARCH_FILE_SUCCESS;
            msg.arg1 = fileId;
            mHandler.sendMessage(msg);
        }
    }

}
