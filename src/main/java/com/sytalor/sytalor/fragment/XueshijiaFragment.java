/*
 * Builds a home tab screen: a pull-to-refresh grid of four fixed column entries, with an image
 * carousel as its header and a list of notices as its footer. onCreate registers for EventBus
 * events and fills the column list. onCreateView then runs initView, which reads the role, ids and
 * token from preferences and the local database, before requestHomeNotice sends the notice and
 * advertisement requests that read those fields. The two callbacks fill the footer list and the
 * carousel, pull-down refresh repeats both requests, and EventBus events change the title and
 * school id.
 */
package com.sytalor.sytalor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.CompusSafeUI;
import com.sytalor.sytalor.activity.DetailWebUI;
import com.sytalor.sytalor.activity.SchoolNewsUI;
import com.sytalor.sytalor.activity.SchoolSafeUI;
import com.sytalor.sytalor.activity.WebViewActivity;
import com.sytalor.sytalor.adapter.GridItemClickListener;
import com.sytalor.sytalor.adapter.XueshijiaGridAdapter;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.imageview.ImageCycleView;
import com.sytalor.sytalor.dialog.CustomProgressDialog;
import com.sytalor.sytalor.entity.FirstItemInfo;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.advertisement.advertisementEntity;
import com.sytalor.sytalor.entity.homeNotice.HomeNoticeEntity;
import com.sytalor.sytalor.entity.homeNotice.HomeNoticeInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own grid-click and pull-refresh listener, and receives EventBus events from
 * onCreate until onDestroy.
 */
public class XueshijiaFragment extends TabFragment implements GridItemClickListener, OnPullRefreshListener {

    private PullRefreshView mRefreshView;
    /**
     * The order of these entries sets the grid positions that the switch in onGridItemClicked
     * handles.
     */
    private ArrayList<FirstItemInfo> mFirstItemInfos = new ArrayList<FirstItemInfo>();
    private XueshijiaGridAdapter mAdapter;
    private ImageCycleView mAdView;
    /**
     * mImageUrl, mLinkUrl and mImageName are parallel lists in which index i describes carousel
     * slide i, so a click position also picks the link.
     */
    private ArrayList<String> mImageUrl = new ArrayList<String>();
    private ArrayList<String> mLinkUrl = new ArrayList<String>();
    private ArrayList<String> mImageName = new ArrayList<String>();
    private XueShiJiaActionBar mActionBar;
    private String mUserId;
    private String mTeacherId;
    private String mStudentId;
    /**
     * Decides where mSchoolId comes from and which type value is sent with the notice request.
     */
    private boolean isTeacher;
    private String mToken;
    private String mSchoolId;
    private ArrayList<Student> students;
    /**
     * Index into students; initView resets it to 0 when the stored position is past the end of the
     * list.
     */
    private int mChoiceStudentPosition = 0;
    private boolean mIsDestroy = false;
    private CustomProgressDialog mProgressDialog;
    /**
     * Set to 1 for teachers and 0 otherwise, and sent as the string "1" or "0".
     */
    private int type;
    /**
     * The header and footer views are kept in fields so initView adds a built view rather than
     * inflating a new one each time.
     */
    private View mBannerView;
    private View mRecommendView;
    private LinearLayout mHomeListLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events arrive for the fragment's whole
        // lifetime, not just while its view exists.
        EventBus.getDefault().register(this);

