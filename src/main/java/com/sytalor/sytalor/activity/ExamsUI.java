/*
 * Shows the ac_xueshijia_main layout and does nothing else; it handles no clicks and loads no
 * data.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;

public class ExamsUI extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xueshijia_main);
    }
}
