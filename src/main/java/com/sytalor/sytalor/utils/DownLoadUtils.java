/*
 * Downloads a picture over HTTP into a Bitmap, and writes a bitmap to disk as a JPEG before asking
 * the media scanner to index it. The two calls chain: SavaImage takes the download's result and
 * ignores null, so a failed download saves nothing.
 */
package com.sytalor.sytalor.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载工具类: fetches a picture and saves it to a folder the gallery scans.
 */
public class DownLoadUtils {

	/**
	 * Downloads a picture (blocking, call off the UI thread); null when it fails.
	 */
	public static Bitmap GetImageInputStream(String imageUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			// The 6000 ms limit covers only connecting; no read timeout is set.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream in = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, so null from this method means
			// either a network failure or content that is not an image.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released on both the success and the failure path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Saves the bitmap as a JPEG named by the current time in dirPath and tells the media scanner.
	 * A null bitmap (failed download) saves nothing.
	 */
	public static void SavaImage(Bitmap bitmap, String dirPath, Context context) {
		if (bitmap == null) {
			return;
		}
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file is named after the current millisecond time.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 keeps the most detail, but any transparency is lost because JPEG has no
			// alpha.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// The broadcast gets the gallery to list the new file without waiting for a full
			// rescan.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
