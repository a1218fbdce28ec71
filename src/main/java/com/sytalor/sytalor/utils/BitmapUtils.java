/*
 * getPath turns a Uri into a path, and decodeSampled turns a path into a bitmap at a reduced size.
 * A bitmap can then be compressed or rotated, and getFileForBm writes it to a uniquely named JPEG.
 * None of the methods recycles the bitmap it is given.
 */
package com.sytalor.sytalor.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类: decoding pictures at a size that fits, compressing, rotating and writing bitmaps to
 * files for upload.
 */
public class BitmapUtils {

	/** compressImage keeps lowering the JPEG quality until the picture is at most this size. */
	private static final int MAX_COMPRESSED_KB = 100;
	/**
	 * Guarded by the class lock in getFileForBm, it gives two files created in the same
	 * millisecond different names.
	 */
	private static int sFileSeq = 0;

	/**
	 * Decodes a picture file at a sample size that fits the screen.
	 */
	public static Bitmap decodeFitScreenFile(String path) {
		// The system resources give the full screen size without needing a Context.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return decodeSampled(path, dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Decodes a picture file reduced to about 480 x 800.
	 */
	public static Bitmap getSmallBitmap(String path) {
		return decodeSampled(path, 480, 800);
	}

	private static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles while one more halving would still leave either side at or above the target. A
		// 4000 x 3000 file with 480 x 800 goes 2, 4, 8 and stops, decoding at 500 x 375.
		while (options.outWidth / (sample * 2) >= reqWidth || options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The sample size (a power of two) that keeps the picture in options (bounds already decoded)
	 * within maxNumOfPixels and its short side at least minSideLength; -1 means no limit.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		// Small results round up to a power of two, so 3 gives 4. Larger ones round up to a
		// multiple of 8, so 10 gives 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// The smallest sample that keeps the pixel count within the limit: 4000 x 3000 with
		// 1,000,000 gives ceil(sqrt 12) = 4.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		// The largest sample that keeps both sides at least minSideLength; with no side limit it
		// is capped at 128.
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the two limits conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Re-encodes a bitmap as JPEG, lowering the quality until it is at most 100 KB.
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// The size is counted in whole KB, so up to 103,423 bytes still counts as 100. The quality
		// never drops below 10, even if the picture is still larger.
		while (baos.size() / 1024 > MAX_COMPRESSED_KB && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// The JPEG bytes are decoded into a new bitmap that carries the compression loss; the
		// input bitmap is left as it was.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	/**
	 * The bitmap turned clockwise by degree.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// filter true smooths the turned pixels. For angles that are not multiples of 90, the
		// bounds grow to hold the turned picture.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Writes the bitmap as a new JPEG file in the app's temp folder and returns it.
	 */
	public static File getFileForBm(Bitmap bitmap) {
		File dir = new File(StorageUtils.getSdCardDir() + "/xueshijia/temp");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file;
		synchronized (BitmapUtils.class) {
			file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (sFileSeq++) + ".jpg");
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			// If the write fails, the stack trace is printed and the same File is still returned.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * The file path behind a picked file's Uri (file, media or document Uri).
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String[] split = docId.split(":");
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// These document ids have the form volume:relative path, so "x:DCIM/a.jpg" becomes
				// the external storage folder plus /DCIM/a.jpg.
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				if (docId.startsWith("raw:")) {
					// Some download ids already hold the path after the raw: prefix.
					return docId.substring(4);
				}
				if (!TextUtils.isEmpty(docId) && TextUtils.isDigitsOnly(docId)) {
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.valueOf(docId));
					// Download ids that are not numeric leave this branch and end in the final
					// query on the Uri itself.
					return getDataColumn(context, contentUri, null, null);
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				Uri contentUri;
				// The part before the colon picks the media table; anything other than image or
				// video is looked up as audio.
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
			}
		}
		return getDataColumn(context, uri, null, null);
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
					selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Returns null when the query gives no cursor or no row, and the cursor is closed
				// either way.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
