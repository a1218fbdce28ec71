package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for the Umeng share SDK's share request (com.umeng.socialize, not served here). open()
 * shows a share board listing the display platforms and reports the pick; share() hands the web
 * link as text to the platform's app and reports the outcome: onStart, then onResult once the app
 * took it, or onError when the app is not installed (as on a device without it).
 */
public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private ShareBoardlistener boardListener;
	private UMWeb web;
	private SHARE_MEDIA platform;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		displayList = platforms;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		boardListener = listener;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	/** Shows the share board. */
	public void open() {
		String[] labels = new String[displayList.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = displayList[i].getShowWord();
		}
		new AlertDialog.Builder(activity).setItems(labels, (dialog, which) -> {
			SHARE_MEDIA picked = displayList[which];
			boardListener.onclick(new SnsPlatform(picked), picked);
		}).show();
	}

	/**
	 * This stub hands the link to the platform's app as a plain text ACTION_SEND intent and calls
	 * onResult as soon as that app's screen starts. The Umeng SDK shares through the platform's
	 * own SDK instead, and it reports the result that the platform sends back.
	 */
	public void share() {
		callback.onStart(platform);
		if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
			callback.onError(platform, new Throwable(platform.getShowWord() + " not installed"));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.getPackageName())
				.putExtra(Intent.EXTRA_SUBJECT, web.getTitle())
				.putExtra(Intent.EXTRA_TEXT, web.getDescription() + "\n" + web.getUrl());
		try {
			activity.startActivity(intent);
			callback.onResult(platform);
		} catch (ActivityNotFoundException e) {
			callback.onError(platform, e);
		}
	}
}
