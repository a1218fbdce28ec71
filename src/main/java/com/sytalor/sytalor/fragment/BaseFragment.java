/*
 * Base fragment that records whether onDestroy has run, keeps a page-path statistics flag for
 * other code to set and read, and returns its host cast to BaseActivity.
 */
package com.sytalor.sytalor.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sytalor.sytalor.app.BaseActivity;

public class BaseFragment extends Fragment {

    private boolean isDestroy = false;

    private boolean isPagePathStatisticsEnable = false;

    public boolean isPagePathStatisticsEnable() {
        return isPagePathStatisticsEnable;
    }

    public void setPagePathStatisticsEnable(boolean pagePathStatisticsEnable) {
        isPagePathStatisticsEnable = pagePathStatisticsEnable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on each onCreate, so isDestroy reads false from creation until onDestroy.
        isDestroy = false;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Set after super.onDestroy, so callbacks that arrive later can check isDestroy before
        // touching views.
        isDestroy = true;
    }


    public boolean isDestroy(){
        return isDestroy;
    }

    public BaseActivity getBaseaActivity(){
        // Throws ClassCastException if the host is not a BaseActivity, and returns null when no
        // activity is attached.
        return (BaseActivity)getActivity();
    }

}
