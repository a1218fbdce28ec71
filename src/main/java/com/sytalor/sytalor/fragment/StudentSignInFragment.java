/*
 * Shows a teacher's daily sign-in statistics for one class as four category tiles plus a paged
 * list of student records. On view creation it loads the teacher's classes, selects the first and
 * requests page 1 of category type 1 for today's date. Every request is built from shared state:
 * the date text in mDateTime, mClassId, type and currentPage. A tile tap, date pick, class pick or
 * the roll-call EventBus event each reset that state, clear the list and request again. callback2
 * appends rows, shows the empty layout, turns load-more on only after a full page, and fills the
 * tile counts.
 */
package com.sytalor.sytalor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.AnswerSureUI;
import com.sytalor.sytalor.activity.MeSignInDeTailUI;
import com.sytalor.sytalor.activity.StudentNamedUI;
import com.sytalor.sytalor.activity.TeaSignHistory;
import com.sytalor.sytalor.adapter.StuSignDataAdapter;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.picker.XueshijiaShowPickDialog;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.CustemSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.entity.sign.SignStatictisEntity;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StudentSignInFragment  extends TabFragment implements View.OnClickListener,
        XueshijiaShowPickDialog.OnSaveCallback,
        OnPullRefreshListener, OnLoadMoreListener, AbstractSpinerAdapter.IOnItemSelectListener {

    private TextView mOnTimeCount, mStuCount, mOnTimeName, mLateCount, mLateCountName, mLeaveCount, mLeaveCountName, mAskLeaveCount, mAskLeaveCountName, mDateTime, mChoiceClass;
    /**
     * Login token read in initData and sent with every statistics request.
     */
    private String mToken;
    private String mSchoolId = "";
    /**
     * Stays empty until the first teacher-info response picks the first class.
     */
    private String mClassId = "";
    private List<String> mClazzList; // 选择班级文本
    private List<TeachClassInfo> mTeachClassInfos; // 老师的所有班级
    private AbstractSpinerAdapter<String> mTypeAdapter; // 班级下拉框的适配器
    private SpinerPopWindow mLeaveTypePopWindow; // 班级下拉框
    private PullRefreshView mPullRefreshView; // 列表点名
    private StuSignDataAdapter mAdapter;
    private RelativeLayout mSignHistory;
    private RelativeLayout mStudentCallName;
    private RelativeLayout mAnswerSure,mNoDataLayoutRl;
    /**
     * 1-based page number: onLoadMore adds one, a failed request takes one back, and each filter
     * change resets it to 1.
     */
    private int currentPage = 1;
    private LinearLayout mItem1, mItem2, mItem3, mItem4;
    /**
     * Category filter sent with each request: tiles item_1 to item_4 set 1, 3, 4 and 5.
     */
    private int type = 1;
    /**
     * Also decides paging: only a response with exactly this many rows turns load-more on.
     */
    public static final int PAGESIZE = 10; // 默认展示一页展示10条

    /**
     * Root view kept so onClick and setStatictisData can look views up after creation.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so onEventMainThread receives the roll-call string event; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.studentsignin_fragment, container, false);
        mClazzList = new ArrayList<String>();
        mTeachClassInfos = new ArrayList<TeachClassInfo>();
        // Runs before the views are built and the new class request is sent.
        httpRequest.cancel_requestTeacherSign();
        // initView must run first, because initData, setRegister and setAdapter use the view
        // fields it assigns.
        initView(view);
        initData();
        setRegister();
        setAdapter();
        requestTeachInfo();
        return view;
    }

    private void initData() {
        mToken = XsjPreference.getStringPreference(getContext(),"login_token");
        mSchoolId = XsjPreference.getStringPreference(getContext(),"school_id");

        mTypeAdapter = new CustemSpinerAdapter(getContext());
        // The class list is still empty here; teachInfoCallback fills mClazzList later.
        mTypeAdapter.refreshData(mClazzList, 0);
        mLeaveTypePopWindow = new SpinerPopWindow(getContext());
        mLeaveTypePopWindow.setAdatper(mTypeAdapter);
        // A pick in the dropdown reaches onItemClick with the chosen position.
        mLeaveTypePopWindow.setItemListener(this);
    }
    private void requestData(){
        // The date comes from the text shown in mDateTime, not from a stored field; the page size
        // is sent as a string. Results arrive in callback2, which appends them to the list.
        httpRequest.requestSignStatictis(getContext(),mToken,mSchoolId,mDateTime.getText().toString(),mClassId,type+"",currentPage,PAGESIZE+"",callback2);
    }
    private void showTypeWindow(List<String> data, TextView view) {
        // Marks index 0 as selected and sizes the popup to the full screen width, under the anchor
        // view.
        mTypeAdapter.refreshData(data, 0);
        mLeaveTypePopWindow.setWidth(AppHelper.getDisplayWidthPixels(getContext()));
        mLeaveTypePopWindow.showAsDropDown(view);
    }
    private void requestTeachInfo(){
        httpRequest.requestTeachInfo(getContext(), XsjPreference.getStringPreference(getContext(), "teacher_id"),teachInfoCallback);
    }
    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {

        @Override
        public void httpResponseEror(int arg0, String arg1) {
            // The response can arrive after the fragment is detached, so the toast is shown only
            // while an activity is attached.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), arg1, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void httpResponseSuccess(int arg0, TeachInfoEntity arg1) {
            // Only a status code of "0" with a non-empty class list changes state; in any other
            // case no statistics request is made.
            if(arg1 != null && arg1.getStatus() != null && "0".equals(arg1.getStatus().getCode())){
                if(arg1.getClassList() != null && arg1.getClassList().size() != 0){
                    mTeachClassInfos.clear();
                    mTeachClassInfos.addAll(arg1.getClassList());
                    // mClazzList is created empty in onCreateView, so each alias lands at the same
                    // index as its class, and onItemClick can use one position for both lists.
                    for(int i = 0; i < mTeachClassInfos.size(); i++){
                        mClazzList.add(mTeachClassInfos.get(i).alias);
                    }
                    mChoiceClass.setText(mClazzList.get(0));
                    Log.i("xsj", "mClassId---size---"+mTeachClassInfos.size());
                    // The first class becomes the current one before the first statistics request.
                    mClassId = mTeachClassInfos.get(0).classId;
                    requestData();
                }
            }
        }
    };
    private void setAdapter(){
        // Starts empty; rows are added only by callback2.
        mAdapter = new StuSignDataAdapter(new ArrayList<SignStatictisEntity.DataBean.SignListBean>(), getContext());
        mPullRefreshView.setAdapter(mAdapter);
    }
    private void initView(View view) {
        mOnTimeCount = (TextView) view.findViewById(R.id.count_ontime);
        mStuCount = (TextView) view.findViewById(R.id.tv_setaccount);
        mOnTimeName = (TextView) view.findViewById(R.id.ontime_name);
        mLateCount = (TextView) view.findViewById(R.id.count_late);
        mLateCountName = (TextView) view.findViewById(R.id.late_name);
        mLeaveCount = (TextView) view.findViewById(R.id.count_leave_early);
        mLeaveCountName = (TextView) view.findViewById(R.id.leave_early_name);
        mAskLeaveCount = (TextView) view.findViewById(R.id.count_ask_for_leave);
        mAskLeaveCountName = (TextView) view.findViewById(R.id.ask_for_leave_name);
        mDateTime = (TextView) view.findViewById(R.id.date_time);
        mChoiceClass = (TextView) view.findViewById(R.id.choice_class);
        mPullRefreshView = (PullRefreshView) view.findViewById(R.id.list_view);
        mSignHistory = (RelativeLayout) view.findViewById(R.id.sign_history);
        mStudentCallName = (RelativeLayout) view.findViewById(R.id.sign_student_callname);
        mAnswerSure = (RelativeLayout) view.findViewById(R.id.answer_sure);
        mItem1 = (LinearLayout) view.findViewById(R.id.item_1);
        mItem2 = (LinearLayout) view.findViewById(R.id.item_2);
        mItem3 = (LinearLayout) view.findViewById(R.id.item_3);
        mItem4 = (LinearLayout) view.findViewById(R.id.item_4);
        mNoDataLayoutRl = (RelativeLayout) view.findViewById(R.id.no_data_layout_askforeave);


        // Today's date is the default, and this text is what each request sends as the date.
        mDateTime.setText(DateUtil.getCurYMD());
        mPullRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row, so adapter positions are shifted by one
                SignStatictisEntity.DataBean.SignListBean data = (SignStatictisEntity.DataBean.SignListBean) mAdapter.getItem(position - 1);
                Intent intent = new Intent();
                intent.putExtra("stuName", data.getStudentName());
                // The student id is passed as a string extra.
                intent.putExtra("stuId", data.getStudentId()+"");
                intent.setClass(getContext(), MeSignInDeTailUI.class);
                startActivity(intent);
            }
        });

    }

    private void setRegister() {
        mDateTime.setOnClickListener(this);
        mChoiceClass.setOnClickListener(this);
        mSignHistory.setOnClickListener(this);
        mStudentCallName.setOnClickListener(this);
        mAnswerSure.setOnClickListener(this);
        mItem1.setOnClickListener(this);
        mItem2.setOnClickListener(this);
        mItem3.setOnClickListener(this);
        mItem4.setOnClickListener(this);
        mPullRefreshView.setOnLoadMoreListener(this);
        // Load-more stays off until a response returns a full page.
        mPullRefreshView.setLoadMoreEnable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tile follows the same steps: set its type, go back to page 1, highlight it,
            // drop the old rows and request again.
            case R.id.item_1:
                Log.i("xsj", "---------item1");
                type = 1;
                currentPage = 1;
                setBackGround(v.getId());
                mAdapter.clear();
                requestData();
                break;
            case R.id.item_2:
                Log.i("xsj", "---------item2");
                type = 3;
                currentPage = 1;
                setBackGround(v.getId());
                mAdapter.clear();
                requestData();
                break;
            case R.id.item_3:
                Log.i("xsj", "---------item3");
                type = 4;
                currentPage = 1;
                setBackGround(v.getId());
                mAdapter.clear();
                requestData();
                break;
            case R.id.item_4:
                Log.i("xsj", "---------item4");
                type = 5;
                currentPage = 1;
                setBackGround(v.getId());
                mAdapter.clear();
                requestData();
                break;
            case R.id.date_time:
                // This fragment is passed as the save callback, so a confirmed date leads to
                // onSaveCallback.
                XueshijiaShowPickDialog.showBirthDayPickerDialog((TextView) view.findViewById(R.id.date_time), getActivity(), this, false);
                break;
            case R.id.sign_history:
                startActivity(new Intent(getContext(), TeaSignHistory.class));
                break;
            case R.id.sign_student_callname:
                startActivity(new Intent(getContext(), StudentNamedUI.class));
                break;
            case R.id.choice_class:
                // Shows the aliases collected by teachInfoCallback; a pick comes back through
                // onItemClick.
                showTypeWindow(mClazzList, mChoiceClass);
                break;
            case R.id.answer_sure:
                startActivity(new Intent(getContext(), AnswerSureUI.class));
                break;
        }
    }

    /**
     * 设置背景
     *
     * @param id
     */
    private void setBackGround(int id) {
        // Draws the chosen tile's count and name in the highlight colour and resets the other
        // three to grey. An id that matches no tile changes nothing.
        switch (id) {
            case R.id.item_1:
                mOnTimeName.setTextColor(Color.rgb(47, 189, 234));
                mOnTimeCount.setTextColor(Color.rgb(47, 189, 234));

                mLateCount.setTextColor(Color.rgb(84, 95, 102));
                mLateCountName.setTextColor(Color.rgb(84, 95, 102));
                mLeaveCount.setTextColor(Color.rgb(84, 95, 102));
                mLeaveCountName.setTextColor(Color.rgb(84, 95, 102));
                mAskLeaveCount.setTextColor(Color.rgb(84, 95, 102));
                mAskLeaveCountName.setTextColor(Color.rgb(84, 95, 102));
                break;
            case R.id.item_2:
                mLateCount.setTextColor(Color.rgb(47, 189, 234));
                mLateCountName.setTextColor(Color.rgb(47, 189, 234));

                mOnTimeName.setTextColor(Color.rgb(84, 95, 102));
                mOnTimeCount.setTextColor(Color.rgb(84, 95, 102));
                mLeaveCount.setTextColor(Color.rgb(84, 95, 102));
                mLeaveCountName.setTextColor(Color.rgb(84, 95, 102));
                mAskLeaveCount.setTextColor(Color.rgb(84, 95, 102));
                mAskLeaveCountName.setTextColor(Color.rgb(84, 95, 102));
                break;
            case R.id.item_3:
                mLeaveCount.setTextColor(Color.rgb(47, 189, 234));
                mLeaveCountName.setTextColor(Color.rgb(47, 189, 234));

                mLateCount.setTextColor(Color.rgb(84, 95, 102));
                mLateCountName.setTextColor(Color.rgb(84, 95, 102));
                mOnTimeName.setTextColor(Color.rgb(84, 95, 102));
                mOnTimeCount.setTextColor(Color.rgb(84, 95, 102));
                mAskLeaveCount.setTextColor(Color.rgb(84, 95, 102));
                mAskLeaveCountName.setTextColor(Color.rgb(84, 95, 102));
                break;
            case R.id.item_4:
                mAskLeaveCount.setTextColor(Color.rgb(47, 189, 234));
                mAskLeaveCountName.setTextColor(Color.rgb(47, 189, 234));

                mLateCount.setTextColor(Color.rgb(84, 95, 102));
                mLateCountName.setTextColor(Color.rgb(84, 95, 102));
                mLeaveCount.setTextColor(Color.rgb(84, 95, 102));
                mLeaveCountName.setTextColor(Color.rgb(84, 95, 102));
                mOnTimeName.setTextColor(Color.rgb(84, 95, 102));
                mOnTimeCount.setTextColor(Color.rgb(84, 95, 102));

                break;
        }
    }

    @Override
    public void onSaveCallback(String date) {
        // The date argument is not read; requestData takes the date from mDateTime's text. The
        // filter goes back to the first tile (type 1), page 1.
        type = 1;
        currentPage = 1;
        setDefautBackGround();
        mAdapter.clear();
        requestData();
    }
    private void setDefautBackGround(){
        // Gives the same colours as setBackGround for item_1, for resets that have no tile id.
        mOnTimeName.setTextColor(Color.rgb(47, 189, 234));
        mOnTimeCount.setTextColor(Color.rgb(47, 189, 234));

        mLateCount.setTextColor(Color.rgb(84, 95, 102));
        mLateCountName.setTextColor(Color.rgb(84, 95, 102));
        mLeaveCount.setTextColor(Color.rgb(84, 95, 102));
        mLeaveCountName.setTextColor(Color.rgb(84, 95, 102));
        mAskLeaveCount.setTextColor(Color.rgb(84, 95, 102));
        mAskLeaveCountName.setTextColor(Color.rgb(84, 95, 102));
    }

    HttpRequestProxy.IHttpResponseCallback<SignStatictisEntity> callback2 = new HttpRequestProxy.IHttpResponseCallback<SignStatictisEntity>() {
        @Override
        public void httpResponseSuccess(int arg0, SignStatictisEntity res) {
            // Called first so the loading footer stops on every path, whether or not data came
            // back.
            mPullRefreshView.stopLoadMore();
            if(res != null && res.getData() != null){
                // Shows the expected student count and the signed-in count from the response.
                mStuCount.setText("应到:"+res.getData().getStudentCount()+"人/"+"实到:"+res.getData().getSignCount()+"人");
            }
            // With no data or an empty page, paging stops and the empty layout appears. Rows
            // already loaded stay in the adapter.
            if (res == null || res.getData() == null || res.getData().getSignList().size() == 0){
                mPullRefreshView.setLoadMoreEnable(false);
                mNoDataLayoutRl.setVisibility(View.VISIBLE);
            }
            else{
                mNoDataLayoutRl.setVisibility(View.GONE);
                // For example, 10 rows turns load-more on for another page, while 7 rows means
                // this was the last page.
                if(res.getData().getSignList().size() == PAGESIZE){
                    mPullRefreshView.setLoadMoreEnable(true);
                }
                else{
                    mPullRefreshView.setLoadMoreEnable(false);
                }
                mAdapter.addAll(res.getData().getSignList());
            }
            if(res != null && res.getData() != null && res.getData().getStatistics().size() != 0){
                // Each statistics entry is passed by index; the entry's type picks which tile it
                // fills.
                for(int i = 0; i < res.getData().getStatistics().size(); i++){
                    setStatictisData(i, res.getData().getStatistics());
                }
            }
        }

        @Override
        public void httpResponseEror(int arg0, String arg1) {
            mPullRefreshView.stopLoadMore();
            // Takes back the page that onLoadMore advanced, so the next load-more asks for the
            // same page again; for example, a failed page 3 leaves currentPage at 2. Page 1 is
            // never lowered.
            if (currentPage > 1) {
                currentPage--;
            }
            if (getContext() != null) {
                Toast.makeText(getContext(), arg1, Toast.LENGTH_SHORT).show();
            }
        }

        private void setStatictisData(int position, List<SignStatictisEntity.DataBean.StatisticsBean> statictisData){
            // The tile views are fetched again from the saved root view before being written.
            mLateCount = (TextView) view.findViewById(R.id.count_late);
            mLateCountName = (TextView) view.findViewById(R.id.late_name);
            mLeaveCount = (TextView) view.findViewById(R.id.count_leave_early);
            mLeaveCountName = (TextView) view.findViewById(R.id.leave_early_name);
            mAskLeaveCount = (TextView) view.findViewById(R.id.count_ask_for_leave);
            mAskLeaveCountName = (TextView) view.findViewById(R.id.ask_for_leave_name);
            // Types are compared as strings. Type 1 puts the first two characters of its name in
            // the count view and characters 2 to 3 in the name view, so that name must be at least
            // four characters long or substring throws. Types 3, 4 and 5 show a count and a name,
            // and any other type is ignored.
            if("1".equals(statictisData.get(position).getType()+"")){
                mOnTimeCount.setText(statictisData.get(position).getName().substring(0,2));
                mOnTimeName.setText(statictisData.get(position).getName().substring(2,4));
            }
            if("3".equals(statictisData.get(position).getType()+"")){
                mLateCount.setText(statictisData.get(position).getCount()+"");
                mLateCountName.setText(statictisData.get(position).getName());
            }
            if("4".equals(statictisData.get(position).getType()+"")){
                mLeaveCount.setText(statictisData.get(position).getCount()+"");
                mLeaveCountName.setText(statictisData.get(position).getName());
            }
            if("5".equals(statictisData.get(position).getType()+"")){
                mAskLeaveCount.setText(statictisData.get(position).getCount()+"");
                mAskLeaveCountName.setText(statictisData.get(position).getName());
            }

        }
    };

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
    }

    @Override
    public void onLoadMore(PullRefreshView view) {
        // The page is raised before the request; if the request fails, httpResponseEror lowers it
        // again.
        currentPage++;
        requestData();
    }

    @Override
    public void onItemClick(int pos) {
        // pos indexes both mClazzList and mTeachClassInfos, which teachInfoCallback fills in the
        // same order.
        type = 1;
        currentPage = 1;
        mChoiceClass.setText(mClazzList.get(pos));
        mClassId = mTeachClassInfos.get(pos).classId;
        setDefautBackGround();
        mAdapter.clear();
        requestData();
    }

    /**
     * EventBus delivers posted String events to this method on the main thread while the fragment
     * is registered.
     */
    @SuppressWarnings("unused")
    /**
     * event事件
     */
    public void onEventMainThread(String params) {
        // Only this exact string triggers a reset; any other string is ignored.
        if("点名成功了".equals(params)){
            type = 1;
            currentPage = 1;
            mAdapter.clear();
            setDefautBackGround();
            requestData();
        }
    }
}
