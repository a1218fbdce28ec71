/*
 * Shows a head-master view of today's teacher attendance for one school. On view creation it reads
 * the login token and school id from preferences, binds the count and label views and the tile
 * layouts, makes this fragment the click handler for every tile, and requests per-school
 * statistics for the current date. The same statistics are also loaded as a page into an embedded
 * WebView. The response callback fills four count/label pairs by matching each entry's type code,
 * and onClick later reads those counts back from the TextViews to decide whether a detail screen
 * is worth opening.
 */
package com.sytalor.sytalor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.HeadMasterSignUI;
import com.sytalor.sytalor.activity.OnTimeWorkUI;
import com.sytalor.sytalor.activity.SignTeaSticitsMonthUI;
import com.sytalor.sytalor.activity.TodaySignDetailUI;
import com.sytalor.sytalor.entity.sign.TeaSignStatictisBySchoolEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.List;

public class TeaSignForHeadMasterFragment extends TabFragment implements View.OnClickListener {

    private String mToken;
    private String mSchoolId="";
    private TextView mOnTimeCount,//正常出勤人数
            mLateCount,//迟到人数
            mLeaveCount,//早退人数
            mAskLeaveCount,//缺勤人数
            mOnTimeName,
            mLateCountName,
            mLeaveCountName,
            mAskLeaveCountName;

    private RelativeLayout mOnTimeWork,//正常出勤
            mLate,//迟到
            mEarlyLeave,//早退
            mAskForLeave,//缺勤
            mTodaySignDetail,//今天出勤详情
            mMySign,//我的签到
            mMothSignAttenance;//月度考勤数据统计



    private WebView m_webView;

