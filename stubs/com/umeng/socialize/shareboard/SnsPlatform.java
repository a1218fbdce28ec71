package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK's share-board entry (com.umeng.socialize, not served here): the
 * label shown for a platform and the platform itself.
 */
public class SnsPlatform {
	public final String mShowWord;
	public final SHARE_MEDIA mPlatform;

	public SnsPlatform(SHARE_MEDIA platform) {
		this.mShowWord = platform.getShowWord();
		this.mPlatform = platform;
	}
}
