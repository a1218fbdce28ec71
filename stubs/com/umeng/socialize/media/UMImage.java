package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK's image media (com.umeng.socialize, not served here): a picture
 * given as a drawable resource of the app.
 */
public class UMImage {
	private final Context context;
	private final int resId;

	public UMImage(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}
}
