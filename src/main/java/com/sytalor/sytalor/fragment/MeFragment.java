/*
 * Shows the user's header and, below it, three centre pages in a ViewPager, each with a matching
 * label in a horizontal scroll strip. onCreate registers with EventBus, fills the channel and
 * fragment lists and reads the stored user id, login flag and user record. onCreateView then
 * builds the pager and label strip from those lists, fills the header and wires the header click.
 * Tapping a label moves the pager, and each page change calls selectTab to center and highlight
 * its label, so strip and pager stay in step by index. User events and the avatar-upload string
 * event refresh the header.
 */
package com.sytalor.sytalor.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.LoginUI;
import com.sytalor.sytalor.activity.SettingPersonalUI;
import com.sytalor.sytalor.adapter.NewsFragmentPagerAdapter;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.ColumnHorizontalScrollView;
import com.sytalor.sytalor.entity.ChannelItem;
import com.sytalor.sytalor.entity.Statu;
import com.sytalor.sytalor.entity.User;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * EventBus picks the onEventMainThread overload by the type of the posted object; the fragment is
 * registered from onCreate until onDestroy.
 */
public class MeFragment extends TabFragment implements View.OnClickListener {

    /**
     * Set from the database in initColumnData and replaced by each User event; while null,
     * initView leaves the header at its layout defaults and a header click opens login.
     */
    private User mUser;
    private String mUserId;
    /**
     * Starts from the "user_islogin" preference and becomes true on any User event; the header
     * click needs it true and mUser non-null to open personal settings.
     */
    private boolean mIsLogin;
    private CircleImageView mUserIcon;
    private TextView mUserName;
    private TextView mUserCount;
    private RelativeLayout mUserInfoLayout;
    /**
     * 栏目分类列表
     */
    private ArrayList<ChannelItem> userChannelList =new ArrayList<ChannelItem>();

    /**
     * 当前选中的栏目
     */
    private int columnSelectIndex = 0;
    /**
     * Holds one label per channel, added at position i, so a child index equals the channel and
     * page index.
     */
    private LinearLayout mRadioGroup_content;
    private RelativeLayout rl_column;
    private ViewPager mPager;
    /**
     * 定义一个集合用于保存对应的Fragement进行切换
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    /**
     * Item宽度
     */
    private int mItemWidth = 0;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;

