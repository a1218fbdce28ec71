/*
 * Shows one school's student recipes for one date in a pull-to-refresh list and lets the user
 * like, delete or share a recipe. onCreateView reads the school id from preferences or the local
 * student table, binds the adapter to the shared items list, then starts a refresh. The refresh
 * reaches onPullDownRefresh, and the response callback replaces items and switches the empty-data
 * layout. A Calendar posted on the EventBus resets mDate and refreshes again. Adapter row actions
 * save a row position in a field that the matching response callback or share board reads later.
 */
package com.sytalor.sytalor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.StudentRecipesAdapter;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.entity.BaseStatu;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.growup.GrowUpEntity;
import com.sytalor.sytalor.entity.studentRecipes.StudentRecipesEntity;
import com.sytalor.sytalor.entity.studentRecipes.StudentRecipesInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StudentRecipesFragment extends TabFragment implements OnPullRefreshListener, StudentRecipesAdapter.onLikeClick {

    private String mClassId;
    private String mUserId;
    /**
     * Date sent to the recipe request, formatted with DATEFORMAT; it is set by the Calendar
     * constructor, restored saved state, or an EventBus Calendar.
     */
    private String mDate;
    private static final String DATEFORMAT = "yyyy-MM-dd";
    private PullRefreshView mPullRefreshView;
    private RelativeLayout mNoDataLl;
    private StudentRecipesAdapter mAdapter;
    /**
     * Backing list for the adapter; the success callback may swap in the server's list, so it is
     * handed to the adapter again through setList after each change.
     */
    private List<StudentRecipesInfo> items = new ArrayList<>();

    private int mCurrentbabyPosition = 0;
    /**
     * Row index saved by OnDeleteCallback and read by deleteCallback when the response arrives;
     * only the most recent delete's index is kept.
     */
    private int deletePosition;
    /**
     * Row index saved by OnShareCallback before the share board opens; the board's click handler
     * uses it to build the shared link.
     */
    private int positionShare;

    private ShareAction mShareAction;

    private Calendar mCalendar;

    private String mSchoolId;

    private static final String KEY_DATE = "recipes_date";

    public StudentRecipesFragment() {
    }

    /**
     * Formats the given calendar at once, so mDate is set before onCreate and the first refresh.
     */
    public StudentRecipesFragment(Calendar calendar) {
        mCalendar = calendar;
        SimpleDateFormat format = new SimpleDateFormat(DATEFORMAT);
        mDate = format.format(mCalendar.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mUserId = XsjPreference.getStringPreference(getActivity(), "user_id");
        // Restoring the saved date keeps the chosen day when the fragment is recreated through the
        // no-arg constructor, which leaves mDate unset.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_DATE) != null) {
            mDate = savedInstanceState.getString(KEY_DATE);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_DATE, mDate);
    }

    @Override
    public void onDestroy() {
        // Mirrors the register in onCreate so the bus stops delivering Calendar events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.answersure_fragment, container, false);
        // Order matters: initData sets mSchoolId before any request, initView finds the list
        // before the adapter is attached, and setRegister comes last because it starts the
        // refresh.
        initData();
        initView(view);
        setAdapter();
        setRegister();
        initShare(); // 初始化分享
        return view;
    }

    private void initShare(){
        mShareAction = new ShareAction(getActivity())
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
                        , SHARE_MEDIA.SINA)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // If the chosen app is missing, only a toast is shown and nothing is
                        // shared; otherwise a web link with the stored school id and the id of the
                        // item at positionShare is shared, with the item's description.
                        if (!UMShareAPI.get(getContext()).isInstall(getActivity(), share_media)) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "该手机未安装此应用", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            UMWeb web = new UMWeb("https://app.schoolmenu.example/restapi/api/share/cookBookDetail?schoolId="
                                    + XsjPreference.getStringPreference(getActivity(), "school_id") + "&id=" + items.get(positionShare).id);
                            web.setTitle("学生食谱");//标题
                            web.setDescription(items.get(positionShare).description);//描述
                            web.setThumb(new UMImage(getActivity(), R.drawable.icon));  //缩略图
                            new ShareAction(getActivity())
                                    .withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(umShareListener)
                                    .share();
                        }
                    }
                });
    }

    /**
     * The EventBus subscriber for any posted Calendar; it reformats mDate the same way as the
     * constructor and triggers a refresh that loads that day's recipes.
     */
    public void onEventMainThread(Calendar calendar) {
        mCalendar = calendar;
        SimpleDateFormat format = new SimpleDateFormat(DATEFORMAT);
        mDate = format.format(mCalendar.getTime());
        mPullRefreshView.startPullRefresh(1000);
    }

    private void setAdapter() {
        mAdapter = new StudentRecipesAdapter(getActivity(), items, this);
        mPullRefreshView.setAdapter(mAdapter);
    }

    private void setRegister() {
        mPullRefreshView.setOnPullRefreshListener(this);
        // Registering the listener first makes sure this refresh reaches onPullDownRefresh and
        // starts the first request.
        mPullRefreshView.startPullRefresh();
    }

    private void initData() {
        items.clear();
        mClassId = XsjPreference.getStringPreference(getActivity(), "class_id");
        // Teachers use their stored school id; otherwise the saved currentbaby_position indexes
        // the locally stored students, so that index must lie within the list.
        if (XsjPreference.getBooleanPreference(getActivity(), "is_teacher")) {
            mSchoolId = XsjPreference.getStringPreference(getActivity(), "teacher_school_id");
        } else {
            mCurrentbabyPosition = XsjPreference.getIntPreference(getActivity(), "currentbaby_position");
            List<Student> studentInfos = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos();
            mSchoolId = studentInfos.get(mCurrentbabyPosition).getSchoolId();
        }
    }

    private void initView(View view) {
        mPullRefreshView = (PullRefreshView) view.findViewById(R.id.mine_info_list);
        mNoDataLl = (RelativeLayout) view.findViewById(R.id.no_data_layout);
    }

    private void requestDataFromNet() {
        // Sends the current user, school and formatted date; the result arrives in callback.
        httpRequest.requestStudentRecipes(getActivity(), mUserId, mSchoolId, mDate, callback);
    }

    HttpRequestProxy.IHttpResponseCallback<StudentRecipesEntity> callback = new HttpRequestProxy.IHttpResponseCallback<StudentRecipesEntity>() {
        @Override
        public void httpResponseSuccess(int arg0, StudentRecipesEntity entity) {
            // Stops the spinner first, then clears items, so a bad status or missing data leaves
            // the list empty. For example, code "1" gives an empty list to the adapter and shows
            // the no-data layout.
            mPullRefreshView.stopPullRefresh();
            items.clear();
            if (entity != null && entity.status != null) {
                String code = entity.status.getCode();
                if ("0".equals(code) && entity.data != null) {
                    items = entity.data;
                }
                // Runs only when a status is present; a null entity clears items without calling
                // setList.
                mAdapter.setList(items);
            }
            if (items.size() != 0) {
                mNoDataLl.setVisibility(View.GONE);
            } else {
                mNoDataLl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void httpResponseEror(int arg0, String arg1) {
            // On failure the spinner stops and the server's message is shown if the fragment is
            // still attached; items are left as they were.
            mPullRefreshView.stopPullRefresh();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), arg1, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        requestDataFromNet();
    }

    @Override
    public void OnLikeClickCallback(String id) {
        // Sends a like for the given recipe id; the constant arguments are passed as they are, and
        // the result comes to likeCallback.
        httpRequest.requestSendLike(getActivity(), mUserId, "1", id, "1", likeCallback);
    }

    @Override
    public void OnDeleteCallback(String id, int deletePosition) {
        this.deletePosition = deletePosition;
        httpRequest.requestDeleteCookBook(getActivity(), id, deleteCallback);
    }

    @Override
    public void OnShareCallback(String id, int position) {
        positionShare = position;
        mShareAction.open();
    }

    HttpRequestProxy.IHttpResponseCallback<GrowUpEntity> likeCallback = new HttpRequestProxy.IHttpResponseCallback<GrowUpEntity>() {
        @Override
        public void httpResponseSuccess(int arg0, GrowUpEntity entity) {
            // Returns early when detached, since the refresh and toast below need the activity.
            if (getActivity() == null) {
                return;
            }
            String code = entity.getStatus().getCode();
            if ("0".equals(code)) {
                // A successful like reloads the whole list instead of editing one row, so the
                // adapter shows server data; the server message is shown in both cases.
                mPullRefreshView.startPullRefresh();
            }
            Toast.makeText(getActivity(), entity.getStatus().getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void httpResponseEror(int arg0, String arg1) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), arg1, Toast.LENGTH_LONG).show();
            }
        }
    };

    HttpRequestProxy.IHttpResponseCallback<BaseStatu> deleteCallback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
        @Override
        public void httpResponseSuccess(int arg0, BaseStatu statu) {
            // Removes the row only on status "0"; the empty-data layout and the adapter are
            // updated in either case.
            if ("0".equals(statu.status.getCode())) {
                items.remove(deletePosition);
            }
            if (items.size() != 0) {
                mNoDataLl.setVisibility(View.GONE);
            } else {
                mNoDataLl.setVisibility(View.VISIBLE);
            }
            mAdapter.setList(items);
        }

        @Override
        public void httpResponseEror(int arg0, String arg1) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), arg1, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Reports the share result with a toast; onStart does nothing, and onError appends the
     * throwable's message.
     */
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getContext(), "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getContext(), "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
        }
    };

}