        // Runs before onCreateView, so the adapter built in initView already has all four entries.
        initColumnData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xueshijia_fragment, container, false);
        // initView must come first because it sets mToken, mSchoolId, mTeacherId and type, which
        // requestHomeNotice passes on.
        initView(v);
        requestHomeNotice();

        return v;
    }

    private void requestHomeNotice() {
        // Both notice callbacks dismiss this dialog, whether the request succeeds or fails.
        showProgressDialog(R.string.request_wait, true);
        // mTeacherId is the empty string for non-teachers.
        httpRequest.requestHomeNotice(getActivity(), mToken, mSchoolId, 1, 10, type + "", mTeacherId.toString(), callback);
        httpRequest.requestHomeAdvertist(getActivity(), mToken, mSchoolId, advCallback);
    }

    HttpRequestProxy.IHttpResponseCallback<HomeNoticeEntity> callback = new HttpRequestProxy.IHttpResponseCallback<HomeNoticeEntity>() {

        @Override
        public void httpResponseSuccess(int requestCode, HomeNoticeEntity response) {
            // A detached fragment has no activity or views to update, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            dismissProgressDialog();
            mRefreshView.stopPullRefresh();
            // A null response or list leaves the rows already shown in place.
            if (response != null && response.homeNoticeList != null) {
                addItems(response.homeNoticeList);
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String responseErrorMessage) {
            if (getActivity() == null) {
                return;
            }
            // Stops the refresh spinner on failure too, so a failed pull does not stay in the
            // refreshing state.
            mRefreshView.stopPullRefresh();
            dismissProgressDialog();
            Toast.makeText(getContext(), "网络状态异常，请检查网络", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Rebuilds the footer from scratch each time, one row per notice, with text formed as "【 " +
     * typeName + "】" + title; for example typeName A and title B show "【 A】B".
     */
    private void addItems(final List<HomeNoticeInfo> homeNoticeList) {
        mHomeListLl.removeAllViews();
        for (int i = 0; i < homeNoticeList.size(); i++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_homelist_layout, null);
            TextView contentTv = (TextView) v.findViewById(R.id.content);
            contentTv.setText("【 " + homeNoticeList.get(i).typeName + "】" + homeNoticeList.get(i).title);
            // Copied into a final local so each row's click listener keeps its own index.
            final int index = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the three type names matched here open DetailWebUI, passing the type
                    // name as flag, the school id and typeId as id; a row with any other type name
                    // does nothing when tapped.
                    if ("校园新闻".equals(homeNoticeList.get(index).typeName)) {
                        Intent intent2 = new Intent(getActivity(), DetailWebUI.class);
                        intent2.putExtra("flag", "校园新闻");
                        intent2.putExtra("school_id", homeNoticeList.get(index).schoolId);
                        intent2.putExtra("id", homeNoticeList.get(index).typeId);
                        getActivity().startActivity(intent2);
                    } else if ("校园通知".equals(homeNoticeList.get(index).typeName)) {
                        Intent intent2 = new Intent(getActivity(), DetailWebUI.class);
                        intent2.putExtra("flag", "校园通知");
                        intent2.putExtra("school_id", homeNoticeList.get(index).schoolId);
                        intent2.putExtra("id", homeNoticeList.get(index).typeId);
                        getActivity().startActivity(intent2);
                    } else if ("校园安全".equals(homeNoticeList.get(index).typeName)) {
                        Intent intent2 = new Intent(getActivity(), DetailWebUI.class);
                        intent2.putExtra("flag", "校园安全");
                        intent2.putExtra("school_id", homeNoticeList.get(index).schoolId);
                        intent2.putExtra("id", homeNoticeList.get(index).typeId);
                        getActivity().startActivity(intent2);
                    }
                }
            });
            mHomeListLl.addView(v);
        }
    }

    /**
     * Assigns mAdView as a side effect; advCallback writes to that view, so this must run before
     * the ad response arrives.
     */
    private View initBannerview() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.activity_headview_layout, null);
        mAdView = (ImageCycleView) v.findViewById(R.id.ad_view);
        return v;
    }

    /**
     * Assigns mHomeListLl, the container that addItems fills.
     */
    private View RecommendView() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_list_layout, null);
        mHomeListLl = (LinearLayout) v.findViewById(R.id.home_list);
        return v;
    }

    private void initColumnData() {
        // Clearing first keeps repeated calls from adding the entries twice.
        mFirstItemInfos.clear();
        FirstItemInfo school = new FirstItemInfo(R.drawable.schoolyard_introduce, "校园简介"); // 校园简介
        FirstItemInfo news = new FirstItemInfo(R.drawable.schoolyard_news, "校园新闻"); // 校园新闻
        FirstItemInfo notice = new FirstItemInfo(R.drawable.schoolyard_notice, "校园通知"); // 校园通知
        FirstItemInfo safe = new FirstItemInfo(R.drawable.schoolyard_safe, "校园安全"); // 校园安全
        mFirstItemInfos.add(school);
        mFirstItemInfos.add(news);
        mFirstItemInfos.add(notice);
        mFirstItemInfos.add(safe);
    }

    private void initView(View v) {
        // Teachers take the teacher and school ids from preferences; other users take the school
        // from the selected student in the local database.
        isTeacher = XsjPreference.getBooleanPreference(getActivity(), "is_teacher");
        if (isTeacher) {
            mTeacherId = XsjPreference.getStringPreference(getActivity(), "teacher_id");
            mSchoolId = XsjPreference.getStringPreference(getActivity(), "teacher_school_id");
            type = 1;
            Log.i("xsj", mTeacherId + "----mTeacherId---type----" + type);
        } else {
            mTeacherId = "";
            type = 0;
            Log.i("xsj", mTeacherId + "--" + mTeacherId.toString() + "----mTeacherId---type----" + type);
            mChoiceStudentPosition = XsjPreference.getIntPreference(getActivity(), "currentbaby_position");
            students = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos();
            Log.i("xjc", "position-->" + mChoiceStudentPosition);
            // Falls back to the first student when the stored position is out of range; for
            // example, position 2 with two students becomes 0.
            if (mChoiceStudentPosition >= students.size()) {
                mChoiceStudentPosition = 0;
                mSchoolId = students.get(0).getSchoolId();
            } else {
                mSchoolId = students.get(mChoiceStudentPosition).getSchoolId();
            }
        }
        mUserId = XsjPreference.getStringPreference(getActivity(), "user_id");
        mActionBar = (XueShiJiaActionBar) v.findViewById(R.id.actionbar);
        mToken = XsjPreference.getStringPreference(getActivity(), "login_token");
        mStudentId = XsjPreference.getStringPreference(getActivity(), "student_id");
        httpRequest.requestHomeAdvertist(getActivity(), mToken, mSchoolId, advCallback);
        mRefreshView = (PullRefreshView) v.findViewById(R.id.first_page_gridview);
        mRefreshView.setOnPullRefreshListener(this);
        mAdapter = new XueshijiaGridAdapter(getActivity(), mFirstItemInfos);
        // Four columns lay the four entries out in a single row.
        mAdapter.setNumColumns(4);
        mAdapter.setOnGridClickListener(this);
        // The header and footer are built once per view; onDestroyView clears them so a
        // recreated view gets fresh ones.
        if (mBannerView == null) {
            mBannerView = initBannerview();
        }
        if (mRecommendView == null) {
            mRecommendView = RecommendView();
        }
        // Header and footer are attached before setAdapter.
        mRefreshView.addHeaderView(mBannerView);
        mRefreshView.addFooterView(mRecommendView);
        mRefreshView.setTransitionEffect(1);
        mRefreshView.setAdapter(mAdapter);
        // The title is the school name from the teacher record or from the selected student,
        // matching the branch taken above.
        if (isTeacher) {
            mActionBar.setTitleText(DBManager.getInstance().getXueshijiaDBHelper().getDbTeacher()
                    .getTeacherInfoByUserid(mUserId).getSchoolName());
        } else {
            mActionBar.setTitleText(students.get(mChoiceStudentPosition).getSchoolName());
        }
    }

    HttpRequestProxy.IHttpResponseCallback<advertisementEntity> advCallback = new HttpRequestProxy.IHttpResponseCallback<advertisementEntity>() {

        @Override
        public void httpResponseSuccess(int requestCode, advertisementEntity response) {
            // Only status code "0" counts as success; any other code hides the carousel.
            if ("0".equals(response.status.getCode())) {
                if (response.data != null && response.data.size() != 0) {
                    mImageUrl.clear();
                    mLinkUrl.clear();
                    mImageName.clear();
                    for (int i = 0; i < response.data.size(); i++) {
                        // Entries with a null url are skipped, which keeps the three lists
                        // aligned; with three entries where the middle url is null, slides 0 and 1
                        // map to the first and third entries.
                        if (response.data.get(i) != null && response.data.get(i).url != null) {
                            mImageUrl.add(response.data.get(i).picUrl);
                            // The link is a fixed prefix followed by the entry's url.
                            mLinkUrl.add("https://app.school-portal.example/restapi/api/" + response.data.get(i).url);
                            mImageName.add(response.data.get(i).title);
                        }
                    }
                    mAdView.setImageResources(mImageUrl, mImageName, mAdCycleViewListener);
                    mAdView.setVisibility(View.VISIBLE);
                } else {
                    mAdView.setVisibility(View.GONE);
                }
            } else {
                mAdView.setVisibility(View.GONE);
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String responseErrorMessage) {

        }
    };

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // position indexes mLinkUrl, which stays aligned with the slides through the filtering
            // in advCallback.
            intent.putExtra("url_name", mLinkUrl.get(position));
            getActivity().startActivity(intent);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance()
                    .displayImage(imageURL, imageView, DisplayImageOptionsUtils.configSquareImage());
        }
    };

    @Override
    public void onGridItemClicked(View view, int position, long resId) {
        String flag;
        Intent intent = null;
        switch (position) {
            case 0:
                // The token is read fresh from preferences rather than taken from mToken.
                flag = XsjPreference.getStringPreference(getActivity(), "login_token");
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url_name", "https://app.school-portal.example/restapi/api//appschool/profile?schoolId="
                        + mSchoolId + "&token=" + flag);
                break;
            case 1:
                intent = new Intent(getActivity(), SchoolNewsUI.class);
                intent.putExtra("schoolId", mSchoolId);
                break;
            case 2:
                intent = new Intent(getActivity(), SchoolSafeUI.class);
                break;
            case 3:
                intent = new Intent(getActivity(), CompusSafeUI.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            getActivity().startActivity(intent);
        }
    }

    /**
     * Handles string events: the avatar upload event is ignored, "is_teacher" takes the title from
     * the teacher record, and any other string uses the school name of the student at
     * mChoiceStudentPosition.
     */
    public void onEventMainThread(String idKey) {
        Log.i("xsj", idKey + "------onEventMainThread");
        if ("upload_avater_success".equals(idKey)) {
            return;
        }
        if ("is_teacher".equals(idKey)) {
            mActionBar.setTitleText(DBManager.getInstance().getXueshijiaDBHelper().getDbTeacher()
                    .getTeacherInfoByUserid(mUserId).getSchoolName());
        } else {
            mActionBar.setTitleText(students.get(mChoiceStudentPosition).getSchoolName());
        }
    }

    /**
     * Changes the title and mSchoolId so the next refresh requests the new school;
     * mChoiceStudentPosition stays unchanged.
     */
    public void onEventMainThread(Student currentStudent) {
        mActionBar.setTitleText(currentStudent.getSchoolName());
        mSchoolId = currentStudent.getSchoolId();
    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        // Repeats both requests and shows the dialog; the notice callbacks stop the refresh
        // indicator.
        requestHomeNotice();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBannerView = null;
        mRecommendView = null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void dismissProgressDialog() {
        // Works on a local copy of the field for the null and showing checks.
        CustomProgressDialog pd = mProgressDialog;

        if (pd == null || !pd.isShowing()) {
            return;
        }

        // Any exception from dismiss is swallowed, so a failing dismiss cannot crash a network
        // callback.
        try {
            pd.dismiss();
        } catch (Throwable e) {
        }
    }

    /**
     * Creates the dialog lazily and reuses that one instance, updating its message and cancelable
     * flag on every call and showing it only when it is hidden.
     */
    public void showProgressDialog(int msgId, boolean cancelable) {
        // Does nothing when mIsDestroy is true.
        if (mIsDestroy) {
            return;
        }

        CustomProgressDialog pd = mProgressDialog;
        if (pd == null) {
            pd = CustomProgressDialog.createDialog(getContext());
            mProgressDialog = pd;
        }

        pd.setMessage(getString(msgId));
        pd.setCancelable(cancelable);
        if (!pd.isShowing()) {
            // Exceptions from show are swallowed, as in dismissProgressDialog.
            try {
                pd.show();
            } catch (Throwable e) {
            }
        }
    }
}
