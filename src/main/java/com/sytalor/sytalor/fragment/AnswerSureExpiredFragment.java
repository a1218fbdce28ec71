/*
 * Shows one tab of answer tasks for the chosen class in a pull-to-refresh list. The class id is
 * read from the teacher_choice_class_id preference when the view is built, and a class-change
 * event replaces it. onPullDownRefresh sends that id with state "3" through requestDirReplaceTake.
 * The callback then swaps the result into the adapter and shows or hides the no-data layout. A
 * clean_cache event empties the list without sending a request.
 */
package com.sytalor.sytalor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.AnswerExpiredWaitAdapter;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.entity.answerSure.AnswerSureEntity;
import com.sytalor.sytalor.entity.answerSure.AnswerSureInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab listing expired answer tasks, requested with state "3"; it registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
public class AnswerSureExpiredFragment extends TabFragment implements OnPullRefreshListener {

    private PullRefreshView mPullRefreshView;
    private AnswerExpiredWaitAdapter mAdapter;
    private RelativeLayout mNoDataLl;
    private String mStatu;
    private String mClassId;

    /**
     * Shared by the adapter and the callback. The callback reassigns it to the response list, so
     * the adapter only sees new data through setList.
     */
    List<AnswerSureInfo> items = new ArrayList<AnswerSureInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further onEventMainThread calls on a fragment
        // that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.answersure_fragment, container, false);
        // initData runs first, so mClassId has already been read from preferences when initView
        // starts the first refresh.
        initData();
        initView(view);

        return view;
    }

    /**
     * EventBus delivers String events here on the main thread. Only the two strings below have any
     * effect; every other string is ignored.
     */
    public void onEventMainThread(String even) {
        if ("teacher_choice_class".equals(even)) {
            // The class id is re-read from the preference rather than taken from the event, so the
            // preference must be written before this event is posted.
            mClassId = XsjPreference.getStringPreference(getActivity(), "teacher_choice_class_id");
            mPullRefreshView.startPullRefresh();

        } else if ("clean_cache".equals(even)) {
            // Empties the list in place and hands it to the adapter again; the no-data layout is
            // left as it was.
            items.clear();
            mAdapter.setList(items);
        }
    }

    /**
     * When a class is picked as an object, its classId is used directly and the preference is not
     * read.
     */
    public void onEventMainThread(TeachClassInfo ti) {
        mClassId = ti.classId;
        mPullRefreshView.startPullRefresh();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        mClassId = XsjPreference.getStringPreference(getActivity(), "teacher_choice_class_id");
    }

    /**
     * 初始化布局
     *
     * @param view
     */
    private void initView(View view) {
        mPullRefreshView = (PullRefreshView) view.findViewById(R.id.mine_info_list);
        mNoDataLl = (RelativeLayout) view.findViewById(R.id.no_data_layout);
        mAdapter = new AnswerExpiredWaitAdapter(getActivity(), items);
        mPullRefreshView.setAdapter(mAdapter);
        mPullRefreshView.setOnPullRefreshListener(this);
        // Starts the first load as soon as the adapter and listener are attached.
        mPullRefreshView.startPullRefresh();
    }

    HttpRequestProxy.IHttpResponseCallback<AnswerSureEntity> callback = new HttpRequestProxy.IHttpResponseCallback<AnswerSureEntity>() {
        @Override
        public void httpResponseSuccess(int msgid, AnswerSureEntity entity) {
            // The refresh indicator is stopped first, so it ends whatever the status turns out to
            // be.
            mPullRefreshView.stopPullRefresh();
            // Clearing first means a code other than "0", null data or a null status all end with
            // an empty list and the no-data layout visible.
            items.clear();
            if (entity != null && entity.status != null) {
                // Example: code "0" with three rows makes items that three-row list and hides the
                // no-data layout; code "1" leaves items empty and shows it.
                if ("0".equals(entity.status.getCode()) && entity.data != null) {
                    items = entity.data;

                }
            }
            mAdapter.setList(items);
            if (items.size() > 0) {
                mNoDataLl.setVisibility(View.GONE);
            } else {
                mNoDataLl.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void httpResponseEror(int msgid, String msg) {
            mPullRefreshView.stopPullRefresh();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        // This is the only place the request is sent. State "3" selects this tab's list, while the
        // other answer tabs send "1" and "2" with the same callback shape.
        httpRequest.requestDirReplaceTake(getActivity(), mClassId, "3", callback);

    }
}
