/*
 * Runs the first-launch guide: four full-screen image pages followed by a page holding
 * EntryFragment, in a ViewPager with a dot indicator laid over it. Both the pager and the
 * GuideView dot view are built in code and stacked inside frame_guide. The GuideView also listens
 * for page changes so the highlighted dot follows the swipe. The skip button calls entryApp, which
 * records that the guide was seen, opens LoginUI and closes this screen.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.chechezhi.ui.guide.FragmentTabAdapter;
import com.chechezhi.ui.guide.GuideView;
import com.chechezhi.ui.guide.SinglePage;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.fragment.EntryFragment;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class XueshijiaGuideUI extends FragmentActivity {
    private Button mBtSkip;
    private FrameLayout mFrameGuide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        mBtSkip = (Button) findViewById(R.id.bt_skip);
        // Skipping ends the guide the same way entryApp does at the end of the flow.
        mBtSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                entryApp();
            }
        });
        mFrameGuide = (FrameLayout) findViewById(R.id.frame_guide);
        List<SinglePage> listPages = buildGuideContent();

        // buildGuideContent always returns a filled list, so this branch always runs.
        if (listPages != null) {
            ViewPager viewPager = new ViewPager(this);
            // A pager created in code has no ID, so one from resources is assigned before
            // fragments are attached to it.
            viewPager.setId(getPagerId());
            mFrameGuide.addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            FragmentTabAdapter adapter = new FragmentTabAdapter(this, listPages);
            viewPager.setAdapter(adapter);
            // Receives the same page list as the adapter so it can draw one dot per page (five
            // here), using the two bitmaps for normal and current.
            GuideView dotView = new GuideView(this, listPages, drawDot(), dotDefault(), dotSelected());
            viewPager.setOnPageChangeListener(dotView);
            // Added after the pager, so the dots are drawn on top of the pages.
            mFrameGuide.addView(dotView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 填充引导页内容
     */
    public List<SinglePage> buildGuideContent() {
        // Page order here is the swipe order; the entry page must stay last.
        List<SinglePage> pages = new ArrayList();
        SinglePage page = null;
        //第一页
        page = new SinglePage();
        page.mBackground = getResources().getDrawable(R.drawable.navigation_01);
        pages.add(page);
        //第2页
        page = new SinglePage();
        page.mBackground = getResources().getDrawable(R.drawable.navigation_02);
        pages.add(page);
        //第3页
        page = new SinglePage();
        page.mBackground = getResources().getDrawable(R.drawable.navigation_03);
        pages.add(page);
        //第4页
        page = new SinglePage();
        page.mBackground = getResources().getDrawable(R.drawable.navigation_04);
        pages.add(page);
        //跳转页
        page = new SinglePage();
        // The final page has no background image; its content comes from EntryFragment instead.
        page.mCustomFragment = new EntryFragment();
        pages.add(page);
        return pages;
    }

    /**
     * 引导页 ViewPager 的 Id
     */
    public int getPagerId() {
        return R.id.guide_container;
    }

    /**
     * 默认圆点的颜色
     */
    public Bitmap dotDefault() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.ic_dot_default);
    }

    /**
     * 选中圆点的颜色
     */
    public Bitmap dotSelected() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.ic_dot_selected);
    }

    /**
     * 是否绘制指示圆点
     */
    public boolean drawDot() {
        return true;
    }

    //入口App
    public void entryApp() {
        Intent it = new Intent(XueshijiaGuideUI.this, LoginUI.class);
        // The "first_install_app" flag is set to true before leaving, so it is written whether the
        // user skipped or finished the guide.
        XsjPreference.setBooleanPreference(XueshijiaGuideUI.this, "first_install_app", true);
        startActivity(it);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_anim_remain);
        // Finishing removes the guide from the back stack, so Back from LoginUI does not return
        // here.
        this.finish();
    }
}
