package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platform list (com.umeng.socialize, not served here): the
 * platforms the app offers, each with the name shown on the share board and the package of the
 * app that does the sharing.
 */
public enum SHARE_MEDIA {
	WEIXIN("微信", "com.tencent.mm"),
	WEIXIN_CIRCLE("微信朋友圈", "com.tencent.mm"),
	SINA("新浪微博", "com.sina.weibo");

	private final String showWord;
	private final String packageName;

	SHARE_MEDIA(String showWord, String packageName) {
		this.showWord = showWord;
		this.packageName = packageName;
	}

	public String getShowWord() {
		return showWord;
	}

	public String getPackageName() {
		return packageName;
	}
}
