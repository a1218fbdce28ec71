/*
 * Service-centre tab that maps taps on its rows to activities. The feedback row opens FeedBackUI,
 * and the two integral rows open WebViewActivity with a page address passed under the url_name
 * extra. The baby and identity rows get the same listener but reach the default branch, which
 * leaves the intent null so nothing is launched.
 */
package com.sytalor.sytalor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.FeedBackUI;
import com.sytalor.sytalor.activity.WebViewActivity;
import com.sytalor.sytalor.manager.XsjPreference;

/**
 * 服务中心
 */
public class ServiceCenterFragment extends TabFragment implements View.OnClickListener {

    private RelativeLayout mBabyMgrRl;
    private RelativeLayout mIdentityMgrRl;
    private RelativeLayout mHomerRl;
    private RelativeLayout mIntegralRl;
    private RelativeLayout integral_layout1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_servicecenter_layout, container, false);
        initView(view);
        setRegister();
        return view;
    }

    private void initView(View view) {
        mBabyMgrRl = (RelativeLayout) view.findViewById(R.id.baby_manager_layout);
        mIdentityMgrRl = (RelativeLayout) view.findViewById(R.id.identity_layout);
        mHomerRl = (RelativeLayout) view.findViewById(R.id.homer_layout);
        mIntegralRl = (RelativeLayout) view.findViewById(R.id.integral_layout);
        integral_layout1 = (RelativeLayout) view.findViewById(R.id.integral_layout1);
    }

    private void setRegister() {
        mBabyMgrRl.setOnClickListener(this);
        mIdentityMgrRl.setOnClickListener(this);
        mHomerRl.setOnClickListener(this);
        mIntegralRl.setOnClickListener(this);
        integral_layout1.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Stays null unless a case below fills it, and the check after the switch depends on that.
        Intent mIntent = null;
        switch (v.getId()) {
            case R.id.homer_layout: // 问题反馈
                mIntent = new Intent(getActivity(), FeedBackUI.class);
                break;
            case R.id.integral_layout:  // 关于我们
                mIntent = new Intent(getActivity(), WebViewActivity.class);

                // The about-page address ends with the saved login_token preference as the token
                // query value, read at tap time rather than when the view is built.
                mIntent.putExtra("url_name", "https://app.school-service.example/restapi/api/my/about/list?token=" + XsjPreference.getStringPreference(getActivity(), "login_token"));

                break;
            case R.id.integral_layout1:
                mIntent = new Intent(getActivity(), WebViewActivity.class);

                // Unlike the about page, this address carries no token.
                mIntent.putExtra("url_name", "https://app.school-service.example/restapi/api/xsjpolicy/userapolicy");
                break;

            default:
                mIntent = null;
                break;
        }

        // Unhandled ids arrive here with a null intent and start nothing.
        if (mIntent != null) {
            getActivity().startActivity(mIntent);
        }

    }

}
