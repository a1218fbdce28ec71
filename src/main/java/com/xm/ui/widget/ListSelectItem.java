/*
 * Builds a settings row from the list_select_item layout. The constructor only reads XML
 * attributes into fields, and onFinishInflate applies them to the inflated child views. A single
 * shared index, _rightValue, picks between two drawables for both the left and the right icon, and
 * clicking either icon flips it. The right click also expands or folds an optional extra area
 * below the row, which holds a SeekBar or a RollerRadioGroup whose changes are echoed into the
 * right-hand text. An optional custom layout can replace the right icon, and its root view is
 * exposed through the generic type T.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.a.b;
import com.xm.ui.widget.rollerradiogroup.RollerRadioGroup;

import xm.com.xmuilibrary.R;

/**
 * 特殊的左右反转的复用选择项控件
 */
public class ListSelectItem<T extends View> extends LinearLayout {
    /**
     * Defaults are passed through b.a before use, and the results are stored as dimensions that
     * onFinishInflate applies with COMPLEX_UNIT_PX.
     */
    private static final float RIGHT_TEXT_DEFAULT_SIZE = 14;
    private static final float TIP_TEXT_DEFAULT_SIZE = 12;
    private static final float TITLE_TEXT_DEFAULT_SIZE = 14;

    private ImageView _imageLeft = null;
    private ImageView _imageRight = null;
    /**
     * Each icon has two resource ids: index 0 and index 1 are the two states picked by
     * _rightValue, and an id is 0 when its attribute is absent.
     */
    private int[] _imgLeftId = new int[2];
    private int[] _imgRightId = new int[2];
    /**
     * Gates both icon click handlers: when false, a click neither flips _rightValue nor notifies a
     * listener. It is changed only through setCheckBoxEnable and not by setEnabled.
     */
    private Boolean mEnableFlag = true;

    private int _rightValue;
    private String _text;
    private String _tip;
    /**
     * These colors are captured once in the constructor, and setEnabled(true) restores them, so a
     * color set through setTitleColor or setRightTextColor is replaced after a disable and enable
     * cycle.
     */
    private int _textColor;
    private int _tipColor;
    private String _right;
    private int _rightColor;
    /**
     * A value of 0 means no custom color, and line1 keeps its layout background; likewise a zero
     * _lineMargin leaves the layout margins as they are.
     */
    private int _lineColor;
    private float _lineMargin;
    private float _textSize;
    private float _tipSize;
    private float _rightSize;

    /**
     * These stay null unless extraMode is 1 or 2, because only then does onFinishInflate inflate
     * the ViewStub.
     */
    private FrameLayout extraFrame;
    private ViewStub extraViewStub;
    private SeekBar extraSeekbar;
    private RollerRadioGroup extraRoller;
    private FrameLayout rightExtraViewLayout;
    private OnLeftImageClickListener mOnLeftImageClickListener;
    private OnRightImageClickListener mOnRightImageClickListener;


    public interface OnLeftImageClickListener {
        void onClick(ListSelectItem v, View view);
    }

    public interface OnRightImageClickListener {
        void onClick(ListSelectItem v, View view);
    }

    /**
     * 额外的视图，显示在item下面
     * 可以为 空，SeekBar，RollerRadioGroup，前两种是系统控件，通过getExtraSeekbar获取，
     * 最后一种是自定义控件，通过getExtraRoller获取
     */
    private int extraMode = 0;//0 == NONE; 1 == SEEKBAR; 2 == ROLLER_RADIO_GROUP;

    private LinearLayout leftContent;
    private View mLine1;
    private View mLine2;
    /**
     * Left margin of left_content in pixels, defaulting to dp2px(8).
     */
    private float leftMargin;

    private T rightExView;//右边的依附控件，目前就一个
    private int rightExViewId;//右边的依附控件, 自定义的
    private boolean isShowSeekBarResult = true;//SeekBar是否显示左侧绑定值
    private boolean rightClickable;//图标是否可以操作
    private float rightImgWidth;//右边图标显示的宽，单位是像素px(默认时wrap_content)
    private float rightImgHeight;//右边图标显示的高，单位是像素px(默认时wrap_content)
    private float leftImgWidth;
    private float leftIImgHeight;


    public ListSelectItem(Context context) {
        this(context, null);
    }

