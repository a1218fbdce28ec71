/*
 * Builds all five child views in code and uses a bit mask to decide which of them show. The
 * constructor creates every button hidden. It then reads optional attributes looked up by name at
 * runtime, and finally passes the mask to addFunction. Each button stores its function id as its
 * view tag, and onClick reads that tag back to send the tap to the listener or to finish the host
 * activity. The setters that fill the right text or image call addFunction themselves, so callers
 * never set visibility by hand.
 */
package com.sytalor.sytalor.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the screens: a back arrow on the left, the title in the middle, and on the right a
 * text button or an image button. A tap on a button is reported to the OnActionBarClickListerner
 * with the button's function id: FUNCTION_TEXT_LEFT (1), FUNCTION_TEXT_RIGHT (2),
 * FUNCTION_IMAGE_LEFT (8, back) or FUNCTION_IMAGE_RIGHT (16). When no listener is set, or the
 * listener returns false, back finishes the activity the bar belongs to.
 * <p>
 * The bar builds its own children. A layout may preset it with the optional app attributes
 * functions (the function ids above added together; default 8), titleText, leftText and rightText
 * when the app declares them; otherwise the bar shows the back arrow and whatever the code sets.
 * The right text shows once setRightText or addFunction(2) is called; the right image once
 * setRightBackground gets a drawable or function 16 is on (a plus sign until a drawable is set).
 */
public class XueShiJiaActionBar extends RelativeLayout implements View.OnClickListener {

	/**
	 * The ids are single bits (1, 2, 8, 16), so several can be added or OR-ed into one mask.
	 * addFunction tests each bit with &.
	 */
	public static final int FUNCTION_TEXT_LEFT = 1;
	public static final int FUNCTION_TEXT_RIGHT = 2;
	public static final int FUNCTION_IMAGE_LEFT = 8;
	public static final int FUNCTION_IMAGE_RIGHT = 16;

	public interface OnActionBarClickListerner {
		/**
		 * @return true when the click is fully handled
		 */
		boolean onActionBarClickListener(int id);
	}

	private static final int COLOR_BAR = Color.parseColor("#017DE1");

	private final ImageView mLeftImage;
	private final TextView mLeftText;
	private final TextView mTitle;
	private final TextView mRightText;
	private final ImageView mRightImage;
	private OnActionBarClickListerner mListener;

	public XueShiJiaActionBar(Context context) {
		this(context, null);
	}

	public XueShiJiaActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A background set by the layout is already in place after super, so it is kept; the bar
		// colour is used only when none was given.
		if (getBackground() == null) {
			setBackgroundColor(COLOR_BAR);
		}
		// 48dp is both the minimum bar height and the width of each image button, so the title
		// margins further down can reserve exactly that space.
		setMinimumHeight(dp(48));
		int side = dp(48);

		mLeftImage = new ImageView(context);
		// false selects the arrow. A 2dp stroke gives a 20dp intrinsic size, and CENTER draws it
		// unscaled in the middle of the 48dp slot.
		mLeftImage.setImageDrawable(new SignDrawable(false, dp(2)));
		mLeftImage.setScaleType(ImageView.ScaleType.CENTER);
		// The left image and the left text both align to the left edge and would overlap;
		// addFunction keeps at most one of the pair visible.
		LayoutParams leftImageParams = new LayoutParams(side, LayoutParams.MATCH_PARENT);
		leftImageParams.addRule(ALIGN_PARENT_LEFT);
		addButton(mLeftImage, leftImageParams, FUNCTION_IMAGE_LEFT);

		mLeftText = text(16);
		LayoutParams leftTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftTextParams.addRule(ALIGN_PARENT_LEFT);
		addButton(mLeftText, leftTextParams, FUNCTION_TEXT_LEFT);

		mRightText = text(16);
		LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightTextParams.addRule(ALIGN_PARENT_RIGHT);
		addButton(mRightText, rightTextParams, FUNCTION_TEXT_RIGHT);

