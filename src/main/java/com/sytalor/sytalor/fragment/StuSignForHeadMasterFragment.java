/*
 * Head-teacher attendance screen that requests today's sign-in statistics for the school, using
 * the token and school id from preferences. It fills a per-class list and four school-wide
 * counters. onCreateView runs initView, initData, setRegister and setAdapter before requestData,
 * because the request needs the token and id and the callback needs the adapter and the counter
 * views. The callback appends class rows and maps school rows to counters by type. A "点名成功了"
 * EventBus string clears the list and requests again.
 */
package com.sytalor.sytalor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.AnswerSureUI;
import com.sytalor.sytalor.activity.ClassSignDetailsUI;
import com.sytalor.sytalor.activity.StudentNamedUI;
import com.sytalor.sytalor.activity.TeaSignHistory;
import com.sytalor.sytalor.adapter.StuSignDataForHeadMasterAdapter;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.picker.XueshijiaShowPickDialog;
import com.sytalor.sytalor.entity.sign.StuSignDataForHeadMasterEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the action rows, the date picker's save callback and the
 * adapter's item callback.
 */
public class StuSignForHeadMasterFragment extends TabFragment implements View.OnClickListener, XueshijiaShowPickDialog.OnSaveCallback, StuSignDataForHeadMasterAdapter.clickItemCallback {

    private PullRefreshView mPullRefreshView;
    private RelativeLayout mSignHistory, mStudentCallName, mAnswerSure;
    private StuSignDataForHeadMasterAdapter mAdapter;


    private View mHeadView;
    /**
     * Count and label pairs for types 1, 3, 4 and 5 of the school statistics, all looked up in the
     * fragment view.
     */
    private TextView mOnTimeCount, mOnTimeName, mLateCount, mLateCountName, mLeaveCount, mLeaveCountName, mAskLeaveCount, mAskLeaveCountName;
    private View view;
    /**
     * Today's date at view creation; it is sent as operDate when a class row is opened.
     */
    private String currentTime;
    private String mSchoolId = "";
    private String mToken;
    private String mClassId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the header lets the next onCreateView inflate a fresh one instead of adding the
        // header that is still attached to the old list.
        mHeadView = null;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate, so the refresh event stops arriving after
        // destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.stu_sign_forheadmaster, container, false);

        // initView finds the views, initData loads the token and school id, and setAdapter
        // replaces whatever adapter initView attached before requestData fills it.
        initView(view);
        initData();
        setRegister();
        setAdapter();

        requestData();


