/*
 * Security-centre tab that turns taps on its rows into activity launches; only the identity row
 * opens a screen (CompusSafeUI), and every other id leaves the intent null so nothing starts.
 */
package com.sytalor.sytalor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.CompusSafeUI;

/**
 * 安全中心
 */
public class SafeCenterFragment extends TabFragment implements View.OnClickListener {

    /**
     * Gets the click listener in setRegister but has no case in onClick, so a tap falls to default
     * and starts nothing.
     */
    private RelativeLayout mBabyMgrRl;
    private RelativeLayout mIdentityMgrRl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_safecenter_layout, container, false);
        initView(view);
        setRegister();
        return view;
    }

    private void initView(View view) {
        mBabyMgrRl = (RelativeLayout) view.findViewById(R.id.baby_manager_layout);
        mIdentityMgrRl = (RelativeLayout) view.findViewById(R.id.identity_layout);
    }

    private void setRegister() {
        mBabyMgrRl.setOnClickListener(this);
        mIdentityMgrRl.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = null;
        switch (v.getId()) {
            case R.id.identity_layout:
                mIntent = new Intent(getActivity(), CompusSafeUI.class);
                break;
            default:
                mIntent = null;
                break;
        }

        // This check is what turns unhandled ids into a no-op instead of a start call with a null
        // intent.
        if (mIntent != null) {
            getActivity().startActivity(mIntent);
        }
    }
}
