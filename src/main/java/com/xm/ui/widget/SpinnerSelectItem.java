/*
 * Builds a titled row around a Spinner from the larhone_spinner_list_select_item layout, with an
 * optional tip and an optional fixed right text that replaces the spinner. A touch listener on the
 * spinner raises SpinnerIsTouched on ACTION_DOWN. The wrapped selection listener hands that flag
 * to the caller and then clears it, so callers can tell a finger pick from a selection made in
 * code. The three text colors are kept so that setEnabled can gray the texts out and later restore
 * them.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import xm.com.xmuilibrary.R;

/**
 * Spinner风格的复用选择项<br>
 * SpinnerIsTouched判断下拉选项是否由手指触碰发起，如果不是则代表功能逻辑联动反映到UI上<br>
 */
public class SpinnerSelectItem extends FrameLayout implements View.OnTouchListener {

	/** 判断下拉选项是否由手指触碰发起 */
	private boolean SpinnerIsTouched;
	private LinearLayout llContent;
	private Spinner spinner;
	private TextView tvRight;
	private TextView tvTip;
	private TextView tvTitle;
	private String title;
	private String tip;
	private String right;
	private float leftPadding;
	private float rightPadding;
	private OnItemSelectedListener mOnItemSelectedListener;
	
	/**
	 * Colors restored by setEnabled(true); they are captured in the constructor, again after
	 * inflation, and again each time the row goes from enabled to disabled.
	 */
	private int originTitleColor;
	private int originTipColor;
	private int originRightColor;

	public SpinnerSelectItem(Context context) {
		this(context, null);
	}

	public SpinnerSelectItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The views are looked up right after inflation, so the getters work at once; the stored
	 * strings and paddings are applied only in onFinishInflate.
	 */
	public SpinnerSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.SpinnerSelectItem);
		int tipStyle = attrArray.getInt(R.styleable.SpinnerSelectItem_tip_style, 0);
		this.title = attrArray.getString(R.styleable.SpinnerSelectItem_title);
		this.tip = attrArray.getString(R.styleable.SpinnerSelectItem_tip);
		this.right = attrArray.getString(R.styleable.SpinnerSelectItem_right_text);
		this.leftPadding = attrArray.getDimension(R.styleable.SpinnerSelectItem_left_padding, dp2px(15));
		this.rightPadding = attrArray.getDimension(R.styleable.SpinnerSelectItem_right_padding, dp2px(15));
		attrArray.recycle();
		
		LayoutInflater.from(context).inflate(R.layout.larhone_spinner_list_select_item, this, true);
		this.tvTitle = (TextView) this.findViewById(R.id.tv_ssi_title);
		this.spinner = (Spinner) this.findViewById(R.id.spinner_ssi);
		// A tip_style of 0, the default, uses tv_ssi_tip_2, and any other value uses tv_ssi_tip_1;
		// the other tip view is never touched.
		this.tvTip = (TextView) this.findViewById(0 == tipStyle ? R.id.tv_ssi_tip_2 : R.id.tv_ssi_tip_1);
		this.tvRight = (TextView) this.findViewById(R.id.tv_ssi_right);
		this.llContent = (LinearLayout) this.findViewById(R.id.ll_content);
		this.spinner.setOnTouchListener(this);
		originTitleColor = this.tvTitle.getCurrentTextColor();
		originTipColor = this.tvTip.getCurrentTextColor();
		originRightColor = this.tvRight.getCurrentTextColor();
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Returns -1 only when the spinner view is absent, and otherwise the Spinner's own position.
	 */
	public int getSelectedItemPosition() {
		if (null != this.spinner) {
			return this.spinner.getSelectedItemPosition();
		}
		return -1;
	}
	
	public Spinner getSpinner() {
		return this.spinner;
	}

	public TextView getTip() {
		return this.tvTip;
	}

	public TextView getTitle() {
		return this.tvTitle;
	}

	public TextView getTvRight() {
		return tvRight;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if(null != this.llContent) {
			this.llContent.setPadding((int) leftPadding, this.llContent.getPaddingTop(), (int) rightPadding,
					this.llContent.getPaddingBottom());
		}

		if (null != this.title) {
			this.tvTitle.setText(this.title);
		}

		if (null != this.tip) {
			this.tvTip.setVisibility(VISIBLE);
			this.tvTip.setText(this.tip);
		}

		// A right text hides the spinner, so the row becomes a fixed label.
		if (null != this.right) {
			this.spinner.setVisibility(GONE);
			this.tvRight.setVisibility(VISIBLE);
			this.tvRight.setText(this.right);
		}
		
		// The colors are captured again after the texts are set, so the restored colors match the
		// inflated state.
		originTitleColor = this.tvTitle.getCurrentTextColor();
		originTipColor = this.tvTip.getCurrentTextColor();
		originRightColor = this.tvRight.getCurrentTextColor();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only marks the touch and returns false, so the spinner still handles the event and opens
		// its dropdown.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.SpinnerIsTouched = true;
		}
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Disabling paints all three texts with line_color, and enabling puts back the saved
		// colors.
		super.setEnabled(enabled);
		
		if(!enabled && this.tvTitle.isEnabled()) {
			// Colors are saved again only when disabling from the enabled state, so colors set while
			// enabled are kept instead of the inflation-time ones.
			originTitleColor = this.tvTitle.getCurrentTextColor();
			originTipColor = this.tvTip.getCurrentTextColor();
			originRightColor = this.tvRight.getCurrentTextColor();
		}

		this.tvTitle.setEnabled(enabled);
		this.tvTip.setEnabled(enabled);
		this.tvRight.setEnabled(enabled);
		this.spinner.setEnabled(enabled);
		
		this.tvTitle.setTextColor(enabled ? originTitleColor : getResources().getColor(R.color.line_color));
		this.tvTip.setTextColor(enabled ? originTipColor : getResources().getColor(R.color.line_color));
		this.tvRight.setTextColor(enabled ? originRightColor : getResources().getColor(R.color.line_color));
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.mOnItemSelectedListener = listener;
		// The spinner's own listener is installed only by this call, so selections before it are
		// not reported.
		if(null != this.spinner) {
			this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (null != mOnItemSelectedListener) {
						mOnItemSelectedListener.onItemSelected(SpinnerSelectItem.this, parent, view, position, id,
								SpinnerIsTouched);
						// The flag is cleared only after a listener receives it, so a touch that
						// selects nothing leaves it raised until the next selection, which is then
						// reported as touched.
						SpinnerIsTouched = false;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}
	
	public void setSelection(int position) {
		if(null != this.spinner) {
			// A selection made this way reports the touch flag as false unless an earlier touch is
			// still pending.
			this.spinner.setSelection(position);
		}
	}

	/**
	 * Here parent is this SpinnerSelectItem, and isSpinnerTouched tells whether a finger touch on
	 * the spinner came before the selection.
	 */
	public interface OnItemSelectedListener {
		public void onItemSelected(ViewGroup parent, AdapterView<?> adapterView, View view, int position, long id,
				boolean isSpinnerTouched);
	}
}
