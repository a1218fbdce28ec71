/*
 * Shows the answer tasks requested with state "2" for the chosen class, in a pull-to-refresh list
 * backed by items. View setup runs in three steps: initData reads the class id from preferences,
 * and initView finds the views. setAdapter then wires the adapter and listener and starts the
 * first refresh. EventBus events either change the class and refresh, or clear the list. The
 * response callback fills the adapter and shows or hides the no-data layout.
 */
package com.sytalor.sytalor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.AnswerSureFinishAdapter;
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

public class AnswerSureFinishFragment extends TabFragment implements OnPullRefreshListener {

    private AnswerSureFinishAdapter mAdapter;
    private PullRefreshView mPullRefreshView;
    private RelativeLayout mNoDataLl;
    private String mStatu;
    private String mClassId;

    /**
     * Shared with the adapter. The callback may replace it with the response list, so setList is
     * how the adapter sees new data.
     */
    List<AnswerSureInfo> items = new ArrayList<AnswerSureInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the whole fragment lifetime, from onCreate to onDestroy, not only while
        // the view exists.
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
        View view = inflater.inflate(R.layout.answersure_fragment, container, false);

        initData();
        initView(view);
        // setAdapter must follow initView because it uses the mPullRefreshView found there.
        setAdapter();

        return view;
    }

    public void onEventMainThread(String even) {
        // This check and the clean_cache check below are separate ifs rather than else-if; any
        // event string matches at most one of them.
        if ("teacher_choice_class".equals(even)) {

            // The class id is re-read from the preference, so the preference must be stored before
            // this event is posted.
            mClassId = XsjPreference.getStringPreference(getActivity(), "teacher_choice_class_id");
            mPullRefreshView.startPullRefresh();

        }

        if ("clean_cache".equals(even)) {
            items.clear();
            mAdapter.setList(items);
        }
    }

    public void onEventMainThread(TeachClassInfo ti) {

        // The picked object's classId is used directly, without touching the preference.
        mClassId = ti.classId;
        mPullRefreshView.startPullRefresh();

    }

    private void setAdapter() {
        mAdapter = new AnswerSureFinishAdapter(getActivity(), items);
        mPullRefreshView.setOnPullRefreshListener(this);
        mPullRefreshView.setAdapter(mAdapter);
        // Called last, once the adapter and listener are both in place.
        mPullRefreshView.startPullRefresh();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The fragment instance can outlive its view, so clearing here drops rows kept from an
        // earlier view before a new adapter is built.
        items.clear();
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

    }

    HttpRequestProxy.IHttpResponseCallback<AnswerSureEntity> callback = new HttpRequestProxy.IHttpResponseCallback<AnswerSureEntity>() {
        @Override
        public void httpResponseSuccess(int msgid, AnswerSureEntity entity) {
            mPullRefreshView.stopPullRefresh();
            // Clearing first leaves an empty list for any non-"0" code, null data or missing
            // status.
            items.clear();
            if (entity != null && entity.status != null) {
                if ("0".equals(entity.status.getCode()) && entity.data != null) {
                    items = entity.data;
                }
                // setList runs only when the response has a status. With a null entity or status,
                // the list is cleared but not handed to the adapter again. Example: code "0" with
                // five rows gives five items and hides the no-data layout.
                mAdapter.setList(items);
            }
            if (items.size() > 0) {
                mNoDataLl.setVisibility(View.GONE);
            } else {
                mNoDataLl.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void httpResponseEror(int msgid, String msg) {
            // On failure the rows are kept, and the message is shown in a toast only while an
            // activity is attached.
            mPullRefreshView.stopPullRefresh();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        }
    };


    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        // State "2" is this tab's value; mClassId is whatever initData or the last event set.
        httpRequest.requestDirReplaceTake(getActivity(), mClassId, "2", callback);
    }


}