    public ListSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout before reading the attributes so the default colors can come from the
     * inflated TextViews' current colors; everything read here is only stored and is applied later
     * in onFinishInflate.
     */
    public ListSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.list_select_item,this,true);
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.ListSelectItem);
        _imgLeftId[0] = attrArray.getResourceId(R.styleable.ListSelectItem_ImageLeft1, 0);
        _imgLeftId[1] = attrArray.getResourceId(R.styleable.ListSelectItem_ImageLeft2, 0);
        _imgRightId[0] = attrArray.getResourceId(R.styleable.ListSelectItem_ImageRight1, 0);
        _imgRightId[1] = attrArray.getResourceId(R.styleable.ListSelectItem_ImageRight2, 0);
        // Read as a plain integer and used as an index into the two-entry icon arrays, so it must
        // come out as 0 or 1 or the later lookups go out of bounds.
        _rightValue = attrArray.getInt(R.styleable.ListSelectItem_IconValue, 0);
        _text = attrArray.getString(R.styleable.ListSelectItem_Title);
        _textColor = attrArray.getColor(R.styleable.ListSelectItem_ItemTitleColor,
                ((TextView) findViewById(R.id.tv)).getCurrentTextColor());
        _textSize = attrArray.getDimension(R.styleable.ListSelectItem_ItemTitleSize,
                b.a(context, TITLE_TEXT_DEFAULT_SIZE));
        _tipColor = attrArray.getColor(R.styleable.ListSelectItem_ItemTipColor,
                ((TextView) findViewById(R.id.tv_tip)).getCurrentTextColor());
        _tip = attrArray.getString(R.styleable.ListSelectItem_Tip);
        _tipSize = attrArray.getDimension(R.styleable.ListSelectItem_ItemTipSize,
                b.a(context, TIP_TEXT_DEFAULT_SIZE));
        _right = attrArray.getString(R.styleable.ListSelectItem_Cap);
        _rightColor = attrArray.getColor(R.styleable.ListSelectItem_CapColor,
                ((TextView) findViewById(R.id.tv_right)).getCurrentTextColor());
        _rightSize = attrArray.getDimension(R.styleable.ListSelectItem_CapSize,
                b.a(context, RIGHT_TEXT_DEFAULT_SIZE));
        _lineColor = attrArray.getColor(R.styleable.ListSelectItem_LineColor, 0);
        _lineMargin = attrArray.getDimension(R.styleable.ListSelectItem_LineMargin, 0);
        extraMode = attrArray.getInt(R.styleable.ListSelectItem_ExtraMode, 0);
        leftMargin = attrArray.getDimension(R.styleable.ListSelectItem_leftMargin, dp2px(8));

        // A nonzero id makes onFinishInflate inflate this layout into the right slot and hide the
        // right icon.
        rightExViewId = attrArray.getResourceId(R.styleable.ListSelectItem_RightExtraViewLayout, 0);

        // Defaults to true; when false, the right icon is made non-clickable and gets no click
        // handler.
        rightClickable = attrArray.getBoolean(R.styleable.ListSelectItem_RightClickable, true);

        // A value of 0 keeps the layout size, and both width and height must be nonzero for either
        // one to be applied.
        rightImgWidth = attrArray.getDimension(R.styleable.ListSelectItem_ImageRightWidth, 0);
        rightImgHeight = attrArray.getDimension(R.styleable.ListSelectItem_ImageRightHeight, 0);

        leftImgWidth = attrArray.getDimension(R.styleable.ListSelectItem_ImageLeftWidth, 0);
        leftIImgHeight = attrArray.getDimension(R.styleable.ListSelectItem_ImageLeftHeight, 0);
        attrArray.recycle();
    }

    /**
     * Converts dp to pixels using the display density and truncates the result; for example, 8dp
     * at density 1.5 gives 12.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Wires the active extra control so that it writes its value into tv_right.
     * isShowSeekBarResult is read only here, during onFinishInflate, so changing it afterwards
     * neither adds nor removes the SeekBar listener.
     */
    private void setupExtraView() {
        if(extraMode == 1) {
            if(isShowSeekBarResult) {
                extraSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // A progress of 42 shows as "42" and replaces any Cap text, but the text
                        // view stays hidden if no Cap was given.
                        TextView tvRight = (TextView) findViewById(R.id.tv_right);
                        if(tvRight != null) {
                            tvRight.setText("" + progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
        } else if(extraMode == 2) {
            extraRoller.setOnRollerListener(new RollerRadioGroup.a() {
                @Override
                public void onItemSelected(RollerRadioGroup rollerRadioGroup, int index, int value) {
                    // The selected entry is looked up by index in the roller's data and cast to
                    // String, so that list must hold strings.
                    String valueStr = (String) rollerRadioGroup.getData().get(index);
                    TextView tvRight = (TextView) findViewById(R.id.tv_right);
                    if(tvRight != null) {
                        tvRight.setText("" + valueStr);
                    }
                }
            });
        }
    }

    public RollerRadioGroup getExtraRoller() {
        // In any other mode the field is null because the stub was never inflated, so this throws
        // instead of returning null.
        if(extraMode != 2) {
            throw new RuntimeException("extraMode = " + extraMode + "，不应该获取ExtraRoller");
        }

        return extraRoller;
    }

    /**
     * 获取seekbar，必须是SEEKBAR模式下才能获取，否则抛出异常
     * @return
     */
    public SeekBar getExtraSeekbar() {
        if(extraMode != 1) {
            throw new RuntimeException("extraMode = " + extraMode + " ，不应该获取ExtraSeekbar");
        }

        return extraSeekbar;
    }

    /**
     * 获取左侧的Image
     * @return
     */
    public ImageView getImageLeft() {
        return _imageLeft;
    }

    public T getRightExtraView() {
        return rightExView;
    }

    /**
     * Returns whatever tv_right shows now, which may be the Cap text, a SeekBar progress or a
     * roller entry.
     */
    public String getRightText() {
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        if(tvRight != null) {
            return tvRight.getText().toString();
        }
        return null;
    }

    /**
     * 获取右侧图标的Value
     *
     * @return
     */
    public int getRightValue() {
        // The shared state index, 0 or 1; icon clicks, setLeftImage, setRightImage(int) and both
        // toggleExtraView methods all change it.
        return _rightValue;
    }

    public View getRightView() {
        TextView view = (TextView) findViewById(R.id.tv_right);
        return view;
    }

    /**
     * Runs after the XML children are attached and applies the stored attributes in this order:
     * extra area, margin, icons, right custom view, texts, divider, click handlers and finally
     * icon sizes. The icon sizes need the icon views that are looked up earlier.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if(extraMode == 1 || extraMode == 2) {
            extraViewStub = (ViewStub) findViewById(R.id.extra_view_stub);
            // Inflating replaces the stub with the extra layout, after which both controls can be
            // found; only the one for the current mode stays visible.
            extraViewStub.inflate();
            extraFrame = (FrameLayout) findViewById(R.id.extra_content);
            extraSeekbar = (SeekBar) findViewById(R.id.extra_seekbar);
            extraRoller = (RollerRadioGroup) findViewById(R.id.extra_roller);
            extraSeekbar.setVisibility(extraMode == 1 ? VISIBLE : GONE);
            extraRoller.setVisibility(extraMode == 2 ? VISIBLE : GONE);
            setupExtraView();
        }

        // The margin is written straight into the existing layout params, so the parent of
        // left_content must give it MarginLayoutParams.
        leftContent = (LinearLayout) findViewById(R.id.left_content);
        ((ViewGroup.MarginLayoutParams) leftContent.getLayoutParams()).leftMargin = (int) leftMargin;

        _imageLeft = (ImageView) findViewById(R.id.icon);
        if (_imageLeft != null) {
            // The attribute index picks the starting drawable for both icons; for example,
            // IconValue 1 shows ImageLeft2 and ImageRight2.
            _imageLeft.setBackgroundResource(_imgLeftId[_rightValue]);
        }

        _imageRight = (ImageView) findViewById(R.id.icon2);
        if (_imageRight != null) {
            _imageRight.setBackgroundResource(_imgRightId[_rightValue]);
        }
        _imageRight.setClickable(rightClickable);

        rightExtraViewLayout = (FrameLayout) findViewById(R.id.right_ex_view_layout);
        if(rightExViewId != 0) {
            LayoutInflater.from(getContext()).inflate(rightExViewId, rightExtraViewLayout, true);
            // The first child of the inflated layout becomes rightExView through an unchecked cast
            // to T.
            rightExView = (T)(rightExtraViewLayout.getChildAt(0));
            rightExtraViewLayout.setVisibility(VISIBLE);
            ListSelectItem.this._imageRight.setVisibility(View.GONE);
        }

        TextView tv = (TextView) findViewById(R.id.tv);
        if (_text != null && tv != null) {
            tv.setText(_text);
            tv.setTextColor(_textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
        }

        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        if(_tip != null && tvTip != null) {
            tvTip.setVisibility(VISIBLE);
            tvTip.setText(_tip);
            tvTip.setTextColor(_tipColor);
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, _tipSize);
        }

        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        // Without Cap text the right text view is hidden, and setRightText later changes its text
        // but not its visibility.
        if (_right == null || tvRight == null) {
            tvRight.setVisibility(GONE);
        } else {
            tvRight.setText(_right);
            tvRight.setTextColor(_rightColor);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, _rightSize);
        }

        mLine1 = findViewById(R.id.line1);
        if (_lineColor != 0 && mLine1 != null) {
            mLine1.setBackgroundColor(_lineColor);
        }


        // The same margin is applied to both ends of line1.
        if (_lineMargin != 0 && mLine1 != null ) {
            ((ViewGroup.MarginLayoutParams) mLine1.getLayoutParams()).leftMargin = (int) _lineMargin;
            ((ViewGroup.MarginLayoutParams) mLine1.getLayoutParams()).rightMargin = (int) _lineMargin;
        }

        _imageLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mEnableFlag) {
                    return;
                }

                // Flips the shared index, for example from 0 to 1, but redraws only the left icon,
                // so the right icon keeps its drawable.
                _rightValue = _rightValue == 0 ? 1 : 0;
                _imageLeft.setBackgroundResource(_imgLeftId[_rightValue]);
                if(mOnLeftImageClickListener != null) {
                    mOnLeftImageClickListener.onClick(ListSelectItem.this, v);
                }
            }
        });

        if(rightClickable) {
            _imageRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mEnableFlag) {
                        return;
                    }

                    // Flipping to 1 expands the extra area and flipping to 0 folds it, through
                    // toggleExtraView(boolean), which sets the same index and drawable again; the
                    // listener runs afterwards, so getRightValue already returns the new value.
                    _rightValue = _rightValue == 0 ? 1 : 0;
                    _imageRight.setBackgroundResource(_imgRightId[_rightValue]);

                    //直接在这里控制seekbar or Roller
                    toggleExtraView(_rightValue == 0);

                    if(mOnRightImageClickListener != null) {
                        mOnRightImageClickListener.onClick(ListSelectItem.this, v);
                    }
                }
            });
        }

        // These are applied last because both need the icon views looked up above.
        setRightImageWidthHeight(rightImgWidth, rightImgHeight);
        setLeftImagWidthHeight(leftImgWidth, leftIImgHeight);

    }

    public void setCheckBoxEnable(Boolean enableFlag) {
        mEnableFlag = enableFlag;
    }

    /**
     * Looks the views up again, grays the three texts with line_color when disabled, restores the
     * constructor colors when enabled, and passes the state on to rightExView. The icon click
     * handlers check mEnableFlag rather than this state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        _imageRight = (ImageView) findViewById(R.id.icon2);
        _imageRight.setEnabled(enabled);
        _imageLeft = (ImageView) findViewById(R.id.icon);
        _imageLeft.setEnabled(enabled);

        TextView tv = (TextView) findViewById(R.id.tv);
        tv.setEnabled(enabled);
        if(tv != null) {
            tv.setTextColor(enabled ?_textColor : getResources().getColor(R.color.line_color));
        }

        TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_tip.setEnabled(enabled);
        if(tv_tip != null) {
            tv_tip.setTextColor(enabled ?_tipColor : getResources().getColor(R.color.line_color));
        }

        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setEnabled(enabled);
        if(tvRight != null) {
            tvRight.setTextColor(enabled ?_rightColor : getResources().getColor(R.color.line_color));
        }

        if(rightExView != null) {
            rightExView.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    /**
     * 设置左侧图片的宽，单位像素，如果为0不设置，默认是wrap_content
     * @param leftImgWidth
     * @param leftIImgHeight
     */
    public void setLeftImagWidthHeight(float leftImgWidth, float leftIImgHeight) {
        // Both sizes are stored, but the layout params change only when both are nonzero; for
        // example, (48, 0) is stored yet wrap_content stays. requestLayout is not called here.
        this.leftImgWidth = leftImgWidth;
        this.leftIImgHeight = leftIImgHeight;

        if(this.leftImgWidth != 0 && this.leftIImgHeight != 0) {
            ViewGroup.LayoutParams lp = _imageLeft.getLayoutParams();
            if(lp != null) {
                lp.width = (int) this.leftImgWidth;
                lp.height = (int) this.leftIImgHeight;
            }
        }
    }

    public void setLeftImage(int id) {
        // The argument is the state index, not a resource id, so it must be 0 or 1; only the left
        // icon is redrawn.
        _rightValue = id;
        _imageLeft.setBackgroundResource(_imgLeftId[_rightValue]);
    }

    public void setOnLeftClick(OnLeftImageClickListener listener) {
        mOnLeftImageClickListener = listener;
    }

    public void setOnRightClick(OnRightImageClickListener listener) {
        mOnRightImageClickListener = listener;
    }

    public void setRightImage(int id) {
        // The argument is the state index, 0 or 1, and only the right icon is redrawn.
        _rightValue = id;
        _imageRight.setBackgroundResource(_imgRightId[_rightValue]);
    }

    public void setRightImage(Bitmap image) {
        // Sets the foreground bitmap, while the state drawables are backgrounds, so both can show
        // at once; _rightValue does not change.
        _imageRight.setImageBitmap(image);
    }

    /**
     * 设置右侧图片的宽，单位像素，如果为0不设置，默认是wrap_content
     *
     * @param rightImgWidth
     * @param rightImgHeight
     */
    public void setRightImageWidthHeight (float rightImgWidth, float rightImgHeight) {
        this.rightImgWidth = rightImgWidth;
        this.rightImgHeight = rightImgHeight;

        if (this.rightImgWidth != 0 && this.rightImgHeight != 0) {
            ViewGroup.LayoutParams lp = _imageRight.getLayoutParams();
            if (lp != null) {
                lp.width = (int)this.rightImgWidth;
                lp.height = (int)this.rightImgHeight;
            }
        }
    }

    public void setRightText(String text) {
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        // A null text is ignored, and the old text stays.
        if (text != null && tvRight != null) {
            tvRight.setText(text);
        }
    }

    public void setRightTextColor(int color) {
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setTextColor(color);
    }

    /**
     * 设置seekbar模式下，是否显示seekBar前的实时状态，如进度，音量等，默认显示，
     * 若不显示，则seekBar前的文字不会实时更新
     */
    public void setShowSeekBarResult(boolean isShowSeekBarResult) {
        this.isShowSeekBarResult = isShowSeekBarResult;
    }

    public void setTip(String tip) {
        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        // Unlike the attribute path, null here hides the tip, and each call reapplies the stored
        // tip color and size.
        if(tip != null) {
            tvTip.setVisibility(VISIBLE);
            tvTip.setTextColor(_tipColor);
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, _tipSize);
            tvTip.setText(tip);
        } else {
            tvTip.setVisibility(GONE);
        }
    }

    public void setTitle(String s) {
        if (s != null) {
            TextView tv = (TextView) findViewById(R.id.tv);
            tv.setText(s);
        }
    }

    public void setTitleColor(int color) {
        TextView tv = (TextView) findViewById(R.id.tv);
        tv.setTextColor(color);
    }

    public void toggleExtraView() {
        // Decides from the extra frame's visibility rather than from _rightValue: a visible frame
        // folds and sets index 0, a hidden one expands and sets index 1. In other modes extraFrame
        // is null, so nothing happens.
        if(extraMode == 1 || extraMode == 2) {
            boolean expanded = extraFrame.getVisibility() == View.VISIBLE;
            extraFrame.setVisibility(expanded ? View.GONE : View.VISIBLE);
            _rightValue = expanded ? 0 : 1;
            _imageRight.setBackgroundResource(_imgRightId[_rightValue]);
        }
    }

    /**
     * 控制extra view的展开、折叠状态
     * @param isFold  true = 折叠状态
     */
    public void toggleExtraView(boolean isFold){
        // Sets the state directly; for example, true hides the frame and sets index 0.
        if(extraMode == 1 || extraMode == 2) {
            extraFrame.setVisibility(isFold ? View.GONE : View.VISIBLE);
            _rightValue = isFold ? 0 : 1;
            _imageRight.setBackgroundResource(_imgRightId[_rightValue]);
        }
    }
}
