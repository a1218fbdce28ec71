package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK's share outcome listener (com.umeng.socialize, not served
 * here): onStart when a share begins, then one of onResult, onError or onCancel.
 */
public interface UMShareListener {

	void onStart(SHARE_MEDIA platform);

	void onResult(SHARE_MEDIA platform);

	void onError(SHARE_MEDIA platform, Throwable t);

	void onCancel(SHARE_MEDIA platform);
}
