package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's platform keys (com.umeng.socialize, not served here): holds
 * the WeChat app id and secret the app registers at start-up.
 */
public class PlatformConfig {
	private static String weixinId;
	private static String weixinSecret;

	/**
	 * The id and secret are only stored here; nothing reads them back. In the Umeng SDK they
	 * register the app with WeChat for sharing.
	 */
	public static void setWeixin(String id, String secret) {
		weixinId = id;
		weixinSecret = secret;
	}
}
