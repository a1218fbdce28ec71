/*
 * Both methods draw a mask shape into a new ARGB_8888 bitmap, then draw the picture over it with
 * SRC_IN. Only pixels inside the mask are kept, and everything outside it is transparent.
 */
package com.sytalor.sytalor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 头像工具类: round and rounded-corner copies of a bitmap.
 */
public class AvatarsUtils {

	/**
	 * A copy with rounded corners (radius a tenth of the short side). recycleSource true recycles
	 * the given bitmap afterwards.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, boolean recycleSource) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, w, h);
		// For example, a 200 x 100 bitmap gives a radius of 10 px.
		float radius = Math.min(w, h) / 10f;
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// The mask has to be drawn first, because SRC_IN keeps the picture only where the mask is
		// already opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if (recycleSource) {
			// After this the source bitmap must not be used again; only the returned copy is
			// valid.
			bitmap.recycle();
		}
		return output;
	}

	/**
	 * A round copy cut from the centre square of the bitmap.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		// Centres the square: a 300 x 200 bitmap gives side 200, left 50 and top 0.
		int left = (w - side) / 2;
		int top = (h - side) / 2;
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
		return output;
	}
}
