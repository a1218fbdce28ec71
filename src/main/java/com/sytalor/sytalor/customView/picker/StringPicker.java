/*
 * Draws an endlessly wrapping vertical wheel of adapter strings that the user can drag or fling.
 * The float offset is the scroll position in pixels. offset divided by itemHeight, wrapped by the
 * adapter count, is the centred row, and the remainder shifts every row. Drags move offset through
 * the GestureDetector, while flings and snaps run through the Scroller read in computeScroll. Each
 * release ends with a snap that removes the remainder, and the listener hears each change of
 * centred row. Without an adapter nothing is drawn and touches fall through to View.
 */
package com.sytalor.sytalor.customView.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.sytalor.sytalor.R;

public class StringPicker extends View {

    private GestureDetector gestureDetector;
    private Scroller scroller;
    private float offset = 0;
    private int textColorItem;
    private int textSelectedItem;
    private int itemHeight;
    private StringPickerAdapter stringPickerAdapter;
    private int currentItem;
    private TextPaint paint;
    private int textSize;
    /**
     * Baseline correction from the font metrics, set in setTextSize; drawText adds half of it to
     * each row centre.
     */
    private float textDy;
    /**
     * Marks that the Scroller is running a fling, so computeScroll follows it with a snap.
     */
    private boolean isFling = false;
    private OnStringPickerItemChangeListener onStringPickerItemChangeListener;

    public StringPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StringPicker(Context context) {
        this(context, null);
    }

    public void setOnStringPickerItemChangeListener(OnStringPickerItemChangeListener onStringPickerItemChangeListener) {
        this.onStringPickerItemChangeListener = onStringPickerItemChangeListener;
    }

    private void notifyChange(int oldItem) {
        if (onStringPickerItemChangeListener != null) {
            onStringPickerItemChangeListener.onItemChange(this, changeItem(oldItem), stringPickerAdapter);
        }
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // E.g. top -20, bottom 6, descent 5 gives 26 / 2 - 1 = 12, so drawText puts the baseline 6
        // pixels below the row centre.
        textDy = ((fontMetrics.bottom - fontMetrics.top) / 2) - (fontMetrics.bottom - fontMetrics.descent);
        this.textSize = textSize;
        invalidate();
    }

    public int getTextColorItem() {
        return textColorItem;
    }

    public void setTextColorItem(int textColorItem) {
        this.textColorItem = textColorItem;
        invalidate();
    }

    public int getTextColorSelected() {
        return textSelectedItem;
    }

    public void setTextColorSelected(int textSelectedItem) {
        this.textSelectedItem = textSelectedItem;
        invalidate();
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        // Zero is rejected because getItemOffset takes the offset modulo the item height.
        if(itemHeight == 0){
            throw new IllegalArgumentException("setItemHeight(),Item高度不能为0");
        }
        if (this.itemHeight != itemHeight) {
            // Rebuilding offset from the old position keeps the same row centred under the new
            // height and drops any partial scroll; during init itemHeight is still 0, so
            // getCurrentPosition returns 0 without reading the adapter.
            this.offset = getCurrentPosition() * itemHeight;
            this.itemHeight = itemHeight;
            invalidate();
        }
    }

    public StringPickerAdapter getStringPickerAdapter() {
        return stringPickerAdapter;
    }

    public void setStringPickerAdapter(StringPickerAdapter adapter) {
        this.stringPickerAdapter = adapter;
        invalidate();
    }

    public void setCurrentItem(int position) {
        if (getCurrentPosition() != position) {
            // Offset is set from the current item height, so the selected row lands on a whole row.
            this.offset = getItemHeight() * position;
            this.currentItem = position;
            invalidate();
        }
    }

    private void init(AttributeSet attrs) {
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);


        // Attributes are read by index in the styleable array: 0 texts, 1 initial item, 2 item
        // height, 3 unselected colour, 4 selected colour, 5 text size, with the given defaults
        // when absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.StringPicker);
        setTextSize(typedArray.getDimensionPixelSize(5,18));
        setTextColorItem(typedArray.getColor(3,Color.parseColor("#BDBFC4")));
        setTextColorSelected(typedArray.getColor(4,Color.parseColor("#50B3FA")));

