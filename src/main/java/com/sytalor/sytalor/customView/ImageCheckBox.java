/*
 * Keeps a single boolean that each click flips and that onDraw reads to place the knob. The labels
 * read in the constructor choose between two looks. With a label, the pill is white with a border
 * and the blue knob fills one half. Without labels, it is a filled track with a round white knob.
 * onMeasure sizes the pill so the wider label fits its half.
 */
package com.sytalor.sytalor.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-state switch for the screens that flip between two lists (students / teachers, chats /
 * contacts). It is drawn as a pill with a sliding knob on the side of the current state (left =
 * unchecked, right = checked); the layout's android:textOff and android:textOn, when given, are
 * written on the two halves. Each tap flips the state and tells the OnCheckedChangeListener.
 */
public class ImageCheckBox extends View {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(ImageCheckBox view, boolean isChecked);
	}

	private static final int COLOR_TRACK = Color.parseColor("#017DE1");

	private boolean checked;
	private CharSequence textOff;
	private CharSequence textOn;
	private OnCheckedChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ImageCheckBox(Context context) {
		this(context, null);
	}

	public ImageCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each attribute is read on its own. With null attrs, as from the one-argument
		// constructor, both labels stay null.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textOff});
		textOff = a.getText(0);
		a.recycle();
		a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textOn});
		textOn = a.getText(0);
		a.recycle();
		paint.setTextAlign(Paint.Align.CENTER);
		// Must be set before onMeasure uses it to measure the labels; scaled density makes the 14
		// follow the user's font size.
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		setClickable(true);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The state flips before the listener and before super runs any click listener, so both see
	 * the new value. A performClick from code flips it too.
	 */
	@Override
	public boolean performClick() {
		checked = !checked;
		invalidate();
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int desiredHeight = (int) (30 * density);
		int desiredWidth = (int) (56 * density);
		if (textOff != null || textOn != null) {
			float textWidth = Math.max(textOff == null ? 0 : paint.measureText(textOff.toString()),
					textOn == null ? 0 : paint.measureText(textOn.toString()));
			// Each half holds the wider label plus 24 dp. At density 2 with labels 28 and 42 px
			// wide, the pill asks for 2 * (42 + 48) = 180 px, and resolveSize still keeps to the
			// parent's limits.
			desiredWidth = (int) (2 * (textWidth + 24 * density));
		}
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		// This 1 dp is both the border width and the inset of every shape, so the stroke is not
		// clipped at the view edge.
		float stroke = getResources().getDisplayMetrics().density;
		float radius = height / 2f;
		boolean labelled = textOff != null || textOn != null;

		rect.set(stroke, stroke, width - stroke, height - stroke);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(labelled || checked ? (labelled ? Color.WHITE : COLOR_TRACK) : Color.parseColor("#CCCCCC"));
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(labelled ? COLOR_TRACK : Color.TRANSPARENT);
		canvas.drawRoundRect(rect, radius, radius, paint);

		paint.setStyle(Paint.Style.FILL);
		if (labelled) {
			// the knob is the half of the current state, its label white on blue
			float half = width / 2f;
			rect.set(checked ? half : stroke, stroke, checked ? width - stroke : half, height - stroke);
			paint.setColor(COLOR_TRACK);
			canvas.drawRoundRect(rect, radius, radius, paint);
			// Shifts the baseline so the text's ascent and descent are centred on the middle line.
			float baseline = height / 2f - (paint.descent() + paint.ascent()) / 2f;
			if (textOff != null) {
				paint.setColor(checked ? COLOR_TRACK : Color.WHITE);
				canvas.drawText(textOff.toString(), half / 2f, baseline, paint);
			}
			if (textOn != null) {
				paint.setColor(checked ? Color.WHITE : COLOR_TRACK);
				canvas.drawText(textOn.toString(), half + half / 2f, baseline, paint);
			}
		} else {
			paint.setColor(Color.WHITE);
			// The unlabelled knob is centred one radius in from its end and is 3 stroke widths
			// smaller, leaving a margin inside the track.
			float knobRadius = radius - 3 * stroke;
			canvas.drawCircle(checked ? width - radius : radius, height / 2f, knobRadius, paint);
		}
	}
}
