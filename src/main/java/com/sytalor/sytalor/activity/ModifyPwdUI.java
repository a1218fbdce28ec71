/*
 * Lets a signed-in user change their password: on a click of the submit button, the old, new and
 * repeated new password fields are checked, then sent with the stored user id to the server while
 * a progress dialog shows. The response callback closes the dialog and then either ends the screen
 * on success, reports a wrong old password, or shows the error text passed to it.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.entity.BaseStatu;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

public class ModifyPwdUI extends BaseActivity  implements View.OnClickListener{

    private EditText mOldPwd,mNewPwd,mRenewPwd;
    private Button mSubmit;
    private String mUserId,mUserPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_modify_password_activity);
        initView();
    }

    private void initView() {
        mUserPhone = XsjPreference.getStringPreference(this, "user_phone");
        mOldPwd = findViewById(R.id.et_old_pwd);
        mNewPwd = findViewById(R.id.et_new_pwd);
        mRenewPwd = findViewById(R.id.et_renew_pwd);
        mSubmit = findViewById(R.id.sure_sumbit);
        // The user id is read from preferences saved elsewhere, and whatever value comes back is
        // sent as is.
        mUserId = XsjPreference.getStringPreference(this, "user_id");
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks run in order, and the first failure shows its message and returns, so no
        // request is made until all four pass.
        if (TextUtils.isEmpty(mOldPwd.getText().toString())){
            Toast.makeText(this,"请输入原密码",Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(mNewPwd.getText().toString())){
            Toast.makeText(this,"请输入新密码",Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(mRenewPwd.getText().toString())){
            Toast.makeText(this,"请再次输入新密码",Toast.LENGTH_LONG).show();
            return;
        }

        if (!mNewPwd.getText().toString().equals(mRenewPwd.getText().toString())){
            Toast.makeText(this,"两次密码不一致",Toast.LENGTH_LONG).show();
            return;
        }
        // The second argument is false, and the dialog is closed only inside one of the two
        // callback methods.
        showProgressDialog(R.string.request_wait,false);
        httpRequest.requestModifyPwd(this,mUserId,mOldPwd.getText().toString(),
                mNewPwd.getText().toString(),mRenewPwd.getText().toString(),callback);

    }

    /**
     * Created along with the activity, so every submit reuses this same callback instance.
     */
    HttpRequestProxy.IHttpResponseCallback<BaseStatu> callback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
        @Override
        public void httpResponseSuccess(int requestCode, BaseStatu data) {
            dismissProgressDialog();
                // For any code other than these two, the dialog is closed but no message is shown
                // and the form stays as filled in.
                if ("0".equals(data.status.getCode())){
                    Toast.makeText(ModifyPwdUI.this,"密码修改成功，请牢记哦!",Toast.LENGTH_LONG).show();
                    finish();
                }else if ("1003".equals(data.status.getCode())){
                    Toast.makeText(ModifyPwdUI.this,"原密码输入错误",Toast.LENGTH_LONG).show();
                }
        }

        @Override
        public void httpResponseEror(int requestCode, String issue) {
            dismissProgressDialog();
            // The issue text from the proxy is shown without change.
            Toast.makeText(getActivity(),issue, Toast.LENGTH_LONG).show();
        }
    };
}
