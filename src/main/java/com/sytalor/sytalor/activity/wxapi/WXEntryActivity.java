/*
 * Reuses the social SDK's WXCallbackActivity unchanged, adding no behaviour of its own.
 */
package com.sytalor.sytalor.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