    public MeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Must run before onCreateView, because initViewPager and initTabColumn read the lists
        // this call fills.
        initColumnData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xueshijia_mine_fragment, container,
                false);
        // initView has to come first: setRegister uses mUserInfoLayout, which initView looks up.
        initView(view);
        setRegister();

        return view;
    }

    /**
     * Delivered on the main thread for every posted User, whatever its source.
     */
    public void onEventMainThread(User user) {
        loadUserInfo(user);
    }

    /**
     * Only the "upload_avater_success" command is handled; any other string is ignored. Both image
     * caches are cleared so the "user_icon" image is loaded again rather than served from cache.
     */
    public void onEventMainThread(String command){
        if("upload_avater_success".equals(command)){
            ImageLoader.getInstance().clearDiscCache();
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().displayImage(XsjPreference.getStringPreference(getContext(), "user_icon"), mUserIcon,
                    DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
        }
    }

    //加载用户信息
    private void loadUserInfo(User mUser) {
        // Any User event counts as a login, whatever the stored preference says.
        mIsLogin = true;
        this.mUser = mUser;
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().displayImage(XsjPreference.getStringPreference(getContext(), "user_icon"), mUserIcon,
                DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
        mUserName.setText(this.mUser.getUserName());
        // With a null or empty account neither the masked account nor the User's own icon is
        // applied; the header keeps the "user_icon" image and any earlier account text.
        if (this.mUser.getAccount() != null && !"".equals(this.mUser.getAccount())) {
            // Masks all but the first 3 and last 4 characters, e.g. "13812345678" becomes
            // "138****5678". An account shorter than 7 characters is not shown.
            if (this.mUser.getAccount().length() >= 7) {
                String user_account = this.mUser.getAccount().substring(0, 3) + "****" + this.mUser.getAccount().substring(this.mUser.getAccount().length() - 4, this.mUser.getAccount().length());
                mUserCount.setText(user_account);
            }
            // This second request on the same view replaces the "user_icon" one, so with a
            // non-empty account the User's icon is what ends up shown.
            ImageLoader.getInstance().displayImage(this.mUser.getIcon(), mUserIcon,
                    DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
        }
    }

    private void initView(View view) {
        mScreenWidth = AppHelper.getWindowsWidth(getActivity());
        // Each label gets a third of the window width, so the three labels fill the strip; e.g.
        // 1080 px gives 360 px each, and 1081 px also gives 360 because integer division drops the
        // remainder.
        mItemWidth = mScreenWidth / 3;
        mRadioGroup_content = (LinearLayout) view.findViewById(R.id.radiogroup_content);
        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.columnHorizontalscrollview);
        initViewPager(view);
        initTabColumn();

// 头部
        mUserIcon = (CircleImageView)view.findViewById(R.id.iv_head);
        mUserInfoLayout = (RelativeLayout)view.findViewById(R.id.head_userinfo);
        mUserName = (TextView)view.findViewById(R.id.tv_user_name);
        mUserCount = (TextView)view.findViewById(R.id.tv_user_count);

        // mUser is the record loaded from the database in onCreate; if none was found the header
        // waits for a User event.
        if (mUser != null) {
            ImageLoader.getInstance().clearDiscCache();
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().displayImage(XsjPreference.getStringPreference(getContext(), "user_icon"), mUserIcon,
                    DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
            mUserName.setText(mUser.getUserName());
            // The length check alone also rejects an empty account, so no separate empty test is
            // needed here.
            if (mUser.getAccount() != null && mUser.getAccount().length() >= 7) {
                // Same masking as in loadUserInfo: keeps the first 3 and last 4 characters, so an
                // account shorter than 7 characters is not shown.
                String user_account = mUser.getAccount().substring(0, 3) + "****" + mUser.getAccount().substring(mUser.getAccount().length() - 4, mUser.getAccount().length());
                mUserCount.setText(user_account);
            }
        }
    }

    private void setRegister() {
        mUserInfoLayout.setOnClickListener(this);
    }

    private void initColumnData() {
        // Both lists are cleared first so a repeated call does not add the channels and pages
        // twice.
        userChannelList.clear();
        fragments.clear();
        userChannelList.add(new ChannelItem(2, "用户中心", 1, 1));
        userChannelList.add(new ChannelItem(3, "服务中心", 1, 1));
        userChannelList.add(new ChannelItem(4, "安全中心", 1, 1));
        UserCenterFragment usercenterFragment = new UserCenterFragment();
        ServiceCenterFragment serviceCenterFragment = new ServiceCenterFragment();
        SafeCenterFragment safeCenterFragment = new SafeCenterFragment();
        // Fragments are added in the same order as the channels, since page i must match label i
        // for the tab click and selectTab to line up.
        fragments.add(usercenterFragment);
        fragments.add(serviceCenterFragment);
        fragments.add(safeCenterFragment);

        mUserId = XsjPreference.getStringPreference(getActivity(), "user_id");
        mUser = DBManager.getInstance().getXueshijiaDBHelper().getDbMaster().getMasterInfoByUserUserId(mUserId);
        mIsLogin = XsjPreference.getBooleanPreference(getActivity(), "user_islogin");
    }

    private void initViewPager(View view) {
        //initViewPager
        mPager.setAdapter(new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // Routes every page change to selectTab, which keeps the label strip in step with swipes.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mPager.setCurrentItem(0);
    }

    HttpRequestProxy.IHttpResponseCallback<Statu> callback = new HttpRequestProxy.IHttpResponseCallback<Statu>() {

        @Override
        public void httpResponseSuccess(int tag, Statu result) {

        }

        @Override
        public void httpResponseEror(int tag, String errorMsg) {

        }
    };

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content, rl_column);
        for (int i = 0; i < count; i++) {
            // Width is mItemWidth and the 10 top margin is in pixels, since LayoutParams take
            // pixel values.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 10;
            TextView localTextView = new TextView(getActivity());
            localTextView.setTextAppearance(getActivity(),
                    R.style.top_category_scroll_view_item_text);
            localTextView.setGravity(Gravity.CENTER);
            // The label's view id is its position in the strip.
            localTextView.setId(i);
            localTextView.setText(userChannelList.get(i).getName());
            // Positions 0, 1 and 2 each get their own top icon and text colour list; any further
            // channel would keep the default look.
            if (i==0) {
                Drawable drawable = getResources().getDrawable(R.drawable.mine_center);
                // setCompoundDrawables draws nothing unless bounds are set, so the drawable is
                // sized to its minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                localTextView.setCompoundDrawables(null, drawable, null, null); //设置顶部图标
                localTextView.setTextColor(getResources().getColorStateList(
                        R.drawable.category_scroll_text_color_safe));
            }
            if (i==1) {
                Drawable drawable = getResources().getDrawable(R.drawable.service_center);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                localTextView.setCompoundDrawables(null, drawable, null, null); //设置顶部图标
                localTextView.setTextColor(getResources().getColorStateList(
                        R.drawable.category_scroll_text_color_service));
            }
            if (i==2) {
                Drawable drawable = getResources().getDrawable(R.drawable.safe_center);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                localTextView.setCompoundDrawables(null, drawable, null, null); //设置顶部图标
                localTextView.setTextColor(getResources().getColorStateList(
                        R.drawable.category_scroll_text_color_mine));
            }
            // Only the label at columnSelectIndex, 0 at first, starts selected.
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
            }
            localTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects only the tapped label and moves the pager to its index; the
                    // resulting page change calls selectTab, which applies the selection again and
                    // scrolls the strip.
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
            // Inserting at index i keeps child order equal to channel order.
            mRadioGroup_content.addView(localTextView, i, params);
        }
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // Remembered so that a later initTabColumn marks this label as selected.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Offset that centres the label on screen: left + half width - half screen; with 1080
            // px and 360 px labels, label 2 gives 720 + 180 - 540 = 360, label 0 gives 0 + 180 -
            // 540 = -360.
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

    /**
     * Only onPageSelected does work; scroll progress is ignored.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the header layout is given this listener, in setRegister.
        if (v.getId() == R.id.head_userinfo) {
            if (mIsLogin && mUser != null) {
                Intent intent = new Intent(getActivity(), SettingPersonalUI.class);
                getActivity().startActivity(intent);
            } else {
                // Without a login flag or user record, the login screen opens with a
                // slide-in-from-bottom animation.
                Intent intent = new Intent(getActivity(), LoginUI.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_anim_remain);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so EventBus stops delivering to the fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, both caches are cleared and the avatar is reloaded from
        // the "user_icon" preference, so a changed image shows without a User event.
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().displayImage(XsjPreference.getStringPreference(getContext(), "user_icon"), mUserIcon,
                DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
    }
}
