/*
 * Shows answer tasks requested with state "1" for the chosen class, and has a button that opens
 * AnswerSettingUI. The class id comes from preferences in initData and is replaced by class-change
 * events. A "0" String event also triggers a refresh, passing 1000 to startPullRefresh as the
 * first load does. Requests go out only from onPullDownRefresh through requestDataFromNet. The
 * callback replaces items, pushes it to the adapter and shows the no-data layout when the list is
 * empty.
 */
package com.sytalor.sytalor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.AnswerSettingUI;
import com.sytalor.sytalor.adapter.AnswerSureWaitAdapter;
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

public class AnswerSureWaitFragment extends TabFragment implements View.OnClickListener, OnPullRefreshListener {

    private PullRefreshView mPullRefreshView;
    private ImageView mOnAddAnswer;
    private AnswerSureWaitAdapter mAdapter;
    private RelativeLayout mNoDataLl;
    private String mClassId;

    /**
     * Shared with the adapter. The callback may replace it with the response list, so the adapter
     * sees new rows only through setList.
     */
    List<AnswerSureInfo> items = new ArrayList<AnswerSureInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so events are received even between view
        // recreations.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.answersure_wait_fragment, container, false);

        // initData runs before initView, so mClassId is set when initView starts the first
        // refresh.
        initData();
        initView(view);
        return view;
    }

    /**
     * Unlike the other two answer tabs, this one has no clean_cache branch, so that event leaves
     * this list untouched.
     */
    public void onEventMainThread(String even) {
        // A "0" event refreshes with the same 1000 argument as the first load, and the class id is
        // not re-read.
        if ("0".equals(even)) {
            mPullRefreshView.startPullRefresh(1000);
        } else if ("teacher_choice_class".equals(even)) {
            // The class id is re-read from the preference, so the preference must be written
            // before this event is posted.
            mClassId = XsjPreference.getStringPreference(getActivity(), "teacher_choice_class_id");
            mPullRefreshView.startPullRefresh();

        }
    }

    public void onEventMainThread(TeachClassInfo ti) {
        // The picked object's classId is used directly; the preference is not read or updated.
        mClassId = ti.classId;
        mPullRefreshView.startPullRefresh();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        mClassId = XsjPreference.getStringPreference(getActivity(), "teacher_choice_class_id");

    }

    HttpRequestProxy.IHttpResponseCallback<AnswerSureEntity> callback = new HttpRequestProxy.IHttpResponseCallback<AnswerSureEntity>() {
        @Override
        public void httpResponseSuccess(int msgid, AnswerSureEntity entity) {
            mPullRefreshView.stopPullRefresh();
            // Clearing first means a null entity, a null status, a non-"0" code or null data all
            // end with an empty list and the no-data layout shown.
            items.clear();
            if (entity != null && entity.status != null) {
                if ("0".equals(entity.status.getCode()) && entity.data != null) {
                    // Example: code "0" with two rows makes items that two-row list and hides the
                    // no-data layout; code "1" leaves items empty and shows it.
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
            // On failure the rows stay, and the toast is shown only while an activity is attached.
            mPullRefreshView.stopPullRefresh();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 初始化布局
     *
     * @param view
     */
    private void initView(View view) {
        mPullRefreshView = (PullRefreshView) view.findViewById(R.id.mine_info_list);
        mOnAddAnswer = (ImageView) view.findViewById(R.id.onAddAnswer);
        mNoDataLl = (RelativeLayout) view.findViewById(R.id.no_data_layout);
        mOnAddAnswer.setOnClickListener(this);
        mAdapter = new AnswerSureWaitAdapter(getActivity(), items);
        mPullRefreshView.setAdapter(mAdapter);
        mPullRefreshView.setOnPullRefreshListener(this);
        // The first load passes 1000, the same argument a "0" event uses.
        mPullRefreshView.startPullRefresh(1000);
        // Hands the adapter the current items list, which may still hold rows from an earlier view
        // of this fragment instance.
        mAdapter.setList(items);
    }

    /**
     * The single place the request is built: state "1" is this tab's value, and the result goes to
     * callback.
     */
    private void requestDataFromNet() {
        httpRequest.requestDirReplaceTake(getActivity(), mClassId, "1", callback);
    }

    @Override
    public void onClick(View view) {
        // Only the add button is handled; any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.onAddAnswer:
                Intent intent = new Intent(getActivity(), AnswerSettingUI.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {

        requestDataFromNet();

    }
}
