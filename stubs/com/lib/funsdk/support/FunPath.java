// Stand-in for com.lib.funsdk.support.FunPath from the XM FunSDK IP-camera SDK, which no registry here serves.
package com.lib.funsdk.support;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the IP-camera SDK's FunPath (XM FunSDK demo layer, not served): where captured
 * pictures and local recordings are kept, under FunSDK/ on the external storage.
 */
public class FunPath {
	private static final String DEFAULT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "FunSDK" + File.separator;
	/** Saved snapshots. */
	public static final String PATH_PHOTO = DEFAULT_PATH + "snapshot";
	/** Pictures captured from a video, before they are saved. */
	private static final String PATH_CAPTURE_TEMP = DEFAULT_PATH + "temp_capture";
	/** Local recordings of a live video. */
	public static final String PATH_VIDEO = DEFAULT_PATH + "videorecord";

	/**
	 * Path of the capture named after the given name: temp_capture/name.jpg.
	 */
	public static String getCapturePathWithName(String name) {
		return PATH_CAPTURE_TEMP + File.separator + name + ".jpg";
	}

	/**
	 * A new recording file, named after the time: videorecord/yyyyMMdd_HHmmss.mp4.
	 */
	public static String getRecordPath() {
		return PATH_VIDEO + File.separator + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
	}

	/**
	 * Size in bytes of the file, 0 when it does not exist.
	 */
	public static long isFileExists(String path) {
		File file = new File(path);
		return file.exists() ? file.length() : 0;
	}

	public static boolean deleteFile(String path) {
		return path != null && path.length() > 0 && new File(path).delete();
	}
}
