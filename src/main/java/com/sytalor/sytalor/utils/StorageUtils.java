/*
 * Static helpers for external storage and files. The mounted check gates work on the external
 * cache, delete walks a folder depth-first and removes children before the folder, and
 * getExtension reads the text after the last dot.
 */
package com.sytalor.sytalor.utils;

import android.os.Environment;

import java.io.File;

/**
 * 存储工具类: external storage state and root, file deletion and file extensions.
 */
public class StorageUtils {

	/**
	 * 外部存储(SD卡)是否已挂载可用
	 */
	public static boolean checkSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 外部存储根目录的路径
	 */
	public static String getSdCardDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// File.delete only removes an empty folder, so the children go first.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		// The boolean result is not checked, so a file that cannot be removed stays in place
		// without any signal.
		file.delete();
	}

	/**
	 * 删除指定路径的文件(或文件夹)
	 */
	public static void deleteFile(String path) {
		delete(new File(path));
	}

	/**
	 * The lower-case extension of a file name without the dot, e.g. "jpg" for "a.JPG"; "" when
	 * there is none.
	 */
	public static String getExtension(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		// Example: "a.tar.gz" gives "gz", "name." and "name" give "", and ".nomedia" gives
		// "nomedia".
		if (dot < 0 || dot == fileName.length() - 1) {
			return "";
		}
		return fileName.substring(dot + 1).toLowerCase();
	}
}