		mRightImage = new ImageView(context);
		// With 12dp padding on each side, CENTER_INSIDE shrinks a large drawable to fit the 24dp
		// wide area left inside the 48dp slot.
		mRightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mRightImage.setPadding(dp(12), dp(12), dp(12), dp(12));
		LayoutParams rightImageParams = new LayoutParams(side, LayoutParams.MATCH_PARENT);
		rightImageParams.addRule(ALIGN_PARENT_RIGHT);
		addButton(mRightImage, rightImageParams, FUNCTION_IMAGE_RIGHT);

		// The title is added without addButton, so it has no tag and no click listener, and it is
		// never hidden.
		mTitle = text(18);
		mTitle.setSingleLine(true);
		mTitle.setEllipsize(android.text.TextUtils.TruncateAt.END);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleParams.addRule(CENTER_IN_PARENT);
		// Margins of side + 8dp keep the centred title clear of both 48dp image slots, and
		// ellipsize END cuts a long title instead of letting it run under them. At density 2 each
		// margin is 96 + 16 = 112 pixels.
		titleParams.leftMargin = side + dp(8);
		titleParams.rightMargin = side + dp(8);
		addView(mTitle, titleParams);

		// Mask 8 shows only the back arrow when there are no attributes or the functions attribute
		// is unset.
		int functions = FUNCTION_IMAGE_LEFT;
		if (attrs != null) {
			TypedArray a = optionalAttr(context, attrs, "functions");
			if (a != null) {
				// Index 0 is the only entry, because the array was obtained for a single attribute
				// id.
				functions = a.getInt(0, functions);
				a.recycle();
			}
			CharSequence title = optionalText(context, attrs, "titleText");
			if (title != null) {
				mTitle.setText(title);
			}
			CharSequence left = optionalText(context, attrs, "leftText");
			if (left != null) {
				mLeftText.setText(left);
			}
			CharSequence right = optionalText(context, attrs, "rightText");
			if (right != null) {
				mRightText.setText(right);
			}
		}
		// This runs last, once every child exists, because addFunction touches all four buttons.
		addFunction(functions);
	}

	/**
	 * The app attribute of that name, when the app declares it and the layout sets it.
	 */
	private static TypedArray optionalAttr(Context context, AttributeSet attrs, String name) {
		// getIdentifier returns 0 when the app declares no attr of that name. Resolving the id by
		// name lets the bar read its attributes without a compiled styleable. The caller owns a
		// non-null result and must recycle it.
		int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
		if (id == 0) {
			return null;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
		// hasValue is false when the layout did not set the attribute. That array is recycled
		// here, so callers only recycle arrays they actually receive.
		if (!a.hasValue(0)) {
			a.recycle();
			return null;
		}
		return a;
	}

	/**
	 * Returns the attribute's text, or null when it is absent, and always recycles the array
	 * before returning.
	 */
	private static CharSequence optionalText(Context context, AttributeSet attrs, String name) {
		TypedArray a = optionalAttr(context, attrs, name);
		if (a == null) {
			return null;
		}
		CharSequence text = a.getText(0);
		a.recycle();
		return text;
	}

	/**
	 * The size is in sp, so it follows the user's font scale. Centre gravity centres the text
	 * inside its MATCH_PARENT height.
	 */
	private TextView text(int sp) {
		TextView view = new TextView(getContext());
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	/**
	 * Every button starts GONE; only addFunction or the setters make it visible. Text buttons get
	 * 12dp of horizontal padding, and image buttons take their size from their params. The tag is
	 * boxed to an Integer, which onClick unboxes.
	 */
	private void addButton(View button, LayoutParams params, int function) {
		if (button instanceof TextView) {
			button.setPadding(dp(12), 0, dp(12), 0);
		}
		button.setTag(function);
		button.setOnClickListener(this);
		button.setVisibility(GONE);
		addView(button, params);
	}

	/**
	 * Shows the buttons of the given function ids (added together).
	 */
	public void addFunction(int functions) {
		// Within one side, the later check wins. Mask 1 + 8 = 9 shows the left image and hides the
		// left text, and 2 + 16 = 18 shows the right image. A side whose bits are absent is left
		// as it was, so this method never hides both buttons of a side.
		if ((functions & FUNCTION_TEXT_LEFT) != 0) {
			mLeftText.setVisibility(VISIBLE);
			mLeftImage.setVisibility(GONE);
		}
		if ((functions & FUNCTION_IMAGE_LEFT) != 0) {
			mLeftImage.setVisibility(VISIBLE);
			mLeftText.setVisibility(GONE);
		}
		if ((functions & FUNCTION_TEXT_RIGHT) != 0) {
			mRightText.setVisibility(VISIBLE);
			mRightImage.setVisibility(GONE);
		}
		if ((functions & FUNCTION_IMAGE_RIGHT) != 0) {
			// The plus sign is only a placeholder; a drawable already set through
			// setRightBackground is kept.
			if (mRightImage.getDrawable() == null) {
				mRightImage.setImageDrawable(new SignDrawable(true, dp(2)));
			}
			mRightImage.setVisibility(VISIBLE);
			mRightText.setVisibility(GONE);
		}
	}

	public void setTitleText(String title) {
		mTitle.setText(title);
	}

	public void setTitleText(int resId) {
		mTitle.setText(resId);
	}

	public void setRightText(String text) {
		mRightText.setText(text);
		addFunction(FUNCTION_TEXT_RIGHT);
	}

	public void setRightText(int resId) {
		mRightText.setText(resId);
		addFunction(FUNCTION_TEXT_RIGHT);
	}

	/**
	 * The text stays set, so setRightText or addFunction(2) shows it again.
	 */
	public void hideRightTextView() {
		mRightText.setVisibility(GONE);
	}

	/**
	 * Shows the right image button with the drawable, or hides it for null.
	 */
	public void setRightBackground(Drawable drawable) {
		if (drawable == null) {
			// With the drawable cleared, a later addFunction(16) puts the plus sign back.
			mRightImage.setImageDrawable(null);
			mRightImage.setVisibility(GONE);
		} else {
			mRightImage.setImageDrawable(drawable);
			addFunction(FUNCTION_IMAGE_RIGHT);
		}
	}

	public void setOnActionBarClickListerner(OnActionBarClickListerner listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only the four buttons use this listener, so the tag is always the Integer that addButton
		// set.
		int function = (Integer) v.getTag();
		boolean handled = mListener != null && mListener.onActionBarClickListener(function);
		// The fallback applies only to back, and only when the context is itself an Activity; a
		// wrapping context such as a themed one skips it. isFinishing stops a quick second tap
		// from calling finish again.
		if (!handled && function == FUNCTION_IMAGE_LEFT && getContext() instanceof android.app.Activity) {
			android.app.Activity activity = (android.app.Activity) getContext();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Rounds to the nearest pixel, for example 5dp at density 1.5 is 7.5 + 0.5, which truncates to
	 * 8.
	 */
	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * White back arrow ("<") or plus sign, drawn with lines.
	 */
	private static class SignDrawable extends Drawable {
		private final boolean plus;
		private final int stroke;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		SignDrawable(boolean plus, int stroke) {
			this.plus = plus;
			this.stroke = stroke;
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
		}

		@Override
		public int getIntrinsicWidth() {
			// The intrinsic size is ten strokes, so a 2dp stroke gives a 20dp square.
			return stroke * 10;
		}

		@Override
		public int getIntrinsicHeight() {
			return stroke * 10;
		}

		@Override
		public void draw(Canvas canvas) {
			float w = getBounds().width();
			float h = getBounds().height();
			// The sign spans 80% of the shorter side and is centred in the bounds, whatever their
			// offset.
			float size = Math.min(w, h) * 0.8f;
			float cx = getBounds().left + w / 2f;
			float cy = getBounds().top + h / 2f;
			Path path = new Path();
			if (plus) {
				path.moveTo(cx - size / 2f, cy);
				path.lineTo(cx + size / 2f, cy);
				path.moveTo(cx, cy - size / 2f);
				path.lineTo(cx, cy + size / 2f);
			} else {
				// The arrow runs from the upper right to a point on the centre line and back to
				// the lower right. It is half as wide (size / 2) as it is tall.
				path.moveTo(cx + size / 4f, cy - size / 2f);
				path.lineTo(cx - size / 4f, cy);
				path.lineTo(cx + size / 4f, cy + size / 2f);
			}
			canvas.drawPath(path, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			// Only the stroked lines are painted and everything else stays transparent.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
