package com.sytalor.sytalor.activity;

import com.sytalor.sytalor.app.BaseActivity;

/**
 * 签到聊天
 */
public class SignChatUI extends BaseActivity {

}
