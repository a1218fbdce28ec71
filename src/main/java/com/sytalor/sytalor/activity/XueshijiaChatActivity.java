/*
 * Sets the chat layout and reads the "userId" string and "chattype" int from the launching intent,
 * with chattype defaulting to 0 when absent.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;

/**
 * 聊天页面
 */
public class XueshijiaChatActivity extends BaseActivity {
    private String mUserId;
    private int mChatType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        mUserId = getIntent().getStringExtra("userId");
        mChatType = getIntent().getIntExtra("chattype", 0);
    }

}
