/*
 * Shows a paged list of growth-archive posts and lets the user share, like, open or delete a post;
 * the action bar can also open a publish screen. When the view is created, a teacher first
 * requests teacher info, and its success callback stores the first class id and starts the list
 * refresh; a student's refresh starts right away. Each list request reads the school (and, for a
 * student, the class) from preferences or the local student database and sends mCurrentPage and
 * PAGESIZE. The shared callback replaces or extends items according to isPull. The fragment is
 * registered with the event bus from onCreate to onDestroy and redraws the avatar when a User
 * event arrives.
 */
package com.sytalor.sytalor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.PublishSelectUI;
import com.sytalor.sytalor.activity.GrowUpDetailsUI;
import com.sytalor.sytalor.adapter.GrowUpAdapter;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.dialog.CustomProgressDialog;
import com.sytalor.sytalor.entity.BaseStatu;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.User;
import com.sytalor.sytalor.entity.growup.GrowUpEntity;
import com.sytalor.sytalor.entity.growup.GrowUpInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长档案fragment
 */

public class GrowUpsFragment extends TabFragment implements OnPullRefreshListener, GrowUpAdapter.clickButtonCallback, XueShiJiaActionBar.OnActionBarClickListerner,OnLoadMoreListener {

    private PullRefreshView mPullRefreshView;
    private CircleImageView mUserIcon;
    private List<GrowUpInfo> items = new ArrayList<>();
    private GrowUpAdapter mAdapter;
    /**
     * Index into items of the post being shared; onClickBack sets it before opening the share
     * board, and the board callback reads it when a platform is picked.
     */
    private int positionShare;
    public UMShareAPI mShareAPI;
    private ShareAction mShareAction;
    private XueShiJiaActionBar mActionBar;
    private CustomProgressDialog mProgressDialog;
    /**
     * One-based page number: reset to 1 on pull refresh and raised by one per load-more.
     */
    private int mCurrentPage = 1;
    public static final int PAGESIZE = 10;
    private String mSchoolId;
    private RelativeLayout mNoDataRl;
    /**
     * Tells the list callback whether the response replaces items (true) or is appended (false);
     * it is set just before each request.
     */
    private boolean isPull = true;
    private int mCurrentbabyPosition=0;
    /**
     * For a student this is filled from the selected child before each list request; for a teacher
     * it comes from the first class in the teacher-info response.
     */
    private String mClassId;
    /**
     * Read once in onCreate from preferences; sent with every list and like request.
     */
    private String mUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration is undone in onDestroy; while it lasts, onEventMainThread receives
        // posted User events on the main thread.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_fragment, container, false);
        // Views must be bound first, because loading the avatar, registering listeners and setting
        // the adapter all use them.
        initView(view);
        loadData();
        setRegister();
        setAdapter();
        requestTeachInfo();
        initShare();
        return view;
    }

    /**
     * 分享初始化
     */
    private void initShare() {
        // The share board lists two platforms. Picking one either toasts that the app is missing
        // or builds a web link for the post at positionShare and shares it through
        // umShareListener.
        mShareAction = new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        boolean flag = UMShareAPI.get(getContext()).isInstall(getActivity(), share_media);

                        if (!flag) {
                            // The toast is posted to the UI thread because the board callback may
                            // not run on it.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "该手机未安装此应用", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {

                            // The link carries the school id and the post id of the selected item
                            // as query parameters; the post's content becomes the description and
                            // the app icon becomes the thumbnail.
                            UMWeb web = new UMWeb("https://app.growup-share.example/restapi/api/share/growArchivesDetail?schoolId=" + items.get(positionShare).getSchoolId() + "&id=" + items.get(positionShare).getId());
                            web.setTitle("成长档案");//标题
                            web.setDescription(items.get(positionShare).getContent());//描述
                            UMImage image = new UMImage(getActivity(), R.drawable.icon);//资源文件
                            web.setThumb(image);

                            new ShareAction(getActivity()).withMedia(web).setPlatform(share_media).setCallback(umShareListener).share();

                        }

                    }
                });

    }

    private void initData() {

        //用户id
        mUserId = XsjPreference.getStringPreference(getActivity(), "user_id");

    }

    /**
     * The User payload is not read; any User event reloads the avatar from the "user_icon"
     * preference.
     */
    public void onEventMainThread(final User user) {
        ImageLoader.getInstance().displayImage(XsjPreference.getStringPreference(getContext(), "user_icon"), mUserIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));

    }

    private void initView(View view) {
        mActionBar = (XueShiJiaActionBar) view.findViewById(R.id.actionbar);
        mUserIcon = (CircleImageView) view.findViewById(R.id.iv_head);
        mPullRefreshView = (PullRefreshView) view.findViewById(R.id.cheduo_list);
        mNoDataRl = (RelativeLayout) view.findViewById(R.id.no_data_layout);

    }

    private void loadData() {
        ImageLoader.getInstance().displayImage(XsjPreference.getStringPreference(getContext(), "user_icon"), mUserIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));

    }

    private void requestTeachInfo() {

        //老师端
        if (XsjPreference.getBooleanPreference(getActivity(), "is_teacher")) {
            String teacherId = XsjPreference.getStringPreference(getActivity(), "teacher_id");
            httpRequest.requestTeachInfo(getActivity(), teacherId, teachInfoCallback);
        } else {
            mPullRefreshView.startPullRefresh(1000);
        }
    }

    private void getDataFromNet() {
        // A cancelable progress dialog is shown before every list request, and both branches of
        // the list callback dismiss it.
        showProgressDialog(R.string.request_wait,true);
        //老师端
        if (XsjPreference.getBooleanPreference(getActivity(), "is_teacher")) {

            mSchoolId = XsjPreference.getStringPreference(getActivity(), "teacher_school_id");
            // The teacher request sends an empty class id rather than mClassId.
            httpRequest.requestGroupUpList(getActivity(), mSchoolId, mUserId, "", PAGESIZE, mCurrentPage, callback);
        } else {
            ArrayList<Student> students = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos();
            mCurrentbabyPosition = XsjPreference.getIntPreference(getActivity(), "currentbaby_position");
            // The stored child position must be a valid index into the student list, or get
            // throws.
            mSchoolId = students.get(mCurrentbabyPosition).getSchoolId();
            mClassId = students.get(mCurrentbabyPosition).getClassId();
            httpRequest.requestGroupUpList(getActivity(), mSchoolId, mUserId, mClassId, PAGESIZE, mCurrentPage, callback);
        }


    }

    private void setRegister() {
        mPullRefreshView.setOnPullRefreshListener(this);
        mPullRefreshView.setLoadMoreEnable(false);
        mPullRefreshView.setOnLoadMoreListener(this);
        mPullRefreshView.setLoadMoreEnable(false);
        mActionBar.setOnActionBarClickListerner(this);
    }

    private void setAdapter() {
        mAdapter = new GrowUpAdapter(getActivity(), items, this);
        mPullRefreshView.setAdapter(mAdapter);
    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        isPull = true;
        mCurrentPage = 1;
        getDataFromNet();
    }


    @Override
    public void onClickBack(int postion, int type, String id, String like,String order) {

        // postion indexes items. A like updates nothing locally because likeCallback ignores the
        // result. The comment screen gets the item id and the school id stored by the last list
        // request.
        switch (type) {
            case 1://分享
                positionShare = postion;
                mShareAction.open();
                break;
            case 2://点赞
                httpRequest.requestSendLike(getActivity(), mUserId, "2", items.get(postion).getId(), id, likeCallback);
                break;
            case 3://评论
                Intent intent = new Intent(getActivity(), GrowUpDetailsUI.class);
                intent.putExtra("itemId", items.get(postion).getId());
                intent.putExtra("schoolid", mSchoolId);
                getActivity().startActivity(intent);
                break;
        }

    }

    @Override
    public boolean onActionBarClickListener(int id) {
        // 16: the action bar's add button
        if (id == 16) {
            Intent intent = new Intent(getActivity(), PublishSelectUI.class);
            getActivity().startActivity(intent);
        }
        return false;
    }

    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(getContext(), "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getContext(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA media) {

        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onLoadMore(PullRefreshView view) {
        isPull = false;
        mCurrentPage += 1;
        getDataFromNet();
    }


    /**
     * 获取成长档案
     */
    HttpRequestProxy.IHttpResponseCallback<GrowUpEntity> callback = new HttpRequestProxy.IHttpResponseCallback<GrowUpEntity>() {

        @Override
        public void httpResponseSuccess(int statuCode, GrowUpEntity obj) {
            dismissProgressDialog();
            mPullRefreshView.stopPullRefresh();
            mPullRefreshView.stopLoadMore();
            // Only status code "0" touches items or the views; for any other code, only the dialog
            // and the refresh indicators are stopped.
            if (obj != null && obj.getStatus() != null && "0".equals(obj.getStatus().getCode())) {

                if (obj.getGrowArchivesList() != null) {
                    // With PAGESIZE 10, a page of 4 posts disables load-more as the last page,
                    // while exactly 10 enables it for another request.
                    if (obj.getGrowArchivesList().size() < PAGESIZE) {
                        mPullRefreshView.setLoadMoreEnable(false);
                    } else {
                        mPullRefreshView.setLoadMoreEnable(true);
                    }

                    if (isPull) {

                        // A refresh takes over the response's list object itself, so later pages
                        // are appended to it and deletes remove from it.
                        items = obj.getGrowArchivesList();
                    } else {
                        items.addAll(obj.getGrowArchivesList());
                    }

                }
                if (items.size() != 0) {
                    mNoDataRl.setVisibility(View.GONE);
                } else {
                    mNoDataRl.setVisibility(View.VISIBLE);
                }
                mAdapter.setList(items);

            }

        }

        @Override
        public void httpResponseEror(int responeCode, String error) {

            dismissProgressDialog();
            mPullRefreshView.stopPullRefresh();
            mPullRefreshView.stopLoadMore();
            // After any error, load-more is disabled until a later successful full page turns it
            // back on.
            mPullRefreshView.setLoadMoreEnable(false);

        }
    };
    /**
     * 点赞
     */
    HttpRequestProxy.IHttpResponseCallback<GrowUpEntity> likeCallback = new HttpRequestProxy.IHttpResponseCallback<GrowUpEntity>() {
        @Override
        public void httpResponseSuccess(int statuCode, GrowUpEntity obj) {
        }

        @Override
        public void httpResponseEror(int responeCode, String error) {
        }
    };
    /**
     * Holds only the position of the latest delete request; deleteCallback removes the item at
     * that index.
     */
    private int deletePosition;

    @Override
    public void onDeleteGroup(int position, String id) {
        deletePosition = position;
        httpRequest.requestDeleteGroup(getActivity(), id, deleteCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void dismissProgressDialog() {
        // Any exception from dismiss is swallowed, so the request callbacks go on to stop the
        // refresh indicators.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Throwable ex) {
            }
        }

    }

    public void showProgressDialog(int stringId, boolean isCanBack) {
        // The dialog is created once and reused; each call updates its message and cancelability,
        // and it is shown only if not already visible.
        if (mIsDestroy) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.createDialog(getContext());
        }
        mProgressDialog.setMessage(getString(stringId));
        mProgressDialog.setCancelable(isCanBack);
        if (!mProgressDialog.isShowing()) {
            try {
                mProgressDialog.show();
            } catch (Throwable ex) {

            }
        }
    }

    private boolean mIsDestroy = false;

    private UMShareListener mShareListener;
    /**
     * 删除成长档案回调
     */
    HttpRequestProxy.IHttpResponseCallback<BaseStatu> deleteCallback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
        @Override
        public void httpResponseSuccess(int statuCode, BaseStatu obj) {
            Log.i("xjc", "code--->" + statuCode + "   position-->" + deletePosition);
            // The item is removed only on status code "0"; the empty-state view and adapter are
            // refreshed in either case.
            if ("0".equals(obj.status.getCode())) {
                items.remove(deletePosition);
            }
            if (items.size() != 0) {

                mNoDataRl.setVisibility(View.GONE);
            } else {
                mNoDataRl.setVisibility(View.VISIBLE);
            }
            mAdapter.setList(items);

        }

        @Override
        public void httpResponseEror(int responeCode, String error) {

        }
    };

    /**
     * 老师端班级请求
     */
    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
        @Override
        public void httpResponseSuccess(int statuCode, TeachInfoEntity obj) {
            dismissProgressDialog();
            if (obj != null) {
                // Only the first class in the list is kept; an empty or missing list leaves
                // mClassId unchanged, and the refresh still starts.
                if (obj.getClassList() != null && obj.getClassList().size() != 0) {
                    mClassId = obj.getClassList().get(0).classId;
                }
                mPullRefreshView.startPullRefresh(1000);
            }
        }

        @Override
        public void httpResponseEror(int responeCode, String error) {
            // On error no refresh is started, so the list stays empty until the user pulls down;
            // the toast is skipped once the fragment is detached.
            if (getContext() != null) {
                Toast.makeText(getContext(), "网络状态异常，请检查网络", Toast.LENGTH_LONG).show();
            }

        }
    };
}
