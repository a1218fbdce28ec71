package com.sytalor.sytalor.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.imagesPreview.HackyViewPager;
import com.sytalor.sytalor.customView.imagesPreview.ImageDetailFragment;
import com.sytalor.sytalor.utils.DownLoadUtils;

import java.util.ArrayList;

/**
 * Full-screen pager over image URLs passed in the launching intent, opened at a given index, with
 * an "n of total" indicator and a save action. The pager adapter builds one detail fragment per
 * URL, and the page listener keeps mCurrentPosition and the indicator in step. Saving downloads
 * the current image on a background task into the static mBitmap. It then posts a message to a
 * main-thread handler that writes the image under the XueShiJia folder in external storage, clears
 * the field and shows a toast.
 */
public class ImagePagerActivity extends FragmentActivity implements XueShiJiaActionBar.OnActionBarClickListerner {

    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Intent extra keys a caller sets: the start index and the list of image URLs.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    ArrayList<String> urls = new ArrayList<String>();
    /**
     * Static field shared between the download task's background thread and the handler; set back
     * to null after each save.
     */
    public static Bitmap mBitmap;
    private XueShiJiaActionBar mActionBar;
    /**
     * Index of the shown page, kept up to date only by onPageSelected and used to choose which URL
     * to save.
     */
    private int mCurrentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.action_bar);
        mActionBar.setOnActionBarClickListerner(this);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);

        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // The index is converted to a one-based count: index 2 of 5 pages shows as 3 of 5.
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // After a recreate, the saved page overrides the index from the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the visible page so onCreate can restore it.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    // 下载图片的异步任务
    class Task extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {

            // Only the first parameter, the URL passed by execute, is used.
            String url = params[0]; // 获取URL

            // 获取图片的输入流
            mBitmap = DownLoadUtils.GetImageInputStream(url);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Message msg = new Message();
            // Uses the same what value that the handler checks before saving.
            msg.what = 0x123;
            handler.sendMessage(msg);
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0x123) {
                // A failed or missing download leaves mBitmap null, so nothing is saved and no
                // toast is shown.
                if (mBitmap == null) {
                    return;
                }
                // 保存到外部存储目录下的XueShiJia文件夹
                DownLoadUtils.SavaImage(mBitmap, Environment.getExternalStorageDirectory().getPath() + "/XueShiJia", ImagePagerActivity.this);
                mBitmap = null; // 卸载图片
                Log.i("xsj", Environment.getExternalStorageDirectory().getPath() + "------xsjLujing");
                Toast.makeText(ImagePagerActivity.this, "图片已保存到学士嘉文件夹下", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public boolean onActionBarClickListener(int id) {
        // Id 8 closes the viewer and id 2 starts downloading the image on the current page.
        switch (id) {
            case 8:
                Log.i("xsj","点击----left-actionbar");
                finish();
                break;
            case 2:
                Log.i("xsj","点击----actionbar");
                Task task = new Task();
                task.execute(urls.get(mCurrentPosition)); // 执行异步任务,传递要下载的图片的URL
                break;
            default:
                break;
        }
        return false;
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }



        @Override
        public int getCount() {
            // A missing URL list gives zero pages instead of failing.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Fragments are built on demand for each position from the URL at that index.
            return ImageDetailFragment.newInstance(fileList.get(position));
        }

    }
}