        setItemHeight(typedArray.getDimensionPixelSize(2,getResources().getDisplayMetrics().densityDpi*48));
        // The initial item is applied once the item height is known.
        int initialItem = typedArray.getInt(1,0);
        this.offset = getItemHeight() * initialItem;
        this.currentItem = initialItem;
        String texts = typedArray.getString(0);
        if(texts!=null){
            setStringPickerAdapter(new SimpleStringPickerAdapter(texts.split(",")));
        }
        typedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stringPickerAdapter == null) {
            return;
        }
        // E.g. height 300, item height 100, offset 250: position 2, offsetY 50, cy 100; the upward
        // loop draws row 1 at 0 and stops, and the downward loop draws rows 3 and 4 at 200 and
        // 300, so one row past each edge is drawn.
        int offsetY = getItemOffset(); //offset移动距离
        int position = getCurrentPosition();
        int viewHeight = getHeight();  //视图高度
        int cx = getWidth() / 2;
        int cy = viewHeight / 2 - offsetY;
        //绘制居中条目
        String item = getItem(position);
        drawText(canvas, item, cx, cy, textSelectedItem);
        //绘制居上条目
        int tempP = position;
        int tempT = cy;
        while (tempT > 0) {
            tempT -= getItemHeight();
            tempP--;
            drawText(canvas, getItem(tempP), cx, tempT, textColorItem);
        }
        //绘制居下条目
        tempP = position;
        tempT = cy;
        while (tempT < viewHeight) {
            tempT += getItemHeight();
            tempP++;
            drawText(canvas, getItem(tempP), cx, tempT, textColorItem);
        }

    }

    /**
     * Java's remainder keeps the sign, so a negative offset gives a negative shift that moves rows
     * down, matching the truncation toward zero in getCurrentPosition.
     */
    private int getItemOffset() {
        return ((int) offset) % getItemHeight();
    }

    private String getItem(int position) {
        return stringPickerAdapter.getItem(changeItem(position));
    }

    /**
     * Wraps any position into 0..count-1: with count 5, -1 becomes 4 and 7 becomes 2; a count of 0
     * makes the modulo throw.
     */
    private int changeItem(int position) {
        position %= stringPickerAdapter.getCount();
        if (position < 0) {
            position += stringPickerAdapter.getCount();
        }
        return position;
    }

    public int getCurrentItem() {
        return changeItem(getCurrentPosition());
    }

    /**
     * 获取当前条目位置
     */
    private int getCurrentPosition() {
        int position = 0;
        if (itemHeight > 0) {
            position = ((int) offset) / itemHeight;
            position %= stringPickerAdapter.getCount();
            if (position < 0) {
                position += stringPickerAdapter.getCount();
            }
        }
        return position;
    }

    private void drawText(Canvas canvas, String text, float cx, float cy, int color) {
        paint.setColor(color);
        canvas.drawText(text, cx, cy + (textDy / 2), paint);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, offset follows it; the assignment inside the call updates
        // currentItem first, so the listener receives the new index.
        if (scroller.computeScrollOffset()) {
            this.offset = scroller.getCurrY();
            int position = getCurrentPosition();
            if (currentItem != position) {
                notifyChange(currentItem = position);
            }
            postInvalidate();
        } else if (isFling) {
            isFling = false;
            int offset = getItemOffset();
            scroller.startScroll(0, (int) this.offset, 0, -offset, 300);
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (stringPickerAdapter == null) {
            return super.onTouchEvent(event);
        }
        super.onTouchEvent(event);
        // A release the detector does not consume, such as the end of a plain drag, gets a 400 ms
        // snap here; a release it reports as a fling is left to computeScroll. Returning true
        // keeps the later events of the gesture coming.
        if (!gestureDetector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                int offset = getItemOffset();
                scroller.startScroll(0, (int) this.offset, 0, -offset, 400);
                invalidate();
            }
        }
        return true;
    }

    private GestureDetector.OnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDown(MotionEvent e) {
                    // Stopping the Scroller and clearing isFling keeps an interrupted fling from
                    // snapping later; currentItem is resynced without notifying.
                    isFling = false;
                    scroller.forceFinished(true);
                    currentItem = getCurrentPosition();
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                        float distanceX, float distanceY) {
                    // distanceY is the previous y minus the new y, so dragging the finger up
                    // raises offset and moves to later rows.
                    offset = offset + distanceY;
                    if (currentItem != getCurrentPosition()) {
                        notifyChange(currentItem = getCurrentPosition());
                    }
                    invalidate();
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2,
                                       float velocityX, float velocityY) {
                    isFling = true;
                    // Velocity is reversed to match offset and cut to two thirds in integer steps,
                    // e.g. -900 becomes 600; the unbounded limits let the wheel spin past any row.
                    scroller.fling(0, (int) offset, 0, -((int) velocityY) / 3 * 2, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    invalidate();
                    return true;
                }
            };
}
