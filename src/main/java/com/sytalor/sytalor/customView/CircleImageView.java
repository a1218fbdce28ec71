/*
 * Draws the current drawable as a disc. Whenever the image or the view size changes, the drawable
 * is turned into a bitmap. Each draw then scales that bitmap to cover the padded area, centres it,
 * and paints the largest circle that fits through a bitmap shader. The converted bitmap is the
 * only state shared between the image setters and onDraw; when there is none, plain ImageView
 * drawing is used.
 */
package com.sytalor.sytalor.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: the image is centre-cropped into the largest circle that fits the view.
 */
public class CircleImageView extends ImageView {

	/**
	 * Reused on every draw; only its shader is replaced.
	 */
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private Bitmap bitmap;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Centre-crop applies only to the plain ImageView fallback in onDraw. Converting here also
	 * picks up a drawable that the layout set while the superclass constructor ran.
	 */
	private void init() {
		super.setScaleType(ScaleType.CENTER_CROP);
		updateBitmap();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBitmap();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateBitmap();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		updateBitmap();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBitmap();
	}

	private void updateBitmap() {
		bitmap = toBitmap(getDrawable());
		invalidate();
	}

	/**
	 * Bitmap drawables are used as they are, and other drawables are rendered at their intrinsic
	 * size. Colour drawables have no size, so they are rendered at 2 by 2 pixels. A drawable
	 * without a positive size gives null, so onDraw falls back to ImageView.
	 */
	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
		int height = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			super.onDraw(canvas);
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		// Scales to cover, then centres. A 200x100 bitmap in a 100x100 area gives scale max(0.5,
		// 1) = 1 and an x shift of (100 - 200) / 2 = -50, so the middle 100 pixels fill the circle
		// of radius 50.
		float scale = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(left + (width - bitmap.getWidth() * scale) / 2f, top + (height - bitmap.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(left + width / 2f, top + height / 2f, Math.min(width, height) / 2f, bitmapPaint);
	}
}
