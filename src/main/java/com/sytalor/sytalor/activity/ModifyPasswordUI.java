/*
 * Shows the password-change layout; onCreate only inflates it and attaches no listeners or
 * requests.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;

/*
修改密码
 */

public class ModifyPasswordUI extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_modify_password_activity);


    }
}
