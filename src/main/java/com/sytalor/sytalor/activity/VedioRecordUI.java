/*
 * An empty activity that takes all its behavior from BaseActivity.
 */
package com.sytalor.sytalor.activity;

import com.sytalor.sytalor.app.BaseActivity;

public class VedioRecordUI extends BaseActivity {
}