    private String mClassId="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initData fills the token and school id that initView builds into the
        // WebView URL, and initView must bind the views before setRegister and the response
        // callback touch them.
        View view = inflater.inflate(R.layout.tea_sign_forheadmaster, container, false);
        initData();
        initView(view);
        setRegister();
        requestData();
        return view;
    }

    private void requestData() {


        // The date string comes from DateUtil.getCurYMD(), and the result arrives asynchronously
        // in stuSignDataCallback, which writes into the views bound by initView.
        httpRequest.requestSignStatisticsBySchoolTea(getContext(),mToken,mSchoolId, DateUtil.getCurYMD().toString(),stuSignDataCallback);


    }


    private void initData() {
       mToken = XsjPreference.getStringPreference(getContext(), "login_token");
       mSchoolId = XsjPreference.getStringPreference(getContext(),"school_id");
    }

    private void setRegister() {
        mTodaySignDetail.setOnClickListener(this);
        mOnTimeWork.setOnClickListener(this);
        mMySign.setOnClickListener(this);
        mMothSignAttenance.setOnClickListener(this);
        mLate.setOnClickListener(this);
        mEarlyLeave.setOnClickListener(this);
        mAskForLeave.setOnClickListener(this);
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
        mTodaySignDetail = (RelativeLayout) view.findViewById(R.id.today_sign);
        mOnTimeWork = (RelativeLayout) view.findViewById(R.id.item_1);
        mLate = (RelativeLayout) view.findViewById(R.id.item_2);
        mEarlyLeave = (RelativeLayout) view.findViewById(R.id.item_3);
        mAskForLeave = (RelativeLayout) view.findViewById(R.id.item_4);
        mMySign = (RelativeLayout) view.findViewById(R.id.me_sign);
        mMothSignAttenance = (RelativeLayout) view.findViewById(R.id.month_attendance_data);
        m_webView= (WebView) view.findViewById(R.id.webview_namewv_browser);
        // File access is off, while JavaScript and DOM storage are on so the loaded statistics
        // page can run its scripts and keep local storage.
        m_webView.getSettings().setAllowFileAccess(false);
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.getSettings().setSavePassword(false);
        m_webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        m_webView.getSettings().setDomStorageEnabled(true);
        m_webView.loadUrl("https://app.campus-service.example/restapi/api/newSignTea/statisticsBySchool?schoolId="+mSchoolId+"&operDate="+ DateUtil.getCurYMD().toString()+"&token="+mToken);
        // Setting a plain WebViewClient keeps any link the page follows inside this WebView
        // instead of handing it to an external browser.
        m_webView.setWebViewClient(new WebViewClient(){

        });


    }
    //获取数据

    HttpRequestProxy.IHttpResponseCallback<TeaSignStatictisBySchoolEntity> stuSignDataCallback = new HttpRequestProxy.IHttpResponseCallback<TeaSignStatictisBySchoolEntity>() {
        // Delivers the school statistics. Views keep their layout values unless the response has
        // status code "0" and a non-empty data list.
        @Override
        public void httpResponseSuccess(int what, TeaSignStatictisBySchoolEntity data) {

            if(data!=null&&data.getStatus()!=null){
                // Prefixing the code with "" compares it as text, so a numeric or string code of 0
                // both count as success.
                if("0".equals(""+data.getStatus().getCode())){
                    if(data!=null){
                        if(data.getData().size()==0){
                            return;
                        }
                        // Each entry is applied in list order, so if two entries share a type, the
                        // later one overwrites the earlier one's count and label.
                        for(int i=0;i<data.getData().size();i++){
                            setStatictisData(i,data.getData());
                        }
                    }

                }
            }

        }

        // Maps the type codes to view pairs: 1 is on time, 3 is late, 4 is early leave and 5 is
        // absence. Any other type is ignored. For example, {type 3, count 2, name "迟到"} sets
        // mLateCount to "2" and its label to that name.
        private void setStatictisData(int i, List<TeaSignStatictisBySchoolEntity.DataBean> data) {
            if("1".equals(""+data.get(i).getType())){
                mOnTimeCount.setText(data.get(i).getCount()+"");
                mOnTimeName.setText(data.get(i).getName());
            }

            if("3".equals(""+data.get(i).getType())){
                mLateCount.setText(data.get(i).getCount()+"");
                mLateCountName.setText(data.get(i).getName());
            }

            if("4".equals(""+data.get(i).getType())){
                mLeaveCount.setText(data.get(i).getCount()+"");
                mLeaveCountName.setText(data.get(i).getName());
            }

            if("5".equals(""+data.get(i).getType())){
                mAskLeaveCount.setText(data.get(i).getCount()+"");
                mAskLeaveCountName.setText(data.get(i).getName());
            }
        }

        @Override
        public void httpResponseEror(int what, String status) {
            // The Toast is shown only while the fragment is attached, because the response can
            // arrive after the user has left.
            if (getActivity() != null) {
                Toast.makeText(getActivity(),status, Toast.LENGTH_LONG).show();
            }

        }
    };


    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        Intent intent = null;
        if (i1 == R.id.today_sign) {//今天出勤详情
            intent = new Intent(getContext(), TodaySignDetailUI.class);

        } else if (i1 == R.id.item_1) {//正常出勤
            // A tile whose displayed count is exactly "0" opens nothing. This relies on the
            // callback having written the count, so a tile still showing its layout text is not
            // blocked.
            if ("0".equals(mOnTimeCount.getText().toString())) {
                return;
            }
            intent = new Intent(getContext(), OnTimeWorkUI.class);
            // The "type" extra reuses the statistics type code, so OnTimeWorkUI lists the same
            // category as the tile's count.
            intent.putExtra("type", "1");

        } else if (i1 == R.id.item_2) {//迟到
            if ("0".equals(mLateCount.getText().toString())) {
                return;
            }
            intent = new Intent(getContext(), OnTimeWorkUI.class);
            intent.putExtra("type", "3");

        } else if (i1 == R.id.item_3) {//早退
            if ("0".equals(mLeaveCount.getText().toString())) {
                return;
            }
            intent = new Intent(getContext(), OnTimeWorkUI.class);
            intent.putExtra("type", "4");

        } else if (i1 == R.id.item_4) {//因故缺勤
            if ("0".equals(mAskLeaveCount.getText().toString())) {
                return;
            }
            intent = new Intent(getContext(), OnTimeWorkUI.class);
            intent.putExtra("type", "5");

        } else if (i1 == R.id.me_sign) {//我的签到
            intent = new Intent(getContext(), HeadMasterSignUI.class);

        } else if (i1 == R.id.month_attendance_data) {//月考勤数据统计
            intent = new Intent(getContext(), SignTeaSticitsMonthUI.class);

        }
        // intent stays null for the zero-count early returns and for ids matched by no branch.
        if (null != intent) {
            startActivity(intent);
        }
    }


}
