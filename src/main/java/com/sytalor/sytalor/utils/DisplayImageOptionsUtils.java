/*
 * Supplies Universal Image Loader display options that share one base. That base uses the same
 * placeholder for loading, an empty URI and failure, caches in memory and on disk, honours EXIF
 * rotation and decodes to RGB_565. The three fixed configurations are built on first request and
 * then reused. The rounded variant is built anew on every call because its placeholder and radius
 * are parameters.
 */
package com.sytalor.sytalor.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sytalor.sytalor.R;

/**
 * Universal Image Loader display options used across the app (memory and disk cached).
 */
public class DisplayImageOptionsUtils {

	/**
	 * Cached configurations, null until first requested.
	 */
	private static DisplayImageOptions sSquareImage;
	private static DisplayImageOptions sUserIcon;
	private static DisplayImageOptions sUserIconSign;

	/**
	 * Returns an unfinished builder so callers can add or override settings before calling
	 * build().
	 */
	private static DisplayImageOptions.Builder cached(int placeholderRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholderRes)
				.showImageForEmptyUri(placeholderRes)
				.showImageOnFail(placeholderRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * Pictures with rounded corners of cornerRadius px, placeholderRes while loading, for an
	 * empty url and on failure.
	 */
	public static DisplayImageOptions configCircleImage(int placeholderRes, int cornerRadius) {
		// Overrides the base RGB_565 with ARGB_8888, which has an alpha channel for the
		// transparent corners of rounded pictures.
		return cached(placeholderRes)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(cornerRadius))
				.build();
	}

	/**
	 * Plain pictures (photos, menu icons), with the default picture as placeholder.
	 */
	public static DisplayImageOptions configSquareImage() {
		if (sSquareImage == null) {
			sSquareImage = cached(R.drawable.icon_default_image).build();
		}
		return sSquareImage;
	}

	/**
	 * User head pictures, with the default head as placeholder.
	 */
	public static DisplayImageOptions configUserIcon() {
		if (sUserIcon == null) {
			sUserIcon = cached(R.drawable.icon_mine_head).build();
		}
		return sUserIcon;
	}

	/**
	 * Sign-in photos: the default picture as placeholder, the view cleared before each load so a
	 * recycled row never shows the previous photo.
	 */
	public static DisplayImageOptions configUserIconSign() {
		if (sUserIconSign == null) {
			sUserIconSign = cached(R.drawable.icon_default_image).resetViewBeforeLoading(true).build();
		}
		return sUserIconSign;
	}
}
