/*
 * Tab-style button built on LinearLayout, with an icon, a label and an optional red badge.
 * _btnValue, 0 or 1, picks the normal or selected look as an index into two-entry arrays of
 * drawables and colours. The constructor reads the XML attributes; onFinishInflate binds the child
 * views, applies the current look and installs a touch listener; setValue switches the stored look
 * later. A press shows the selected look, and the release restores the stored look and calls
 * OnTabClickListener with the setPosition value unless the finger moved too much.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.b;

import xm.com.xmuilibrary.R;

public class ButtonTouch extends LinearLayout {
	private OnTabClickListener mOnTabClickListener;
	private ImageView mImage = null;
	private TextView mText = null;
	private ImageView mRedTip = null;
	private LinearLayout mLayout;
	/**
	 * Index 0 holds the normal drawable and index 1 the selected one; 0 is stored when the
	 * attribute is absent.
	 */
	private int[]       _imageID				= new int[2];
	/**
	 * Holds colour values from getColor rather than resource ids, indexed 0 and 1 like _imageID.
	 */
	private int[]		_textID				= new int[2];
	private int			_btnValue			= 0;
	private float		_textSize;                              //设置文本大小
	private String		_text;
	private int maxLines;                                        //文本最大行数

	private static final float TEXT_DEFAULT_SIZE = 12;          //文本默认大小
	private int mPosition;
	private boolean mIsIntercept;
	private int mMoveTimes;
	public ButtonTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bottom_touch_btn, this);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ButtonTouch);
		_btnValue = array.getInteger(
				R.styleable.ButtonTouch_BtValue, 0);
		_imageID[0] = array.getResourceId(R.styleable.ButtonTouch_BtImageNormalBg, 0);
		_imageID[1] = array.getResourceId(R.styleable.ButtonTouch_BtImageSelectedBg, 0);
		_textID[0] = array.getColor(R.styleable.ButtonTouch_BtTextNormalColor, 0);
		_textID[1] = array.getColor(R.styleable.ButtonTouch_BtTextSelectedColor, 0);

		// The size is later applied in pixels. When the attribute is absent, it falls back to
		// whatever b.a returns for TEXT_DEFAULT_SIZE.
		_textSize = array.getDimension(R.styleable.ButtonTouch_BtTextSize, b.a(context,TEXT_DEFAULT_SIZE));
		_text = array.getString(R.styleable.ButtonTouch_BtText);

		// Defaults to Integer.MAX_VALUE, so the label's line count is unlimited unless the
		// attribute is set.
		maxLines = array.getInt(R.styleable.ButtonTouch_BtMaxLines,Integer.MAX_VALUE);
		// Every value is copied into fields before the TypedArray is recycled, so nothing reads it
		// afterwards.
		array.recycle();
	}

	public int getValue()
	{
		return _btnValue;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mLayout = (LinearLayout) this.findViewById(R.id.ll);
		mImage = (ImageView) this.findViewById(R.id.btn_iv); //0为“未选中”的图标索引，1为“选中”的图标索引
		mText = (TextView) this.findViewById(R.id.btn_tv); //0为“未选中”的颜色索引，1为“选中”的颜色索引
		mRedTip = (ImageView) this.findViewById(R.id.red_tip);
		// Text, size, colour, line limit and end ellipsis are applied only when BtText was set;
		// otherwise the label keeps its inflated state.
		if(_text != null){
			mText.setText(_text);
			mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
			mText.setTextColor(_textID[_btnValue]);
			mText.setMaxLines(maxLines);
			mText.setEllipsize(TextUtils.TruncateAt.END);
		}
		mImage.setBackgroundResource(_imageID[_btnValue]);

		mLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("event.getAction()--" + event.getAction());
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Each new press clears the move count and the drag flag left by the
						// previous gesture.
						mIsIntercept = false;
						mMoveTimes = 0;
						mImage.setBackgroundResource(_imageID[1]);
						mText.setTextColor(_textID[1]);
						break;
					case MotionEvent.ACTION_UP:
						mImage.setBackgroundResource(_imageID[_btnValue]);
						mText.setTextColor(_textID[_btnValue]);
						if (mOnTabClickListener != null && !mIsIntercept)
							mOnTabClickListener.onTabClick(v, mPosition);
						break;
					case MotionEvent.ACTION_MOVE:
						mMoveTimes++;
						// The ninth MOVE event of a gesture marks it as a drag, so the following
						// UP restores the look but fires no click.
						if (mMoveTimes > 8)
							mIsIntercept = true;
						break;
					// A cancelled gesture restores the stored look and never fires the click.
					case MotionEvent.ACTION_CANCEL:
						mImage.setBackgroundResource(_imageID[_btnValue]);
						mText.setTextColor(_textID[_btnValue]);
				}
				// Returning true consumes every event, which keeps the later MOVE, UP and CANCEL
				// events of the gesture coming to this listener.
				return true;
			}
		});
	}

	public void setOnClick(OnTabClickListener onClick) {
		mOnTabClickListener = onClick;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public interface OnTabClickListener {
		void onTabClick(View view, int position);
	}

	/**
	 * 设置ButtonTouch 右上角红色提示标识可显示/隐藏。
	 * @param isShown true表明显示；false表明隐藏
	 */
	public void setShowRightTopRedTip(boolean isShown) {
		if (mRedTip != null)
			mRedTip.setVisibility(isShown ? View.VISIBLE : View.GONE);
	}

	/**
	 * value must be 0 or 1 because it indexes the two-entry arrays, and onFinishInflate must
	 * already have bound mText and mImage.
	 */
	public void setValue(int value){
		_btnValue = value;
		mText.setTextColor(_textID[value]);
		mImage.setBackgroundResource(_imageID[_btnValue]);
	}
}
