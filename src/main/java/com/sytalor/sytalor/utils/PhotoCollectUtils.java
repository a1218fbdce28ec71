/*
 * Reads a picture's EXIF orientation tag and turns it into the degrees needed to rotate the bitmap
 * upright.
 */
package com.sytalor.sytalor.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 拍照/相册图片工具类.
 */
public class PhotoCollectUtils {

	/**
	 * The rotation (0, 90, 180 or 270) stored in a JPEG's EXIF orientation; 0 when there is none
	 * or the file cannot be read.
	 */
	public static int getPictureExifDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to angles; the normal value and the mirrored
			// orientations fall through to 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
