/*
 * Shows a week of recipes as seven day tabs over a pager, one StudentRecipesFragment per day from
 * Sunday to Saturday. A single Calendar field holds the selected date. It moves by whole days when
 * a page is selected, or by seven days when the last-week or next-week control is clicked, and
 * each move is posted on EventBus. onCreate must read today's values before initColumnData rewinds
 * and then resets that calendar, and it must build the fragments before initView hands them to the
 * pager. The right action-bar button opens AddRecipesUI for the selected date, unless that date
 * lies before the moment the screen was created.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.NewsFragmentPagerAdapter;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.StuHorizontalScrollView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.ChannelItem;
import com.sytalor.sytalor.fragment.StudentRecipesFragment;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StudentRecipesUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, View.OnClickListener {

    /**
     * Number of tabs and pages; also the step in days used by the week buttons.
     */
    private static final int WEEKDAYS = 7;
    private static final String CURRENTDATEFORMAT = "yyyy年MM月dd日";
    private static final String DATEFORMAT = "yyyy-MM-dd";
    private XueShiJiaActionBar mActionBar;
    private ViewPager mPager;
    LinearLayout mRadioGroup_content;
    RelativeLayout rl_column;
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    private StuHorizontalScrollView mColumnHorizontalScrollView;
    private int mScreenWidth = 0;
    /**
     * mCurrentPosition is the page index (0 = Sunday) that mCalendar points at. mChoiceYearWeek is
     * the week of the year of mCalendar, and mCurrentWeek is today's week of the year.
     */
    private int mCurrentPosition, mChoiceYearWeek, mCurrentWeek;
    private ImageView mLastWeek;
    private int mItemWidth = 0;
    private int columnSelectIndex = 0;
    public ImageView shade_left;
    public ImageView shade_right;
    private Calendar mCalendar;
    private int mWeek, mDay;
    private String mCurrentDate;
    private TextView mTitleTv, mDateTv;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Date mTodayDate;
    private Button mNextWeek;
    private SimpleDateFormat simpleDateFormat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_student_recipes_layout);
        mCalendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat(DATEFORMAT);
        inidCurrentTaday();
        initDate();
        initColumnData();
        initView();
    }

    /**
     * Fixes "today" once: its timestamp, its week of the year, and its Sunday-based index, from
     * Calendar.DAY_OF_WEEK (1 to 7) minus 1.
     */
    private void inidCurrentTaday() {
        mTodayDate = mCalendar.getTime();
        mCurrentWeek = mCalendar.get(Calendar.WEEK_OF_YEAR);
        mCurrentPosition = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Recomputes every display value from mCalendar's current date, so it must run again after
     * each change to mCalendar. The week buttons call it for this reason.
     */
    private void initDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(CURRENTDATEFORMAT);
        //拿到当前的日期
        mCurrentDate = simpleDateFormat.format(mCalendar.getTime());
        //拿到本月的第几周
        mWeek = mCalendar.get(Calendar.WEEK_OF_MONTH);
        mChoiceYearWeek = mCalendar.get(Calendar.WEEK_OF_YEAR);
        //拿到一周的第几天（周日是第一天）
        mDay = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;

    }

    private void initView() {
        //获取屏幕的宽度
        mScreenWidth = AppHelper.getWindowsWidth(this);
        // For example, a 1080 px screen gives tabs 154 px wide, so all seven fit without
        // scrolling.
        mItemWidth = mScreenWidth / WEEKDAYS;// 设置菜单Item项的宽度，即屏幕宽度除以7

        mRadioGroup_content = (LinearLayout) findViewById(R.id.radiogroup_content);
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mDateTv = (TextView) findViewById(R.id.date_tv);
        mTitleTv = (TextView) findViewById(R.id.title_text);
        mLastWeek = (ImageView) findViewById(R.id.last_week);
        mNextWeek = (Button) findViewById(R.id.next_week);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        mColumnHorizontalScrollView = (StuHorizontalScrollView) findViewById(R.id.columnHorizontalscrollview);
        mTitleTv.setText("第" + mWeek + "周");
        mDateTv.setText(mCurrentDate);
        initViewPager();
        initTabColumn();
        mActionBar.setOnActionBarClickListerner(this);
        mLastWeek.setOnClickListener(this);
        mNextWeek.setOnClickListener(this);
        // Next week is only enabled while the shown week is earlier in the year than today's, so
        // the user cannot move past the current week.
        if (mCurrentWeek == mChoiceYearWeek) {
            mNextWeek.setEnabled(false);
        } else {
            mNextWeek.setEnabled(true);
        }
        if (XsjPreference.getBooleanPreference(this, "is_teacher"))
            mActionBar.setRightText("添 加");
        else
            mActionBar.setRightText("");
    }

    private void initViewPager() {
        mPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Opens on the page for the day mDay, so on a Thursday (DAY_OF_WEEK 5) it opens page 4.
        mPager.setCurrentItem(mDay);
    }

    private void initColumnData() {
        userChannelList.clear();
        fragments.clear();
        userChannelList.add(new ChannelItem(0, "日", 1, 1));
        userChannelList.add(new ChannelItem(1, "一", 2, 1));
        userChannelList.add(new ChannelItem(2, "二", 3, 1));
        userChannelList.add(new ChannelItem(3, "三", 4, 1));
        userChannelList.add(new ChannelItem(4, "四", 5, 1));
        userChannelList.add(new ChannelItem(5, "五", 6, 1));
        userChannelList.add(new ChannelItem(6, "六", 7, 1));

        int count = userChannelList.size();
        // Rewinds to that week's Sunday. On a Wednesday, mDay is 3, so the calendar goes back
        // three days. Each loop pass then hands the calendar to a fragment and advances it one
        // day.
        mCalendar.add(Calendar.DATE, -mDay);
        for (int i = 0; i < count; i++) {
            StudentRecipesFragment newsFragment = new StudentRecipesFragment(mCalendar);
            mCalendar.add(Calendar.DATE, 1);
            fragments.add(newsFragment);
        }
        // Resets mCalendar to now, undoing the rewind and the seven advances. Later day and week
        // moves are relative to today.
        mCalendar = Calendar.getInstance();
    }

    private void initTabColumn() {
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 10;
            TextView localTextView = new TextView(getActivity());
            localTextView.setTextAppearance(getActivity(), R.style.top_category_scroll_view_item_text);
            localTextView.setGravity(Gravity.CENTER);
            // The view id equals the tab index. This keeps clashing with R.id.last_week or
            // R.id.next_week in onClick out of the way, because those listeners sit on other
            // views.
            localTextView.setId(i);
            localTextView.setText(userChannelList.get(i).getName());
            localTextView.setTextColor(getResources().getColorStateList(R.drawable.category_scroll_text_color_answersure));
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
            }
            localTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap handler finds its own index by identity among the tabs and moves the
                    // pager there. The pager's listener then calls selectTab and updates the date.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mPager.setCurrentItem(i);
                        }
                    }
                }
            });
            mRadioGroup_content.addView(localTextView, i, params);
        }
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Scroll offset that centres the tab. For tab 3 at left 462 px, 154 px wide, on a 1080
            // px screen: 462 + 77 - 540 = -1.
            int i2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            // Moves the calendar by the index difference rather than setting a date. Going from
            // Wednesday (3) to Friday (5) adds 2 days, so mCurrentPosition must stay in step with
            // mCalendar.
            mCalendar.add(Calendar.DAY_OF_MONTH, position - mCurrentPosition);
            // Subscribers receive the same mutable Calendar instance that this activity keeps
            // changing.
            EventBus.getDefault().post(mCalendar);
            mCurrentPosition = position;
            mDateTv.setText(new SimpleDateFormat(CURRENTDATEFORMAT).format(mCalendar.getTime()));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public boolean onActionBarClickListener(int ID) {
        switch (ID) {
            // right button
            case 2:
                // Compares full timestamps, not dates. mCalendar gets its time of day from the
                // reset in initColumnData, just after mTodayDate was taken. So today and later
                // days pass, while earlier days show the toast.
                if (mTodayDate.getTime() > mCalendar.getTime().getTime()) {
                    Toast.makeText(this, "你选择的日期不能添加食谱", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(this, AddRecipesUI.class);
                    // Passes the date as yyyy-MM-dd under "foodTime".
                    intent.putExtra("foodTime", "" + simpleDateFormat.format(mCalendar.getTime()));
                    startActivity(intent);
                }
                break;
            // left button
            case 8:
                finish();
                break;
            default:
                break;
        }
        // Returns false for every id, including the handled ones.
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last_week:
                // Repeated quick taps are dropped, so one burst moves only one week.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // Moves back exactly seven days, so the weekday and mCurrentPosition stay valid.
                // initDate then refreshes the week-of-month title and the date, and the Calendar
                // is posted for listeners to reload.
                mCalendar.add(Calendar.DATE, -WEEKDAYS);
                initDate();
                mTitleTv.setText("第" + mWeek + "周");
                mDateTv.setText(mCurrentDate);
                EventBus.getDefault().post(mCalendar);
                if (mCurrentWeek == mChoiceYearWeek) {
                    mNextWeek.setEnabled(false);
                } else {
                    mNextWeek.setEnabled(true);
                }
                break;
            case R.id.next_week:
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // Same as the last-week branch, but seven days forward. Reaching today's week of
                // the year disables this button again.
                mCalendar.add(Calendar.DATE, WEEKDAYS);
                initDate();
                mTitleTv.setText("第" + mWeek + "周");
                mDateTv.setText(mCurrentDate);
                EventBus.getDefault().post(mCalendar);
                if (mCurrentWeek == mChoiceYearWeek) {
                    mNextWeek.setEnabled(false);
                } else {
                    mNextWeek.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

}
