/*
 * Measures and empties the app's cache folders: the internal one always, and the external one only
 * when StorageUtils reports mounted storage. Sizes are summed recursively over file lengths and
 * shown in the largest unit whose value is at least 1, with two decimals. Clearing removes each
 * child through StorageUtils.delete but keeps the cache folder itself.
 */
package com.sytalor.sytalor.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理: size and clearing of the app's internal and external cache folders.
 */
public class DataCleanManager {

	/**
	 * Size of both cache folders as text, e.g. "0KB", "12.5KB", "3.21MB".
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (StorageUtils.checkSdcard()) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	/**
	 * Deletes everything in both cache folders.
	 */
	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (StorageUtils.checkSdcard()) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				StorageUtils.delete(child);
			}
		}
	}

	/**
	 * Null or missing paths, and folders whose listing fails, count as 0.
	 */
	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/**
	 * Example: 1536000 bytes is 1500 KB, which is about 1.46 MB, so the result is "1.46MB".
	 * Anything under 1024 bytes gives "0KB", and stripTrailingZeros turns 12.50 into "12.5".
	 */
	private static String getFormatSize(double size) {
		double kb = size / 1024;
		if (kb < 1) {
			return "0KB";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "KB";
		}
		double gb = mb / 1024;
		if (gb < 1) {
			return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "MB";
		}
		return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "GB";
	}
}