        return view;
    }

    private void requestData() {
        // Asks for today's statistics; the result arrives in stuSignDataCallback, which appends
        // rows rather than replacing them.
        httpRequest.requestSignStatisticsBySchool(getContext(), mToken, mSchoolId, DateUtil.getCurYMD().toString(), stuSignDataCallback);
    }

    private void initData() {
        mToken = XsjPreference.getStringPreference(getContext(), "login_token");
        mSchoolId = XsjPreference.getStringPreference(getContext(), "school_id");
    }


    private void setAdapter() {
        // Starts empty; rows come from the response callback's addAll.
        mAdapter = new StuSignDataForHeadMasterAdapter(new ArrayList<StuSignDataForHeadMasterEntity.DataBean.ClassStatisticsBean>(), getContext(), this);
        mPullRefreshView.setAdapter(mAdapter);
    }

    private void initView(View view) {
        mOnTimeCount = (TextView) view.findViewById(R.id.count_ontime);
        mOnTimeName = (TextView) view.findViewById(R.id.ontime_name);

        mLateCount = (TextView) view.findViewById(R.id.count_late);
        mLateCountName = (TextView) view.findViewById(R.id.late_name);

        mLeaveCount = (TextView) view.findViewById(R.id.count_leave_early);
        mLeaveCountName = (TextView) view.findViewById(R.id.leave_early_name);

        mAskLeaveCount = (TextView) view.findViewById(R.id.count_ask_for_leave);
        mAskLeaveCountName = (TextView) view.findViewById(R.id.ask_for_leave_name);

        mSignHistory = (RelativeLayout) view.findViewById(R.id.sign_history);
        mStudentCallName = (RelativeLayout) view.findViewById(R.id.sign_student_callname);
        mAnswerSure = (RelativeLayout) view.findViewById(R.id.answer_sure);
        currentTime = DateUtil.getCurYMD();

        mPullRefreshView = (PullRefreshView) view.findViewById(R.id.stuforhedmaster_listview);

        // Reuses the header kept across calls; onDestroyView resets it to null so each new view
        // gets its own.
        if (mHeadView == null) {
            mHeadView = initHeadview();
        }
        mPullRefreshView.addHeaderView(mHeadView);
        // On first creation mAdapter is still null here; setAdapter installs a fresh adapter
        // afterwards.
        mPullRefreshView.setAdapter(mAdapter);

    }

    private View initHeadview() {

        return LayoutInflater.from(getActivity()).inflate(R.layout.stu_signforheadmaster_head, null);
    }

    private void setRegister() {
        mSignHistory.setOnClickListener(this);
        mStudentCallName.setOnClickListener(this);
        mAnswerSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_sure://点名结果确认
                startActivity(new Intent(getContext(), AnswerSureUI.class));
                break;
            // setRegister does not attach this listener to R.id.date_time, so this case needs that
            // view to get the listener elsewhere.
            case R.id.date_time://日期选择
                // Opens a date picker bound to the date_time text view and reports the choice to
                // onSaveCallback.
                XueshijiaShowPickDialog.showBirthDayPickerDialog((TextView) view.findViewById(R.id.date_time), getActivity(), this, false);
                break;
            case R.id.sign_history://历史记录
                startActivity(new Intent(getContext(), TeaSignHistory.class));
                break;
            case R.id.sign_student_callname: //学生花名册
                startActivity(new Intent(getContext(), StudentNamedUI.class));
                break;
            default:
                break;
        }

    }

    @Override
    public void onSaveCallback(String time) {
    }

    HttpRequestProxy.IHttpResponseCallback<StuSignDataForHeadMasterEntity> stuSignDataCallback = new HttpRequestProxy.IHttpResponseCallback<StuSignDataForHeadMasterEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, StuSignDataForHeadMasterEntity entity) {
            if (entity != null) {
                // Rows are used only when the status code is "0"; prefixing "" makes the
                // comparison textual whatever the code's type. Example: class rows A and B plus
                // school rows of type 1 count 30 and type 3 count 2 append A and B and set on-time
                // to 30 and late to 2.
                if (entity.getStatus() != null && "0".equals("" + entity.getStatus().getCode())) {
                    if (entity.getData().getClassStatistics().size() != 0) {
                        // Appends to the existing rows, which is why a refresh clears the adapter
                        // first.
                        mAdapter.addAll(entity.getData().getClassStatistics());
                    }
                    if (entity != null) {//学校统计
                        if (entity.getData().getSchoolStatistics().size() != 0) {
                            // Each school row is passed by index; setStatictisData ignores types
                            // other than 1, 3, 4 and 5.
                            for (int i = 0; i < entity.getData().getSchoolStatistics().size(); i++) {
                                setStatictisData(i, entity.getData().getSchoolStatistics());
                            }
                        }
                    }
                }

            }
        }

        @Override
        public void httpResponseEror(int requestCode, String message) {
            //显示错误
            if (getActivity() != null) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }
    };


    // 设置点名统计数据
    private void setStatictisData(int position, List<StuSignDataForHeadMasterEntity.DataBean.SchoolStatisticsBean> schoolStatistics) {
        // Finds the counter views again in the fragment view on every call.
        mLateCount = (TextView) view.findViewById(R.id.count_late);
        mLateCountName = (TextView) view.findViewById(R.id.late_name);
        mLeaveCount = (TextView) view.findViewById(R.id.count_leave_early);
        mLeaveCountName = (TextView) view.findViewById(R.id.leave_early_name);
        mAskLeaveCount = (TextView) view.findViewById(R.id.count_ask_for_leave);
        mAskLeaveCountName = (TextView) view.findViewById(R.id.ask_for_leave_name);
        // The type is matched as text, so a numeric 1 or a string "1" both select the on-time
        // counter; a repeated type overwrites the earlier values.
        if ("1".equals(schoolStatistics.get(position).getType() + "")) {
            mOnTimeCount.setText(schoolStatistics.get(position).getCount() + "");
            mOnTimeName.setText(schoolStatistics.get(position).getName());
        }
        if ("3".equals(schoolStatistics.get(position).getType() + "")) {
            mLateCount.setText(schoolStatistics.get(position).getCount() + "");
            mLateCountName.setText(schoolStatistics.get(position).getName());
        }
        if ("4".equals(schoolStatistics.get(position).getType() + "")) {
            mLeaveCount.setText(schoolStatistics.get(position).getCount() + "");
            mLeaveCountName.setText(schoolStatistics.get(position).getName());
        }
        if ("5".equals(schoolStatistics.get(position).getType() + "")) {
            mAskLeaveCount.setText(schoolStatistics.get(position).getCount() + "");
            mAskLeaveCountName.setText(schoolStatistics.get(position).getName());
        }
    }

    @Override
    public void onClickBack(int position, StuSignDataForHeadMasterEntity.DataBean.ClassStatisticsBean classStatistics) {

        Log.i("xsj", "position----->" + position);

        Intent intent = new Intent();
        intent.putExtra("classId", classStatistics.getClassId() + "");
        intent.putExtra("className", classStatistics.getClassName());
        intent.putExtra("operDate", currentTime);
        intent.putExtra("schoolId", mSchoolId);
        intent.putExtra("signcount", classStatistics.getSignCount());
        intent.setClass(getContext(), ClassSignDetailsUI.class);
        startActivity(intent);

    }

    public void onEventMainThread(String msg) {
        // Clears first because the callback appends, so without this the class rows would appear
        // twice.
        if ("点名成功了".equals(msg)) {
            mAdapter.clear();
            requestData();
        }
    }
}
