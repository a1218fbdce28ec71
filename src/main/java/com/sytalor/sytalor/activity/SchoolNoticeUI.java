package com.sytalor.sytalor.activity;

import com.sytalor.sytalor.app.BaseActivity;

//校园公告界面
public class SchoolNoticeUI extends BaseActivity {
}
